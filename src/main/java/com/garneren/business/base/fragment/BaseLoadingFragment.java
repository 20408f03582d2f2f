package com.garneren.business.base.fragment;

import android.app.Activity;
import android.content.Context;

import com.garneren.business.base.activity.BaseLoadingActivity;
import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * A fragment (bindToLifecycle) that shows loading through its BaseLoadingActivity host.
 */
public class BaseLoadingFragment extends RxFragment {

    protected String TAG = getClass().getSimpleName();
    /** The host, from onAttach. */
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    public void showLoading() {
        Activity activity = getActivity();
        if (activity instanceof BaseLoadingActivity) {
            ((BaseLoadingActivity) activity).showLoading();
        }
    }

    public void showLoading(String msg) {
        Activity activity = getActivity();
        if (activity instanceof BaseLoadingActivity) {
            ((BaseLoadingActivity) activity).showLoading(msg);
        }
    }

    public void dismissLoading() {
        Activity activity = getActivity();
        if (activity instanceof BaseLoadingActivity) {
            ((BaseLoadingActivity) activity).dismissLoading();
        }
    }
}
