/*
 * Dialog shown after a commit: showCommitSuccess builds it with the MyDialog style, onCreate
 * inflates dialog_commit_success and wires the sure button, and show widens the window to 80% of
 * the display. Pressing sure closes the dialog and then calls the listener's primary action.
 */
package com.pingan.cs.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.garneren.lib.workspace.R;
import com.pingan.cs.base.BaseActivity;

public class CommitSuccessDialog extends Dialog implements View.OnClickListener {

    private CardActionListener listener;
    private BaseActivity activity;

    public CommitSuccessDialog(Context context, int theme, CardActionListener listener) {
        super(context, theme);
        this.listener = listener;
        // The context must be a BaseActivity, or this cast throws ClassCastException; the activity
        // is kept only to read its display width in show.
        activity = (BaseActivity)context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commit_success);
        findViewById(R.id.sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sure) {
            // The dialog is dismissed before the callback runs; listener must be non-null by the
            // time sure is pressed.
            dismiss();
            listener.onPrimaryAction();
        }else if (v.getId() == R.id.sure) {
            dismiss();
            listener.onSecondaryAction();
        }
    }

    @Override
    public void show() {
        super.show();
        Display d = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        int width = d.getWidth();
        // Set after super.show so the window exists; a 1080 px wide display gives a width of 864
        // px.
        p.width = (int) (width * 0.8);
        getWindow().setAttributes(p);
    }

    public static void showCommitSuccess(Context context, CardActionListener listener){
        new CommitSuccessDialog(context, R.style.MyDialog, listener).show();
    }
}
