/*
 * Builds and posts a payment order for one pay channel. pay hands off to startPay, which starts
 * from the shared request built by OrderRequestBuilder and adds order and role fields, then this
 * channel's payway id and any subclass extras. It then shows a loading dialog and posts to the
 * subclass's getOrderUrl(). The reply goes to an OrderRequestCallback that holds this channel, the
 * activity and the caller's callback. If building or posting throws, the dialog is dismissed and
 * the failure reaches the callback through a posted task.
 */
package app.channelpay;

import android.app.Activity;
import android.content.Context;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.integrate.game.sdk.ChannelPayCallback;

import org.json.JSONException;
import org.json.JSONObject;

import smwl.account.LoginTypeHelper;
import app.https.HttpsRequester;
import smwl.log.Logger;
import smwl.request.OrderRequestBuilder;
import smwl.util.DelayedTaskRunner;
import smwl.util.LoadingDialogManager;

/**
 * Shared order flow: pay() builds the common request and posts it under getOrderUrl().
 * Subclasses supply the name, the payway id and optional extra fields.
 */
public abstract class BasePayChannel implements PayChannel {

    @Override
    public void pay(final Activity activity, RoleInfo roleInfo, final PayInfo payInfo, final ChannelPayCallback callback) {
        // startPay takes payInfo before roleInfo, so the arguments are passed in that order.
        startPay(activity, payInfo, roleInfo, callback);
    }

    /**
     * 公共的订单信息
     */
    private void startPay(final Activity activity, final PayInfo payInfo, final RoleInfo roleInfo, final ChannelPayCallback callback) {
        // The application context is used for the builder and the login-type lookup, so neither
        // holds on to the activity.
        Context context = activity.getApplicationContext();

        String loginAccount = getLoginAccount(context);

        JSONObject params = OrderRequestBuilder.build(context, loginAccount, roleInfo, payInfo);

        try {
            // JSONObject.put replaces an existing key, so any of these fields the builder already
            // set are overwritten by the values below.
            params.put("game_server_id", payInfo.getGameServerId());
            params.put("cp_order_id", payInfo.getCpOrderId());
            params.put("login_account", getLoginAccount(activity));
            params.put("total_fee", String.valueOf(payInfo.getTotalFee()));
            params.put("currency", payInfo.getCurrency());
            params.put("currency_code", payInfo.getCurrencyCode());
            params.put("product_id", payInfo.getChannelOrderId());
            params.put("sdk_version", Constants.SdkConfig.SDK_VERSION_NAME);
            params.put("role_id", roleInfo.getRoleId());
            params.put("role_name", roleInfo.getRoleName());
            params.put("payway_id", getPayWayId());
            params.put("login_type", LoginTypeHelper.getInstance().getLoginType(context));
            // Extras are appended after every common field, so a subclass can add keys or replace
            // any of the ones above.
            appendExtras(params);

            // The dialog is shown only once the request body is complete; notifyPayFailed
            // dismisses it if anything from here on throws.
            LoadingDialogManager.getInstance().show(activity);
            HttpsRequester.getInstance().post(activity.getApplicationContext(), getOrderUrl(), params, new OrderRequestCallback(this, activity, callback));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("【 Exception!!! 】", "getOrderId(): 获取订单异常", e);
            // Any exception, including a JSONException from put or appendExtras, is reported with
            // code -1 and the exception's message.
            notifyPayFailed(activity, callback, -1, e.getMessage());
        }
    }

    private void notifyPayFailed(final Activity activity, final ChannelPayCallback callback, final int code, final String msg) {
        LoadingDialogManager.getInstance().dismiss();
        // The callback runs as a task handed to DelayedTaskRunner, not inline, after the dialog is
        // dismissed.
        DelayedTaskRunner.getInstance().post(new Runnable() {
            @Override
            public void run() {
                callback.onPayFailed(code, msg);
            }
        });
    }

    /**
     * 子类实现该方法：返回传给下单请求的名称
     */
    protected abstract String getOrderUrl();

    /**
     * 子类实现该方法：返回支付接口的标识Id 【对应：payway_id】
     *
     * @return 支付接口标识Id
     */
    protected abstract int getPayWayId();

    /**
     * Default account lookup, which subclasses may override; startPay uses it both for the builder
     * and for the login_account field.
     */
    protected String getLoginAccount(Context context) {
        return LoginTypeHelper.getInstance().getAccount(context);
    }

    /**
     * 子类实现：开发者可以添加一些自已的字段和内容
     */
    protected void appendExtras(JSONObject extras) throws JSONException {
    }

    protected abstract JSONObject buildOrderJson(String extras);

    @Override
    public void release() {
    }

    /**
     * Reports the channel as available unless a subclass overrides this.
     */
    protected boolean isAvailable() {
        return true;
    }
}
