/*
 * Bundles one MianFeiInfo, one JiFenInfo and one FanquanInfo object under a single Serializable
 * holder. Unlike UserInfo's address getter, these getters create nothing, so an unset part comes
 * back null. Java serialization of an instance succeeds only if each non-null part is itself
 * serializable.
 */
package com.belvador.cn.entity;

import java.io.Serializable;

public class YouHuiQuanInfo implements Serializable {
    private MianFeiInfo mianfei;
    private JiFenInfo jifen;
    private FanquanInfo fanquan;

    public MianFeiInfo getMianfei() {
        return mianfei;
    }

    public void setMianfei(MianFeiInfo mianfei) {
        this.mianfei = mianfei;
    }

    public JiFenInfo getJifen() {
        return jifen;
    }

    public void setJifen(JiFenInfo jifen) {
        this.jifen = jifen;
    }

    public FanquanInfo getFanquan() {
        return fanquan;
    }

    public void setFanquan(FanquanInfo fanquan) {
        this.fanquan = fanquan;
    }

    @Override
    public String toString() {
        return "YouHuiQuanInfo{" +
                "mianfei=" + mianfei +
                ", jifen=" + jifen +
                ", fanquan=" + fanquan +
                '}';
    }
}
