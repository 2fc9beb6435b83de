// Stand-in for the WeChat SDK's BaseResp (no real SDK here).
package com.tencent.mm.sdk.modelbase;

/** WeChat's answer to a request; errCode 0 means success. */
public abstract class BaseResp {
    public int errCode;
}
