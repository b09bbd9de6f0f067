/*
 * Abstract fragment that takes its content view from getConView during onCreateView, installs it
 * with setContentView once the activity is created, then calls ensureUi. Subclasses call
 * obtainData or emptyData when a load ends: both mark the content as not empty or empty, pass the
 * subclass's refresh listener, and post a runnable that calls setContentShown(true) after 500 ms.
 * onDestroyView removes that pending runnable. A nonzero errorText replaces the empty text only in
 * emptyData; when it is zero at activity creation, the generic request-error string is set
 * instead.
 */
package com.garrinex.buyermob.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrinex.buyermob.R;
import com.garrinex.libs.utils.ResourceUtil;

/**
 * Progress Fragment.
 */
public abstract class BaseProgressFragment extends ProgressFragment {

    private View      mContentView;
    private Handler   mHandler;

    /**
     * Filled from ResourceUtil in onCreateView, so subclasses can read strings only after that
     * point.
     */
    protected Resources res;

    private Runnable  mShowContentRunnable = new Runnable() {
                                               @Override
                                               public void run() {
                                                   setContentShown(true);
                                               }
                                           };

    private int       errorText;

    public int getErrorText() {
        return errorText;
    }

    public void setErrorText(int errorText) {
        this.errorText = errorText;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        res = ResourceUtil.getResources();


        // Read before super.onCreateView, so a subclass must have its view ready before it calls
        // this method.
        mContentView = getConView();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    protected abstract View getConView();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Installs the view captured in onCreateView; ensureUi runs after this, so subclasses can
        // look up child views there.
        setContentView(mContentView);

        if (getErrorText() == 0) {
            setEmptyText(R.string.error_request_api);
        }
        ensureUi();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mHandler != null) {
            mHandler.removeCallbacks(mShowContentRunnable);
        }
    }

    protected void ensureUi() {
    };

    protected void obtainData(){
        if (getContentView() != null) {
            setContentEmpty(false, onRefreshEmpty() != null ? onRefreshEmpty() : null);

            // Each call makes a new Handler; onDestroyView removes the runnable from the handler
            // made by the latest call.
            mHandler = new Handler();
            mHandler.postDelayed(mShowContentRunnable, 500);
        }
    }

    protected void emptyData(){
        if (getContentView() != null) {
            setContentEmpty(true, onRefreshEmpty() != null ? onRefreshEmpty() : null);

            if (getErrorText() != 0)
                setEmptyText(getErrorText());

            mHandler = new Handler();
            mHandler.postDelayed(mShowContentRunnable, 500);
        }
    }


    protected abstract View.OnClickListener onRefreshEmpty();

}
