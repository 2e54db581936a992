package com.garmero.toutceapp.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The picture of saved earbuds, read from the image file that the device record keeps.
 */
public class HomeImageView extends ImageView {

    public HomeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showHomeImg(String path) {
        setImageBitmap(BitmapFactory.decodeFile(path));
    }
}
