/*
 * Fills the shared text page with fixed hotline and service-hours text.
 */
package com.belvador.cn.activity;

/**
 * 联系我们
 */
public class ContactUsActivity extends HelpCenterDescActivity {

    @Override
    public void initData() {
        show("联系我们", "客服热线：010-55501234\n服务时间：每天 9:00-18:00");
    }
}
