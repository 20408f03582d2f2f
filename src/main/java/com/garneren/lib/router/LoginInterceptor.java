/*
 * ARouter interceptor with priority 7. It blocks routes marked as needing login while no user is
 * logged in and opens the login page instead. Every other route continues unchanged.
 */
package com.garneren.lib.router;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.launcher.ARouter;
import com.garneren.business.user.UserManager;

@Interceptor(priority = 7)
public class LoginInterceptor implements IInterceptor {
    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        if (postcard != null) {
            Bundle extras = postcard.getExtras();


            boolean isLogin = false;

            try {
                // Any exception from the user check leaves isLogin false, so a route marked for
                // login is then blocked.
                isLogin = UserManager.getInstance().isLogin();

            } catch (Exception ex){
                ex.printStackTrace();
            }
            // The flag must be the String "true" in the postcard's extras. A missing key reads as
            // "" and passes through.
            if (!isLogin && extras != null && "true".equals(extras.getString("isNeedLogin", ""))) {
                // Interrupting first ends this navigation. The login route is a new navigation,
                // and the original target is not resumed here.
                callback.onInterrupt(null);
                // 需要登录
                ARouter.getInstance().build("/login/login/main").navigation();
            } else {
                callback.onContinue(postcard);
            }
        }
    }

    @Override
    public void init(Context context) {

    }
}
