/*
 * Runs a Google Play in-app purchase for one game order and reports one result to the caller.
 * pay() first asks the game server for an order id. connect() then readies the BillingClient,
 * queryDetails() looks up the product, and launchPurchase() opens the Play purchase sheet with
 * that order id attached. Play answers through onPurchasesUpdated(), which hands the purchase to
 * notifyServer(); the purchase is consumed only after the server accepts it. The payment in
 * progress is held in fields set by pay(), and finish() clears the callback and activity so each
 * pay() callback hears at most one result. queryProducts() reuses the same connection and lookup
 * to list prices without paying.
 */
package app.channelpay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;

import mobi.zendanix.integrate.account.api.GoogleGetOrderIdApi;
import mobi.zendanix.integrate.account.api.GoogleNotifyApi;
import mobi.zendanix.integrate.game.GameSDKGoodsListener;
import mobi.zendanix.integrate.game.GoodsInfo;
import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.integrate.game.sdk.ChannelPayCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import smwl.account.LoginTypeHelper;
import smwl.callback.ApiCallback;
import smwl.log.Logger;
import smwl.util.LoadingDialogManager;

/**
 * Google Play 支付（payway_id 1）：服务端下单 → Google Play 购买 → 服务端校验发货（notify）→ 消耗商品。
 * 结果在主线程经 ChannelPayCallback 回调一次；onPaySuccess 在服务端确认之后。
 */
public class GooglePayChannel implements PayChannel, PurchasesUpdatedListener {

    private static final String TAG = "【 Google Pay 】";
    /**
     * Payway id sent in the order request and passed to onPaySuccess.
     */
    private static final int PAY_WAY_ID = 1;

    private final Context context;
    /**
     * Built once with this channel as its purchase listener, so the outcome of every launched
     * purchase arrives in onPurchasesUpdated().
     */
    private final BillingClient billingClient;

    // 进行中的支付
    private Activity payActivity;
    /**
     * Null when no payment is pending; finish() checks it, so a result arriving after the payment
     * ended is dropped.
     */
    private ChannelPayCallback payCallback;
    /**
     * Game server order id. It is attached to the Play purchase, sent back in the notify request
     * and given to onPaySuccess.
     */
    private String orderId;
    /**
     * Read once in pay(), so the notify request names the same account as the order request.
     */
    private String loginAccount;

    /**
     * Package-private, so code outside app.channelpay gets the shared instance through
     * ChannelFactory.
     */
    GooglePayChannel(Context context) {
        this.context = context;
        this.billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
    }

    @Override
    public void pay(final Activity activity, RoleInfo roleInfo, PayInfo payInfo, ChannelPayCallback callback) {
        payActivity = activity;
        payCallback = callback;
        // Reset so this payment never carries the previous payment's order id into launch, notify
        // or onPaySuccess.
        orderId = null;
        loginAccount = LoginTypeHelper.getInstance().getAccount(context);

        GoogleGetOrderIdApi.Params params = new GoogleGetOrderIdApi.Params();
        // The channel order id from PayInfo doubles as the Play product id, used unless the order
        // response names its own.
        final String productId = payInfo.getChannelOrderId();
        // Any exception from the RoleInfo or PayInfo getters fails the payment here instead of
        // propagating. The loading dialog is not shown yet, so this path has nothing to dismiss.
        try {
            params.loginAccount = loginAccount;
            params.loginType = LoginTypeHelper.getInstance().getLoginType(context);
            params.cpOrderId = payInfo.getCpOrderId();
            params.productId = productId;
            params.roleId = roleInfo.getRoleId();
            params.roleName = roleInfo.getRoleName();
            params.gameServerId = String.valueOf(payInfo.getGameServerId());
            params.paywayId = PAY_WAY_ID;
            params.totalFee = String.valueOf(payInfo.getTotalFee());
            params.channelTotalFee = params.totalFee;
            params.payCurrency = payInfo.getCurrency();
            params.currencyCode = payInfo.getCurrencyCode();
        } catch (Exception e) {
            Logger.log(TAG, "pay(): 下单参数异常", e);
            finish(Result.FAILED, -1, String.valueOf(e.getMessage()));
            return;
        }

        // Shown only after the parameters are built; both server callbacks dismiss it before going
        // on.
        LoadingDialogManager.getInstance().show(activity);
        new GoogleGetOrderIdApi().request(context, params, new ApiCallback<GoogleGetOrderIdApi.Params, GoogleGetOrderIdApi.Results>() {
            @Override
            public void onSuccess(GoogleGetOrderIdApi.Results result) {
                LoadingDialogManager.getInstance().dismiss();
                // A response with no data or an empty order id fails with code -1 before anything
                // is bought.
                if (result.data == null || TextUtils.isEmpty(result.data.orderId)) {
                    finish(Result.FAILED, -1, "no order_id in order response");
                    return;
                }
                orderId = result.data.orderId;
                Logger.log(TAG, "get order: " + orderId);
                // The product id from the server response wins; the PayInfo value is used only
                // when the response leaves it empty.
                launchPurchase(activity, TextUtils.isEmpty(result.data.productId) ? productId : result.data.productId);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                LoadingDialogManager.getInstance().dismiss();
                finish(Result.FAILED, errorCode, errorMsg);
            }
        });
    }

    /**
     * 查询商店商品（GameMethod.getGoods），结果在主线程回调
     */
    public void queryProducts(final List<String> productIds, final GameSDKGoodsListener listener) {
        // Connection failures and lookup failures both reach onGoodsFailed as the code, a colon
        // and the message.
        connect(new Runnable() {
            @Override
            public void run() {
                queryDetails(productIds, new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            listener.onGoodsFailed(billingResult.getResponseCode() + ": " + billingResult.getDebugMessage());
                            return;
                        }
                        List<GoodsInfo> goods = new ArrayList<GoodsInfo>();
                        // An empty result list gives onGoodsSuccess an empty list rather than a
                        // failure.
                        for (ProductDetails details : list) {
                            ProductDetails.OneTimePurchaseOfferDetails offer = details.getOneTimePurchaseOfferDetails();
                            // The price string comes from micros with six decimal places. For
                            // example 4990000 becomes 4.990000, then 4.99 after stripping zeros.
                            // 10000000 strips to 1E+1, which toPlainString prints as "10".
                            goods.add(new GoodsInfo(details.getProductId(),
                                    BigDecimal.valueOf(offer.getPriceAmountMicros(), 6).stripTrailingZeros().toPlainString(),
                                    offer.getPriceCurrencyCode(), offer.getPriceAmountMicros()));
                        }
                        listener.onGoodsSuccess(goods);
                    }
                });
            }
        }, new Failure() {
            @Override
            public void onFailed(int code, String msg) {
                listener.onGoodsFailed(code + ": " + msg);
            }
        });
    }

    private void launchPurchase(final Activity activity, final String productId) {
        // Shared by connection, lookup and launch errors, so each of them ends the pending payment
        // through finish().
        final Failure failure = new Failure() {
            @Override
            public void onFailed(int code, String msg) {
                finish(Result.FAILED, code, msg);
            }
        };
        connect(new Runnable() {
            @Override
            public void run() {
                queryDetails(Collections.singletonList(productId), new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            failure.onFailed(billingResult.getResponseCode(), billingResult.getDebugMessage());
                            return;
                        }
                        // An OK answer with no details means Play has no such product; this is
                        // reported as ITEM_UNAVAILABLE.
                        if (list.isEmpty()) {
                            failure.onFailed(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, "no such product: " + productId);
                            return;
                        }
                        List<BillingFlowParams.ProductDetailsParams> items = new ArrayList<BillingFlowParams.ProductDetailsParams>();
                        // Only one id was queried, so only the first details entry is used.
                        items.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(list.get(0)).build());
                        // 订单号随购买一起返回（obfuscatedProfileId）
                        BillingResult launch = billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder()
                                .setProductDetailsParamsList(items).setObfuscatedProfileId(orderId).build());
                        // An OK launch only means the sheet opened. The outcome arrives later in
                        // onPurchasesUpdated(), so nothing is reported here.
                        if (launch.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            failure.onFailed(launch.getResponseCode(), launch.getDebugMessage());
                        }
                    }
                });
            }
        }, failure);
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int code = billingResult.getResponseCode();
        Logger.log(TAG, "onPurchasesUpdated: " + code + " " + billingResult.getDebugMessage());
        // Only the first purchase is sent for checking. An OK code with a null or empty list falls
        // to the last branch and fails with code OK (0).
        if (code == BillingClient.BillingResponseCode.OK && purchases != null && !purchases.isEmpty()) {
            notifyServer(purchases.get(0));
        } else if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
            // A cancellation reports neither a code nor a message.
            finish(Result.CANCELLED, 0, null);
        } else {
            finish(Result.FAILED, code, billingResult.getDebugMessage());
        }
    }

    /**
     * 服务端校验购买并发货，成功后消耗商品
     */
    private void notifyServer(final Purchase purchase) {
        GoogleNotifyApi.Params params = new GoogleNotifyApi.Params();
        // The raw purchase JSON and its signature go to the server with both the game order id and
        // Play's own order id.
        params.purchaseData = purchase.getOriginalJson();
        params.signature = purchase.getSignature();
        params.orderId = orderId;
        params.channelOrderId = purchase.getOrderId();
        params.loginAccount = loginAccount;
        // payActivity is null once finish() has run, so a purchase arriving with no pending
        // payment is sent without a loading dialog.
        if (payActivity != null) {
            LoadingDialogManager.getInstance().show(payActivity);
        }
        new GoogleNotifyApi().request(context, params, new ApiCallback<GoogleNotifyApi.Params, GoogleNotifyApi.Results>() {
            @Override
            public void onSuccess(GoogleNotifyApi.Results result) {
                LoadingDialogManager.getInstance().dismiss();
                // Consumed only after the server accepts the purchase, which lets the same product
                // be bought again. A purchase the server rejects stays unconsumed.
                billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                        new ConsumeResponseListener() {
                            @Override
                            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                                Logger.log(TAG, "consume: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
                            }
                        });
                // Success is reported as soon as the consume request starts; the consume result is
                // only logged.
                finish(Result.PAID, 0, null);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                LoadingDialogManager.getInstance().dismiss();
                finish(Result.FAILED, errorCode, errorMsg);
            }
        });
    }

    private void queryDetails(List<String> productIds, ProductDetailsResponseListener listener) {
        List<QueryProductDetailsParams.Product> products = new ArrayList<QueryProductDetailsParams.Product>();
        for (String id : productIds) {
            // Every id is queried as a one-time (INAPP) product.
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(id)
                    .setProductType(BillingClient.ProductType.INAPP).build());
        }
        billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(), listener);
    }

    /**
     * Runs onReady at once if the client is already connected. Otherwise it starts a connection
     * and runs onReady or failure when setup ends.
     */
    private void connect(final Runnable onReady, final Failure failure) {
        if (billingClient.isReady()) {
            onReady.run();
            return;
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    onReady.run();
                } else {
                    failure.onFailed(billingResult.getResponseCode(), billingResult.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A dropped connection is only logged. isReady() then turns false, so the next
                // connect() starts a new connection.
                Logger.log(TAG, "billing service disconnected");
            }
        });
    }

    /**
     * 回调进行中的支付（只回调一次）
     */
    private void finish(Result result, int code, String msg) {
        // Reads and clears the callback before calling it, so a second finish() for the same
        // payment finds null and returns.
        ChannelPayCallback callback = payCallback;
        payCallback = null;
        payActivity = null;
        if (callback == null) {
            return;
        }
        if (result == Result.PAID) {
            // orderId is not cleared by finish(), so onPaySuccess still receives this payment's
            // order id.
            callback.onPaySuccess(orderId, PAY_WAY_ID);
        } else if (result == Result.CANCELLED) {
            callback.onPayCancel();
        } else {
            callback.onPayFailed(code, msg);
        }
    }

    @Override
    public void release() {
        billingClient.endConnection();
    }

    /**
     * The outcome handed to finish(), mapped to one of the three ChannelPayCallback methods.
     */
    private enum Result { PAID, CANCELLED, FAILED }

    /**
     * An error sink taking a code and a message, so connect() can report to either a payment or a
     * product query.
     */
    private interface Failure {
        void onFailed(int code, String msg);
    }
}
