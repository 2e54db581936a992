package com.garmero.toutceapp.view.main.module.home.manage;

import androidx.fragment.app.FragmentActivity;

/** The saved-earbuds manager page; only opened from the home screen so far. */
public class DeviceManagerActivity extends FragmentActivity {
}
