/*
 * Finds the no-device home content once, at inflation, and groups its three included sections into
 * nested holder classes. Each holder is built from its include's root view, keeps that root as its
 * container field, and searches for its other views only inside that root. The header views are
 * looked up directly on the outer root.
 */
package com.garmero.toutceapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.garmero.toutceapp.R;
import com.garmero.toutceapp.widget.HomeImageView;

/**
 * Binding of fragment_none_device_content: the header (emptyHeader, moreButton) and the three
 * included views, home_connecting (scanLayout), home_connecting_error (errorLayout) and
 * fragment_home_empty (emptyLayout).
 */
public final class NoneDeviceBinding implements ViewBinding {
    /**
     * The root is typed as a plain View, unlike the activity bindings, so no cast is needed and
     * the layout's root may be any view type.
     */
    private final View rootView;
    public final View moreButton;
    public final View emptyHeader;
    public final ScanLayout scanLayout;
    public final ErrorLayout errorLayout;
    public final EmptyLayout emptyLayout;

    private NoneDeviceBinding(View rootView) {
        this.rootView = rootView;
        moreButton = rootView.findViewById(R.id.ic_more);
        emptyHeader = rootView.findViewById(R.id.tv_device_tip);
        // Each include's root is found by its id in the outer layout. If one is missing,
        // findViewById returns null and the holder's constructor throws NullPointerException on
        // its first lookup.
        scanLayout = new ScanLayout(rootView.findViewById(R.id.cl_connecting));
        errorLayout = new ErrorLayout(rootView.findViewById(R.id.cl_error_connecting));
        emptyLayout = new EmptyLayout(rootView.findViewById(R.id.cl_none_device_container));
    }

    public static NoneDeviceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, inflate returns the parent, and all lookups then run
        // against the parent rather than this layout's root.
        return new NoneDeviceBinding(inflater.inflate(R.layout.fragment_none_device_content, parent, attachToParent));
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /** The scan animation and the connecting line. */
    public static final class ScanLayout {
        /**
         * scanContainer is the include's root, so changing its visibility affects the whole
         * scanning section.
         */
        public final View scanContainer;
        public final View connectingLayout;
        public final TextView connectingText;
        public final ImageView scanGif;
        public final View scanBackground;
        public final HomeImageView deviceImage;

        ScanLayout(View root) {
            scanContainer = root;
            connectingLayout = root.findViewById(R.id.connecting_layout);
            connectingText = root.findViewById(R.id.tv_device_connecting);
            scanGif = root.findViewById(R.id.iv_searching_anim);
            scanBackground = root.findViewById(R.id.view_connect_bg);
            deviceImage = root.findViewById(R.id.iv_connect_img);
        }
    }

    /** Saved earbuds that are not connected, with reconnect and add. */
    public static final class ErrorLayout {
        /**
         * errorContainer is likewise the root of the error include.
         */
        public final View errorContainer;
        public final TextView tipsText;
        public final HomeImageView deviceImage;
        public final View reconnectButton;
        public final View addButton;

        ErrorLayout(View root) {
            errorContainer = root;
            tipsText = root.findViewById(R.id.tv_device_status_tip);
            deviceImage = root.findViewById(R.id.iv_item_history_device_img);
            reconnectButton = root.findViewById(R.id.tv_device_connect_retry);
            addButton = root.findViewById(R.id.tv_device_add);
        }
    }

    /** No saved earbuds: add, the five features and the phone's volume. */
    public static final class EmptyLayout {
        public final View emptyContainer;
        public final View addDeviceButton;
        /**
         * These ordinal names map to the ids looked up below. cl_mode is searched only within the
         * empty section's root, so it does not clash with views outside that section.
         */
        public final View firstFeatureItem;
        public final View secondFeatureItem;
        public final View thirdFeatureItem;
        public final View fourthFeatureItem;
        public final View fifthFeatureItem;
        public final SeekBar volumeSeekBar;
        public final ImageView volumeIcon;

        EmptyLayout(View root) {
            emptyContainer = root;
            addDeviceButton = root.findViewById(R.id.tv_add_device);
            firstFeatureItem = root.findViewById(R.id.cl_anc);
            secondFeatureItem = root.findViewById(R.id.cl_eq);
            thirdFeatureItem = root.findViewById(R.id.cl_find);
            fourthFeatureItem = root.findViewById(R.id.cl_mode);
            fifthFeatureItem = root.findViewById(R.id.cl_setting);
            volumeSeekBar = root.findViewById(R.id.seekBar);
            // volumeIcon uses id iv_volume, which activity_ai_tarns also uses; lookups are per
            // layout, so the two do not interfere.
            volumeIcon = root.findViewById(R.id.iv_volume);
        }
    }
}
