package com.telnevio.aihomepad.event;

/**
 * A camera's name or room was changed; its pages show the new values.
 */
public class EditEvent {
    public String name;
    public String zoneId;
    public String zoneName;

    public EditEvent(String name, String zoneId, String zoneName) {
        this.name = name;
        this.zoneId = zoneId;
        this.zoneName = zoneName;
    }

    public String getName() {
        return name;
    }

    public String getZoneId() {
        return zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }
}
