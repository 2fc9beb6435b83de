/*
 * Shows a searchable, sortable product list that loads ten items per page from the server. A
 * BGARefreshLayout drives both kinds of fetch. Pull-to-refresh, the search key and each sort
 * control call beginRefreshing, whose delegate callback runs requestRefShop for page 1, while
 * load-more runs requestLoadShop for the next page. Both requests read the current text of the
 * search box, share the orderType, goodTypeId and spid fields, and write into goodInfoLists, which
 * the RecyclerView adapter displays. A title popup menu, registered in AppContext with
 * onitemClick, opens from the right header area.
 */
package com.belvador.cn.activity;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGAMoocStyleRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.belvador.cn.R;
import com.belvador.cn.adapter.ProductListRecyclerViewAdapter;
import com.belvador.cn.app.AppContext;
import com.belvador.cn.base.BaseActivity;
import com.belvador.cn.entity.GoodInfo;
import com.belvador.cn.entity.GoodListInfo;
import com.belvador.cn.http.ApiClient;
import com.belvador.cn.http.AppConfig;
import com.belvador.cn.http.ResultListener;
import com.belvador.cn.titleMenu.ActionItem;
import com.belvador.cn.titleMenu.TitlePopup;
import com.belvador.cn.util.AutoLoadScrollListener;
import com.belvador.cn.util.L;
import com.belvador.cn.util.StringUtils;
import com.belvador.cn.view.Toasts;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import self.androidbase.utils.DensityUtils;

/**
 * 商品列表
 */
public class ProductListActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    //TabView
    private Button[] mTabs;
    /**
     * Underline for the tab buttons; its width is set only after the first layout pass.
     */
    private ImageView iv_indicator;
    private Button btn_01;
    private Button btn_02;
    private Button btn_03;
    private Button btn_04;

    private int bmpw = 0;//bitmap宽
    private int offset = 0;//偏移量
    private int currIndex = 0;
    private ProductListRecyclerViewAdapter productListRecyclerViewAdapter;
    private EditText et_soso;
    private LinearLayout ll_right;
    private TextView tv_jiage;
    private ImageView iv_price;
    private LinearLayout ll_jiage;
    private TextView tv_zonghe;
    private TextView tv_xiaoliang;
    private LinearLayout ll_back;
    private BGARefreshLayout mRefreshLayout;
    private RecyclerView recycler_view;
    /**
     * Sent as "gty" with every list request. It stays null when the intent has no extras, and is
     * "" when the extras lack the key.
     */
    private String goodTypeId;

    private TitlePopup titlePopup;
    /**
     * Sent unchanged as "spid" in every list request; it is "" when the extra is missing.
     */
    private String spid;
    /**
     * Handles the popup menu by position. 0 opens system info and 3 opens service feedback, both
     * only when checkUser accepts the user. 1 returns to MainActivity, clearing the activities
     * above it. 2 asks for confirmation before placing a call.
     */
    private TitlePopup.OnItemOnClickListener onitemClick = new TitlePopup.OnItemOnClickListener() {
        @Override
        public void onItemClick(ActionItem item, int position) {
            if (position == 0) {
                if (AppContext.getInstance().checkUser(ProductListActivity.this))
                    startActivity(new Intent(ProductListActivity.this, SystemInfoActivity.class));

            } else if (position == 1) {
                startActivity(new Intent(ProductListActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

            } else if (position == 2) {
                AlertDialog.Builder alertDialog;
                alertDialog = new AlertDialog.Builder(ProductListActivity.this);
                alertDialog.setTitle("系統提醒");
                alertDialog.setMessage("是否拨打客服热线\n0551-12345678");
                alertDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent();
                        // ACTION_CALL places the call at once rather than opening the dialer,
                        // which needs the call permission.
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + "055112345678"));
                        startActivity(intent);
                    }
                });
                alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.show();


            } else if (position == 3) {
                if (AppContext.getInstance().checkUser(ProductListActivity.this))

                    startActivity(new Intent(ProductListActivity.this, ServiceFeedbackActivity.class));

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        // Extras are read before initView, because initView puts keyword in the search box and
        // starts the first refresh, which reads goodTypeId and spid. getString with a default
        // turns a missing key into "".
        if (getIntent().getExtras() != null) {
            goodTypeId = getIntent().getExtras().getString("goodTypeId", "");
            keyword = getIntent().getExtras().getString("keyword", "");
            spid = getIntent().getExtras().getString("spid", "");

        }
        initView();
        initData();
        initEvent();
        initPopWindow();

    }

    @Override
    public void initView() {
        ll_right = (LinearLayout) findViewById(R.id.ll_right);
        btn_01 = (Button) findViewById(R.id.btn_01);
        btn_02 = (Button) findViewById(R.id.btn_02);
        btn_03 = (Button) findViewById(R.id.btn_03);
        btn_04 = (Button) findViewById(R.id.btn_04);
        mTabs = new Button[4];
        mTabs[0] = btn_01;
        mTabs[1] = btn_02;
        mTabs[2] = btn_03;
        mTabs[3] = btn_04;
        mTabs[currIndex].setSelected(true);//第一排默认选中第1个

        iv_indicator = (ImageView) findViewById(R.id.iv_indicator);


        // A button's width is only known after layout, so the indicator is sized in a one-shot
        // global layout listener. The listener removes itself on its first call, so later layouts
        // leave the indicator alone.
        ViewTreeObserver vto = btn_01.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                btn_01.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) iv_indicator.getLayoutParams();
                linearParams.width = btn_01.getWidth();// 指示条宽度与按钮一致

                bmpw = btn_01.getWidth();
                iv_indicator.setLayoutParams(linearParams);
                // initCursorPos needs bmpw, so it runs only after bmpw is set here.
                initCursorPos();
            }
        });

        et_soso = (EditText) findViewById(R.id.et_soso);
        et_soso.setText(keyword);
        tv_jiage = (TextView) findViewById(R.id.tv_jiage);
        ll_jiage = (LinearLayout) findViewById(R.id.ll_jiage);
        tv_zonghe = (TextView) findViewById(R.id.tv_zonghe);
        tv_xiaoliang = (TextView) findViewById(R.id.tv_xiaoliang);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        iv_price = (ImageView) findViewById(R.id.iv_price);

        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        //                             1.初始化 BGARefreshLayout
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.mRefreshLayout);
        mRefreshLayout.setDelegate(this);


        // The adapter is given goodInfoLists at construction, and every later change to that list
        // is followed by notifyDataSetChanged.
        productListRecyclerViewAdapter = new ProductListRecyclerViewAdapter(this, goodInfoLists);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setAdapter(productListRecyclerViewAdapter);

        recycler_view.addOnScrollListener(new AutoLoadScrollListener(ImageLoader.getInstance()));
        //                             2.初始化 刷新样式
        BGAMoocStyleRefreshViewHolder moocStyleRefreshViewHolder = new BGAMoocStyleRefreshViewHolder(this, true);
        moocStyleRefreshViewHolder.setUltimateColor(R.color.colorPrimary);

        // The Mooc-style holder is configured above, but this normal holder is the one installed
        // on the layout.
        BGANormalRefreshViewHolder bgaNormalRefreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        //                             3.设置刷新样式
        mRefreshLayout.setRefreshViewHolder(bgaNormalRefreshViewHolder);
        // Enter in the search box hides the keyboard and starts a refresh, which reads the box's
        // text as the keyword. Returning false lets the EditText still handle the key itself.
        et_soso.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {//回车键
                    L.d("NIU", keyCode + "");
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(ProductListActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    mRefreshLayout.beginRefreshing();

                }
                return false;
            }
        });
        // Starts the first page load as soon as the views exist, using the keyword and type passed
        // in the intent.
        mRefreshLayout.beginRefreshing();
    }

    /**
     * Shifts the indicator image right by one button width through its image matrix. With a button
     * 270 px wide, offset becomes 270 and the drawable starts 270 px from the left of the view.
     */
    public void initCursorPos() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = (int) DensityUtils.getWidthInPx(this);// 获取分辨率宽度
        offset = bmpw;// 计算偏移量
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        iv_indicator.setImageMatrix(matrix);// 设置动画初始位置
    }

    @Override
    public void initData() {
    }

    private void initPopWindow() {
        // Registers onitemClick with the shared popup in AppContext; tapping ll_right later shows
        // that popup.
        AppContext.getInstance().initPopWindow(onitemClick);
    }

    @Override
    public void initEvent() {
        btn_01.setOnClickListener(this);
        btn_02.setOnClickListener(this);
        btn_03.setOnClickListener(this);
        btn_04.setOnClickListener(this);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_jiage.setOnClickListener(this);
        tv_xiaoliang.setOnClickListener(this);
        tv_zonghe.setOnClickListener(this);
        ll_right.setOnClickListener(this);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_right:
                AppContext.getInstance().showPop(ll_right);
                break;
            case R.id.tv_zonghe:
                // Default ordering "1". It also resets the price toggle to tag 0 and the neutral
                // arrow, so the next price tap starts again at "2".
                tag = 0;
                iv_price.setBackgroundResource(R.drawable.img_nor_jiantou);
                orderType = "1";
                tv_zonghe.setTextColor(getResources().getColor(R.color.main_menu_pre));
                tv_jiage.setTextColor(getResources().getColor(R.color.common_text));
                tv_xiaoliang.setTextColor(getResources().getColor(R.color.common_text));
                mRefreshLayout.beginRefreshing();
                break;
            case R.id.ll_jiage:
                // 价格排序：升序与降序交替
                if (tag == 0) {
                    tag = 1;
                    orderType = "2";
                    iv_price.setBackgroundResource(R.drawable.img_arrow_up);
                } else {
                    tag = 0;
                    orderType = "3";
                    iv_price.setBackgroundResource(R.drawable.img_arrow_down);
                }
                tv_zonghe.setTextColor(getResources().getColor(R.color.common_text));
                tv_jiage.setTextColor(getResources().getColor(R.color.main_menu_pre));
                tv_xiaoliang.setTextColor(getResources().getColor(R.color.common_text));
                mRefreshLayout.beginRefreshing();
                break;
            case R.id.tv_xiaoliang:
                tag = 0;
                iv_price.setBackgroundResource(R.drawable.img_nor_jiantou);
                // Order "4" for the sales column, with the same reset of the price toggle as the
                // default ordering.
                orderType = "4";
                tv_zonghe.setTextColor(getResources().getColor(R.color.common_text));
                tv_jiage.setTextColor(getResources().getColor(R.color.common_text));
                tv_xiaoliang.setTextColor(getResources().getColor(R.color.main_menu_pre));
                mRefreshLayout.beginRefreshing();
                break;
            default:
                break;
        }
    }

    /**
     * Sent as "od": "1" is the default, "2" and "3" are the two price directions, and "4" is
     * sales. tag is 0 or 1 and only decides which price order the next price tap picks.
     */
    String orderType = "1";
    int tag = 0;
    /**
     * Last page loaded. A non-empty refresh resets it to 1; it is raised before each load-more
     * request and lowered again when that load fails or brings nothing.
     */
    int page = 1;
    List<GoodInfo> goodInfoLists = new ArrayList<GoodInfo>();
    /**
     * The intent's keyword reaches requests only through the search box text set in initView; each
     * request overwrites this field from the box.
     */
    private String keyword = "";

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Every refresh, whether pulled, from the search key or from a sort control, restarts at
        // page 1 with the current sort and type.
        requestRefShop(orderType, goodTypeId);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Only a list holding at least one full page of 10 asks for more. With 7 items from page 1
        // there is no next page, so returning false tells the layout not to load. A list of 23
        // still asks.
        if (goodInfoLists != null && goodInfoLists.size() >= 10) {
            requestLoadShop(orderType, goodTypeId);
            return true;
        }
        return false;
    }

    public void requestRefShop(String order, String typeId) {
        // Reading the box here means typed search text applies to any refresh, even one started by
        // a sort control.
        String str = et_soso.getText().toString();
        if (StringUtils.isEmpty(str)) {
            keyword = "";
        } else {
            keyword = str;
        }
        Map<String, Object> mapParam = new HashMap<String, Object>();
        mapParam.put("types", "1");
        mapParam.put("od", order);
        mapParam.put("gty", typeId);
        mapParam.put("keyword", keyword);
        mapParam.put("spid", spid);
        // Page 1 with a page size of 10 matches the 10-item threshold in
        // onBGARefreshLayoutBeginLoadingMore.
        mapParam.put("page", "1");
        mapParam.put("pageSize", "10");
        Map<String, Object> map = new HashMap<>();
        map.put("act", "getShopList");
        map.put("data", mapParam);
        map.put("device", AppConfig.device);
        map.put("CRC", "");
        map.put("version", AppContext.getInstance().getVersionName());
        ApiClient.requestNetHandle(this, AppConfig.mainUrl, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {
                // A null parse result leaves the current list untouched, and endRefreshing still
                // runs below.
                GoodListInfo goodListInfo = JSON.parseObject(json, GoodListInfo.class);
                if (goodListInfo != null) {
                    // A non-empty page 1 replaces the list; an empty one empties it, as nothing
                    // matches the new search or filter.
                    if (goodListInfo.getShop_list() != null && goodListInfo.getShop_list().size() > 0) {
                        goodInfoLists.clear();
                        goodInfoLists.addAll(goodListInfo.getShop_list());
                        productListRecyclerViewAdapter.notifyDataSetChanged();
                        // page returns to 1 only here, so the next load-more asks for page 2.
                        page = 1;
                        mRefreshLayout.setVisibility(View.VISIBLE);
                    } else {
                        goodInfoLists.clear();
                        productListRecyclerViewAdapter.notifyDataSetChanged();
                    }
                }
                mRefreshLayout.endRefreshing();
            }

            @Override
            public void onFailure(String msg) {
                // A failed refresh also empties the list and shows the server message.
                goodInfoLists.clear();
                Toasts.showTips(ProductListActivity.this, R.drawable.tips_error,
                        msg);
                mRefreshLayout.endRefreshing();
                productListRecyclerViewAdapter.notifyDataSetChanged();
            }
        });
    }

    public void requestLoadShop(String order, String typeId) {
        String str = et_soso.getText().toString();
        if (StringUtils.isEmpty(str)) {
            keyword = "";
        } else {
            keyword = str;

        }
        // Raised before sending so the request asks for the next page; every branch that gets
        // nothing lowers it again. After page 2 has loaded, an empty reply for page 3 leaves page
        // at 2, and the next scroll asks for 3 again.
        page++;
        Map<String, Object> mapParam = new HashMap<String, Object>();
        mapParam.put("types", "1");
        mapParam.put("od", order);
        mapParam.put("gty", typeId);
        mapParam.put("keyword", keyword);
        mapParam.put("spid", spid);
        mapParam.put("page", page);
        mapParam.put("pageSize", "10");
        Map<String, Object> map = new HashMap<>();
        map.put("act", "getShopList");
        map.put("data", mapParam);
        map.put("device", AppConfig.device);
        map.put("CRC", "");
        map.put("version", AppContext.getInstance().getVersionName());
        ApiClient.requestNetHandle(this, AppConfig.mainUrl, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {
                GoodListInfo goodListInfo = JSON.parseObject(json, GoodListInfo.class);
                if (goodListInfo != null) {
                    List<GoodInfo> goodInfoList = goodListInfo.getShop_list();
                    if (goodInfoList != null && goodInfoList.size() > 0) {
                        // New items are appended after those already shown, with no check for
                        // repeats.
                        goodInfoLists.addAll(goodInfoList);
                        productListRecyclerViewAdapter.notifyDataSetChanged();
                        mRefreshLayout.setVisibility(View.VISIBLE);
                    } else {
                        page--;
                    }

                } else {
                    page--;
                }
                // Runs on every outcome, releasing the layout's loading state so later loads can
                // start.
                mRefreshLayout.endLoadingMore();
            }

            @Override
            public void onFailure(String msg) {
                Toasts.showTips(ProductListActivity.this, R.drawable.tips_error,
                        msg);
                page--;
                mRefreshLayout.endLoadingMore();
            }
        });
    }
}
