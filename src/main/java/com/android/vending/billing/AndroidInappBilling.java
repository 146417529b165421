/*
 * Runs in-app billing v3 purchases through a bound billing service and hands every purchase it
 * finds to AccountService. connect binds the service and records the activity and package name.
 * BillingConnection then fills the service field once the bind completes, and every billing call
 * here reads that field. queryPurchases, purchase, consumeIfOwned and handleActivityResult all
 * parse purchase JSON and send productId, purchaseToken and an optional orderId to onPurchased.
 * Consumption is handed to ConsumeTask on a separate thread.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.RemoteException;

import service.AccountService;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidInappBilling implements InAppBilling{
	public static final String ITEM_TYPE_INAPP = "inapp";
	public static final int API_VERSION = 3;
	/**
     * Response codes returned by the InApp Billing v3 API.
     */
    public final static int CODE_0 = 0;
    public final static int CODE_1 = 1;
    public final static int CODE_3 = 3;
    public final static int CODE_4 = 4;
    public final static int CODE_5 = 5;
    public final static int CODE_6 = 6;
    public final static int CODE_7 = 7;
    public final static int CODE_8 = 8;

    /**
     * Request code the buy flow is launched with, so the activity can tell this result apart from
     * others.
     */
    public static final int REQUEST_CODE_BUY = 1002;
    /**
     * Set by BillingConnection when the bind completes and cleared when the service disconnects;
     * null before the first bind.
     */
    IInAppBillingService service;
    ServiceConnection connection;
    String packageName = "";
    Activity activity = null;
    static AndroidInappBilling instance;
    /**
     * Lazily created shared instance, so every caller sees the same service, package name and
     * activity.
     */
    public static AndroidInappBilling getInstance(){
    	if(instance == null)
    		instance = new AndroidInappBilling();
    	return instance;
    }
	@Override
	public void connect(Activity activity) {
		connection = new BillingConnection(this);
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Binding needs an explicit package; Android rejects implicit service intents for
        // bindService from API 21 on.
        intent.setPackage("com.android.vending");
        activity.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        // Sent with every billing call so the service answers for this app.
        packageName = activity.getPackageName();
        this.activity = activity;
        System.out.println("INAPP : "+packageName);
	}
	@Override
	public void disconnect(Activity activity){
		// Unbinding is skipped while service is null, which covers the case where the bind never
		// completed.
		if(service != null)
			activity.unbindService(connection);
	}
	@Override
	public String[] getProductIds() {
        return new String[]{"avatar_gold_10"};
	}

	@Override
	public void queryPurchases() {
        try {
            // A null continuation token asks for the first page of owned items.
            Bundle ownedItems = service.getPurchases(API_VERSION,
                    packageName, ITEM_TYPE_INAPP, null);
            int response = ownedItems.getInt("RESPONSE_CODE");
            if (response == CODE_0) {
                ArrayList<String> ownedSkus =
                        ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");

                // Each owned item is reported; a malformed JSON entry is logged and skipped, and
                // the loop goes on.
                for (int i = 0; i < ownedSkus.size(); ++i) {
                    String purchaseData = ownedSkus.get(i);
                    try {
						JSONObject json = new JSONObject(purchaseData);
						String orderId = "";
						// orderId may be absent, in which case getString throws; the trace is
						// logged and "" is kept, so the purchase is still reported.
						try {
							orderId = json.getString("orderId");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if(orderId == null) orderId = "";
						onPurchased(json.getString("productId"), json.getString("purchaseToken"),orderId);
					} catch (JSONException e) {
						e.printStackTrace();
					}
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

	}
	@Override
	public void consumeAsync(String productId) {
		// ConsumeTask makes remote calls, so it runs on its own thread and does not block the
		// caller.
		Thread thread = new Thread(new ConsumeTask(this, productId));
		thread.start();
        
	}

	@Override
	public void purchase(String productId) {
		try {
			Bundle buyIntentBundle = service.getBuyIntent(API_VERSION,
			                packageName, productId, ITEM_TYPE_INAPP, "");
			int rs = buyIntentBundle.getInt("RESPONSE_CODE");
			// Response 7 (item already owned) reports the existing purchase instead of opening the
			// buy screen, 0 launches the buy screen, and any other code does nothing.
			switch (rs) {
			case 7:
				// already owned: report the existing purchase
				consumeIfOwned(productId);
				break;
			case 0:
				PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
				// The intent's pending result comes back to the activity with REQUEST_CODE_BUY;
				// the empty Intent and zero flags add no extras.
				activity.startIntentSenderForResult(pendingIntent.getIntentSender(), REQUEST_CODE_BUY, new Intent(), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));
				break;
			default:
				
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (IntentSender.SendIntentException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Reports only the first owned purchase whose productId equals the argument; nothing is
	 * consumed here.
	 */
	public void consumeIfOwned(String productId){
		try {
            Bundle ownedItems = service.getPurchases(API_VERSION,
                    packageName, ITEM_TYPE_INAPP, null);
            int response = ownedItems.getInt("RESPONSE_CODE");
            if (response == CODE_0) {
                ArrayList<String> ownedSkus =
                        ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                for (int i = 0; i < ownedSkus.size(); ++i) {
                    String purchaseData = ownedSkus.get(i);
                    try {
                    	JSONObject json = new JSONObject(purchaseData);
                    	if(json.getString("productId").equals(productId)){
                    		String orderId = "";
							try {
								orderId = json.getString("orderId");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if(orderId == null) orderId = "";
                    		onPurchased(json.getString("productId"), json.getString("purchaseToken"),orderId);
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
	@Override
	public void handleActivityResult(final int resultCode, Intent data) {
			String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        	// Only RESULT_OK is parsed; a cancelled flow returns RESULT_CANCELED, and then nothing
        	// is reported.
        	if (resultCode == Activity.RESULT_OK) {
                try {
					final JSONObject json = new JSONObject(purchaseData);
					String orderId = "";
					try {
						orderId = json.getString("orderId");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if(orderId == null) orderId = "";
					 onPurchased(json.getString("productId"), json.getString("purchaseToken"),orderId);
				} catch (JSONException e) {
					System.out.println("Failed to parse purchase data.");
					e.printStackTrace();
				}
               
            }
		
	}
	@Override
	public void onPurchased(String productId, String token,String orderId) {
		// Every purchase path ends here, so AccountService gets the product id, token and order
		// id, or "" when there is no order id.
		AccountService.getInstance().onPurchase(productId, token, orderId);
	}

	@Override
	public void onPurchaseError(String errorId, String message) {
		
	}

	@Override
	public void onProductError(String productName) {
		
	}
}
