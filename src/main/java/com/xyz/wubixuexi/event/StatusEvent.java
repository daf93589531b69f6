/*
 * Mutable pair of a success flag and an info string, both set by the constructor and changeable
 * afterwards through setters.
 */
package com.xyz.wubixuexi.event;

public class StatusEvent {
    private boolean success;
    private String info;

    public StatusEvent(boolean success, String info) {
        this.success = success;
        this.info = info;
    }

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
