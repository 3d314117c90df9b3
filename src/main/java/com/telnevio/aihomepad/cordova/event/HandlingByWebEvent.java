package com.telnevio.aihomepad.cordova.event;

/**
 * The web page handles the touch gesture itself, so the host stops its swipe-back gesture.
 */
public class HandlingByWebEvent {
}
