/*
 * An entity keyed by an autoincrement id. It links an apartmentId to a token string and to two
 * Long time values. All fields are boxed and nullable, so a stored row may lack any of them. The
 * row key is null until an insert assigns one.
 */
package com.telnevio.aihomelib.db.entry;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * An apartment's camera-cloud token with its expiry and fetch time; deviceSerial holds the JSON
 * map of cached camera params (verify codes).
 */
@Entity
public class DBYsToken implements DBData {
    @Id(autoincrement = true)
    private Long id;
    /**
     * The apartment this token belongs to; nothing in this class keeps it unique across rows.
     */
    private String apartmentId;
    private String token;
    /**
     * The class defines no unit for either Long, so callers comparing expireTime with time must
     * use the same unit for both.
     */
    private Long expireTime;
    private Long time;
    /**
     * A JSON string, kept as opaque text here; parsing happens outside this class.
     */
    private String deviceSerial;

    /**
     * The full constructor takes id first and then the remaining fields in declaration order.
     */
    public DBYsToken(Long id, String apartmentId, String token, Long expireTime, Long time,
            String deviceSerial) {
        this.id = id;
        this.apartmentId = apartmentId;
        this.token = token;
        this.expireTime = expireTime;
        this.time = time;
        this.deviceSerial = deviceSerial;
    }

    public DBYsToken() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getApartmentId() {
        return this.apartmentId;
    }

    public void setApartmentId(String apartmentId) {
        this.apartmentId = apartmentId;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Long getExpireTime() {
        return this.expireTime;
    }

    public void setExpireTime(Long expireTime) {
        this.expireTime = expireTime;
    }

    public Long getTime() {
        return this.time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getDeviceSerial() {
        return this.deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }
}
