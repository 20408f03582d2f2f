/*
 * Parses a fixed JSON response into LoginCheckResponse on creation and uses its token for a quick
 * login with a fixed phone number, logging the response or error message under the LoginTest tag.
 */
package com.garneren.module.login.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.garneren.lib.base.util.JsonUtils;
import com.garneren.lib.login.ApiCallback;
import com.garneren.lib.login.facade.LoginFacade;
import com.garneren.module.login.behavior.LoginCheckResponse;

public class TestActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    String test = "{\n  \"code\": \"0\",\n  \"data\": {\n    \"token\": \"YOUR_TOKEN\"\n  }\n}";
    // The callback only logs; nothing on screen changes whichever way the request ends.
    LoginFacade.quickLogin(JsonUtils.fromJson(test,LoginCheckResponse.class).tokenData.token, "13800000000", new ApiCallback() {
       @Override
       public void onSuccess(String response) {
         Log.v("LoginTest","resposne:"+response);
       }

       @Override
       public void onFailed(int errCode, String errMsg) {
         Log.v("LoginTest","msg:"+errMsg);
       }
     });
  }
}
