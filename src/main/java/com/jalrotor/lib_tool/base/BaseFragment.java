/*
 * Base fragment that inflates the subclass's layout, tracks whether it is ready, and keeps
 * AppUtils registration in step with the lifecycle for the fragments isCodeFragment selects.
 * Subclasses supply the layout id, initFragmentData (run from onCreate) and initViews (run from
 * onCreateView with the inflated root).
 */
package com.jalrotor.lib_tool.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.util.AppUtils;

import aldalio.mirror.recorder.fragment.CodeFragment;

public abstract class BaseFragment extends Fragment {
    /**
     * True from onCreate until the view goes; onDestroyView, onDestroy and onDetach each clear it,
     * and onCreateView sets it again when a view is rebuilt.
     */
    public boolean ready=false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        // CodeFragment and the fragments overriding isCodeFragment (those with @Subscribe methods)
        // register when their view is created or shown and unregister when hidden or destroyed.
        if (isCodeFragment()) AppUtils.register(this);
        // Set before initViews so that code run from initViews sees the fragment as ready.
        ready = true;
        initViews(view);
        return view;
    }

    /**
     * Subclasses override this to opt in; by default it is true only for CodeFragment and its
     * subclasses.
     */
    public boolean isCodeFragment() {
        return this instanceof CodeFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.ready = true;
        initFragmentData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.ready = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isCodeFragment()) AppUtils.unregister(this);
        this.ready = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (isCodeFragment()) {
            if (hidden) AppUtils.unregister(this);
            else AppUtils.register(this);
        }
        super.onHiddenChanged(hidden);
    }

    public abstract int getLayoutResId();

    public abstract void initFragmentData();

    public abstract void initViews(View rootView);

    @Override
    public void onDetach() {
        super.onDetach();
        this.ready = false;
    }

}
