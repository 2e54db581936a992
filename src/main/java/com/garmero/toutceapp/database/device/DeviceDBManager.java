/*
 * Gives the app one shared access point to the saved-earbuds table. Each method first gets the DAO
 * through dao(context), which builds the Room database on first use and caches it, then runs a
 * single query or insert on the calling thread.
 */
package com.garmero.toutceapp.database.device;

import android.content.Context;

import androidx.room.Room;

import com.garmero.toutceapp.bean.device.DeviceBean;

import java.util.List;

/**
 * The saved earbuds, in the Room database "device".
 */
public class DeviceDBManager {
    private static final DeviceDBManager instance = new DeviceDBManager();
    private DeviceDao dao;
    private Context appContext;

    public static DeviceDBManager getInstance() {
        return instance;
    }

    private synchronized DeviceDao dao(Context context) {
        // The DAO is rebuilt when none exists yet or when the given context's application context
        // is a different object from the cached one; synchronized keeps two threads from building
        // it at once.
        if (dao == null || appContext != context.getApplicationContext()) {
            appContext = context.getApplicationContext();
            // allowMainThreadQueries lets these calls run on the UI thread; without it, Room
            // throws when queried there.
            dao = Room.databaseBuilder(appContext, DeviceDatabase.class, "device")
                    .allowMainThreadQueries().build().deviceDao();
        }
        return dao;
    }

    public List<DeviceBean> getDeviceBeanList(Context context) {
        return dao(context).getAll();
    }

    public DeviceBean getDeviceByAddress(Context context, String address) {
        return dao(context).findByAddress(address);
    }

    public String getDeviceImg(Context context, String address) {
        DeviceBean device = getDeviceByAddress(context, address);
        // Returns null both when no row has this address and when the row has no image.
        return device == null ? null : device.getDeviceImg();
    }

    public void addDevice(Context context, DeviceBean device) {
        dao(context).insert(device);
    }

    /** Saves earbuds that just connected; type 2 for the first vendor's, 1 for the second's. */
    public void addDevice(Context context, String address, String name, int type, int pid, int uid) {
        DeviceBean device = new DeviceBean();
        device.setDeviceAddress(address);
        device.setDeviceName(name);
        device.setType(type);
        device.setPid(pid);
        device.setUid(uid);
        addDevice(context, device);
    }
}
