/*
 * Receives WeChat payment results: each intent that starts or restarts this activity goes to the
 * SDK, which calls back onResp. onResp shows a success tip for error code 0 and a cancelled tip
 * for any other code, including failures. It then broadcasts a "close" action and finishes the
 * activity.
 */
package com.belvador.cn.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belvador.cn.R;
import com.belvador.cn.util.L;
import com.belvador.cn.view.Toasts;
import com.belvador.cn.wxPay.WXConstants;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String	TAG					= "MicroMsg.SDKSample.WXPayEntryActivity";
	
    private IWXAPI api;
    
    private int errCode;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
    	api = WXAPIFactory.createWXAPI(this, WXConstants.APP_ID);
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Storing the new intent keeps getIntent() in step with the intent just handled.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {}

	@Override
	public void onResp(BaseResp resp) {
		errCode = resp.errCode;
		L.d("TAG", "onResp"+resp.errCode);
		if (resp.errCode == 0) {
			Toasts.showTips(this, R.drawable.tips_success, "支付成功！");
		} else {
			Toasts.showTips(this, R.drawable.tips_error, "支付取消！");
		}
		// Sent for every result, success or not, so that listeners for this action can react.
		Intent intent=new Intent("close");
		sendBroadcast(intent);
		finish();
	}
}
