// Stand-in for the WeChat SDK's BaseReq (the app's WeChat pay client compiles against it; no real SDK here).
package com.tencent.mm.sdk.modelbase;

/** A request sent to WeChat. */
public abstract class BaseReq {
}
