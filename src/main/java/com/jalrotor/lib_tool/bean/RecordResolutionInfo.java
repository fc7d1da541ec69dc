/*
 * Serializable resolution option: a label in attr, a width and a height, and whether it is
 * supported; the constructor sets all four, and setters can change them.
 */
package com.jalrotor.lib_tool.bean;

import java.io.Serializable;

public class RecordResolutionInfo implements Serializable{
	private static final long	serialVersionUID	= -2823258747019762491L;
	private String				attr;
	private int 				width;
	private int					height;
	private boolean 			isSupport;

	public RecordResolutionInfo(String attr, int width, int height, boolean isSupport)
	{
		super();
		this.attr = attr;
		this.width = width;
		this.height = height;
		this.isSupport = isSupport;
	}

	public String getAttr() {
		return attr;
	}

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}

	/**
	 * Following bean naming for booleans, the property is exposed as isSupport and setSupport.
	 */
	public boolean isSupport()
	{
		return isSupport;
	}

	public void setAttr(String attr) {
		this.attr = attr;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setSupport(boolean isSupport)
	{
		this.isSupport = isSupport;
	}

	public void setWidth(int width) {
		this.width = width;
	}

}
