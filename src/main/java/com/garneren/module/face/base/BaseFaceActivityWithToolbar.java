/*
 * Base activity for the face screens. onCreate runs init, full-screen setup, setContentView with
 * the subclass layout, then initViews and initListeners in that order. onResume and onPause report
 * the activity to AppProxy. Subclasses supply the layout id and must assign toolbar in initViews.
 */
package com.garneren.module.face.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.garneren.lib.base.AppProxy;
import com.garneren.lib.widget.toolbar.PascToolbar;
import com.garneren.module.face.R;
import com.garneren.module.face.util.WindowHelper;

public abstract class BaseFaceActivityWithToolbar extends AppCompatActivity {

  protected Context context;
  protected PascToolbar toolbar;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Log.v("Test",getClass().getSimpleName() + "_onCreate");
    // init runs first so context is already set when any subclass hook reads it.
    init();
    WindowHelper.setFullScreen(this);
    setContentView(getLayoutId());
    // initViews must come after setContentView because findViewById needs the inflated layout;
    // initListeners follows because it uses the views found there.
    initViews();
    initListeners();

  }

  @Override
  protected void onResume() {
    super.onResume();
    AppProxy.getInstance().onResume(BaseFaceActivityWithToolbar.this);
    // Requires the subclass to have assigned toolbar in initViews; if it is still null, this line
    // throws NullPointerException on resume.
    toolbar.setBackgroundColor(getResources().getColor(R.color.white_ffffff));
  }

  @Override
  protected void onPause() {
    super.onPause();
    AppProxy.getInstance().onPause(BaseFaceActivityWithToolbar.this);
  }

  protected void init() {
    context = BaseFaceActivityWithToolbar.this;
  }

  protected abstract void initViews();

  protected abstract int getLayoutId();

  protected abstract void initListeners();
}
