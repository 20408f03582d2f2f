/*
 * Reuses the SMS verification of AccountVerifyActivity, but once the code is accepted it starts a
 * face reset instead of registration. Its FaceStatusListener closes the screen on either status.
 * onDestroy removes that listener after super.onDestroy has removed the parent's.
 */
package com.garneren.lib.user.activity;

import com.garneren.lib.face.FaceBaseParams;
import com.garneren.lib.face.FaceStatusListener;
import com.garneren.lib.user.manager.UserManager;
import com.garneren.module.face.FaceManager;

public class AccountVerifyFromFaceResetActivity extends AccountVerifyActivity {

    private FaceStatusListener faceResetListener;

    @Override
    public void commitDataSuccess() {

        faceResetListener = new FaceStatusListener() {
            @Override
            public void onStatusOn() {
                finish();
            }

            @Override
            public void onStatusOff() {
                finish();
            }
        };
        FaceManager.getInstance().addStateListener(faceResetListener);
        FaceBaseParams.FaceBaseParamsBuilder mBuilder = new FaceBaseParams.FaceBaseParamsBuilder();
        mBuilder.withToken(UserManager.getInstance().getToken())
                .withPhoneNum(phoneInput.getText().toString().trim());
        // The same parameters are stored as FaceManager's config and also passed to
        // startFaceReset; build runs once for each.
        FaceManager.getInstance().setParamsConfig(mBuilder.build());
        FaceManager.getInstance().startFaceReset(this, mBuilder.build());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FaceManager.getInstance().removeStateListener(faceResetListener);
    }
}
