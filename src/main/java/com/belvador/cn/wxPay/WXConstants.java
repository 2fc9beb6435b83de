/*
 * WeChat payment settings; APP_ID is used for registration and result callbacks.
 */
package com.belvador.cn.wxPay;

public class WXConstants {

	public static final String APP_ID = "YOUR_WX_APP_ID";

	public static final String MCH_ID = "YOUR_MCH_ID";

	public static final String API_KEY = "YOUR_API_KEY";

}
