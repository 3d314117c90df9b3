/*
 * Holds one message string, set by the constructor and read through getMsg.
 */
package com.telnevio.aihomepad.event;

public class NewActionEvent {
    public String msg;

    public NewActionEvent(String msg){
        this.msg = msg;
    }
    public String getMsg(){
        return msg;
    }
}
