/*
 * Envelope for a command message: cmd holds a command name such as the PROTOCO_ constants, and
 * request and response carry untyped payloads that the receiver must cast.
 */
package com.jalrotor.lib_tool.bean;

public class CmdInfo {
    public static final String	PROTOCO_CONN ="CONN";
    public static final String	PROTOCO_CONTROLKEY	="CONTROLKEY";
    public static final String	PROTOCO_NOTIFICATION ="NOTIFICATION";
    public static final String	PROTOCO_CONTROL ="CONTROL";
    public String cmd;
    /**
     * Typed as Object, so any payload is accepted; null until set.
     */
    public Object request;
    public Object response;

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public Object getRequest() {
        return request;
    }

    public void setRequest(Object request) {
        this.request = request;
    }

    public Object getResponse() {
        return response;
    }

    public void setResponse(Object response) {
        this.response = response;
    }
}
