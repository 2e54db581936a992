package com.garmero.toutceapp.view.main.module.home.device;

import androidx.fragment.app.FragmentActivity;

/** The add-earbuds page; only opened from the home screen so far. */
public class AddDeviceActivity extends FragmentActivity {
}
