/*
 * Holds one message string, set by the constructor and read through getMsg.
 */
package com.telnevio.aihomepad.event;

public class NewConditionEvent {
    public String msg;

    public NewConditionEvent(String msg){
        this.msg = msg;
    }
    public String getMsg(){
        return msg;
    }
}
