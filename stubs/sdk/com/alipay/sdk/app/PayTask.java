// Stand-in for the Alipay SDK's PayTask: a billing stand-in that answers UNPAID always
// (resultStatus 6001, user cancelled; never "9000").
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
