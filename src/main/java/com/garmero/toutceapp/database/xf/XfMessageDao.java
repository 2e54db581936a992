/*
 * Declares Room's queries on the message table: the newest ten, insert, lookup by text and time,
 * and setting a translation by id.
 */
package com.garmero.toutceapp.database.xf;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface XfMessageDao {
    /** The ten newest messages, newest first. */
    @Query("SELECT * FROM message ORDER BY messageTime DESC LIMIT 10")
    List<XfAiMessage> getLatestTen();

    @Insert
    void insert(XfAiMessage message);

    /**
     * Returns null when no row matches both the text and the exact time.
     */
    @Query("SELECT * FROM message WHERE result = :result AND messageTime = :time LIMIT 1")
    XfAiMessage findByResult(String result, long time);

    @Query("UPDATE message SET transResult = :transResult WHERE id = :id")
    void updateTransResultByResult(int id, String transResult);
}
