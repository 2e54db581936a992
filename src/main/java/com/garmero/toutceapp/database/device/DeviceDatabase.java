/*
 * Room database holding only the device table, at schema version 1; Room generates its
 * implementation, including deviceDao.
 */
package com.garmero.toutceapp.database.device;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.garmero.toutceapp.bean.device.DeviceBean;

@Database(entities = {DeviceBean.class}, version = 1, exportSchema = false)
public abstract class DeviceDatabase extends RoomDatabase {
    public abstract DeviceDao deviceDao();
}
