package com.garmero.toutceapp.view.base;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBinding;

/**
 * Inflates the page's binding, then runs initVariables, initView and initData in that order.
 */
public abstract class BaseActivity<VB extends ViewBinding> extends FragmentActivity {
    protected VB binding;

    public abstract VB getViewBinding();

    /** The page's name; pages that name none use their class name. */
    public String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVariables();
        if (isFinishing()) {
            return;
        }
        binding = getViewBinding();
        setContentView(binding.getRoot());
        initView();
        initData();
    }

    public void initVariables() {
    }

    public void initView() {
    }

    public void initData() {
    }
}
