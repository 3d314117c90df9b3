/*
 * An entity stored by DBApartmentDao. The DAO reads and writes each field through the getters and
 * setters here, mapping them to columns 0 to 9 in declaration order. The row key id stays null
 * until an insert, when the DAO's updateKeyAfterInsert writes the new row id back. Every other
 * field is a nullable String, so any list can be missing without breaking a save or a load.
 */
package com.telnevio.aihomelib.db.entry;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One apartment's cache: its JSON, the JSON lists of its zones, devices, scenes and linkages,
 * and extra (the gateway SN).
 */
@Entity
public class DBApartment implements DBData {
    /**
     * The row key. It is null for an entity not yet inserted; a null key lets SQLite assign the
     * next id.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * The apartment's own id, separate from the row key. The table puts no unique constraint on
     * it, so several rows may hold the same value.
     */
    private String mApartmentId;
    private String mApartmentInfo;
    private String mZoneList;
    private String mDeviceList;
    private String mDeviceOftenList;
    private String mSceneList;
    private String mSceneOftenList;
    private String mLinkageList;
    private String extra;

    /**
     * Sets only the two identifying strings. The row id and all lists stay null until setters fill
     * them or an insert assigns the id.
     */
    public DBApartment(String apartmentId, String apartmentInfo) {
        this.mApartmentId = apartmentId;
        this.mApartmentInfo = apartmentInfo;
    }

    /**
     * Used by DBApartmentDao.readEntity. The argument order must match the column order, id first
     * and extra last.
     */
    public DBApartment(Long id, String mApartmentId, String mApartmentInfo, String mZoneList,
            String mDeviceList, String mDeviceOftenList, String mSceneList, String mSceneOftenList,
            String mLinkageList, String extra) {
        this.id = id;
        this.mApartmentId = mApartmentId;
        this.mApartmentInfo = mApartmentInfo;
        this.mZoneList = mZoneList;
        this.mDeviceList = mDeviceList;
        this.mDeviceOftenList = mDeviceOftenList;
        this.mSceneList = mSceneList;
        this.mSceneOftenList = mSceneOftenList;
        this.mLinkageList = mLinkageList;
        this.extra = extra;
    }

    /**
     * Leaves every field null, including id.
     */
    public DBApartment() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Accessor names keep the m prefix of the fields (getMApartmentId) because DBApartmentDao
     * calls them by exactly these names.
     */
    public String getMApartmentId() {
        return this.mApartmentId;
    }

    public void setMApartmentId(String mApartmentId) {
        this.mApartmentId = mApartmentId;
    }

    public String getMApartmentInfo() {
        return this.mApartmentInfo;
    }

    public void setMApartmentInfo(String mApartmentInfo) {
        this.mApartmentInfo = mApartmentInfo;
    }

    public String getMZoneList() {
        return this.mZoneList;
    }

    public void setMZoneList(String mZoneList) {
        this.mZoneList = mZoneList;
    }

    public String getMDeviceList() {
        return this.mDeviceList;
    }

    public void setMDeviceList(String mDeviceList) {
        this.mDeviceList = mDeviceList;
    }

    public String getMDeviceOftenList() {
        return this.mDeviceOftenList;
    }

    public void setMDeviceOftenList(String mDeviceOftenList) {
        this.mDeviceOftenList = mDeviceOftenList;
    }

    public String getMSceneList() {
        return this.mSceneList;
    }

    public void setMSceneList(String mSceneList) {
        this.mSceneList = mSceneList;
    }

    public String getMSceneOftenList() {
        return this.mSceneOftenList;
    }

    public void setMSceneOftenList(String mSceneOftenList) {
        this.mSceneOftenList = mSceneOftenList;
    }

    public String getMLinkageList() {
        return this.mLinkageList;
    }

    public void setMLinkageList(String mLinkageList) {
        this.mLinkageList = mLinkageList;
    }

    /**
     * Like the other fields, extra has no default; a row saved without it reads back as null.
     */
    public String getExtra() {
        return this.extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
