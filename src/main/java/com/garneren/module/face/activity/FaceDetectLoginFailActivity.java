/*
 * Shows the face-login failure screen with two ways out. A button relaunches
 * FaceDetectLoginActivity without extras, and a link reports state 201 with an empty message to
 * FaceLibManager. The toolbar back button instead reports notifyStateStart. Each of the three
 * handlers also finishes this screen.
 */
package com.garneren.module.face.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garneren.lib.face.FaceLibManager;
import com.garneren.lib.widget.toolbar.PascToolbar;
import com.garneren.module.face.R;
import com.garneren.module.face.base.BaseFaceActivityWithToolbar;

public class FaceDetectLoginFailActivity extends BaseFaceActivityWithToolbar {

    public static void start(Context context, String msg) {
        Intent intent = new Intent();
        intent.setClass(context, FaceDetectLoginFailActivity.class);
        // The failure text travels under the ERROR_MSG extra.
        intent.putExtra("ERROR_MSG", msg);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_face_detect_reset_fail;
    }

    @Override
    protected void initViews() {
        toolbar = findViewById(R.id.title_bar);
        // 重新进行人脸识别
        Button buttonInputFace = findViewById(R.id.input_face_button);
        // 用验证码登录
        TextView textView = findViewById(R.id.activity_face_detect_reset_fail_login_by_vcode);
        TextView text3 = findViewById(R.id.textView3);
        text3.setText(R.string.face_discern_failed_reminder);

        buttonInputFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null token and phone number make the login screen fall back to the phone
                // number stored in FaceLibManager; with none stored it closes with an error toast.
                FaceDetectLoginActivity
                        .start(context, null, null);
                finish();
            }
        });

        // The link is made visible here before its handler is attached.
        textView.setVisibility(View.VISIBLE);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FaceLibManager.getInstance().notifyStateFailed(201, "");
                finish();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        toolbar.setBackgroundColor(getResources().getColor(R.color.white_ffffff));
    }

    @Override
    protected void initListeners() {
        toolbar.setDividerVisible(true);
        toolbar.addBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back from this screen reports notifyStateStart, as the login screen's exit
                // confirmation does.
                FaceLibManager.getInstance().notifyStateStart();
                FaceDetectLoginFailActivity.this.finish();
            }
        });
    }

}
