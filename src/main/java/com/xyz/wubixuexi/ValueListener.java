/*
 * Callback contract: receives the new boolean whenever a watched value changes.
 */
package com.xyz.wubixuexi;

public interface ValueListener {
    void onValueChanged(boolean newValue);
}
