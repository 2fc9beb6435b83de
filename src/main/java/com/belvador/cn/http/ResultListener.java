/*
 * Receives the outcome of an ApiClient request: exactly one of its two methods is called once, on
 * the main thread.
 */
package com.belvador.cn.http;

/**
 * 网络请求回调：onSuccess 得到返回的数据（JSON 文本）和服务器消息，onFailure 得到失败消息
 */
public abstract class ResultListener {

    public abstract void onSuccess(String json, String msg);

    public abstract void onFailure(String msg);
}
