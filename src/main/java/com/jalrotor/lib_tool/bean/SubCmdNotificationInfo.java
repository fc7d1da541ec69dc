/*
 * Sub-command payload for notification messages: subcmd holds one of the KEY_NOTOFICATION_ strings
 * and type a qualifying value, with an optional ip and port. There are no setters, so the values
 * can only be set through the constructors.
 */
package com.jalrotor.lib_tool.bean;

public class SubCmdNotificationInfo {

    public static final String KEY_NOTOFICATION_START = "start";
    public static final String KEY_NOTOFICATION_HEART = "heart";
    public static final String KEY_NOTOFICATION_PERMISSION = "permission";
    public static final String KEY_NOTOFICATION_BIT_RATE = "bitrate";
    public static final String KEY_NOTOFICATION_RESOLUTION = "resolution";
    public static final String KEY_NOTOFICATION_AUDIO = "audio";
    public static final String KEY_NOTOFICATION_AUTHORIZE = "authorize";
    public static final String KEY_NOTOFICATION_PRODUCT_NAME = "ProductName";
    public static final String KEY_NOTOFICATION_PROTOCOL = "protocolVersion";
    private String subcmd;
    private String type;
    private String ip;
    private int port;

    /**
     * With this constructor ip stays null and port stays 0.
     */
    public SubCmdNotificationInfo(String subcmd, String type) {
        super();
        this.subcmd = subcmd;
        this.type = type;
    }

    public SubCmdNotificationInfo(String subcmd, String type, String ip, int port) {
        super();
        this.subcmd = subcmd;
        this.type = type;
        this.ip = ip;
        this.port = port;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public String getSubcmd() {
        return subcmd;
    }

    public String getType() {
        return type;
    }
}
