/*
 * Implements IInAppBillingService with no binder and no remote calls behind it, so any caller gets
 * fixed results without a bound service.
 */
package com.android.vending.billing;

import android.os.Bundle;
import android.os.IBinder;

import java.util.List;

/**
 * Billing service stand-in: every call returns 0 or no data.
 */
public class NullBillingService implements IInAppBillingService {

    @Override
    public IBinder asBinder() {
        // There is no binder, so nothing can be passed across processes.
        return null;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName,
                               String purchaseToken) {
        // 0 equals CODE_0 in AndroidInappBilling, so ConsumeTask would see any consume as
        // successful and log nothing.
        return 0;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName,
                               String sku, String type, String developerPayload) {
        // No Bundle is returned, so there is no RESPONSE_CODE or BUY_INTENT to read.
        return null;
    }

    @Override
    public Bundle getBuyIntentExtraParams(int apiVersion, String packageName,
                    String sku, String type, String developerPayload, Bundle extras) {
        return null;
    }

    @Override
    public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName,
                    List<String> skus, String sku, String type, String developerPayload) {
        return null;
    }

    @Override
    public Bundle getPurchaseHistory(int apiVersion, String packageName,
                    String type, String continuationToken, Bundle extras) {
        return null;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName,
                               String type, String continuationToken) {
        // No owned-purchase list comes back for any type or continuation token.
        return null;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName,
                    String type, Bundle extras) {
        return null;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        // 0 equals CODE_0, so billing reads as supported for every type.
        return 0;
    }

    @Override
    public int isBillingSupportedExtraParams(int apiVersion, String packageName,
                 String type, Bundle extras) {
        return 0;
    }

    @Override
    public int stub(int apiVersion, String packageName, String type) {
        return 0;
    }
}
