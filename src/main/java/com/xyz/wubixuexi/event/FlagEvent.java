/*
 * Mutable boolean holder whose result stays false until setResult is called.
 */
package com.xyz.wubixuexi.event;

public class FlagEvent{
	private  boolean result = false;

	public  boolean getResult() {
		return result;
	}

	public  void setResult(boolean result) {
		this.result = result;
	}
}
