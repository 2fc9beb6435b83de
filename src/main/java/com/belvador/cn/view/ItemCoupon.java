/*
 * Builds one coupon card from a CouponInfo and lets a user claim it. The constructor fills the
 * image and text fields; tapping the submit text checks the user through AppContext, asks for
 * confirmation in a dialog and, once confirmed, calls getCoupons. getCoupons sends a
 * "ReceiveCoupon" request with the caller's tag as "types" plus the user id and coupon id, then
 * shows a tip whose success text depends on that tag.
 */
package com.belvador.cn.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvador.cn.R;
import com.belvador.cn.app.AppContext;
import com.belvador.cn.entity.CouponInfo;
import com.belvador.cn.http.ApiClient;
import com.belvador.cn.http.AppConfig;
import com.belvador.cn.http.ResultListener;
import com.belvador.cn.util.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class ItemCoupon extends FrameLayout {
    private ImageView img_head;
    private TextView tv_title;
    private TextView tv_time;
    private TextView tv_price;
    private TextView tv_content;
    private TextView tv_submit;

    /**
     * The tag is not used for display; it is passed through to the request and picks the success
     * message in getCoupons.
     */
    public ItemCoupon(final Context context, final CouponInfo couponInfo, final String tag) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_coupon, this);
        img_head = (ImageView) findViewById(R.id.img_head);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        // With a null couponInfo the views keep whatever the layout gives them and no click
        // listener is set, so the card cannot be claimed.
        if (couponInfo!=null){
            ImageLoader.getInstance().displayImage(AppConfig.mainUrl_img+couponInfo.getCoupons_img(),img_head, AppUtils.image_display_options);
            tv_title.setText(""+couponInfo.getSp_name());
            tv_time.setText(""+couponInfo.getCoupons_end_dt());
            tv_price.setText(""+couponInfo.getCoupons_price());
            tv_content.setText(""+couponInfo.getCoupons_explain());
            // The submit text shows the coupon's condition string, and the same view acts as the
            // claim button below.
            tv_submit.setText(""+couponInfo.getCoupons_condition());
            tv_submit.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog only opens when checkUser returns true; otherwise the tap does
                    // nothing further here.
                    if (AppContext.getInstance().checkUser(context)){
                        AlertDialog.Builder alertDialog=new AlertDialog.Builder(getContext());
                        alertDialog.setTitle("系統提醒");
                        alertDialog.setMessage("确定领取吗？");
                        alertDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog is dismissed before the request is sent.
                                dialog.dismiss();
                                getCoupons(tag,couponInfo.getCoupons_id());
                            }
                        });
                        alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialog.create().show();
                    }
                }
            });
        }
    }


    /**
     * Sends the claim for coupon id on the user's behalf; uid comes from getUserInfo(), which is
     * dereferenced and so must be set.
     */
    public void getCoupons(final String tag,String id){


        // 参数填充

        Map<String, Object> mapParam = new HashMap<>();
        mapParam.put("types", tag);
        mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid());
        mapParam.put("coupons_id",id);

        // 公共参数
        Map<String, Object> map = new HashMap<>();
        map.put("act", "ReceiveCoupon");
        map.put("data", mapParam);
        map.put("device", AppConfig.device);
        map.put("CRC", "");
        map.put("version", AppContext.getInstance().getVersionName());

        // Unlike the collection views, this call passes a loading text as the third argument.
        ApiClient.requestNetHandle(getContext(), AppConfig.mainUrl,
                "加载中", map,
                new ResultListener() {
                    @Override
                    public void onSuccess(String json,String msg) {
                        // Calling equals on the literal avoids a NullPointerException for a null
                        // tag: "1" shows the exchange-success tip, any other value including null
                        // shows the claim-success tip.
                        if ("1".equals(tag)){
                            Toasts.showTips(getContext(),R.drawable.tips_success,"兑换成功");
                        }else {
                            Toasts.showTips(getContext(),R.drawable.tips_success,"领取成功");
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // On failure only the server message is shown; the card itself is not
                        // changed.
                        Toasts.showTips(getContext(),R.drawable.tips_error,msg);
                    }
                });
    }
}
