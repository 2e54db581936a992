package com.garmero.toutceapp.database.xf;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One dictated sentence of the translation screen and its translation. Type 1 was said to the
 * phone, type 2 to the earbuds.
 */
@Entity(tableName = "message")
public class XfAiMessage {
    /**
     * id is 0 on a new message, which lets Room assign the next id on insert; that assigned id is
     * what updateTransResultByResult matches.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String result;
    private int type;
    private String transResult;
    /**
     * messageTime orders the newest-ten query and, together with result, lets findByResult locate
     * a message again.
     */
    private long messageTime;
    private boolean pause;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTransResult() {
        return transResult;
    }

    public void setTransResult(String transResult) {
        this.transResult = transResult;
    }

    public long getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(long messageTime) {
        this.messageTime = messageTime;
    }

    public boolean isPause() {
        return pause;
    }

    public void setPause(boolean pause) {
        this.pause = pause;
    }
}
