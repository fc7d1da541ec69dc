/*
 * Serializable description of a mirroring peer: its address, three ports, device id and name,
 * platform, protocol version, online state and the token kept in t. Each constructor fills a
 * different subset of fields and leaves the rest null or 0, and callers can fill the remainder
 * later through setters.
 */
package com.jalrotor.lib_tool.bean;

import java.io.Serializable;

public class MirrorDeviceInfo implements Serializable{
	/**
	 * Values for the platform field.
	 */
	public static final String PLATFORM_ANDROID = "Android";
	public static final String PLATFORM_PC      = "PC";
	
	/**
	 * Fixed so that serialized instances stay readable across compatible class changes; changing
	 * it makes older serialized data fail to deserialize with InvalidClassException.
	 */
	private static final long		serialVersionUID	= -1101863498654446273L;
	private String					t;
	private String 					ip;
	private int						port;
	private int 					portVideo;
	private int 					portAudio;
	private String					deviceId;
	private String					deviceName;
	private String					platform;
	private int 					protocolVersion;
	/**
	 * A String, not a boolean; only the (deviceId, online) constructor and setOnline set it.
	 */
	private String 					online;

	/**
	 * Leaves every field null or 0, for callers that fill it through setters.
	 */
	public MirrorDeviceInfo()
	{
		
	}
	public MirrorDeviceInfo(String token, String ip, int port, int portVideo,int portAudio, String platform, int protocolVersion)
	{
		super();
		this.t = token;
		this.ip = ip;
		this.port = port;
		this.portVideo = portVideo;
		this.portAudio = portAudio;
		this.platform = platform;
		this.protocolVersion = protocolVersion;
	}
	/**
	 * Takes deviceId before deviceName, the reverse of the eight-argument and four-argument
	 * constructors, which take deviceName first.
	 */
	public MirrorDeviceInfo(String token, String ip, int port, int portVideo, int portAudio, String deviceId, String deviceName, String platform, int protocolVersion)
	{
		super();
		this.t = token;
		this.ip = ip;
		this.port = port;
		this.portVideo = portVideo;
		this.portAudio = portAudio;
		this.deviceId = deviceId;
		this.deviceName = deviceName;
		this.platform = platform;
		this.protocolVersion = protocolVersion;
	}
	/**
	 * Sets only the token; all address and identity fields stay null or 0.
	 */
	public MirrorDeviceInfo(String token)
	{
		super();
		this.t = token;
	}
	/**
	 * The nine-argument constructor without a token, but with deviceName before deviceId; swapping
	 * the two strings at a call site still compiles.
	 */
	public MirrorDeviceInfo(String ip, int port, int portVideo, int portAudio, String deviceName, String deviceId, String platform, int protocolVersion)
	{
		super();
		this.ip = ip;
		this.port = port;
		this.portVideo = portVideo;
		this.portAudio = portAudio;
		this.deviceName = deviceName;
		this.deviceId = deviceId;
		this.platform = platform;
		this.protocolVersion = protocolVersion;
	}
	public MirrorDeviceInfo(String deviceId, String online)
	{
		super();
		this.deviceId = deviceId;
		this.online = online;
	}
	public MirrorDeviceInfo(String deviceName, String deviceId, String platform, int protocolVersion)
	{
		super();
		this.deviceName = deviceName;
		this.deviceId = deviceId;
		this.platform = platform;
		this.protocolVersion = protocolVersion;
	}

	public String getDeviceId()
	{
		return deviceId;
	}

	public String getDeviceName()
	{
		return deviceName;
	}
	public String getIp()
	{
		return ip;
	}
	public String getOnline()
	{
		return online;
	}
	
	public String getPlatform()
	{
		return platform;
	}

	public int getPort()
	{
		return port;
	}
	public int getPortAudio()
	{
		return portAudio;
	}
	public int getPortVideo()
	{
		return portVideo;
	}
	public int getProtocolVersion()
	{
		return protocolVersion;
	}
	
	public String getT()
	{
		return t;
	}
	public void setDeviceId(String deviceId)
	{
		this.deviceId = deviceId;
	}
	public void setDeviceName(String deviceName)
	{
		this.deviceName = deviceName;
	}
	public void setIp(String ip)
	{
		this.ip = ip;
	}
	public void setOnline(String online)
	{
		this.online = online;
	}
	public void setPlatform(String platform)
	{
		this.platform = platform;
	}
	public void setPort(int port)
	{
		this.port = port;
	}
	public void setPortAudio(int portAudio)
	{
		this.portAudio = portAudio;
	}
	public void setPortVideo(int portVideo)
	{
		this.portVideo = portVideo;
	}
	public void setProtocolVersion(int protocolVersion)
	{
		this.protocolVersion = protocolVersion;
	}
	public void setT(String token)
	{
		this.t = token;
	}
}
