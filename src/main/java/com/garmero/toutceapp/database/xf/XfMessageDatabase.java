package com.garmero.toutceapp.database.xf;

import androidx.room.Database;
import androidx.room.RoomDatabase;

/**
 * The translation screen's messages, in the Room database "transAi".
 */
@Database(entities = {XfAiMessage.class}, version = 1, exportSchema = false)
public abstract class XfMessageDatabase extends RoomDatabase {
    public abstract XfMessageDao messageDao();
}
