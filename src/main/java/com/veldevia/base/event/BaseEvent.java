/*
 * A lazily created shared instance, plus an enum that declares no event types.
 */
package com.veldevia.base.event;

public class BaseEvent {

    public BaseEvent() {
    }

    private static BaseEvent mInstance;

    public static BaseEvent getInstance(){
        if(mInstance == null){
            mInstance = new BaseEvent();
        }
        return mInstance;
    }

    public enum EventType{
    }
}
