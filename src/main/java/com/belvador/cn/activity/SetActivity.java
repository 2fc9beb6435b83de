/*
 * Settings menu screen. initView binds the rows and title, initEvent points every row at this
 * activity, and onClick maps each row id to an action. Most rows open another activity. The clean
 * row clears the image loader's memory cache, and the logout view asks for confirmation before
 * clearing the stored user info and closing this screen.
 */
package com.belvador.cn.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvador.cn.R;
import com.belvador.cn.app.AppContext;
import com.belvador.cn.base.BaseActivity;
import com.belvador.cn.view.Toasts;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SetActivity extends BaseActivity {

    private LinearLayout ll_back;
    private TextView tv_title;
    private TextView tv_out;
    private RelativeLayout rl_userinfo,rl_account_security;
    private RelativeLayout rl_about,rl_clean,rl_help_zx,rl_lianxiwomen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
        initEvent();
        initData();
    }

    @Override
    public void initView() {
        rl_help_zx= (RelativeLayout) findViewById(R.id.rl_help_zx);
        rl_about= (RelativeLayout) findViewById(R.id.rl_about);
        rl_lianxiwomen= (RelativeLayout) findViewById(R.id.rl_lianxiwomen);
        rl_clean= (RelativeLayout) findViewById(R.id.rl_clean);
        rl_account_security= (RelativeLayout) findViewById(R.id.rl_account_security);
        rl_userinfo= (RelativeLayout) findViewById(R.id.rl_userinfo);
        ll_back= (LinearLayout) findViewById(R.id.ll_back);
        tv_out= (TextView) findViewById(R.id.tv_out);
        tv_title= (TextView) findViewById(R.id.tv_title);
        tv_title.setText("设置");
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        ll_back.setOnClickListener(this);
        tv_out.setOnClickListener(this);
        rl_userinfo.setOnClickListener(this);
        rl_account_security.setOnClickListener(this);
        rl_clean.setOnClickListener(this);
        rl_lianxiwomen.setOnClickListener(this);
        rl_about.setOnClickListener(this);
        rl_help_zx.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_userinfo:
                //个人信息
                startActivity(new Intent(this, UserInfoActivity.class));
                break;
            case R.id.rl_account_security:
                startActivity(new Intent(this, AccountSecurityActivity.class));
                break;
            case R.id.rl_clean:
                //清除缓存
                ImageLoader.getInstance().clearMemoryCache();
                Toasts.showTips(this, R.drawable.tips_success, "清除成功");

                break;
            case R.id.rl_help_zx:
                startActivity(new Intent(this, HelpCenterActivity.class));

                break;
            case R.id.rl_lianxiwomen:
                startActivity(new Intent(this, ContactUsActivity.class));
                break;
            case R.id.rl_about:

                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.tv_out:
                //退出系统

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                // A new builder and dialog are created on every tap of the logout view.
                alertDialog.setTitle("系統提醒");
                alertDialog.setMessage("确定要退出吗？");
                alertDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears the stored user info, dismisses the dialog and finishes this
                        // activity. Other activities on the back stack are left as they are.
                        AppContext.getInstance().cleanUserInfo();
                        dialog.dismiss();
                        finish();
                    }
                });
                alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only dismisses the dialog, so the user info and this screen stay
                        // as they were.
                        dialog.dismiss();
                    }
                });

                alertDialog.create().show();


                break;
        }
    }
}
