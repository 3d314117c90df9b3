/*
 * Moves one page address through a Bundle: writeToParcel writes url as the parcel's only value and
 * CREATOR reads it back into a new instance, so both must keep the same fields in the same order.
 */
package com.telnevio.aihomepad.cordova.event;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The page a web fragment is to load, handed to it in its arguments.
 */
public class JumpPageEvent implements Parcelable {
    public String url;

    public JumpPageEvent() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }

    public static final Creator<JumpPageEvent> CREATOR = new Creator<JumpPageEvent>() {
        @Override
        public JumpPageEvent createFromParcel(Parcel source) {
            JumpPageEvent event = new JumpPageEvent();
            // Reads the single string writeToParcel wrote; a null url comes back as null.
            event.url = source.readString();
            return event;
        }

        @Override
        public JumpPageEvent[] newArray(int size) {
            return new JumpPageEvent[size];
        }
    };
}
