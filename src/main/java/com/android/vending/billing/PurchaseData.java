/*
 * Holds the fields of one purchase record, together with the billing object it was created for.
 */
package com.android.vending.billing;

public class PurchaseData{
	final AndroidInappBilling billing;
	public PurchaseData(AndroidInappBilling billing){
		this.billing = billing;
	}
	public String orderId;
	public String packageName;
	public String productId;
	public long purchaseTime;
	public int purchaseState;
	public String developerPayload;
	public String purchaseToken;
}
