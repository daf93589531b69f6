/*
 * Abstract base for events that carry an EventType, set through setType at construction.
 */
package com.xyz.wubixuexi.event;

public abstract class BaseEvent {
	protected EventType type;

	public BaseEvent(EventType type){
		setType(type);
	}

	public EventType getType() {
		return type;
	}

	public void setType(EventType type) {
		this.type = type;
	}
}
