/*
 * Mutable holder for a single success flag, given at construction and changeable later through
 * setSuccess.
 */
package com.xyz.wubixuexi.event;

public class SuccessEvent {
    private boolean success;

    public SuccessEvent(boolean success) {
        this.success = success;
    }

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
