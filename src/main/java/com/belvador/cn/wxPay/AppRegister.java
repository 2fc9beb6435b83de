/*
 * Registers the WeChat app id from WXConstants with the SDK whenever this receiver gets any
 * broadcast, building a new API object each time.
 */
package com.belvador.cn.wxPay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		final IWXAPI api = WXAPIFactory.createWXAPI(context, null);

		api.registerApp(WXConstants.APP_ID);
		
	}
}
