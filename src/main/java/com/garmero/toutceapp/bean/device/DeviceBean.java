/*
 * Stores one saved pair of earbuds as a Room row keyed by address, with its name, kind number,
 * product numbers and image. Room reads and writes each column through the plain getter and setter
 * pairs, and the class is also Serializable.
 */
package com.garmero.toutceapp.bean.device;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * Saved earbuds. Type 2 is the first vendor's earbuds (reconnected through the history), others
 * the second vendor's (bonded again from address, pid and uid).
 */
@Entity(tableName = "device")
public class DeviceBean implements Serializable {
    /**
     * The address is the primary key and defaults to an empty string, so a row never has a null
     * key; inserting a second bean with the same address through DeviceDao.insert replaces the old
     * row.
     */
    @PrimaryKey
    @NonNull
    private String deviceAddress = "";
    private String deviceName;
    private int type;
    private int pid;
    private int uid;
    /**
     * deviceImg is null until set; DeviceDBManager.getDeviceImg returns it by address.
     */
    private String deviceImg;

    @NonNull
    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void setDeviceAddress(@NonNull String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getDeviceImg() {
        return deviceImg;
    }

    public void setDeviceImg(String deviceImg) {
        this.deviceImg = deviceImg;
    }
}
