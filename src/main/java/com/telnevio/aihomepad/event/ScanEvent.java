/*
 * Holds two strings, sn and code, which the constructor sets together. Both stay changeable
 * through their public fields or setters.
 */
package com.telnevio.aihomepad.event;

public class ScanEvent {
    public String sn;
    public String code;

    public ScanEvent(String sn, String code){
        this.sn = sn;
        this.code  = code;
    }

    public String getCode() {
        return code;
    }

    public String getSn() {
        return sn;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
