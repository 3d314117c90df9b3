/*
 * Holds one boolean, distribute, taken from the constructor argument and changeable later through
 * its public field or setter.
 */
package com.telnevio.aihomepad.event;

public class UpdateUserInfoEvent {
    public boolean distribute;

    public UpdateUserInfoEvent(boolean b){
        this.distribute = b;
    }

    public boolean isDistribute() {
        return distribute;
    }

    public void setDistribute(boolean distribute) {
        this.distribute = distribute;
    }
}
