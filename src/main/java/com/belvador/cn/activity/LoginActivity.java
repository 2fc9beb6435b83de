/*
 * Signs a user in with a login name and password sent to the "login" action, or through QQ, WeChat
 * or Sina Weibo authorization that is then exchanged at the "oauthlogin" action. The password is
 * MD5-hashed and rearranged before it is sent. Third-party sign-in runs through ShareSDK: the
 * chosen platform is authorized with this activity as listener, and onComplete passes the
 * platform's token, user id and nickname to SSOLogin. Either path saves a UserInfo in AppContext
 * and closes the screen. A "LoginClose" broadcast, registered in onCreate and unregistered in
 * onDestroy, can also close it from elsewhere.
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
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.belvador.cn.R;
import com.belvador.cn.app.AppContext;
import com.belvador.cn.base.BaseActivity;
import com.belvador.cn.entity.UserInfo;
import com.belvador.cn.http.ApiClient;
import com.belvador.cn.http.AppConfig;
import com.belvador.cn.http.ResultListener;
import com.belvador.cn.util.L;
import com.belvador.cn.util.StringUtils;
import com.belvador.cn.view.Toasts;

import java.util.HashMap;
import java.util.Map;

import self.androidbase.utils.MD5Encrypt;

/**
 * 说明: 登录界面 <br>
 */
public class LoginActivity extends BaseActivity implements PlatformActionListener {


    private LinearLayout ll_close,ll_reg;
    private EditText et_username,et_password;
    private TextView tvLogin,tv_Forget_password;
    private ImageView qq_login,wchat_login,weibo_login;
    /**
     * Finishes this screen when another component broadcasts "LoginClose", the only action in its
     * filter.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("LoginClose")) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // ShareSDK is initialised before the click listeners are attached, so disan_login can
        // always look up platforms from it.
        ShareSDK.initSDK(this);
        initView();
        initData();
        initEvent();
        // Paired with unregisterReceiver in onDestroy; without that call the receiver would stay
        // registered after the activity is gone.
        registerBoradcastReceiver();
    }

    public void registerBoradcastReceiver(){
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("LoginClose");
        //注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }
    @Override
    public void initView() {
        ll_close = (LinearLayout) findViewById(R.id.ll_close);
        et_username = (EditText) findViewById(R.id.et_username);
        et_password = (EditText) findViewById(R.id.et_password);
        tvLogin = (TextView) findViewById(R.id.tvLogin);
        ll_reg = (LinearLayout) findViewById(R.id.ll_reg);
        tv_Forget_password = (TextView) findViewById(R.id.tv_Forget_password);
        qq_login = (ImageView) findViewById(R.id.qq_login);
        wchat_login = (ImageView) findViewById(R.id.wchat_login);
        weibo_login = (ImageView) findViewById(R.id.weibo_login);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        ll_close.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        ll_reg.setOnClickListener(this);
        tv_Forget_password.setOnClickListener(this);
        qq_login.setOnClickListener(this);
        wchat_login.setOnClickListener(this);
        weibo_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_close:
                finish();
                break;
            case R.id.tv_Forget_password:
                // Forgotten password and registration both open RegPhoneActivity; the "type"
                // extra, 1 here and 0 for registration, tells the two entries apart.
                startActivity(new Intent(this,RegPhoneActivity.class).putExtra("type",1));
                break;
            case R.id.tvLogin:
                login();
                break;
            case R.id.qq_login:
                disan_login(QQ.NAME);
                break;
            case R.id.wchat_login:
                disan_login(Wechat.NAME);
                break;
            case R.id.weibo_login:
                disan_login(SinaWeibo.NAME);
                break;
            case R.id.ll_reg:
                startActivity(new Intent(this,RegPhoneActivity.class).putExtra("type",0));
                break;
        }
    }


    /**
     * The result arrives later through onComplete, onError or onCancel of this activity, because
     * it is set as the platform's listener before authorize and showUser run.
     */
    public void disan_login(String name){
        Platform platform = ShareSDK.getPlatform(name);
        platform.SSOSetting(false);  //设置false表示使用SSO授权方式
        platform.setPlatformActionListener(this);
        platform.authorize();//单独授权,OnComplete返回的hashmap是空的
        platform.showUser(null);//授权并获取用户信息
    }

    public void login(){
        final String username = et_username.getText().toString();
        String password = et_password.getText().toString();
        // Empty fields stop here with a tip and send nothing. The name is checked before the
        // password, so only one tip shows at a time.
        if (StringUtils.isEmpty(username)){
            Toasts.showTips(this, R.drawable.tips_error,"请输入登录名");
            return ;
        }
        if (StringUtils.isEmpty(password)){
            Toasts.showTips(this, R.drawable.tips_error,"请输入登录密码");
            return;
        }
        String md5Pwd = MD5Encrypt.MD5(password);
        // Moves the last four characters of the hex digest to the front. For example,
        // "0123456789abcdef" becomes "cdef0123456789ab". The value sent is this rotated form, not
        // the plain digest.
        String newPwd = md5Pwd.substring(md5Pwd.length() - 4) + md5Pwd.substring(0, md5Pwd.length() - 4);
        Map<String, Object> mapParam = new HashMap<String, Object>();
        mapParam.put("loginname", username);
        mapParam.put("loginpwd", newPwd);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("act", "login");
        map.put("device", AppConfig.device);
        map.put("CRC", "");
        map.put("version", AppContext.getInstance().getVersionName());
        map.put("data", mapParam);
        ApiClient.requestNetHandle(this, AppConfig.mainUrl,"登录中",  map, new ResultListener() {
            @Override
            public void onSuccess(String json,String msg) {
                Toasts.showTips(LoginActivity.this, R.drawable.tips_success,"登录成功");
                // The typed login name is stored on the parsed user; the username comes from the
                // input field, not from the response.
                UserInfo userInfo = JSON.parseObject(json,UserInfo.class);
                userInfo.setUsername(username);
                AppContext.getInstance().saveUserInfo(userInfo);
                finish();
            }

            @Override
            public void onFailure(String msg) {
                L.d("NEW",msg);
                Toasts.showTips(LoginActivity.this, R.drawable.tips_error,msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Reads the token, user id and nickname from the platform's stored authorization data, and
     * sends the request only when the returned map is non-null. Platform name "QQ" maps to type
     * "qq", "Wechat" maps to "wx", and any other name, such as Sina Weibo, maps to "sina".
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        String accessToken = platform.getDb().getToken();
        String openId = platform.getDb().getUserId();
        String nickname = platform.getDb().get("nickname");
        if (hashMap!=null) {
            if (platform.getDb().getPlatformNname().equals("QQ")){
                SSOLogin(openId, accessToken, nickname, platform.getDb().getUserIcon(), "qq");
            }else if (platform.getDb().getPlatformNname().equals("Wechat")){
                SSOLogin(openId, accessToken, nickname, platform.getDb().getUserIcon(), "wx");
            }else {
                SSOLogin(openId, accessToken, nickname, platform.getDb().getUserIcon(), "sina");
            }
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        Toasts.showTips(this, R.drawable.tips_error,"授权失败");
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Toasts.showTips(this, R.drawable.tips_error,"取消授权");
    }

    /**
     * Builds the "oauthlogin" request from the third-party identity. The image field is sent as
     * null; userIcon is kept only in the UserInfo saved locally on success.
     */
    private void SSOLogin(String openid,String access_token,String nickname,final String userIcon,final String typeName){
        final String memberName = nickname;
        Map<String, Object> mapParam = new HashMap<String, Object>();
        mapParam.put("openid",openid);
        mapParam.put("access_token",access_token);
        mapParam.put("nickname",nickname);
        mapParam.put("image",null);
        mapParam.put("type",typeName);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("act", "oauthlogin");
        map.put("device", AppConfig.device);
        map.put("CRC", "");
        map.put("version", AppContext.getInstance().getVersionName());
        map.put("data",mapParam);
        ApiClient.requestNetHandle(this, AppConfig.mainUrl, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json,String msg) {
                // Only the uid is taken from the response; the rest of the saved UserInfo comes
                // from the third-party nickname and icon passed in.
                String userId = (String) JSON.parseObject(json).get("uid");
                UserInfo userInfo = new UserInfo();
                userInfo.setUid(userId);
                userInfo.setUsername(memberName);
                userInfo.setMember_image(userIcon);
                AppContext.getInstance().saveUserInfo(userInfo);
                finish();
            }

            @Override
            public void onFailure(String msg) {
                L.d("NEW",msg);
                Toasts.showTips(LoginActivity.this, R.drawable.tips_error,msg);
            }
        });
    }


}
