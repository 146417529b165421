/*
 * Consumes one owned in-app product off the caller's thread. It fetches the app's owned purchases
 * through the billing service held by AndroidInappBilling. It then finds the first purchase whose
 * productId matches and consumes it by its purchase token.
 */
package com.android.vending.billing;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class ConsumeTask implements Runnable{
	final AndroidInappBilling billing;
	final String productId;
	ConsumeTask(AndroidInappBilling billing, String productId){
		this.billing = billing;
		this.productId = productId;
	}
	@Override
	public void run() {
		//get all purchased products
        try {
			// service is read when the thread runs, so the bind must have completed by then.
			Bundle ownedItems = billing.service.getPurchases(billing.API_VERSION, billing.packageName, billing.ITEM_TYPE_INAPP, null);
			int response = ownedItems.getInt("RESPONSE_CODE");
            if (response == billing.CODE_0) {
                ArrayList<String> ownedSkus =
                        ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                for (int i = 0; i < ownedSkus.size(); ++i) {
                    String purchaseData = ownedSkus.get(i);
                    try {
                    	JSONObject json = new JSONObject(purchaseData);
                    	// Purchases for other products are left untouched.
                    	if(json.getString("productId").equals(productId)){
                    		//consume this product
                    		String token = json.getString("purchaseToken");
                    		int r = billing.service.consumePurchase(billing.API_VERSION, billing.packageName, token);
                    		// A nonzero result is only logged, and the loop ends after the first
                    		// match either way.
                    		if(r != 0){
                    			System.out.println("Consume purchase product " + productId + " failed. Error code: " + r);
                    		}
                    		break;
                    	}
                    } catch (JSONException e) {
                		e.printStackTrace();
                	}
                }
            }
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	
	}
}
