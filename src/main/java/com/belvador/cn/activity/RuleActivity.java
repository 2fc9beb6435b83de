/*
 * Passes a title and the points rules text to show() from HelpCenterDescActivity.
 */
package com.belvador.cn.activity;

/**
 * 积分规则
 */
public class RuleActivity extends HelpCenterDescActivity {

    @Override
    public void initData() {
        show("积分规则", "1. 每天签到可获得积分，每天一次。\n2. 积分记录可在我的积分中查看。");
    }
}
