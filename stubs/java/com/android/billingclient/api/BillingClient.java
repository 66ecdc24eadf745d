/*
 * Stand-in for Google Play Billing Library (com.android.billingclient:billing): not the real library.
 * A plain local stand-in so the project can run without the Play Store; see BillingClient.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in billing client. It connects at once, answers product queries from its own small product
 * table, and answers every purchase UNPAID: the purchase flow ends with USER_CANCELED and no money is
 * taken. Only test code may switch it to paid (the package-private field {@link #paid}); then a flow
 * ends with one unsigned Purchase that consumeAsync accepts once. Listeners run on the main thread.
 */
public class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    /** Product table: id -> {price in micros, currency}. */
    private static final Map<String, Object[]> PRODUCTS = new LinkedHashMap<>();

    static {
        PRODUCTS.put("gem_60", new Object[]{990000L, "USD"});
        PRODUCTS.put("gem_300", new Object[]{4990000L, "USD"});
        PRODUCTS.put("gem_980", new Object[]{14990000L, "USD"});
    }

    /** Set only by test code: a purchase flow then completes paid. */
    static boolean paid;

    private static int purchaseCount;

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<String> unconsumedTokens = new HashSet<>();
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * This does nothing in this stub, and build() accepts a builder without it or without a
         * listener, while the real Builder.build() throws IllegalArgumentException in both cases.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context.getApplicationContext(), listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * The connection is ready at once and always reports OK, unlike the real client, which binds
     * to the Play service first; onBillingServiceDisconnected is never called here.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        ready = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
            }
        });
    }

    public void endConnection() {
        ready = false;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener responseListener) {
        final BillingResult result;
        final List<ProductDetails> found = new ArrayList<>();
        if (!ready) {
            result = new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        } else {
            result = new BillingResult(BillingResponseCode.OK, "");
            // Product ids are looked up only in the fixed table above; ids missing from it are
            // left out of the list, and the product type is ignored.
            for (QueryProductDetailsParams.Product product : params.products) {
                Object[] entry = PRODUCTS.get(product.productId);
                if (entry != null) {
                    found.add(new ProductDetails(product.productId, (Long) entry[0], (String) entry[1]));
                }
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onProductDetailsResponse(result, found);
            }
        });
    }

    /**
     * The activity is ignored and no purchase screen is shown, while the real client opens the
     * Play purchase UI.
     */
    public BillingResult launchBillingFlow(Activity activity, final BillingFlowParams params) {
        if (!ready) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        }
        if (params.productDetails == null) {
            return new BillingResult(BillingResponseCode.DEVELOPER_ERROR, "no product details");
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!paid) {
                    listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED,
                            "billing stand-in: purchase not completed (unpaid)"), null);
                    return;
                }
                List<Purchase> purchases = new ArrayList<>();
                purchases.add(makePurchase(params));
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), purchases);
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    /**
     * No connection check is made here, so this works after endConnection, unlike the real client,
     * which answers SERVICE_DISCONNECTED when not ready.
     */
    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener responseListener) {
        final boolean owned = unconsumedTokens.remove(params.purchaseToken);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onConsumeResponse(owned ? new BillingResult(BillingResponseCode.OK, "")
                        : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "unknown purchase token"), params.purchaseToken);
            }
        });
    }

    private Purchase makePurchase(BillingFlowParams params) {
        String token = UUID.randomUUID().toString();
        unconsumedTokens.add(token);
        JSONObject json = new JSONObject();
        try {
            json.put("orderId", "GPA.STANDIN-" + (++purchaseCount));
            json.put("packageName", context.getPackageName());
            json.put("productId", params.productDetails.getProductId());
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("purchaseToken", token);
            json.put("obfuscatedAccountId", params.obfuscatedAccountId);
            json.put("obfuscatedProfileId", params.obfuscatedProfileId);
            json.put("quantity", 1);
            json.put("acknowledged", false);
            // The stand-in holds no Play signing key, so the purchase is unsigned.
            return new Purchase(json.toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
