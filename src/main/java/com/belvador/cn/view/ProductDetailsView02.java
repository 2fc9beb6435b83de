/*
 * Shows one product's detail HTML in a WebView inside a pull-to-refresh layout. The constructor
 * inflates the layout, sets up the spinner, installs the WebView client through init, then calls
 * requestData at once, and each pull-down calls it again. requestData sends a getGoodsInfo call
 * with types "2" and, on success, loads the returned goods_details HTML into the WebView. The
 * spinner is the shared state: the response handlers turn it off, and so do the page-finished and
 * error callbacks of the WebView client.
 */
package com.belvador.cn.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.belvador.cn.R;
import com.belvador.cn.app.AppContext;
import com.belvador.cn.entity.GoodInfo;
import com.belvador.cn.http.ApiClient;
import com.belvador.cn.http.AppConfig;
import com.belvador.cn.http.ResultListener;
import com.belvador.cn.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ProductDetailsView02 extends FrameLayout {


    private SwipeRefreshLayout mSwipeRefreshWidget;
    private WebView webView;

    private String goodid ;
    private static ProductDetailsView02 view02;
    /**
     * Returns view02 when it is set, otherwise builds a new view for the given goodid.
     */
    public static ProductDetailsView02 getInstance(Context context,String goodid){
        if(view02==null){
            return new ProductDetailsView02(context,goodid);
        }
        return view02;
    }

    public ProductDetailsView02(Context context,String goodid) {
        super(context);
        this.goodid=goodid;
        LayoutInflater.from(context).inflate(R.layout.view_02, this);
        webView = (WebView)findViewById(R.id.my_webview);

        mSwipeRefreshWidget = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        mSwipeRefreshWidget.setColorSchemeColors(getResources().getColor(R.color.main_menu_pre));
        // The spinner settles 24dp below the top, converted to pixels for the screen, for example
        // 48px at density 2.0.
        mSwipeRefreshWidget.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        // The spinner is shown only when a network is present, but requestData below is sent
        // either way.
        if (AppContext.getInstance().isNetworkConnected()) {
            mSwipeRefreshWidget.setRefreshing(true);
        }
        mSwipeRefreshWidget.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData();
            }
        });

        // init installs the WebViewClient, so a page loaded from the response can clear the
        // spinner in onPageFinished.
        init();

        requestData();
    }

    private void init(){
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                 // Every link is loaded inside this same WebView, and returning true tells the
                 // WebView the navigation is already handled.
                 view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mSwipeRefreshWidget.setRefreshing(false);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                mSwipeRefreshWidget.setRefreshing(false);
            }
        });
    }

    public void requestData() {
        Map<String,Object> mapParam= new HashMap<>();
        mapParam.put("types","2");
        mapParam.put("shop_id",goodid);//商品的id
        mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid());
        mapParam.put("tl_field","goods_hit");
        mapParam.put("tl_group","DESC");
        mapParam.put("tl_limit",24);

        Map<String,Object> map= new HashMap<>();
        map.put("act","getGoodsInfo");
        map.put("data",mapParam);
        map.put("device", AppConfig.device);
        map.put("CRC", "");
        map.put("version",AppContext.getInstance().getVersionName());

        ApiClient.requestNetHandle(getContext(), AppConfig.mainUrl, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {
                GoodInfo goodinfo = JSON.parseObject(json, GoodInfo.class);

                // When parsing gives null or the details are empty, nothing is loaded and the
                // WebView keeps its previous page.
                if (goodinfo!=null &&
                        !StringUtils.isEmpty(goodinfo.getGoods_details())
                        ) {
                    String data=goodinfo.getGoods_details();
                    // Carriage returns and line feeds are removed from the HTML before it is
                    // loaded.
                    data = data.replace("\n","");
                    data = data.replace("\r","");
                    // The base URL is what relative links and resource paths inside the detail
                    // HTML resolve against.
                    webView.loadDataWithBaseURL("http://test.shop.example:8080/",
                                 data, "text/html", "utf-8", null);
                }
                // The spinner stops even when nothing was loaded, and if a page does load,
                // onPageFinished clears it again.
                mSwipeRefreshWidget.setRefreshing(false);
            }

            @Override
            public void onFailure(String msg) {
                mSwipeRefreshWidget.setRefreshing(false);
            }
        });

    }


}
