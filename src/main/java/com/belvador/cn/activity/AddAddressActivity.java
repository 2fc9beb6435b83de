/*
 * Collects a shipping address, starting either blank or prefilled from an AddressInfo extra, and
 * submits it in a "UserByAddress" request. The region is not typed: tapping the selector row opens
 * SanJiSelectorDialog, and a "showName" broadcast fills in the region text and the sheng, shi and
 * xian fields that submit later sends. The default-address switch is kept in isbuy. types is 1 for
 * a blank form and 2 when an AddressInfo was passed in, and in that case its aid goes out as
 * add_id. After a successful add, if the cached user still has no address aid, myAddress reloads
 * the list before the screen closes.
 */
package com.belvador.cn.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvador.cn.R;
import com.belvador.cn.app.AppContext;
import com.belvador.cn.base.BaseActivity;
import com.belvador.cn.dialog.SanJiSelectorDialog;
import com.belvador.cn.entity.AddressInfo;
import com.belvador.cn.entity.UserInfo;
import com.belvador.cn.http.ApiClient;
import com.belvador.cn.http.AppConfig;
import com.belvador.cn.http.ResultListener;
import com.belvador.cn.util.L;
import com.belvador.cn.util.StringUtils;
import com.belvador.cn.view.Toasts;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  添加地址
 */

public class AddAddressActivity extends BaseActivity {

    private ImageView img_swich;
    private LinearLayout ll_back;
    private TextView tv_title;
    private TextView tv_quyu_name;
    /**
     * Default-address flag, 0 for off or 1 for on. The switch icon mirrors it, and it is sent as
     * "isbuy".
     */
    private int isbuy=0;
    private TextView tv_confirm;
    private RelativeLayout rl_selector;
    private EditText et_username,et_phone,et_youzheng_num,et_address_desc;
    private String address,addId;
    /**
     * Province, city and county parts. They are set either by the showName broadcast or from the
     * edited AddressInfo, and they are sent separately from the combined text held in address.
     */
    private String sheng,shi,xian;
    private AddressInfo addressInfo;

    /**
     * Registered in onCreate and unregistered in onDestroy, so region updates arrive only while
     * the activity exists. On "showName" it takes the display text from the extra "name" and the
     * three parts from "sheng", "shi" and "xian". The text is stored in address, which submit
     * checks for emptiness.
     */
    private BroadcastReceiver mBroadcastReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("showName")){
                String str=intent.getExtras().getString("name");
                sheng=intent.getExtras().getString("sheng");
                shi=intent.getExtras().getString("shi");
                xian=intent.getExtras().getString("xian");
                address=str;
                tv_quyu_name.setText(str);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_add_address);
        // Extras are optional. Without them addressInfo stays null, and the form starts blank with
        // types 1.
        if ( getIntent().getExtras()!=null){
           addressInfo= (AddressInfo) getIntent().getExtras().get("addressInfo");
        }
        initView();
        initEvent();
        initData();
        registerBoradcastReceiver();
        // Runs after initData, so the close icon that initData set for isbuy 0 is replaced here.
        // For example, isDefault "1" gives isbuy 1 and the open icon. Any isDefault other than "0"
        // or "1" leaves isbuy 0 and the close icon.
        if (addressInfo!=null){
            types=2;
            if ("0".equals(addressInfo.getIsDefault())){
                isbuy=0;
                img_swich.setBackgroundResource(R.drawable.close_icon);
            }else if ("1".equals(addressInfo.getIsDefault())){
                isbuy=1;
                img_swich.setBackgroundResource(R.drawable.open_icon);
            }
            et_username.setText(""+addressInfo.getPerson());
            et_phone.setText(""+addressInfo.getMobile());
            et_address_desc.setText(""+addressInfo.getXxaddr());
            // The region text is rebuilt by joining the three parts with nothing between them;
            // parts A, B and C show as ABC. This gives address a value, so submit's region check
            // passes without opening the dialog.
            address=addressInfo.getSheng()+addressInfo.getShi()+addressInfo.getXian();
            tv_quyu_name.setText(address);
            sheng=addressInfo.getSheng();
            shi=addressInfo.getShi();
            xian=addressInfo.getXian();
            addId=addressInfo.getAid();

        }
    }


    public void registerBoradcastReceiver(){
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("showName");
        //注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }
    @Override
    public void initView() {
        tv_confirm=(TextView)findViewById(R.id.tv_confirm);
        et_username=(EditText)findViewById(R.id.et_username);
        et_phone=(EditText)findViewById(R.id.et_phone);
        et_youzheng_num=(EditText)findViewById(R.id.et_youzheng_num);
        et_address_desc=(EditText)findViewById(R.id.et_address_desc);
        img_swich=(ImageView)findViewById(R.id.img_swich);
        tv_quyu_name=(TextView)findViewById(R.id.tv_quyu_name);
        rl_selector=(RelativeLayout)findViewById(R.id.rl_selector);
        ll_back=(LinearLayout)findViewById(R.id.ll_back);
        tv_title=(TextView)findViewById(R.id.tv_title);
        tv_title.setText("添加新地址");

    }



    @Override
    public void initData() {
        if (isbuy==0){
            img_swich.setBackgroundResource(R.drawable.close_icon);
        }else if (1==isbuy){
            img_swich.setBackgroundResource(R.drawable.open_icon);
        }
    }

    @Override
    public void initEvent() {
        ll_back.setOnClickListener(this);
        rl_selector.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        img_swich.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_confirm:
                submit();
                break;
            case R.id.rl_selector:
                SanJiSelectorDialog sanJiSelectorDialog=new SanJiSelectorDialog(this,R.style.MyDialogStyleBottom);
                sanJiSelectorDialog.show();
                break;
            // Flips between the two states only: each tap toggles isbuy and swaps the icon to
            // match.
            case R.id.img_swich:
                if (isbuy==0 ){
                    img_swich.setBackgroundResource(R.drawable.open_icon);
                    isbuy=1;
                }else if (1 ==isbuy){
                    img_swich.setBackgroundResource(R.drawable.close_icon);
                    isbuy=0;
                }
                break;
        }
    }


    /**
     * Set to 2 in onCreate when editing an existing address. onSuccess also reads it to decide
     * whether the cached address check runs.
     */
    int types=1;

    public void submit(){
        String username=et_username.getText().toString();
        String phone=et_phone.getText().toString();
        String youzhengNum=et_youzheng_num.getText().toString();
        String addressDesc=et_address_desc.getText().toString();
        // The checks stop at the first failure and show a single tip, in this order: name, phone
        // format, region choice, detailed address. The postal code is sent as entered, even when
        // it is empty.
        if (StringUtils.isEmpty(username)){
            Toasts.showTips(this,R.drawable.tips_error,"请输入姓名");
        }else if (!StringUtils.isMobileNum(phone)){
            Toasts.showTips(this,R.drawable.tips_error,"手机号码格式不正确");
        }else if (StringUtils.isEmpty(address)){
            Toasts.showTips(this,R.drawable.tips_error,"请选择地址");
        }else if (StringUtils.isEmpty(addressDesc)){
            Toasts.showTips(this,R.drawable.tips_error,"请输入详细地址");
        }else {
            Map<String, Object> mapParam = new HashMap<>();
            mapParam.put("types", types);
            // addId is null for a new address, because it is only set from the edited AddressInfo.
            mapParam.put("add_id", addId);


            mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid());
            mapParam.put("isbuy", "" + isbuy);
            mapParam.put("uname", "" + username);
            mapParam.put("address", "" + addressDesc);
            mapParam.put("zipcode", "" + youzhengNum);
            mapParam.put("mobile", "" + phone);
            mapParam.put("sheng", "" + sheng);
            mapParam.put("shi", "" + shi);
            mapParam.put("xian", "" + xian);


            // Outer envelope, built the same way as in myAddress: action name, the parameter map
            // under "data", device, an empty CRC and the app version.
            Map<String, Object> map = new HashMap<>();
            map.put("act", "UserByAddress");
            map.put("data", mapParam);
            map.put("device", AppConfig.device);
            map.put("CRC", "");
            map.put("version", AppContext.getInstance().getVersionName());

            ApiClient.requestNetHandle(this, AppConfig.mainUrl, "加载中", map, new ResultListener() {
                @Override
                public void onSuccess(String json, String msg) {
                    Toasts.showTips(AddAddressActivity.this, R.drawable.tips_success, msg);
                    sendBroadcast(new Intent("refAddress"));
                    // Only a new address leads to the address check. An edit closes the screen
                    // straight away.
                    if (1==types){
                        L.d("NIU","请求我的地址:"+AppContext.getInstance().getUserInfo().getAddressInfo().getAid());
                        if (StringUtils.isEmpty(AppContext.getInstance().getUserInfo().getAddressInfo().getAid())){
                            L.d("NIU","请求我的地址");
                            myAddress();
                        }else {
                            finish();
                        }
                    }else {
                        finish();
                    }

                }

                @Override
                public void onFailure(String msg) {
                    Toasts.showTips(AddAddressActivity.this, R.drawable.tips_error, msg);
                }
            });
        }
    }


    /**
     * Requests "addressInfo" for the current uid and caches the first returned AddressInfo in the
     * saved UserInfo, then finishes. A null or empty list leaves the cache unchanged but still
     * finishes. On failure nothing happens and the screen stays open.
     */
    public void myAddress(){
        Map<String, Object> mapParam = new HashMap<>();
        mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid());


        Map<String, Object> map = new HashMap<>();
        map.put("act", "addressInfo");
        map.put("data", mapParam);
        map.put("device", AppConfig.device);
        map.put("CRC", "");
        map.put("version", AppContext.getInstance().getVersionName());

        ApiClient.requestNetHandle(this, AppConfig.mainUrl, "加载中", map, new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {

                List<AddressInfo> list= JSON.parseArray(json,AddressInfo.class);
                if (list!=null&&list.size()>0){
                    UserInfo userInfo=AppContext.getInstance().getUserInfo();
                     userInfo.setAddressInfo(list.get(0));
                    AppContext.getInstance().saveUserInfo(userInfo);
                }
                finish();

            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }
}
