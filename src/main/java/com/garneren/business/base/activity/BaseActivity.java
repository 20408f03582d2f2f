package com.garneren.business.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * Base of the app's screens: an RxAppCompatActivity (bindToLifecycle) with a log tag and
 * start-for-result helpers.
 */
public class BaseActivity extends RxAppCompatActivity {

    protected String TAG = getClass().getSimpleName();

    public Activity getActivity() {
        return this;
    }

    public void actionStartForResult(Class<? extends Activity> clazz, int requestCode) {
        actionStartForResult(clazz, null, requestCode);
    }

    public void actionStartForResult(Class<? extends Activity> clazz, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }
}
