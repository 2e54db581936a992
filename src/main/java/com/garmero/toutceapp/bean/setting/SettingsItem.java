/*
 * Carries one device setting row between screens as a Parcelable. The five display fields are
 * fixed at construction, while type is set afterward with setType and is the only field that can
 * change.
 */
package com.garmero.toutceapp.bean.setting;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A device setting row: icon, title, the current value's name and number, whether it shows its
 * arrow; the type tells which setting it is (5 is the work mode).
 */
public class SettingsItem implements Parcelable {
    private final int iconRes;
    private final String title;
    private final String content;
    private final int value;
    private final boolean showArrow;
    /**
     * type is 0 until setType is called, because the constructor does not take it.
     */
    private int type;

    public SettingsItem(int iconRes, String title, String content, int value, boolean showArrow) {
        this.iconRes = iconRes;
        this.title = title;
        this.content = content;
        this.value = value;
        this.showArrow = showArrow;
    }

    /**
     * Reads the six fields in the same order writeToParcel writes them. Because type is included,
     * an item rebuilt from a parcel keeps the type it had when it was written.
     */
    protected SettingsItem(Parcel in) {
        iconRes = in.readInt();
        title = in.readString();
        content = in.readString();
        value = in.readInt();
        showArrow = in.readInt() != 0;
        type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(iconRes);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeInt(value);
        // showArrow is written as 1 or 0, and the reader treats any nonzero value as true.
        dest.writeInt(showArrow ? 1 : 0);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SettingsItem> CREATOR = new Creator<SettingsItem>() {
        @Override
        public SettingsItem createFromParcel(Parcel in) {
            return new SettingsItem(in);
        }

        @Override
        public SettingsItem[] newArray(int size) {
            return new SettingsItem[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public int getValue() {
        return value;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
