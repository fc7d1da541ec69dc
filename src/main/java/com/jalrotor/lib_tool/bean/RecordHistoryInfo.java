package com.jalrotor.lib_tool.bean;

import java.io.Serializable;

/**
 * One saved recording: its file, when it was written, its duration and size text, the orientation
 * it was recorded in, and whether it is checked in the history's selection mode.
 */
public class RecordHistoryInfo implements Serializable {
	/**
	 * Changing this value makes previously serialized history lists unreadable.
	 */
	private static final long	serialVersionUID	= 4385029671318846412L;
	private String				path;
	private String				name;
	private long				time;
	private String				duration;
	private String				length;
	private boolean				landScreen;
	private boolean				checked;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public boolean isLandScreen() {
		return landScreen;
	}

	public void setLandScreen(boolean landScreen) {
		this.landScreen = landScreen;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

}
