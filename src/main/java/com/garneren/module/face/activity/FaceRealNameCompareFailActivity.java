/*
 * Shows the failure screen after a real-name face comparison, filling in a fixed title, failure
 * message, hint and retry label. It offers two ways out. Retry reopens the comparison activity and
 * closes this one. The toolbar back arrow and the system back both go through onBackPressed, which
 * reports the switch as off before closing.
 */
package com.garneren.module.face.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneren.lib.base.util.StringUtil2;
import com.garneren.lib.face.FaceLibManager;
import com.garneren.lib.widget.toolbar.PascToolbar;
import com.garneren.module.face.R;
import com.garneren.module.face.base.BaseFaceActivityWithToolbar;

public class FaceRealNameCompareFailActivity extends BaseFaceActivityWithToolbar {


    private Button retryButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_face_detect_reset_fail;
    }

    @Override
    protected void initViews() {
        toolbar = findViewById(R.id.title_bar);
        ImageView imageView = findViewById(R.id.imageView);
        TextView textView2 = findViewById(R.id.textView2);
        TextView textView3 = findViewById(R.id.textView3);
        retryButton = findViewById(R.id.input_face_button);

        toolbar.setTitle("人脸验证");


        textView2.setText("验证失败");
        // The hint names the user from the shared compare parameters, run through
        // StringUtil2.maskString with arguments 0 and 1 and wrapped in full-width brackets; a null
        // or empty name leaves the suffix empty, so the hint shows only its base text.
        String userName = FaceLibManager.getInstance().getCompareParams().getUserName();
        String name = "";
        if (!TextUtils.isEmpty(userName)) {
            name = "（" + StringUtil2.maskString(userName, 0, 1) + "）";
        }
        textView3.setText("请确保拍摄本人" + name);
        retryButton.setText("重新验证");
        imageView.setImageResource(R.drawable.face_face_check_fail);
    }

    @Override
    protected void onResume() {
        super.onResume();
        toolbar.setBackgroundColor(getResources().getColor(R.color.white_ffffff));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initListeners() {
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing right after the start takes this screen off the back stack, so backing
                // out of the new attempt does not land here again.
                startActivity(new Intent(context, FaceRealNameCompareActivity.class));
                finish();
            }
        });
        toolbar.setDividerVisible(true);
        toolbar.addBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Leaving without a retry reports false through notifySwitchChanged; the toolbar back
        // button is routed here too, so both exits send it.
        FaceLibManager.getInstance().notifySwitchChanged(false);
        finish();
    }
}
