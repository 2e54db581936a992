package com.garmero.toutceapp.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The earbuds' picture, read from the image file saved for the device.
 */
public class DeviceImageView extends ImageView {

    public DeviceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showHomeImg(String path) {
        setImageBitmap(BitmapFactory.decodeFile(path));
    }
}
