package com.garmero.toutceapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * The picture of saved earbuds, loaded from the path that the device record keeps.
 */
public class HomeImageView extends ImageView {

    public HomeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showHomeImg(String path) {
        Glide.with(this).load(path).into(this);
    }
}
