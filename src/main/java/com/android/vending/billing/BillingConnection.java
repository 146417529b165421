/*
 * Receives the bind callbacks for AndroidInappBilling, storing the billing interface in its
 * service field on connect and clearing it on disconnect.
 */
package com.android.vending.billing;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class BillingConnection implements ServiceConnection {
	final AndroidInappBilling billing;
	BillingConnection(AndroidInappBilling billing){
		this.billing = billing;
	}
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		billing.service = IInAppBillingService.Stub.asInterface(service);
	}
	@Override
	public void onServiceDisconnected(ComponentName name) {
		billing.service = null;
	}

};
