/*
 * Coordinator behind GameMethod. A single instance stores the current activity, the game's
 * listeners, the active login handler and the last reported role. onCreate loads Conf and starts
 * statistics, activation, Firebase, ads and emulator reporting. login resumes a saved session or
 * shows the privacy notice or channel picker, and both routes report through the shared
 * loginListener. pay forwards to PayChannelDispatcher and translates its callback. onCreate, login
 * and pay all overwrite the activity field, and callbacks that fire later use whichever activity
 * was stored last.
 */
package mobi.zendanix.integrate.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Locale;

import app.channelpay.ChannelFactory;
import app.channelpay.GooglePayChannel;
import app.channelpay.PayChannelDispatcher;
import app.emulator.HardwareReporter;
import app.emulator.ReportListener;
import login.base.BaseActivityLogin;
import login.base.LoginHandler;
import mobi.zendanix.integrate.account.api.SdkActiveApi;
import mobi.zendanix.integrate.common.ui.MessageDialog;
import mobi.zendanix.integrate.common.ui.PrivacyNoticeDialog;
import mobi.zendanix.integrate.game.AdManager;
import mobi.zendanix.integrate.game.Conf;
import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.FirebaseUtil;
import mobi.zendanix.integrate.game.GameActionListener;
import mobi.zendanix.integrate.game.GameSDKExitListener;
import mobi.zendanix.integrate.game.GameSDKFacebookShareListener;
import mobi.zendanix.integrate.game.GameSDKGoodsListener;
import mobi.zendanix.integrate.game.GameSDKInitListener;
import mobi.zendanix.integrate.game.GameSDKLoginListener;
import mobi.zendanix.integrate.game.GameSDKLogoutListener;
import mobi.zendanix.integrate.game.GameSDKPaymentListener;
import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.integrate.game.UserInfo;
import mobi.zendanix.integrate.httputil.api.BaseApi;
import mobi.zendanix.integrate.login.api.SessionLoginApi;
import mobi.zendanix.integrate.login.bean.LoginData;
import mobi.zendanix.integrate.push.api.MessagePushApi;
import mobi.zendanix.tj.SmTjSdk;
import mobi.zendanix.tj.TjCommonInfo;
import mobi.zendanix.tj.bean.TjPaymentInfo;
import mobi.zendanix.tj.bean.TjSdkInfo;
import smwl.account.LoginTypeHelper;
import smwl.callback.ApiCallback;
import smwl.event.PostEvent;
import smwl.listener.LoginListener;
import smwl.log.Logger;
import smwl.message.MessageManager;
import smwl.message.PushMessageDialog;
import smwl.util.ChannelSelectDialog;
import smwl.util.LoadingDialogManager;
import smwl.util.PrefStore;
import smwl.util.ResourceUtil;
import smwl.util.UserInfoUpdater;

/**
 * 渠道SDK核心：GameMethod 的唯一状态（当前 Activity、游戏的监听、正在运行的登录方式、最近的角色）。
 * 页面通过它拿到登录监听，登录方式通过它接收 onActivityResult。
 */
public class ChannelSdk {

    private static final String TAG = "【 ChannelSdk 】";

    private static final ChannelSdk instance = new ChannelSdk();

    /**
     * Null until onCreate, login or pay runs. Callbacks read it when they fire, not when their
     * request was made.
     */
    private Activity activity;
    /**
     * Set by the login page through setLoginHandler and cleared by logout. onActivityResult
     * forwards to it only when it is a BaseActivityLogin.
     */
    private LoginHandler loginHandler;
    /**
     * Role from the latest saveRoleInfo call. While it is null, payments get a null role and
     * statistics leave the role fields empty.
     */
    private RoleInfo roleInfo;

    /**
     * Listeners supplied by the game. Each one is null-checked before use, so an event for an
     * unset listener is dropped.
     */
    private GameSDKInitListener initListener;
    private GameSDKLoginListener gameLoginListener;
    private GameSDKLogoutListener logoutListener;
    private GameSDKPaymentListener paymentListener;
    private GameSDKExitListener exitListener;
    private GameSDKFacebookShareListener facebookShareListener;
    private GameSDKGoodsListener goodsListener;
    private GameActionListener actionListener;

    /**
     * 登录方式的结果：组装 UserInfo 交给游戏，并上报统计
     */
    private final LoginListener loginListener = new LoginListener() {
        @Override
        public void loginSuccess() {
            // Everything is read back from LoginTypeHelper, so the login method must have stored
            // its login info before calling this. Order: login statistics, push token update,
            // message refresh, the popup notice request, then the game callback. For example,
            // login type 1 gives canUpdatePassword true, and any other type gives false.
            Context context = activity.getApplicationContext();
            LoginTypeHelper helper = LoginTypeHelper.getInstance();
            LoginData data = helper.getLoginInfo(context);
            int loginType = helper.getLoginType(context);
            UserInfo userInfo = new UserInfo(helper.getLoginAccount(context), helper.getSessionId(context),
                    Conf.packetId, loginType == 1,
                    data == null ? null : data.phoneType, data == null ? null : data.channel);

            // buildTjSdkInfo reads the account that was just stored, so the login report carries
            // the new account.
            SmTjSdk.tjLogin(context, buildTjSdkInfo(context), loginType);
            // 登录后更新推送 token
            UserInfoUpdater.update(context, false);
            // 消息中心的系统信息和未读状态，以及进入游戏时的弹窗公告
            MessageManager.getInstance().refresh(context);
            // The notice request answers through a callback, so the game callback below does not
            // wait for it.
            showPopupNotices(activity, userInfo.getLoginAccount());

            if (gameLoginListener != null) {
                gameLoginListener.onLoginSuccess(userInfo);
            }
        }

        @Override
        public void loginFail(int errorCode, String errorMessage) {
            // Failures are logged and forwarded to the game unchanged.
            Logger.log(TAG, "login failed: " + errorCode + " / " + errorMessage);
            if (gameLoginListener != null) {
                gameLoginListener.onLoginFailed(errorCode, errorMessage);
            }
        }

        @Override
        public void regSuccess() {
            // Registration is only reported to statistics. The game hears nothing until
            // loginSuccess runs.
            Context context = activity.getApplicationContext();
            SmTjSdk.tjRegister(context, buildTjSdkInfo(context));
        }
    };

    private ChannelSdk() {
    }

    /**
     * 弹窗公告：有公告时用 PushMessageDialog 逐页展示
     */
    private static void showPopupNotices(final Activity activity, final String account) {
        // Notices are requested for the account that just logged in.
        MessagePushApi.Params params = new MessagePushApi.Params();
        params.loginAccount = account;
        new MessagePushApi().request(activity, params, new ApiCallback<MessagePushApi.Params, MessagePushApi.Results>() {
            @Override
            public void onSuccess(MessagePushApi.Results results) {
                // The dialog opens only for a non-empty list and a live activity, because a dialog
                // cannot be shown on the window of a finishing activity.
                if (results.data != null && results.data.items != null && !results.data.items.isEmpty()
                        && !activity.isFinishing()) {
                    new PushMessageDialog(activity).setData(results.data.items, account).show();
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // A notice failure is only logged and does not change the login result.
                Logger.error(TAG, "game_center/sys_msg failed: " + errorCode + " / " + errorMsg);
            }
        });
    }

    public static ChannelSdk getInstance() {
        return instance;
    }

    public Activity getActivity() {
        return activity;
    }

    public LoginListener getLoginListener() {
        return loginListener;
    }

    /**
     * 登录页面调用，记下正在运行的登录方式，供注销和 onActivityResult 使用
     */
    public void setLoginHandler(LoginHandler handler) {
        this.loginHandler = handler;
    }

    /**
     * 登录页面没有登录就关闭时调用
     */
    public void loginCancel() {
        // Called both by the login page and when the privacy notice is cancelled.
        if (gameLoginListener != null) {
            gameLoginListener.onLoginCancel();
        }
    }

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    public void saveRoleInfo(RoleInfo roleInfo) {
        // Keeps the game's object itself, so later changes the game makes to it show up in
        // subsequent payments.
        this.roleInfo = roleInfo;
    }

    public void setInitListener(GameSDKInitListener l) {
        this.initListener = l;
    }

    public void setLoginListener(GameSDKLoginListener l) {
        this.gameLoginListener = l;
    }

    public void setLogoutListener(GameSDKLogoutListener l) {
        this.logoutListener = l;
    }

    public void setPaymentListener(GameSDKPaymentListener l) {
        this.paymentListener = l;
    }

    public void setExitListener(GameSDKExitListener l) {
        this.exitListener = l;
    }

    public void setFacebookShareListener(GameSDKFacebookShareListener l) {
        this.facebookShareListener = l;
    }

    public void setGoodsListener(GameSDKGoodsListener l) {
        this.goodsListener = l;
    }

    public void setActionListener(GameActionListener l) {
        this.actionListener = l;
    }

    /**
     * 初始化：读取配置，发起设备激活、统计、Firebase、广告和模拟器检测（都是异步的），然后通知游戏；
     * 任何一步出错都报告初始化失败。
     */
    public void onCreate(final Activity activity) {
        // Stored first, so getActivity and later callbacks have an activity even if the steps
        // below fail.
        this.activity = activity;
        final Context context = activity.getApplicationContext();
        try {
            // Must run first because every step below reads Conf. If it throws, control jumps to
            // the catch, which reports init failure.
            Conf.load(context);
            // The guard keeps a repeated onCreate from registering twice, which EventBus rejects
            // by throwing.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }

            // 统计
            SmTjSdk.create(context, Logger.debug);
            // One info object is reused for init, activate and the hardware report.
            TjSdkInfo tjSdkInfo = buildTjSdkInfo(context);
            SmTjSdk.tjInit(context, tjSdkInfo);
            SmTjSdk.tjActivate(context, tjSdkInfo);

            // 设备激活，设备信息取自统计模块已采集的数据
            TjCommonInfo.getInstance().getDeviceInfo(context);
            // These fields come from tjDeviceInfo, which the getDeviceInfo call just above fills,
            // so that call has to come first.
            SdkActiveApi.Params params = new SdkActiveApi.Params();
            params.model = TjCommonInfo.getInstance().tjDeviceInfo.deviceType;
            params.osVersion = TjCommonInfo.getInstance().tjDeviceInfo.osVersionInt;
            params.screenHeight = TjCommonInfo.getInstance().tjDeviceInfo.screenHeight;
            params.screenWidth = TjCommonInfo.getInstance().tjDeviceInfo.screenWidth;
            params.networkType = TjCommonInfo.getInstance().tjDeviceInfo.networkType;
            params.deviceCodeNew = Conf.deviceCode;
            // The activation result is only logged. Its failure does not fail init.
            new SdkActiveApi().request(context, params, new ApiCallback<SdkActiveApi.Params, SdkActiveApi.Results>() {
                @Override
                public void onSuccess(SdkActiveApi.Results result) {
                    Logger.log(TAG, "device activated");
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    Logger.error(TAG, "muser/active failed: " + errorCode + " / " + errorMsg);
                }
            });

            // Firebase is initialized from the three Conf values before FCM is started.
            FirebaseUtil.init(Conf.firebaseProjectId, Conf.firebaseApplicationId, Conf.firebaseApiKey, context);
            FirebaseUtil.initFcm(context);

            // Ads use the MAX app id and the scene-to-ad-unit map from Conf.
            AdManager.getInstance().initAd(activity, Conf.maxAppId, Conf.adUnitIds);

            // 模拟器检测结果保存到 sim/emulator_result，登录页据此隐藏平台账号登录
            new HardwareReporter().report(activity, TjCommonInfo.getInstance().mergeSdkInfo(context, tjSdkInfo), new ReportListener() {
                @Override
                public void onCallback(int ret, Activity act) {
                    // Saved with the application context of the activity the callback supplies.
                    PrefStore.getInstance().put(act.getApplicationContext(), "sim", "emulator_result", ret);
                }
            });

            // Success is reported once the asynchronous work has been started, not when it
            // finishes. A failing activation or ad load therefore still produces onInitSuccess.
            if (initListener != null) {
                initListener.onInitSuccess();
            }
        } catch (Exception e) {
            Logger.error(TAG, "init failed: " + e);
            if (initListener != null) {
                // Code is always -1. String.valueOf turns a null exception message into the text
                // "null".
                initListener.onInitFailed(-1, String.valueOf(e.getMessage()));
            }
        }
    }

    /**
     * 有保存的 session 时自动登录，否则打开登录页（首次先显示隐私声明）
     */
    public void login(final Activity activity) {
        this.activity = activity;
        final Context context = activity.getApplicationContext();
        final LoginTypeHelper helper = LoginTypeHelper.getInstance();
        // Without a saved session id there is nothing to resume, so the login page opens.
        if (TextUtils.isEmpty(helper.getSessionId(context))) {
            showLoginPage(activity);
            return;
        }
        SessionLoginApi.Params params = new SessionLoginApi.Params();
        // The request fields come from the saved login info of the previous session.
        params.username = helper.getLoginInfo(context).username;
        params.loginAccount = helper.getLoginAccount(context);
        params.sessionId = helper.getSessionId(context);
        // The loading dialog covers the request and is dismissed in both the success and error
        // branches.
        LoadingDialogManager.getInstance().show(activity);
        new SessionLoginApi().request(context, params, new ApiCallback<SessionLoginApi.Params, SessionLoginApi.Results>() {
            @Override
            public void onSuccess(SessionLoginApi.Results result) {
                LoadingDialogManager.getInstance().dismiss();
                if (result.data != null) {
                    // Fresh server data is saved before loginSuccess, which reads it back to build
                    // UserInfo.
                    helper.setLoginInfo(context, result.data);
                }
                loginListener.loginSuccess();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // 服务器答复 session 失效时清除；请求没有得到答复（无网络、连接失败）时保留，下次 Login() 再试
                LoadingDialogManager.getInstance().dismiss();
                Logger.log(TAG, "session login failed: " + errorCode + " / " + errorMsg);
                if (errorCode != BaseApi.ERROR_NO_NETWORK && errorCode != BaseApi.ERROR_REQUEST) {
                    helper.clearLoginInfo(context);
                }
                // Whether or not the session was cleared, the page opens so the player can log in
                // by hand.
                showLoginPage(activity);
            }
        });
    }

    private void showLoginPage(Activity activity) {
        // Once the other_login flag under privacy is true, the notice is skipped and the channel
        // picker opens directly.
        if (PrefStore.getInstance().getBoolean(activity, "privacy", "other_login", false)) {
            ChannelSelectDialog.show(activity);
        } else {
            PrivacyNoticeDialog notice = PrivacyNoticeDialog.getInstance(activity);
            // 没有同意或拒绝就关闭（关闭按钮、返回箭头、返回键）：与关闭登录页一样报告取消
            notice.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    loginCancel();
                }
            });
            notice.show();
        }
    }

    public void logout(Activity activity) {
        // The running login method is logged out first. The saved info is cleared next, so the
        // following login() finds no session and shows the page. Success is then always reported.
        if (loginHandler != null) {
            loginHandler.logout();
            loginHandler = null;
        }
        LoginTypeHelper.getInstance().clearLoginInfo(activity.getApplicationContext());
        if (logoutListener != null) {
            logoutListener.onLogoutSuccess();
        }
    }

    /**
     * 以最近上报的角色支付；通道的结果转给游戏，服务器确认（onPaySuccess）后即发货
     */
    public void pay(Activity activity, final PayInfo payInfo) {
        this.activity = activity;
        // For example, currency "USD" with a null code yields code "USD", which statistics later
        // report as moneyType.
        if (payInfo.getCurrencyCode() == null) {
            payInfo.setCurrencyCode(payInfo.getCurrency());
        }
        // roleInfo may still be null here if the game never reported a role.
        PayChannelDispatcher.pay(activity, roleInfo, payInfo, Conf.payChannels, new ChannelPayCallback() {
            @Override
            public void onPaySuccess(String orderId, int payWayId) {
                // The activity is read when the callback fires. Statistics are reported before the
                // game is notified.
                Context context = ChannelSdk.this.activity.getApplicationContext();
                SmTjSdk.tjPayment(context, buildTjSdkInfo(context), buildTjPaymentInfo(payInfo, orderId, payWayId));
                if (paymentListener != null) {
                    // Both callbacks fire at once, because this success path means the server has
                    // already confirmed the order.
                    paymentListener.onPaySuccess();
                    paymentListener.onDeliver();
                }
            }

            @Override
            public void onPayFailed(int code, String msg) {
                if (paymentListener != null) {
                    paymentListener.onPayFailed(code, msg);
                }
            }

            @Override
            public void onPayCancel() {
                if (paymentListener != null) {
                    paymentListener.onPayCancel();
                }
            }
        }, null);
    }

    /**
     * 商店商品查询（商店支付通道）
     */
    public void getGoods() {
        ((GooglePayChannel) ChannelFactory.getChannel(activity)).queryProducts(Conf.productIds, goodsListener);
    }

    /**
     * 退出确认框：确认 -> onExit，未确认就关闭（取消按钮、返回键） -> onCancel
     */
    public void exit(Activity activity) {
        // A one-element array gives both anonymous listeners a shared flag they can change while
        // the captured variable stays effectively final.
        final boolean[] confirmed = {false};
        MessageDialog dialog = ChannelSelectDialog.showConfirm(activity,
                ResourceUtil.getString(activity, "exit_game_tips"),
                ResourceUtil.getString(activity, "exit_game_confirm"),
                ResourceUtil.getString(activity, "exit_game_cancel"), true,
                new MessageDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        confirmed[0] = true;
                        if (exitListener != null) {
                            exitListener.onExit(0, "exit");
                        }
                    }
                });
        // The dismiss listener runs on every close. When onConfirm has already set the flag,
        // onCancel is skipped.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (!confirmed[0] && exitListener != null) {
                    exitListener.onCancel(0, "cancel");
                }
            }
        });
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Other handler types, and a null handler, ignore activity results.
        if (loginHandler instanceof BaseActivityLogin) {
            ((BaseActivityLogin) loginHandler).onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * 可重复调用（退出确认后游戏先调用一次，Activity 销毁时再调用一次）
     */
    public void onDestroy(Activity activity) {
        // Clears cached ads and closes the loading dialog.
        AdManager.getInstance().clearCacheAd();
        LoadingDialogManager.getInstance().dismiss();
        // The guard makes the EventBus part a no-op on the second call.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * SDK 页面的消息：论坛分享交给游戏
     */
    @Subscribe
    public void onPostEvent(PostEvent event) {
        // Only the forum_share action is handled, and only while an action listener is set. Its
        // data must be a String.
        if ("forum_share".equals(event.action) && actionListener != null) {
            actionListener.onForumShare((String) event.data);
        }
    }

    /**
     * 统计模块的支付信息（当前角色、支付参数、平台订单号和支付方式）
     */
    private TjPaymentInfo buildTjPaymentInfo(PayInfo payInfo, String orderId, int payWayId) {
        TjPaymentInfo info = new TjPaymentInfo();
        // If no role was reported, the role fields stay unset.
        if (roleInfo != null) {
            info.roleName = roleInfo.getRoleName();
            info.roleId = roleInfo.getRoleId();
            info.roleVip = roleInfo.getVip();
            info.roleLevel = roleInfo.getLevel();
        }
        // For example, server id 12 becomes "12" and a total fee of 6f becomes "6.0".
        info.gameServerId = String.valueOf(payInfo.getGameServerId());
        info.moneyType = payInfo.getCurrencyCode();
        info.money = String.valueOf(payInfo.getTotalFee());
        info.cpOrderId = payInfo.getCpOrderId();
        info.orderId = orderId;
        info.payWay = payWayId;
        return info;
    }

    /**
     * 统计模块的 SDK 信息
     */
    public TjSdkInfo buildTjSdkInfo(Context context) {
        TjSdkInfo info = new TjSdkInfo();
        // The account is read when the info is built, so info built before any login carries
        // whatever account is stored, possibly none.
        info.loginAccount = LoginTypeHelper.getInstance().getLoginAccount(context);
        info.gameId = Conf.gameId;
        info.gameName = Conf.gameName;
        info.gameVersion = Conf.gameVersion;
        info.packageId = Conf.packetId;
        info.packageName = context.getPackageName();
        // deviceLanguage is the current language only (for example "en"). localeLanguage is the
        // full locale ("en_US") captured during load.
        info.deviceLanguage = Locale.getDefault().getLanguage();
        info.localeLanguage = Conf.localeLanguage;
        info.country = Locale.getDefault().getCountry();
        info.deviceCode = Conf.deviceCode;
        // Both device code fields carry the same Conf value.
        info.deviceCodeNew = Conf.deviceCode;
        info.sdkVersion = Constants.SdkConfig.SDK_VERSION_NAME;
        info.adid = Conf.googleAdId;
        return info;
    }
}
