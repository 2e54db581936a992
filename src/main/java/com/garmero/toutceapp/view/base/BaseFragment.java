/*
 * The binding made in provideViewBinding is not kept here, so a subclass that needs its views
 * later must store it there. initView runs before loadData, so loadData may use the views wired in
 * initView.
 */
package com.garmero.toutceapp.view.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

/**
 * Shows the page's binding, then runs initView and loadData once its view exists;
 * onFragmentResume follows every onResume.
 */
public abstract class BaseFragment<VB extends ViewBinding> extends Fragment {

    /**
     * Called on each view creation; the container may be null, and the returned binding's root
     * becomes the fragment's view.
     */
    public abstract VB provideViewBinding(ViewGroup container);

    public abstract void loadData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return provideViewBinding(container).getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        onFragmentResume();
    }

    public void initView() {
    }

    public void onFragmentResume() {
    }
}
