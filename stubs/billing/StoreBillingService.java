// STAND-IN: this is not the store's billing service (the store app is not part of this project).
// It is a small stand-in for the in-app billing service (IInAppBillingService) that the billing
// library binds by the intent com.android.vending.billing.InAppBillingService.BIND in package
// com.android.vending; install() registers it under Robolectric as the service bound for that
// intent. It answers unpaid: no purchase is made (getBuyIntent answers RESPONSE_CODE 1, the buyer
// cancelled) and nothing is owned. Only a test's own call (paid = true) makes it answer paid: then
// the product asked for is bought and owned (getBuyIntent answers 7, item owned, and getPurchases
// lists its purchase).
package billing;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Shadows;

public class StoreBillingService extends IInAppBillingService.Stub {
	static final int OK = 0, USER_CANCELED = 1, ITEM_ALREADY_OWNED = 7, ITEM_NOT_OWNED = 8;

	/** Set only by a test: the purchases asked for are paid. */
	public boolean paid;
	/** The products asked to buy, in order. */
	public final List<String> asked = new ArrayList<>();
	/** The purchases made (JSON, as the store gives them). */
	final ArrayList<String> owned = new ArrayList<>();

	/** Registers a new stand-in as the billing service of the app, before its Activity starts. */
	public static StoreBillingService install(Application app) {
		StoreBillingService service = new StoreBillingService();
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		ComponentName name = new ComponentName("com.android.vending", StoreBillingService.class.getName());
		Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, name, service);
		ResolveInfo info = new ResolveInfo();
		info.serviceInfo = new ServiceInfo();
		info.serviceInfo.packageName = name.getPackageName();
		info.serviceInfo.name = name.getClassName();
		Shadows.shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, info);
		return service;
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return OK;
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
		ArrayList<String> details = new ArrayList<>();
		for (String sku : skus.getStringArrayList("ITEM_ID_LIST")) {
			details.add(json("productId", sku, "type", type, "title", sku));
		}
		Bundle b = answer(OK);
		b.putStringArrayList("DETAILS_LIST", details);
		return b;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		asked.add(sku);
		if (!paid) {
			System.out.println("billing stand-in: buy " + sku + ": unpaid (RESPONSE_CODE " + USER_CANCELED + ")");
			return answer(USER_CANCELED);
		}
		synchronized (owned) {
			owned.add(json("orderId", "stand-in." + owned.size(), "packageName", packageName, "productId", sku, "purchaseTime",
					System.currentTimeMillis(), "purchaseState", 0, "developerPayload", developerPayload, "purchaseToken",
					"stand-in-token-" + owned.size()));
		}
		System.out.println("billing stand-in: buy " + sku + ": paid (RESPONSE_CODE " + ITEM_ALREADY_OWNED + ")");
		return answer(ITEM_ALREADY_OWNED);
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		ArrayList<String> data = new ArrayList<>(), skus = new ArrayList<>();
		synchronized (owned) {
			if ("inapp".equals(type)) data.addAll(owned);
		}
		for (String d : data) skus.add(field(d, "productId"));
		Bundle b = answer(OK);
		b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
		b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		return b;
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		synchronized (owned) {
			for (String d : owned) {
				if (field(d, "purchaseToken").equals(purchaseToken)) {
					owned.remove(d);
					return OK;
				}
			}
		}
		return ITEM_NOT_OWNED;
	}

	@Override
	public int stub(int apiVersion, String packageName, String type) {
		return OK;
	}

	@Override
	public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String sku, String type,
			String developerPayload) {
		return getBuyIntent(apiVersion, packageName, sku, type, developerPayload);
	}

	@Override
	public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type, String developerPayload,
			Bundle extras) {
		return getBuyIntent(apiVersion, packageName, sku, type, developerPayload);
	}

	@Override
	public Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String continuationToken, Bundle extras) {
		return getPurchases(apiVersion, packageName, type, continuationToken);
	}

	@Override
	public int isBillingSupportedExtraParams(int apiVersion, String packageName, String type, Bundle extras) {
		return OK;
	}

	static Bundle answer(int code) {
		Bundle b = new Bundle();
		b.putInt("RESPONSE_CODE", code);
		return b;
	}

	static String json(Object... pairs) {
		try {
			JSONObject o = new JSONObject();
			for (int i = 0; i < pairs.length; i += 2) o.put((String) pairs[i], pairs[i + 1]);
			return o.toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	static String field(String json, String key) {
		try {
			return new JSONObject(json).getString(key);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
