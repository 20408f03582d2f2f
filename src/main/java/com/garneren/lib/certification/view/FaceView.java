/*
 * Callbacks a face-verification screen receives: face comparison success, a general success, and
 * failure with a code and message.
 */
package com.garneren.lib.certification.view;

public interface FaceView extends BaseView {

    void onFaceCompareSuccess();

    void onSuccess();

    void onFailed(String code, String message);
}
