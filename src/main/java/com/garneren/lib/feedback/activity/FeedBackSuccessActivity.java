/*
 * Shows the confirmation screen after feedback is sent, with a light-mode status bar and a toolbar
 * that gets a back button. The back button goes through the normal back handling, while the done
 * button finishes the activity directly.
 */
package com.garneren.lib.feedback.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.garneren.lib.base.util.StatusBarUtils;
import com.garneren.lib.feedback.R;
import com.garneren.lib.widget.roundview.RoundTextView;
import com.garneren.lib.widget.toolbar.PascToolbar;

public class FeedBackSuccessActivity extends Activity {
    RoundTextView doneButton;

    private PascToolbar toolbar;
    private ImageButton backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarLightMode(this, true);
        setContentView(R.layout.activity_feed_back_success);
        doneButton = findViewById(R.id.rtv_done);
        toolbar = findViewById(R.id.ctv_topbar);
        // The toolbar has to be looked up before addBackButton is called, and the button it
        // returns is the one given the listener below.
        backButton = toolbar.addBackButton();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
