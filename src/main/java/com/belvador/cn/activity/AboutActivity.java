/*
 * Fills the shared text page with the app name, the version from AppContext and a fixed
 * description of the shop.
 */
package com.belvador.cn.activity;

import com.belvador.cn.app.AppContext;

import self.androidbase.utils.BaseAppUtils;

/**
 * 关于我们
 */
public class AboutActivity extends HelpCenterDescActivity {

    @Override
    public void initData() {
        show("关于我们", BaseAppUtils.getApplicationName(this) + " V" + AppContext.getInstance().getVersionName()
                + "\n\n网上购物商城：商品、店铺、聚农超市，购物车下单，余额、聚农卡、会员卡支付。");
    }
}
