/*
 * Base for in-app purchase stores: subclasses implement RequestPurchaseProduct and may override
 * the empty lifecycle hooks, and report results to native code through the two static natives.
 */
package com.garlevex.android.coregame;

import android.app.Activity;

public abstract class OnlineStoreBase 
{

	/**
	 * Set by Init, which must run before a subclass uses the activity.
	 */
	public Activity mActivity;
	
    public void Init(Activity activity)
    {
    	mActivity = activity;
    };
    
    public abstract void RequestPurchaseProduct(String product_id, String product_title);
    
    public void OnResume()
    {
    }

    public void OnPause()
    {
    }

    public void OnStop()
    {
    }

    public void OnDestroy()
    {
    }
	
	//native call
    //pass back purchase / check results to C++
    static protected native void OnProductStatusChanged(String sku, String production_state, String production_cost, boolean approved, String info);
    static protected native void SetIAPAvailable(String iapproduct, boolean product_is_available);
    
    
}
