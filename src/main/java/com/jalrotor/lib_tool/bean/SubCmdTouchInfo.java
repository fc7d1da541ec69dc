/*
 * Immutable touch record: a list of points with a start time and a duration. The list is stored
 * and returned as the same reference, so changes to it show through getPoints.
 */
package com.jalrotor.lib_tool.bean;

import java.util.List;

public class SubCmdTouchInfo {
	private final long duration;
	private final List<Object> points;
	private final long startTime;

	public SubCmdTouchInfo(List<Object> points, long startTime, long duration)
	{
		super();
		this.points = points;
		this.startTime = startTime;
		this.duration = duration;
	}

	public long getDuration() {
		return duration;
	}

	public List<Object> getPoints() {
		return points;
	}

	public long getStartTime() {
		return startTime;
	}
}
