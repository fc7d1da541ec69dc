/*
 * Sub-command payload of a connection exchange: subcmd carries one of the KEY_NEW_CONNECT_COMMAND_
 * strings, along with either a token or a numeric reason depending on which constructor is used.
 */
package com.jalrotor.lib_tool.bean;

public class SubCmdConnectInfo {
    public static final String KEY_NEW_CONNECT_COMMAND_ALLOW = "accept";
    public static final String KEY_NEW_CONNECT_COMMAND_WIFI = "wifi";
    public static final String KEY_NEW_CONNECT_COMMAND_REFUSED = "reject";
    public static final String KEY_NEW_CONNECT_COMMAND_CANCEL = "close";
    private String subcmd;
    /**
     * Null unless the (subcmd, token) constructor or setToken sets it.
     */
    private String token;
    /**
     * Stays 0 unless the (subcmd, reason) constructor or setReason sets it.
     */
    private int reason;

    public SubCmdConnectInfo(String subcmd) {
        super();
        this.subcmd = subcmd;
    }

    public SubCmdConnectInfo(String subcmd, int reason) {
        super();
        this.subcmd = subcmd;
        this.reason = reason;
    }

    public SubCmdConnectInfo(String subcmd, String token) {
        super();
        this.subcmd = subcmd;
        this.token = token;
    }

    public int getReason() {
        return reason;
    }

    public String getSubcmd() {
        return subcmd;
    }

    public String getToken() {
        return token;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public void setSubcmd(String subcmd) {
        this.subcmd = subcmd;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
