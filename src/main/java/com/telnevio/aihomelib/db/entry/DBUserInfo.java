/*
 * A plain entity with six profile fields and an autoincrement row key. All fields are nullable,
 * gender and age included, because they are boxed Integers. Unlike the other entities here, the
 * key is declared last, and the full constructor follows that order.
 */
package com.telnevio.aihomelib.db.entry;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * The logged-in user, kept as a single row.
 */
@Entity
public class DBUserInfo implements DBData {
    private String name;
    private String mobilePhone;
    private String avatar;
    private String mobileArea;
    /**
     * gender and age are Integer, not int, so a missing value is stored and read back as null
     * rather than zero.
     */
    private Integer gender;
    private Integer age;
    /**
     * Declared after the profile fields, so id is the last argument of the full constructor.
     */
    @Id(autoincrement = true)
    private Long id;

    /**
     * The arguments follow field order, with id last; passing a non-null id makes a save target
     * that row key.
     */
    public DBUserInfo(String name, String mobilePhone, String avatar, String mobileArea,
            Integer gender, Integer age, Long id) {
        this.name = name;
        this.mobilePhone = mobilePhone;
        this.avatar = avatar;
        this.mobileArea = mobileArea;
        this.gender = gender;
        this.age = age;
        this.id = id;
    }

    /**
     * Leaves every field null, id included, so a save of this object gets a fresh row key.
     */
    public DBUserInfo() {
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobilePhone() {
        return this.mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMobileArea() {
        return this.mobileArea;
    }

    public void setMobileArea(String mobileArea) {
        this.mobileArea = mobileArea;
    }

    public Integer getGender() {
        return this.gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public Integer getAge() {
        return this.age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
