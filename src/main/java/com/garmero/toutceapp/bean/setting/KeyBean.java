/*
 * Carries one key-settings row between screens as a Parcelable. Rows are built with the chaining
 * setters, and a header row is marked by the header flag and uses action as its title. Parcel
 * reading and writing follow the same ten-field order.
 */
package com.garmero.toutceapp.bean.setting;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the key settings: a key's action and the function it runs, or a header row whose
 * action is the group title.
 */
public class KeyBean implements Parcelable {
    private String action;
    private int actionId;
    private String key;
    private String keyName;
    private int keyId;
    private int funcId;
    private String function;
    private boolean showIcon;
    private int resId;
    private boolean header;

    public KeyBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field on one side without the other shifts every later value; for example,
     * keyId would be read from funcId's slot.
     */
    protected KeyBean(Parcel in) {
        action = in.readString();
        actionId = in.readInt();
        key = in.readString();
        keyName = in.readString();
        keyId = in.readInt();
        funcId = in.readInt();
        function = in.readString();
        // Booleans travel as ints, 1 for true and 0 for false, and any nonzero int reads back as
        // true.
        showIcon = in.readInt() != 0;
        resId = in.readInt();
        header = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(action);
        dest.writeInt(actionId);
        dest.writeString(key);
        dest.writeString(keyName);
        dest.writeInt(keyId);
        dest.writeInt(funcId);
        dest.writeString(function);
        dest.writeInt(showIcon ? 1 : 0);
        dest.writeInt(resId);
        dest.writeInt(header ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is the static field Android looks up to rebuild KeyBean instances, and arrays of
     * them, from a parcel.
     */
    public static final Creator<KeyBean> CREATOR = new Creator<KeyBean>() {
        @Override
        public KeyBean createFromParcel(Parcel in) {
            return new KeyBean(in);
        }

        @Override
        public KeyBean[] newArray(int size) {
            return new KeyBean[size];
        }
    };

    public String getAction() {
        return action;
    }

    /**
     * The setters from setAction to setShowIcon return this, so a row can be built in one chained
     * expression. setResId and setHeader return nothing and must be called as separate statements.
     */
    public KeyBean setAction(String action) {
        this.action = action;
        return this;
    }

    public int getActionId() {
        return actionId;
    }

    public KeyBean setActionId(int actionId) {
        this.actionId = actionId;
        return this;
    }

    public String getKey() {
        return key;
    }

    public KeyBean setKey(String key) {
        this.key = key;
        return this;
    }

    public String getKeyName() {
        return keyName;
    }

    public KeyBean setKeyName(String keyName) {
        this.keyName = keyName;
        return this;
    }

    public int getKeyId() {
        return keyId;
    }

    public KeyBean setKeyId(int keyId) {
        this.keyId = keyId;
        return this;
    }

    public int getFuncId() {
        return funcId;
    }

    public KeyBean setFuncId(int funcId) {
        this.funcId = funcId;
        return this;
    }

    public String getFunction() {
        return function;
    }

    public KeyBean setFunction(String function) {
        this.function = function;
        return this;
    }

    public boolean isShowIcon() {
        return showIcon;
    }

    public KeyBean setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
        return this;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }
}
