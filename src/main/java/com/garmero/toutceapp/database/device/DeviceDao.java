/*
 * Declares Room's queries on the device table: read all rows, find one by address, and insert,
 * where a row with an existing address is replaced.
 */
package com.garmero.toutceapp.database.device;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.garmero.toutceapp.bean.device.DeviceBean;

import java.util.List;

@Dao
public interface DeviceDao {
    @Query("SELECT * FROM device")
    List<DeviceBean> getAll();

    @Query("SELECT * FROM device WHERE deviceAddress = :address")
    DeviceBean findByAddress(String address);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(DeviceBean device);
}
