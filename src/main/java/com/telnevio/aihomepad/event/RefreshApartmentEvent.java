/*
 * Declares a class with no fields; its only member is an empty void method.
 */
package com.telnevio.aihomepad.event;

public class RefreshApartmentEvent {
    public void RefreshApartmentEvent() {

    }
}
