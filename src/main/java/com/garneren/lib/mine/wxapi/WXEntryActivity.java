/*
 * Receives WeChat SDK callbacks. onCreate and onNewIntent pass the launching intent to
 * IWXAPI.handleIntent, which dispatches to onReq or onResp on this activity. onResp branches on
 * the result code and request type, then finishes the activity whatever the outcome.
 */
package com.garneren.lib.mine.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.garneren.lib.mine.R;
import com.garneren.lib.share.ShareManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private TextView tvContent;

    /**
     * Created in onCreate; onNewIntent relies on it already being set.
     */
    public IWXAPI mWxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wx_entry_activity);
        tvContent = findViewById(R.id.tv_content);
        // The WeChat app id is the app secret of ShareManager's config (as TheApplication hands it
        // in) and has to match the one used when the request was sent.
        mWxApi = WXAPIFactory.createWXAPI(this, ShareManager.getInstance().getAppSecretConfig().getAppSecret(), false);
        mWxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent before that intent is handed to
        // the SDK.
        setIntent(intent);
        mWxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Every branch reaches finish(), so the activity closes after any response, including
        // codes not listed here.
        switch (resp.errCode) {
        case BaseResp.ErrCode.ERR_AUTH_DENIED:
            //  拒绝授权
            switch (resp.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:

                break;
            }
            break;
        case BaseResp.ErrCode.ERR_USER_CANCEL:
            switch (resp.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH:

                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:

                break;
            }

            break;
        case BaseResp.ErrCode.ERR_OK:
            if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                SendAuth.Resp sendResp = (SendAuth.Resp) resp;
                String state = sendResp.state;
                // The authorization's state is compared with ShareManager.shareText, and the code
                // is read only on a match.
                if (state.equals(ShareManager.shareText)) {
                    String code = sendResp.code;
                }
            }
            break;
        }
        finish();
    }


    @Override
    protected void onPause() {
        // Removes the exit animation as the activity goes away.
        overridePendingTransition(0, 0);
        super.onPause();
    }


}
