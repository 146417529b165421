/*
 * Wraps the BillingProcessor library in a shared instance. setup must run first: it stores the
 * activity and then creates and initializes the processor. The processor's onBillingInitialized
 * callback marks the instance ready and asks for listing details of every id in GameContext's two
 * id arrays. launchPurchase remembers the requested id. onProductPurchased and onActivityResult
 * later look up that id's transaction and pass its product id and token to AccountService, always
 * with an empty order id.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.BillingProcessor.IBillingHandler;
import com.anjlab.android.iab.v3.TransactionDetails;

import com.blue.dragonball.GameContext;

import service.AccountService;

public class BillingManager implements IBillingHandler{

    private static final String UNUSED_KEY = null;

    private static final String PUBLIC_KEY = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

    Activity activity;
    /**
     * Set only by onBillingInitialized; until then launchPurchase does nothing.
     */
    private boolean ready = false;
    public static BillingManager instance;
    private BillingProcessor helper;
    /**
     * Last id given to launchPurchase; both purchase callbacks look up this id rather than the one
     * they receive.
     */
    String pendingSku = "";
    public static BillingManager getInstance(){
        if(instance == null)
            instance = new BillingManager();
        return instance;
    }
    

    private void showToast(String msg) {
       Toast.makeText(this.activity, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBillingInitialized() {
        ready = true;
        loadSkus();
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        // A null record means the processor holds no transaction for pendingSku, and nothing is
        // reported.
        TransactionDetails existingRecord = helper.getPurchaseTransactionDetails(this.pendingSku);
        if (null != existingRecord)
        {
        	AccountService.getInstance().onPurchase(existingRecord.productId, existingRecord.purchaseToken, "");
        }
    }

    @Override
    public void onBillingError(int resultCode, Throwable error) {
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    public void release() {
        if (helper != null) helper.release();
    }
    
    public void launchPurchase(String sku) {
        if (this.ready) {
        	this.pendingSku = sku;
            helper.purchase(this.activity, sku);
        }
        
    }

    public boolean handleActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Returns whether the processor recognised and handled this result.
		boolean ok = helper.handleActivityResult(requestCode, resultCode, data);
		return ok;
		
	}

	public void loadSku(String sku){
    	if(helper != null)
    		helper.getPurchaseListingDetails(sku);
    }
    public void loadSkus(){
        for(int i=0; i<GameContext.FIRST_SKUS.length; i++){
            loadSku(GameContext.FIRST_SKUS[i]);
        }
        for(int i=0; i<GameContext.SECOND_SKUS.length; i++){
            loadSku(GameContext.SECOND_SKUS[i]);
        }
    }
    
    public void setup(Activity activity){
    	this.activity = activity;

        // When the service is unavailable only a toast is shown; the processor is still created
        // and initialized.
        if(!BillingProcessor.isIabServiceAvailable(this.activity)){
        	showToast("In-app billing service is unavailable, please upgrade Android Market/Play to version >= 3.9.16");
        }
        helper = new BillingProcessor(this.activity, PUBLIC_KEY, this);
        helper.initialize();

    }

	public void onActivityResult(int requestCode, Intent data) {
		if(requestCode == Activity.RESULT_OK)
		{
			try {
				TransactionDetails existingRecord = helper.getPurchaseTransactionDetails(this.pendingSku);
				if (null != existingRecord)
			    {
				 	AccountService.getInstance().onPurchase(existingRecord.productId, existingRecord.purchaseToken, "");
			    }
			 } catch (Exception e) {
				 e.printStackTrace();
			}
		}
	}

	
}
