/*
 * Runs in-app purchases through the Play Billing client built in init. purchaseInApp connects if
 * needed, looks up the product and launches the purchase flow with the SDK order number attached.
 * The store's answer arrives in purchasesUpdatedListener, which sends each paid purchase to
 * handlePurchase; a PayVerifyTask posts it to the server, and only a server-confirmed delivery
 * leads to consume. Owned but unconsumed purchases are recovered by queryPurchases through the
 * same path. init must run before any other method and setActivity before purchaseInApp, and
 * mDialog holds the current purchase's dialog between calls.
 */
package com.talvirio.overseas.center.sdk.plugin.google;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.talvirio.common.Logger;
import com.talvirio.common.StringUtils;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.bean.PayFKBean;
import com.talvirio.overseas.center.sdk.facilitators.XianYuTotalAdapter;
import com.talvirio.overseas.center.sdk.http.Api;
import com.talvirio.overseas.center.sdk.listener.IXianYuTotalListener;
import com.talvirio.overseas.center.sdk.plugin.DataUploadCenter;
import com.talvirio.overseas.center.sdk.task.merge.PayVerifyTask;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Google Play 内购：购买、向服务器验证发货、验证成功后消耗。
 * The SDK order number travels to the store as the obfuscated account id, so a purchase found
 * later by queryPurchases still carries it.
 */
public class GooglePlay {

    private Activity mActivity;
    /**
     * Created once in init; every request goes through executeServiceRequest so the client is
     * connected first.
     */
    private BillingClient mBillingClient;
    /**
     * The dialog handed in by the current purchase; dismissed once the store has answered.
     */
    private Dialog mDialog;

    /**
     * The billing client is built with this listener; it receives the result of every purchase
     * flow.
     */
    private final PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            Logger.i("GooglePlay onPurchasesUpdated code : " + billingResult.getResponseCode() + "  " + billingResult.getDebugMessage());
            // OK with a null list counts as failure. On success the dialog closes before
            // verification starts, so server delivery runs with no dialog shown.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                DataUploadCenter.getInstance().setGooglePayAcc(DataCenter.getInstance().getPayInfoBean(), "1");
                dismissDialog();
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            } else {
                DataUploadCenter.getInstance().setGooglePayAcc(DataCenter.getInstance().getPayInfoBean(), "0");
                // Every non-OK code, a user cancel included, takes the same path as a cancelled
                // payment.
                onPayFail();
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                    // 已拥有未消耗的商品：补发
                    onCheckBoughtPurchased();
                }
            }
        }
    };

    /**
     * google play 初始化
     */
    public void init(Application application) {
        mBillingClient = BillingClient.newBuilder(application)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * 拉取商品并发起购买
     *
     * @param productId p_id
     * @param orderNo   商户订单号
     * @param dialog    dismissed when the store has answered
     */
    public void purchaseInApp(final String productId, final String orderNo, Dialog dialog) {
        // Replaces any earlier dialog without dismissing it; only the latest one is closed by
        // dismissDialog.
        mDialog = dialog;
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                SkuDetailsParams params = SkuDetailsParams.newBuilder()
                        .setSkusList(Arrays.asList(productId))
                        .setType(BillingClient.SkuType.INAPP)
                        .build();
                mBillingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                        // Only one product id is requested, so the first entry is the one bought;
                        // an error code, a null list or an empty list all end in onPayFail.
                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || list == null || list.isEmpty()) {
                            Logger.e("GooglePlay querySkuDetails fail : " + billingResult.getResponseCode() + "  " + billingResult.getDebugMessage());
                            onPayFail();
                            return;
                        }
                        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                .setSkuDetails(list.get(0))
                                .setObfuscatedAccountId(orderNo)
                                .build();
                        BillingResult result = mBillingClient.launchBillingFlow(mActivity, flowParams);
                        // OK here means only that the flow opened; the purchase result comes later
                        // to purchasesUpdatedListener.
                        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            Logger.e("GooglePlay launchBillingFlow fail : " + result.getResponseCode() + "  " + result.getDebugMessage());
                            onPayFail();
                        }
                    }
                });
            }
        }, new Runnable() {
            @Override
            public void run() {
                // Runs only when the connection attempt returns a non-OK code.
                onPayFail();
            }
        });
    }

    /**
     * 查询补发商品：owned, unconsumed purchases are verified and consumed like a new one.
     *
     * @param productType productType
     */
    public void queryPurchases(final String productType) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                // productType is passed straight to the store query; onCheckBoughtPurchased uses
                // INAPP.
                mBillingClient.queryPurchasesAsync(productType, new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                        // A failed query only logs: the game gets no callback, and with no failure
                        // runnable a failed connection is silent too.
                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || list == null) {
                            Logger.e("GooglePlay queryPurchases fail : " + billingResult.getResponseCode());
                            return;
                        }
                        for (Purchase purchase : list) {
                            handlePurchase(purchase);
                        }
                    }
                });
            }
        }, null);
    }

    public void onCheckBoughtPurchased() {
        queryPurchases(BillingClient.SkuType.INAPP);
    }

    /**
     * Runs onReady on a connected client, connecting first when needed; onFail runs when the
     * store cannot be reached.
     */
    private void executeServiceRequest(final Runnable onReady, final Runnable onFail) {
        // A ready client runs the request at once on the calling thread; otherwise the request
        // waits for the setup callback.
        if (mBillingClient.isReady()) {
            onReady.run();
            return;
        }
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Logger.i("GooglePlay onBillingSetupFinished code : " + billingResult.getResponseCode() + "  " + billingResult.getDebugMessage());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    onReady.run();
                } else if (onFail != null) {
                    onFail.run();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect only logs; the next call sees the client not ready and starts the
                // connection again.
                Logger.e("GooglePlay onBillingServiceDisconnected");
            }
        });
    }

    /**
     * A paid purchase goes to the server for delivery; it is consumed once the server has taken it.
     */
    private void handlePurchase(final Purchase purchase) {
        // A pending or other non-purchased state is neither verified nor consumed here; the
        // purchase stays as it is and can come back through queryPurchases.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            Logger.e("GooglePlay purchase not paid, state : " + purchase.getPurchaseState());
            return;
        }
        String xyOrderNo = null;
        AccountIdentifiers identifiers = purchase.getAccountIdentifiers();
        if (identifiers != null) {
            xyOrderNo = identifiers.getObfuscatedAccountId();
        }
        if (StringUtils.isEmpty(xyOrderNo)) {
            xyOrderNo = DataCenter.getInstance().getOrderNo();
        }
        Map<String, String> params = new HashMap<>();
        params.put("method", Api.getMethodName(Api.mFuseUrl.PAY_CALLBACK));
        params.put("channelOrderNo", purchase.getOrderId());
        params.put("xyOrderNo", xyOrderNo);
        // Only the first product id is sent; a purchase with no ids sends an empty string.
        params.put("productId", purchase.getSkus().isEmpty() ? "" : purchase.getSkus().get(0));
        params.put("purchaseToken", purchase.getPurchaseToken());
        params.put("signature", purchase.getSignature());
        params.put("originalJson", purchase.getOriginalJson());

        // The task reports to a wrapper, so a delivery the server takes also consumes the
        // purchase; the game's adapter gets every result as before.
        final IXianYuTotalListener gameListener = DataCenter.getInstance().getXianYuTotalAdapter();
        new PayVerifyTask(mActivity, params, new XianYuTotalAdapter() {
            @Override
            public void onPaySuccess(PayFKBean bean) {
                // Consumed before the game is told, and only on server success; a failure or error
                // leaves the purchase owned, so a later queryPurchases or ITEM_ALREADY_OWNED
                // answer sends it to the server again.
                consume(purchase.getPurchaseToken());
                if (gameListener != null) {
                    gameListener.onPaySuccess(bean);
                }
            }

            @Override
            public void onPayFailure() {
                if (gameListener != null) {
                    gameListener.onPayFailure();
                }
            }

            @Override
            public void onPayError() {
                if (gameListener != null) {
                    gameListener.onPayError();
                }
            }
        }).start();
    }

    private void consume(final String purchaseToken) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
                mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String token) {
                        // The consume result is only logged; a failed consume leaves the purchase
                        // owned, to be verified again by the next query.
                        Logger.i("GooglePlay consume code : " + billingResult.getResponseCode() + "  token : " + token);
                    }
                });
            }
        }, null);
    }

    /**
     * 支付未完成：上报取消支付并通知游戏
     */
    private void onPayFail() {
        // Every failure, whether product lookup, flow launch, connection or store error, is
        // reported as a cancelled payment before the game's onPayFailure.
        DataUploadCenter.getInstance().setCancelPayment(DataCenter.getInstance().getPayInfoBean());
        IXianYuTotalListener listener = DataCenter.getInstance().getXianYuTotalAdapter();
        if (listener != null) {
            listener.onPayFailure();
        }
        dismissDialog();
    }

    private void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            // Cleared so a second success or failure callback does not dismiss it again.
            mDialog = null;
        }
    }
}
