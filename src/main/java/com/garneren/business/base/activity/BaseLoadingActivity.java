package com.garneren.business.base.activity;

import android.support.v4.app.FragmentManager;

import com.garneren.lib.widget.dialog.loading.LoadingDialogFragment;

/**
 * A screen that can cover itself with the loading dialog while work runs.
 */
public class BaseLoadingActivity extends BaseActivity {

    private static final String LOADING_TAG = "LoadingDialogFragment";
    private LoadingDialogFragment loadingDialog;
    private boolean destroyed;

    public void showLoading() {
        showLoading(null);
    }

    public void showLoading(int msgRes) {
        showLoading(getString(msgRes));
    }

    /** Shows the loading dialog with the message (none for null); replaces one already shown. */
    public void showLoading(String msg) {
        if (destroyed || isFinishing()) {
            return;
        }
        dismissLoading();
        loadingDialog = new LoadingDialogFragment.Builder().setMessage(msg).build();
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction().add(loadingDialog, LOADING_TAG).commitAllowingStateLoss();
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isAdded()) {
                loadingDialog.dismissAllowingStateLoss();
            } else {
                getSupportFragmentManager().beginTransaction().remove(loadingDialog).commitAllowingStateLoss();
            }
            loadingDialog = null;
        }
    }

    public boolean isActivityDestroy() {
        return destroyed;
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        dismissLoading();
        super.onDestroy();
    }
}
