package com.fenrenix.push.ui.act;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrenix.push.entity.NoticeModel;
import com.fenrenix.push.util.PushUtils;

/**
 * Shows a push message over the lock screen. A tap hands it on like a notification click; the
 * back key dismisses it.
 */
public class ScreenNoticeAct extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 27) {
            setShowWhenLocked(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        final NoticeModel item = (NoticeModel) getIntent().getSerializableExtra("SCREEN_NOTICE_BUNDLE_ITEM");
        if (item == null) {
            finish();
            return;
        }
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setBackgroundColor(Color.WHITE);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText(item.title);
        title.setTextColor(Color.BLACK);
        title.setTextSize(18);
        TextView content = new TextView(this);
        content.setText(item.content);
        content.setTextColor(Color.DKGRAY);
        box.addView(title);
        box.addView(content);
        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushUtils.clickScreenNotice(ScreenNoticeAct.this, item);
                finish();
            }
        });
        setContentView(box);
    }
}
