/*
 * Keeps the one in-memory record of the signed-in user and stores it through DBFlow and a
 * "has_login" preference flag. It passes login, logout, user-info and real-name changes on to
 * registered listeners, EventBus and the message service. init must run first: it creates the
 * dialog lists, initialises the database, clears every listener set and wires callbacks into the
 * certification, login, network and face modules, then restores the stored user when the flag is
 * set. Network and face error codes reach setOnlineState, which debounces them onto the
 * main-thread handler. handleOnlineState then logs out and, for kick-off or an expired token,
 * shows a re-login dialog that is tracked so dismissDialogs can close it later.
 */
package com.garneren.lib.user.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.garneren.business.base.net.base.BaseRespThrowableObserver;
import com.garneren.business.common.ActivityRecorder;
import com.garneren.business.paservice.account.AccountInfo;
import com.garneren.business.user.LoginCallback;
import com.garneren.business.user.OnlineState;
import com.garneren.business.user.UserManagerApi;
import com.garneren.business.user.callback.ActionCallback;
import com.garneren.business.user.callback.CompletionCallback;
import com.garneren.business.user.callback.DataCallback;
import com.garneren.business.user.callback.LoginStateListener;
import com.garneren.business.user.callback.OnlineStateListener;
import com.garneren.business.user.callback.RetryCallback;
import com.garneren.business.user.provider.SocialSecurityInfo;
import com.garneren.collection.event.ShowEvent;
import com.garneren.collection.event.UserStateEvent;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.base.util.CollectionUtils;
import com.garneren.lib.base.util.JsonUtils;
import com.garneren.lib.base.util.SpUtil;
import com.garneren.lib.base.util.ToastUtil2;
import com.garneren.lib.certification.CertificationListener;
import com.garneren.lib.certification.CertificationParamsConfig;
import com.garneren.lib.face.FaceCompareListener;
import com.garneren.lib.face.FaceErrorListener;
import com.garneren.lib.hybrid.PascHybrid;
import com.garneren.lib.hybrid.nativeability.WebStrategy;
import com.garneren.lib.log.LogUtils;
import com.garneren.lib.login.ActivityListener;
import com.garneren.lib.login.LoginUserConfigBuilder;
import com.garneren.lib.login.RetryListener;
import com.garneren.lib.net.ApiError;
import com.garneren.lib.net.ApiV2Error;
import com.garneren.lib.net.resp.BaseV2Resp;
import com.garneren.lib.net.transform.NetV2Observer;
import com.garneren.lib.net.transform.NetV2ObserverManager;
import com.garneren.lib.router.Router;
import com.garneren.lib.router.certification.CertificationRouter;
import com.garneren.lib.router.message.MessageRouter;
import com.garneren.lib.router.credit.CreditScoreRouter;
import com.garneren.lib.storage.core.StorageManager;
import com.garneren.lib.user.R;
import com.garneren.lib.user.bean.User;
import com.garneren.lib.user.api.UserRepository;
import com.garneren.lib.user.face.FaceRepository;
import com.garneren.lib.user.resp.CertificationResp;
import com.garneren.lib.user.resp.IdPassedResp;
import com.garneren.lib.user.retrieve.ActivityStackManager;
import com.garneren.lib.user.retrieve.activity.RetrievingAccountActivity;
import com.garneren.lib.widget.dialog.OnCloseListener;
import com.garneren.lib.widget.dialog.OnConfirmListener;
import com.garneren.lib.widget.dialog.common.ConfirmDialogFragment;
import com.garneren.lib.widget.message.MessageDialog;
import com.garneren.module.certification.CertificationManager;
import com.garneren.module.face.FaceManager;
import com.garneren.module.login.LoginManager;
import com.pingan.cs.urls.WebUrls;
import com.raizlabs.android.dbflow.config.BusinessUserGeneratedDatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

public class UserManager implements AccountInfo, UserManagerApi {
    private static final String TAG = "b";
    /**
     * Eagerly created singleton; the private constructor leaves getInstance as the only way to
     * reach it.
     */
    private static UserManager instance = new UserManager();

    /**
     * The current user, or null when logged out; most getters return an empty string for null.
     * saveUser, updateUser and init's restore set it, and clearUser sets it back to null.
     */
    private User user;

    /**
     * Dialogs shown by this class, kept so dismissDialogs can close them before a new one appears.
     * Both lists are created only in init, so init must run before any dialog is shown or
     * dismissed.
     */
    private ArrayList<ConfirmDialogFragment> dialogFragments;
    private ArrayList<MessageDialog> toastDialogs;

    /**
     * Bound to the main looper, so listener callbacks and dialogs from handleOnlineState run on
     * the UI thread whatever thread setOnlineState is called from.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Acts only on messages built by setOnlineState: what equal to 1 with an OnlineState
            // payload.
            if (msg.what == 1 && msg.obj != null && msg.obj instanceof OnlineState) {
                OnlineState state = (OnlineState) msg.obj;
                handleOnlineState(state);
            }
        }
    };
    /**
     * HashSets, so adding the same listener twice registers it once and the order of notification
     * is unspecified. LoginCallback entries are treated as one-shot and are dropped after the
     * login module reports success or close.
     */
    private HashSet<LoginStateListener> loginListeners = new HashSet<>();
    private HashSet<CompletionCallback> userInfoListeners = new HashSet<>();
    /**
     * RetryCallback entries here are also fired and removed after a successful face compare; other
     * ActionCallbacks stay registered.
     */
    private HashSet<ActionCallback> realNameListeners = new HashSet<>();

    /**
     * The same provision page that the login module's retry callback opens in the hybrid web view.
     */
    public static final String ABOUT_ME = WebUrls.provisionDetailUrl;

    private HashSet<OnlineStateListener> stateListeners = new HashSet<>();
    private OnlineState onlineState = OnlineState.LOGOUT;

    private UserManager() { /* no instance */ }

    public static UserManager getInstance() {
        return instance;
    }

    /**
     * Calling this again replaces the dialog lists and drops every registered listener, so
     * listeners must be added after init.
     */
    @Override
    public void init() {
        dialogFragments = new ArrayList<>();
        toastDialogs = new ArrayList<>();
        initDatabase();

        loginListeners.clear();
        userInfoListeners.clear();
        realNameListeners.clear();
        stateListeners.clear();

        // 从认证SDK回调中过来
        CertificationManager.getInstance().setCallback(new CertificationListener() {
            // Ignores code and acts only when a non-empty result arrives while a user is held.
            // Fields are saved first, then the certification config is rebuilt from them,
            // real-name and user-info listeners are told, and finally the REALNAME event goes out.
            @Override
            public void onResult(int code, String result) {
                // 认证成功
                if (!TextUtils.isEmpty(result) && user != null) {
                    CertificationResp resp = JsonUtils.fromJson(result, CertificationResp.class);
                    user.userName = resp.name;
                    user.idPassed = 1;
                    // Gender comes from the id number, e.g. a digit 4 at index 16 gives "2" (see
                    // parseGender).
                    user.sex = parseGender(resp.idNo);
                    user.save();
                    initCertification();
                    notifyRealNameVerified();
                    updateUser(user);
                    EventBus.getDefault().post(new UserStateEvent(UserStateEvent.State.REALNAME));
                    MessageRouter.getMessageService()
                            .onUserStateChanged(UserStateEvent.State.REALNAME);
                }
            }
        });

        // 登录模块的登录结果回调
        LoginManager.getInstance().setLogoutCallback(new com.garneren.lib.login.LoginStateListener() {
            @Override
            public void onSuccess(String result) {
                Log.e("aaaaa", "========== login response received");
                User user = JsonUtils.fromJson(result, User.class);
                // userId is overwritten with the mobile number, so storage and getUserId both key
                // on the phone number.
                user.userId = user.mobileNo;
                Log.e("aaaaa", "========== login user idpassed : " + user.idPassed);

                // Storage gets the user id before login() runs, so it is already set when login
                // listeners and events fire.
                StorageManager.getInstance().getStorage().setUserId(user.userId);

                // login replaces the stored row, sets has_login and schedules ONLINE;
                // initCertification then reads the new user's token and phone.
                UserManager.getInstance().login(user);
                initCertification();
                // LoginCallback listeners have already had onUserLogin from login() and are now
                // removed as one-shot. The explicit iterator is needed because removing from a
                // HashSet inside a for-each loop throws ConcurrentModificationException.
                Iterator<LoginStateListener> iterator = loginListeners.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next() instanceof LoginCallback) {
                        iterator.remove();
                    }
                }
                EventBus.getDefault().post(new ShowEvent());
            }

            // A closed login screen drops the pending LoginCallback listeners without notifying
            // them.
            @Override
            public void onClose() {
                Iterator<LoginStateListener> iterator = loginListeners.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next() instanceof LoginCallback) {
                        iterator.remove();
                    }
                }
            }
        });
        // 登录模块打开网页
        LoginManager.getInstance().setUserCallback(new RetryListener() {
            @Override
            public void onRetry() {
                PascHybrid.getInstance().start(AppProxy.getInstance().getContext(), new WebStrategy()
                        .setUrl(WebUrls.provisionDetailUrl).setActivityStartMode(1));
            }
        });
        // 登录模块找回账号
        LoginManager.getInstance().setAccountCallback(new ActivityListener() {
            // The login activity is recorded before the retrieval screen starts. NEW_TASK is
            // required because the start goes through the application context, not an activity.
            @Override
            public void onActivityReady(Activity activity) {
                ActivityStackManager.setCurrentActivity(activity);
                Intent intent = new Intent();
                intent.setClass(AppProxy.getInstance().getContext(), RetrievingAccountActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppProxy.getInstance().getContext().startActivity(intent);
            }
        });
        // 业务 "用户下线（踢下线、token过期）"
        NetV2ObserverManager.getInstance().registerObserver(new NetV2Observer() {
            // A "200" code returns normally; every other code ends by throwing ApiV2Error. The two
            // token codes first schedule a state change and throw with an empty message, e.g.
            // "USER_TOKEN_KICK" schedules KICKOFF, and the kick-off dialog appears 500 ms later.
            @Override
            public void notifyErrorNet(BaseV2Resp resp) {
                String code = resp.code;
                if ("200".equals(code)) {
                    return;
                }

                if ("USER_TOKEN_INVALID".equals(code)) {
                    setOnlineState(OnlineState.INVALID_TOKEN);
                    throw new ApiV2Error(code, "");
                } else if ("USER_TOKEN_KICK".equals(code)) {
                    setOnlineState(OnlineState.KICKOFF);
                    throw new ApiV2Error(code, "");
                }
                throw new ApiV2Error(code, resp.msg);
            }
        });
        // 人脸识别模块 "用户下线（踢下线、token过期）"
        FaceManager.getInstance().addCompareListener(new FaceErrorListener() {
            // Codes 101 to 104 inclusive schedule INVALID_TOKEN, 109 KICKOFF and 110 AULTH_OUT,
            // each throwing with an empty message. Any other code, e.g. 105, only throws ApiError
            // with the given description.
            @Override
            public void onError(int code, String description) {
                if (101 <= code && code <= 104) {
                    setOnlineState(OnlineState.INVALID_TOKEN);
                    throw new ApiError(code, "");
                } else if (code == 109) {
                    setOnlineState(OnlineState.KICKOFF);
                    throw new ApiError(code, "");
                } else if (code == 110) {
                    setOnlineState(OnlineState.AULTH_OUT);
                    throw new ApiError(code, "");
                }
                throw new ApiError(code, description);
            }
        });
        // 人脸比对成功后通知并移除重试回调
        FaceManager.getInstance().addErrorListener(new FaceCompareListener() {
            // Fires only RetryCallback entries and removes each right after it runs, so a retry
            // runs once per successful compare; plain ActionCallbacks are left for
            // notifyRealNameVerified.
            @Override
            public void onCompareSuccess(String resultJson, String photo) {
                Iterator<ActionCallback> iterator = realNameListeners.iterator();
                while (iterator.hasNext()) {
                    ActionCallback callback = iterator.next();
                    if (callback instanceof RetryCallback) {
                        callback.onTriggered();
                        iterator.remove();
                    }
                }
            }

            @Override
            public void onCompareFailed() {
            }

        });

        // The session is restored only when the flag is set: the first stored row becomes the user
        // and the certification config is rebuilt. With the default false, user stays null.
        Boolean hasLogin = (Boolean) SpUtil.getInstance().getValue("has_login", false);
        if (hasLogin) {
            user = queryLocalUser();
            initCertification();
        }
    }

    /**
     * Registers the generated database holder with DBFlow; this must happen before queryLocalUser
     * or any User save or delete, which is why init calls it before the restore.
     */
    private void initDatabase() {
        FlowManager.init(new FlowConfig.Builder(AppProxy.getInstance().getContext()).addDatabaseHolder(BusinessUserGeneratedDatabaseHolder.class).build());
    }

    /**
     * With no user held, the token is empty, the phone number falls back to the stored row and
     * face login is off. Called after login, real-name success and session restore, so the
     * certification module sees the current values.
     */
    private void initCertification() {
        // 只做shuju同步
        CertificationParamsConfig.Builder builder = new CertificationParamsConfig.Builder();
        builder.setToken2(getToken()).setPhoneNum(getMobileNo())
                .setFaceLoginOpened(isCertified());
        CertificationManager.getInstance().setConfig(builder.build());
    }

    /**
     * Returns the first stored row or null for an empty table; login deletes the previous row
     * before saving, which keeps one current user when logins go through it.
     */
    private User queryLocalUser() {
        List<User> users = SQLite.select().from(User.class).queryList();
        return CollectionUtils.isEmpty(users) ? null : users.get(0);
    }

    /**
     * clearUser runs first, so listeners that query this manager already see user null and
     * has_login false. The stored row stays, which lets getMobileNo still return the last phone
     * number.
     */
    public void notifyLogout() {
        clearUser();
        for (LoginStateListener listener : loginListeners) {
            listener.onUserLogout();
        }
    }

    /**
     * Order: drop the old row, save the new user and set the flag, tell listeners, schedule
     * ONLINE, then post LOGIN followed by REALNAME or UNREALNAME.
     */
    public void login(User user) {
        User oldUser = queryLocalUser();
        if (oldUser != null) {
            // 说明本地已登录，删除表数据
            oldUser.delete();
        }
        // 重新登录
        saveUser(user);
        for (LoginStateListener listener : loginListeners) {
            listener.onUserLogin();
        }
        // ONLINE reaches state listeners 500 ms later; a KICKOFF or INVALID_TOKEN set within that
        // window replaces it, because setOnlineState removes pending messages.
        setOnlineState(OnlineState.ONLINE);


        EventBus.getDefault().post(new UserStateEvent(UserStateEvent.State.LOGIN));
        MessageRouter.getMessageService().onUserStateChanged(UserStateEvent.State.LOGIN);
        // idPassed 1 means verified, as in isVerified; any other value, e.g. 0, posts UNREALNAME.
        if (user.idPassed == 1) {
            EventBus.getDefault().post(new UserStateEvent(UserStateEvent.State.REALNAME));
            MessageRouter.getMessageService().onUserStateChanged(UserStateEvent.State.REALNAME);
        } else {
            EventBus.getDefault().post(new UserStateEvent(UserStateEvent.State.UNREALNAME));
            MessageRouter.getMessageService().onUserStateChanged(UserStateEvent.State.UNREALNAME);
        }
    }

    public User getUser() {
        return user;
    }

    @Override
    public boolean isCertified() {
        // Depends only on hasOpenface being the string "1", not on idPassed.
        return user != null && "1".equals(user.hasOpenface);
    }

    @Override
    public void clearSession() {
        // Logs out at once, then schedules LOGOUT, for which handleOnlineState only informs state
        // listeners.
        notifyLogout();
        setOnlineState(OnlineState.LOGOUT);
    }

    @Override
    public String getSessionId() {
        // Returns the held user's headImg field, or an empty string when logged out.
        return user != null ? user.headImg : "";
    }

    @Override
    public String getRefreshToken() {
        // Returns the held user's idCard field, or an empty string when logged out.
        return user != null ? user.idCard : "";
    }

    @Override
    public String getMobileNo() {
        // Falls back to the stored row when no user is held, so the last phone number is still
        // available after notifyLogout.
        if (user != null) {
            return user.mobileNo;
        }
        User local = queryLocalUser();
        return local != null ? local.mobileNo : "";
    }

    @Override
    public String getUserId() {
        return user != null ? user.userId : "";
    }

    @Override
    public String getUserName() {
        return user != null ? user.userName : "";
    }

    @Override
    public String getToken() {
        return user != null ? user.token : "";
    }

    @Override
    public boolean isLogin() {
        // Reads the persisted flag, not the user field; saveUser sets it and clearUser resets it.
        return (Boolean) SpUtil.getInstance().getValue("has_login", false);
    }

    @Override
    public boolean isVerified() {
        return user != null && user.idPassed == 1;
    }

    @Override
    public void addDataCallback(DataCallback callback) {
        // Nothing is stored: each call runs one real-name-type query and sends the callback either
        // the result as Gson JSON or the error code and message. A null callback is allowed and
        // gets nothing.
        UserRepository.queryRealNameType()
                .subscribe(new Consumer<SocialSecurityInfo>() {
                    @Override
                    public void accept(SocialSecurityInfo socialSecurityInfo) throws Exception {
                        if(callback!=null){
                            Gson gson = new Gson();
                            String json = gson.toJson(socialSecurityInfo);
                            callback.onData(json);
                        }
                    }
                }, new BaseRespThrowableObserver() {
                    @Override
                    public void onError(int errorCode, String msg) {
                        if(callback!=null){
                            callback.onError(errorCode,msg);
                        }
                    }
                });
    }

    public void notifyUserInfoChanged() {
        for (CompletionCallback listener : userInfoListeners) {
            listener.onFinished();
        }
    }

    /**
     * Replaces the held user without saving it; callers save or update the row first, as onResult
     * and refreshUserInfo do.
     */
    public void updateUser(User user) {
        this.user = user;
        for (CompletionCallback listener : userInfoListeners) {
            listener.onFinished();
        }
    }

    /**
     * Fires every ActionCallback, RetryCallback ones included, and keeps them all registered.
     */
    public void notifyRealNameVerified() {
        for (ActionCallback callback : realNameListeners) {
            callback.onTriggered();
        }
    }

    /**
     * Events go out before user is set to null, so subscribers that run on the posting thread
     * still see the old user. The stored row is not deleted.
     */
    public void clearUser() {
        EventBus.getDefault().post(new UserStateEvent(UserStateEvent.State.LOGOUT));
        MessageRouter.getMessageService().onUserStateChanged(UserStateEvent.State.LOGOUT);

        user = null;
        SpUtil.getInstance().putValue("has_login", false);
    }

    /**
     * newUser must not be null; save() writes it to DBFlow before the flag is set.
     */
    public void saveUser(User newUser) {
        user = newUser;
        user.save();
        SpUtil.getInstance().putValue("has_login", true);
    }

    @Override
    public void setOnlineState(OnlineState onlineState) {
        Message message = Message.obtain();
        message.obj = onlineState;
        message.what = 1;
        handler.removeMessages(1);
        handler.sendMessageDelayed(message, 500);
    }

    /**
     * State listeners always hear the new state before any logout or dialog work. Every state
     * except ONLINE and LOGOUT (already logged out by clearSession) ends in notifyLogout.
     */
    private void handleOnlineState(OnlineState onlineState) {
        for (OnlineStateListener listener : stateListeners) {
            listener.onOnlineStateChanged(onlineState);
        }

        // Logout comes first; the dialog then goes on the recorded current activity, and nothing
        // is shown if it is missing or finishing.
        if (onlineState == OnlineState.KICKOFF) {
            // 被踢下线
            notifyLogout();

            // Captured before the dialog so both re-login actions can prefill the last phone
            // number.
            final String mobileNo = com.garneren.business.user.UserManager.getInstance().getMobileNo();
            Activity activity = ActivityRecorder.getCurrentActivity();
            if (activity == null || activity.isFinishing()) {
                return;
            }

            // A FragmentActivity gets a ConfirmDialogFragment and any other activity a
            // MessageDialog; both paths first dismiss the dialogs tracked here.
            if (activity instanceof FragmentActivity) {
                dismissDialogs();
                final FragmentActivity fragmentActivity = (FragmentActivity) activity;
                // Skips showing when a fragment with this tag already exists in the manager;
                // refreshSession uses the same tag, so its prompt also blocks this one.
                if (fragmentActivity.getSupportFragmentManager().findFragmentByTag("ConfirmDialogFragment") == null) {
                    ConfirmDialogFragment fragment = new ConfirmDialogFragment.Builder()
                            .setTitle("下线提示")
                            .setMessage("你的账户已在其他设备登录，请注意账号安全，并重新登录")
                            .setCancelTextColor(activity.getResources().getColor(R.color.gray_8d8d8d))
                            .setCancelText(activity.getString(R.string.btn_cancel))
                            .setConfirmTextColor(activity.getResources().getColor(R.color.red_f14431))
                            .setConfirmText("重新登录")
                            .setOnConfirmListener(new OnConfirmListener<ConfirmDialogFragment>() {
                                @Override
                                public void onConfirm(ConfirmDialogFragment dialog) {
                                    // Re-login goes through the login module with the last phone
                                    // number prefilled.
                                    dialog.dismiss();
                                    LoginUserConfigBuilder builder = new LoginUserConfigBuilder();
                                    builder.withLastPhoneNum(mobileNo);
                                    LoginManager.getInstance().login(activity, "loginAll", builder.build());
                                }
                            })
                            .setOnCloseListener(new OnCloseListener<ConfirmDialogFragment>() {
                                @Override
                                public void onClose(ConfirmDialogFragment dialog) {
                                    // Closing sends the user to the main route with tab index 0.
                                    dialog.dismiss();
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("index", 0);
                                    Router.navigateWithBundle("/app/tab/main", bundle);
                                }
                            })
                            .create();
                    fragment.show(fragmentActivity.getSupportFragmentManager(), "ConfirmDialogFragment");
                    // Tracked so a later dismissDialogs or notifyLoginFinished can close it.
                    dialogFragments.add(fragment);
                }
            } else {
                dismissDialogs();
                MessageDialog messageDialog = new MessageDialog(activity);
                messageDialog.setTitle("下线提示")
                        .setMessage("你的账户已在其他设备登录，请注意账号安全，并重新登录")
                        .setCancelText("取消")
                        .setConfirmText("重新登录", "#f14431")
                        .setButtonListener(new MessageDialog.ButtonListener() {
                            @Override
                            public void button1Click() {
                                // Same effect as the fragment dialog's close path: back to main
                                // tab 0.
                                Bundle bundle = new Bundle();
                                bundle.putInt("index", 0);
                                Router.navigateWithBundle("/app/tab/main", bundle);
                            }

                            @Override
                            public void button2Click() {
                                // Same re-login as the fragment dialog's confirm path.
                                LoginUserConfigBuilder builder = new LoginUserConfigBuilder();
                                builder.withLastPhoneNum(mobileNo);
                                LoginManager.getInstance().login(activity, "loginAll", builder.build());
                            }
                        });
                messageDialog.show();
                toastDialogs.add(messageDialog);
            }
        } else if (onlineState == OnlineState.INVALID_TOKEN) {
            // token过期
            notifyLogout();

            final String mobileNo = com.garneren.business.user.UserManager.getInstance().getMobileNo();
            Activity activity = ActivityRecorder.getCurrentActivity();
            if (activity == null || activity.isFinishing()) {
                return;
            }

            if (activity instanceof FragmentActivity) {
                dismissDialogs();
                final FragmentActivity fragmentActivity = (FragmentActivity) activity;
                if (fragmentActivity.getSupportFragmentManager().findFragmentByTag("ConfirmDialogFragment") == null) {
                    ConfirmDialogFragment fragment = new ConfirmDialogFragment.Builder()
                            .setTitle("下线提示")
                            .setMessage("登录信息失效，请重新登录")
                            .setCancelTextColor(activity.getResources().getColor(R.color.gray_8d8d8d))
                            .setCancelText(activity.getString(R.string.btn_cancel))
                            .setConfirmTextColor(activity.getResources().getColor(R.color.red_f14431))
                            .setConfirmText("重新登录")
                            .setOnConfirmListener(new OnConfirmListener<ConfirmDialogFragment>() {
                                @Override
                                public void onConfirm(ConfirmDialogFragment dialog) {
                                    dialog.dismiss();
                                    LoginUserConfigBuilder builder = new LoginUserConfigBuilder();
                                    builder.withLastPhoneNum(mobileNo);
                                    LoginManager.getInstance().login(activity, "loginAll", builder.build());
                                }
                            })
                            .setOnCloseListener(new OnCloseListener<ConfirmDialogFragment>() {
                                @Override
                                public void onClose(ConfirmDialogFragment dialog) {
                                    dialog.dismiss();
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("index", 0);
                                    Router.navigateWithBundle("/app/tab/main", bundle);
                                }
                            })
                            .create();
                    fragment.show(fragmentActivity.getSupportFragmentManager(), "ConfirmDialogFragment");
                    dialogFragments.add(fragment);
                }
            } else {
                dismissDialogs();
                MessageDialog messageDialog = new MessageDialog(activity);
                messageDialog.setTitle("下线提示")
                        .setMessage("登录信息失效，请重新登录")
                        .setCancelText("取消")
                        .setConfirmText("重新登录", "#f14431")
                        .setButtonListener(new MessageDialog.ButtonListener() {
                            @Override
                            public void button1Click() {
                                Bundle bundle = new Bundle();
                                bundle.putInt("index", 0);
                                Router.navigateWithBundle("/app/tab/main", bundle);
                            }

                            @Override
                            public void button2Click() {
                                LoginUserConfigBuilder builder = new LoginUserConfigBuilder();
                                builder.withLastPhoneNum(mobileNo);
                                LoginManager.getInstance().login(activity, "loginAll", builder.build());
                            }
                        });
                messageDialog.show();
                toastDialogs.add(messageDialog);
            }
        } else if (onlineState == OnlineState.OFFLINE) {
            // 离线下线
            notifyLogout();
        } else if (onlineState == OnlineState.LOGOUT) {
            // 主动性退出: clearSession has already called notifyLogout
        } else if (onlineState == OnlineState.FORBIDDEN) {
            // 账号被禁用
            notifyLogout();
        } else if (onlineState == OnlineState.AULTH_OUT) {
            notifyLogout();
        }

    }

    /**
     * Fragments not attached to an activity are skipped, because dismissing needs a fragment
     * manager; both lists are emptied either way, so skipped entries are forgotten.
     */
    private void dismissDialogs() {
        for (ConfirmDialogFragment dialogFragment : dialogFragments) {
            if (dialogFragment == null) {
                continue;
            }
            FragmentActivity activity = dialogFragment.getActivity();
            if (activity != null && activity.getSupportFragmentManager() != null) {
                dialogFragment.dismiss();
            }
        }
        dialogFragments.clear();

        for (MessageDialog messageDialog : toastDialogs) {
            if (messageDialog != null) {
                messageDialog.dismiss();
            }
        }
        toastDialogs.clear();
    }

    /**
     * User-info listeners are called by updateUser and notifyUserInfoChanged.
     */
    @Override
    public void addCompletionCallback(CompletionCallback callback) {
        userInfoListeners.add(callback);
    }

    @Override
    public void removeCompletionCallback(CompletionCallback callback) {
        userInfoListeners.remove(callback);
    }

    /**
     * A LoginCallback added here is removed once the login screen succeeds or closes.
     */
    @Override
    public void addLoginStateListener(LoginStateListener listener) {
        loginListeners.add(listener);
    }

    @Override
    public void removeLoginStateListener(LoginStateListener listener) {
        loginListeners.remove(listener);
    }

    @Override
    public void addActionCallback(ActionCallback callback) {
        realNameListeners.add(callback);
    }

    /**
     * Reloads idPassed from the server into the held user, then notifies userInfoListeners.
     */
    @Override
    public void refreshUserInfo() {
        FaceRepository.getUserInfoByMobile().subscribe(new Consumer<IdPassedResp>() {
            @Override
            public void accept(IdPassedResp resp) throws Exception {
                // Does nothing if the user logged out while the request was in flight; errors are
                // only logged.
                if (user != null) {
                    user.idPassed = resp.idPassed;
                    user.update();
                    updateUser(user);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.e(TAG, throwable.getMessage());
            }
        });
    }

    @Override
    public void setMobileNo(String mobileNo) {
        // Requires a held user, since user is dereferenced without a check.
        user.mobileNo = mobileNo;
        user.save();
        notifyUserInfoChanged();
    }

    /**
     * Reads the digit at index 16 of the id number: odd gives "1", even gives "2". A null string,
     * a string shorter than 17 characters or a non-digit there is caught and gives "0"; e.g. a
     * digit 7 there gives 7 % 2 = 1, so "1".
     */
    public static String parseGender(String idCode) {
        String gender = "0";
        try {
            int sex = Integer.parseInt(idCode.substring(16, 17));
            gender = sex % 2 == 0 ? "2" : "1";
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }

        return gender;
    }

    @Override
    public Disposable refreshSession( final Context context, String logParams) {
        // Refreshes idPassed the same way as refreshUserInfo, then either opens the credit score
        // service or prompts for certification on context. The returned Disposable lets the caller
        // cancel the request.
        return FaceRepository.getUserInfoByMobile()
                .subscribe(new Consumer<IdPassedResp>() {
                    @Override
                    public void accept(IdPassedResp verifyDataResult) throws Exception {
                        Log.e("NetManager", "   verifydata.idpassed   " + verifyDataResult.idPassed);
                        User user = UserManager.getInstance().getUser();
                        if (user != null) {
                            user.idPassed = verifyDataResult.idPassed;
                            user.update();
                            UserManager.getInstance().updateUser(user);
                        }
                        // Only idPassed 1 opens the service; any other value shows the
                        // certification prompt.
                        if (verifyDataResult.idPassed == 1) {
                            CreditScoreRouter.openScoreCustomerService();
                        } else {
                            // Both paths dismiss tracked dialogs first and track the new one, so
                            // notifyLoginFinished can close it.
                            if (!(context instanceof FragmentActivity)) {
                                dismissDialogs();
                                MessageDialog messageDialog = new MessageDialog(context);
                                messageDialog.setTitle("请先进行身份认证再查询个人信息")
                                        .setCancelText("取消")
                                        .setConfirmText("去认证", "#f14431")
                                        .setButtonListener(new MessageDialog.ButtonListener() {
                                            // Left empty, so this button only closes the dialog
                                            // without opening certification.
                                            @Override
                                            public void button1Click() {
                                            }

                                            @Override
                                            public void button2Click() {
                                                CertificationRouter.openCertification(new Bundle());
                                            }
                                        });
                                messageDialog.show();
                                toastDialogs.add(messageDialog);
                            } else {
                                dismissDialogs();
                                final FragmentActivity activity = (FragmentActivity) context;
                                // Shares the "ConfirmDialogFragment" tag with the logout dialogs,
                                // so only one of them shows at a time.
                                if (activity.getSupportFragmentManager().findFragmentByTag("ConfirmDialogFragment") == null) {
                                    ConfirmDialogFragment fragment = new ConfirmDialogFragment.Builder()
                                            .setTitle("请先进行身份认证再查询个人信息")
                                            .setCancelTextColor(context.getResources().getColor(R.color.gray_8d8d8d))
                                            .setCancelText(context.getString(R.string.btn_cancel))
                                            .setConfirmTextColor(context.getResources().getColor(R.color.red_f14431))
                                            .setConfirmText("去认证")
                                            .setOnConfirmListener(new OnConfirmListener<ConfirmDialogFragment>() {
                                                @Override
                                                public void onConfirm(ConfirmDialogFragment fragment) {
                                                    fragment.dismiss();
                                                    CertificationRouter.openCertification(new Bundle());
                                                }
                                            })
                                            .setOnCloseListener(new OnCloseListener<ConfirmDialogFragment>() {
                                                @Override
                                                public void onClose(ConfirmDialogFragment fragment) {
                                                    fragment.dismiss();
                                                }
                                            })
                                            .create();
                                    fragment.show(activity.getSupportFragmentManager(), "ConfirmDialogFragment");
                                    dialogFragments.add(fragment);
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Request failures are shown to the user as a toast with the localized
                        // message.
                        ToastUtil2.toastMsg(throwable.getLocalizedMessage());
                    }
                });
    }

    /**
     * Closes any kick-off, expired-login or certification dialog still tracked here once login
     * completes.
     */
    public void notifyLoginFinished() {
        // 关闭已显示的弹框
        dismissDialogs();
    }
}
