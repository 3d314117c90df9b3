/*
 * Declares an empty class with no fields or methods, usable only as a marker type.
 */
package com.telnevio.aihomepad.event;

public class CordovaEvent {
}
