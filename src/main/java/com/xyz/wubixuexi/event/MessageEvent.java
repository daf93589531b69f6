/*
 * Event with a type and an optional message; setMessage returns this so calls can be chained.
 */
package com.xyz.wubixuexi.event;

public class MessageEvent extends BaseEvent {
	private String message;

	public MessageEvent(EventType type) {
		super(type);
	}

	public String getMessage() {
		return message;
	}

	public MessageEvent setMessage(String message) {
		this.message = message;
		return this;
	}
}
