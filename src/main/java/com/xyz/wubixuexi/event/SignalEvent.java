/*
 * Event carrying only its EventType, with no payload beyond the type.
 */
package com.xyz.wubixuexi.event;

public class SignalEvent extends BaseEvent {

	public SignalEvent(EventType type){
		super(type);
	}
}
