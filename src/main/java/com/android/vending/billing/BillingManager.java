package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import c.a.a.a.a._u334;
import c.a.a.a.a.c_2;
import c.a.a.a.a.h;

import com.blue.dragonball.GameContext;

import account.AccountService;

public class BillingManager implements _u334{

    private static final String UNUSED_KEY = null;

    private static final String PUBLIC_KEY = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

    Activity activity;
    private boolean ready = false;
    public static BillingManager instance;
    private c_2 helper;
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
    public void _̎() {
        ready = true;
    }

    @Override
    public void _̐(String productId, h details) {
        h existingRecord = helper._̻(this.pendingSku);
        if (null != existingRecord)
        {
        	AccountService.getInstance().onPurchase(existingRecord.a, existingRecord.c, "");
        }
    }

    @Override
    public void _̍(int resultCode, Throwable error) {
    }

    @Override
    public void _̒() {
    }

    public void release() {
        if (helper != null) helper._̷();
    }
    
    public void launchPurchase(String sku) {
        if (this.ready) {
        	this.pendingSku = sku;
            helper._̶(this.activity, sku);
        }
        
    }

    public boolean handleActivityResult(int requestCode, int resultCode,
			Intent data) {
		boolean ok = helper._̽(requestCode, resultCode, data);
		return ok;
		
	}

	public void loadSku(String sku){
    	if(helper != null)
    		helper._̹(sku);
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

        if(!c_2._̲(this.activity)){
        	showToast("In-app billing service is unavailable, please upgrade Android Market/Play to version >= 3.9.16");
        }
        helper = new c_2(this.activity, PUBLIC_KEY, this);
        helper._̾();

    }

	public void onActivityResult(int requestCode, Intent data) {
		if(requestCode == Activity.RESULT_OK)
		{
			try {
				h existingRecord = helper._̻(this.pendingSku);
				if (null != existingRecord)
			    {
				 	AccountService.getInstance().onPurchase(existingRecord.a, existingRecord.c, "");
			    }
			 } catch (Exception e) {
				 e.printStackTrace();
			}
		}
	}

	
}
