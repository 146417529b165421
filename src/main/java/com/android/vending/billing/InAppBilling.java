/*
 * Billing operations that AndroidInappBilling implements: connect and disconnect bracket use,
 * purchase and queryPurchases feed onPurchased, and consumeAsync removes an owned product.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;

public interface InAppBilling {
	void connect(final Activity activity);

	String[] getProductIds();

	void queryPurchases();

	void consumeAsync(String productId);
        
        void purchase(String productId);
        void onPurchased(String key, String value,String receipt);
        void onPurchaseError(String errorId, String message);
        void onProductError(String productName);
        void disconnect(Activity activity);
        void handleActivityResult(int requestCode, Intent data);

}
