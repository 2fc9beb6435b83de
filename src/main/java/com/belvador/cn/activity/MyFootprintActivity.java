/*
 * Lists the user's browsing footprint in a single-column list, with pull-to-refresh, load-more,
 * and an edit mode for deleting entries. Refreshing asks getFootprint for page 1 with types 1 and
 * replaces goodInfos, while load-more asks for the next page and appends to it. Each server entry
 * becomes a header row that holds only its browse time, followed by that entry's goods, each
 * stamped with the same time. The state field switches edit mode, and the select-all icons follow
 * both clicks and the selectAll/selectNotAll broadcasts. Deleting joins the selected foot_ids and
 * sends them with types 2.
 */
package com.belvador.cn.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGAMoocStyleRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.alibaba.fastjson.JSON;
import com.belvador.cn.R;
import com.belvador.cn.adapter.MyFootprintListRecyclerViewAdapter;
import com.belvador.cn.app.AppContext;
import com.belvador.cn.base.BaseActivity;
import com.belvador.cn.entity.GoodInfo;
import com.belvador.cn.entity.MyFootprintInfo;
import com.belvador.cn.http.ApiClient;
import com.belvador.cn.http.AppConfig;
import com.belvador.cn.http.ResultListener;
import com.belvador.cn.titleMenu.ActionItem;
import com.belvador.cn.titleMenu.TitlePopup;
import com.belvador.cn.util.AutoLoadScrollListener;
import com.belvador.cn.view.Toasts;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description： 我的足迹页面
 */
public class MyFootprintActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {


    private LinearLayout ll_back, ll_delete;
    private TextView tv_title, tv_delet, tv_cell;
    private BGARefreshLayout mRefreshLayout;
    private RecyclerView recycler_view; //我的足迹
    /**
     * Last page loaded. A non-empty refresh resets it to 1, load-more raises it before asking, and
     * it is lowered again when that page comes back empty or fails.
     */
    private int page = 1; //页数
    private MyFootprintListRecyclerViewAdapter myFootprintListRecyclerViewAdapter; //我的足迹适配器
    /**
     * This one list instance is handed to every adapter built here and is changed in place with
     * clear and addAll. Selection flags from the adapter are matched to it by index.
     */
    private ArrayList<GoodInfo> goodInfos; //商品列表
    private LinearLayout ll_nulldata, ll_right; //空数据
    private RelativeLayout delet_lin;
    /**
     * The two select-all icons are switched as a pair. tv_quan_weixuanzhong shows while not all
     * rows are selected, and clicking it selects all. tv_quan_xuanzhong shows when all are
     * selected, and clicking it clears the selection.
     */
    private ImageView tv_quan_weixuanzhong, tv_quan_xuanzhong;

    /**
     * 0 is normal browsing and 1 is delete mode, which shows delet_lin. The adapter receives it
     * only in its constructor, so each change goes through initDelet to build a new adapter.
     */
    private int state;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_footprint);
        initView();
        initData();
        initEvent();
        // Registered after initView because onReceive changes the select-all icons, which must
        // already be bound.
        registerBoradcastReceiver();
    }

    @Override
    public void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.mRefreshLayout);
        ll_nulldata = (LinearLayout) findViewById(R.id.ll_null_data);
        ll_delete = (LinearLayout) findViewById(R.id.ll_delete);
        delet_lin = (RelativeLayout) findViewById(R.id.delet_lin);
        tv_quan_weixuanzhong = (ImageView) findViewById(R.id.tv_quan_weixuanzhong);
        tv_quan_xuanzhong = (ImageView) findViewById(R.id.tv_quan_xuanzhong);
        tv_delet = (TextView) findViewById(R.id.tv_delet);
        tv_cell = (TextView) findViewById(R.id.tv_cell);
        ll_right = (LinearLayout) findViewById(R.id.ll_right);

        goodInfos = new ArrayList<>();
        mRefreshLayout.setDelegate(this);
        // 设置为垂直布局，第二个参数表示有几列，类似网格布局的spanCount
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setHasFixedSize(true);
        state = 0;
        // Starts in browsing mode with the still-empty goodInfos; the first refresh fills it.
        myFootprintListRecyclerViewAdapter = new MyFootprintListRecyclerViewAdapter(this, goodInfos, state);
        recycler_view.setAdapter(myFootprintListRecyclerViewAdapter);
        recycler_view.addOnScrollListener(new AutoLoadScrollListener(ImageLoader.getInstance()));

        BGAMoocStyleRefreshViewHolder moocStyleRefreshViewHolder = new BGAMoocStyleRefreshViewHolder(this, true);
        moocStyleRefreshViewHolder.setUltimateColor(R.color.colorPrimary);
        // 设置下拉刷新和上拉加载更多的风格
        // BGANormalRefreshViewHolder(Context context, boolean isLoadingMoreEnabled)
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // 加载网络请求
        mRefreshLayout.beginRefreshing();
        // Hands the popup menu its item handler; ll_right later shows the menu through
        // AppContext.showPop.
        AppContext.getInstance().initPopWindow(mOnItemOnClickListener);
    }


    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("selectAll");
        myIntentFilter.addAction("selectNotAll");
        //注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call made in onCreate.
        unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Makes a new adapter because state is a constructor argument, then calls initSelect so the
     * selection flags again match goodInfos.
     */
    private void initDelet() {
        if (state == 0) {
            delet_lin.setVisibility(View.GONE);
        } else {
            delet_lin.setVisibility(View.VISIBLE);
        }
        myFootprintListRecyclerViewAdapter = new MyFootprintListRecyclerViewAdapter(this, goodInfos, state);
        recycler_view.setAdapter(myFootprintListRecyclerViewAdapter);
        myFootprintListRecyclerViewAdapter.initSelect(goodInfos);
        myFootprintListRecyclerViewAdapter.notifyDataSetChanged();


    }

    @Override
    public void initData() {
    }

    @Override
    public void initEvent() {
        ll_back.setOnClickListener(this);
        ll_delete.setOnClickListener(this);
        tv_cell.setOnClickListener(this);
        tv_delet.setOnClickListener(this);
        tv_quan_weixuanzhong.setOnClickListener(this);
        tv_quan_xuanzhong.setOnClickListener(this);
        ll_right.setOnClickListener(this);

    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the two actions added in registerBoradcastReceiver reach this receiver. Each
            // sets the icon pair to match a selection change made outside this activity's own
            // click handling.
            if (action.equals("selectAll")) {
                tv_quan_weixuanzhong.setVisibility(View.GONE);
                tv_quan_xuanzhong.setVisibility(View.VISIBLE);
            } else if (action.equals("selectNotAll")) {
                tv_quan_weixuanzhong.setVisibility(View.VISIBLE);
                tv_quan_xuanzhong.setVisibility(View.GONE);
            }
        }
    };

    /**
     * 监听下拉刷新操作
     *
     * @param refreshLayout
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        requestRefShop();
    }

    /**
     * 监听上拉加载更多操作
     *
     * @param refreshLayout
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Load-more starts only when at least 10 rows are held, and returning false tells the
        // layout that nothing started. Header rows count toward this. Three dates with two goods
        // each make 9 rows, so no further page is asked for.
        boolean isLoadMore = false;
        if (goodInfos != null && goodInfos.size() >= 10) {
            requestLoadShop();
            isLoadMore = true;
        }
        return isLoadMore;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_delete:

                // Each tap on ll_delete flips between browsing and delete mode.
                if (state == 0) {
                    state = 1;
                } else {
                    state = 0;
                }
                initDelet();
                break;
            case R.id.ll_right:
                AppContext.getInstance().showPop(ll_right);
                break;
            case R.id.tv_quan_weixuanzhong:
                tv_quan_weixuanzhong.setVisibility(View.GONE);
                tv_quan_xuanzhong.setVisibility(View.VISIBLE);
                // Marks every row selected and redraws the list so the checkmarks appear.
                myFootprintListRecyclerViewAdapter.setSelectAll(goodInfos, true);
                myFootprintListRecyclerViewAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_quan_xuanzhong:
                tv_quan_weixuanzhong.setVisibility(View.VISIBLE);
                tv_quan_xuanzhong.setVisibility(View.GONE);
                myFootprintListRecyclerViewAdapter.setSelectAll(goodInfos, false);
                myFootprintListRecyclerViewAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_delet:
                // Builds the id string from the adapter's current flags before any refresh
                // replaces goodInfos.
                delectRefFootprint(getFootprintIds(myFootprintListRecyclerViewAdapter.getSelect()));
                requestRefShop();
                break;
            case R.id.tv_cell:
                // Cancel always returns to browsing mode instead of toggling.
                state = 0;
                initDelet();
                break;
        }
    }


    /**
     * 拼接选中足迹的ID字符串
     *
     * @param isSelect 选中状态列表
     */
    private String getFootprintIds(ArrayList<Boolean> isSelect) {
        String ids = "";
        for (int i = 0; i < isSelect.size(); i++) {
            if (isSelect.get(i) && goodInfos.get(i).getFoot_id() != null) {
                ids += (ids.equals("") ? "" : ",") + goodInfos.get(i).getFoot_id();
            }
        }
        return ids;
    }

    //弹出菜单初始化
    private TitlePopup.OnItemOnClickListener mOnItemOnClickListener = new TitlePopup.OnItemOnClickListener() {
        @Override
        public void onItemClick(ActionItem item, int position) {
            // Positions 0 and 3 open their screens only if checkUser passes. Position 1 returns to
            // MainActivity with CLEAR_TOP, and position 2 asks for confirmation before placing a
            // call.
            if (position == 0) {
                if (AppContext.getInstance().checkUser(MyFootprintActivity.this)) {
                    startActivity(new Intent(MyFootprintActivity.this, SystemInfoActivity.class));
                }
            } else if (position == 1) {
                // 首页
                startActivity(new Intent(MyFootprintActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            } else if (position == 2) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(MyFootprintActivity.this);
                alertDialog.setTitle("系統提醒");
                alertDialog.setMessage("是否拨打客服热线\n0000-00000000");
                alertDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        //用intent启动拨打电话
                        Intent intent = new Intent();
                        // ACTION_CALL dials right away, without opening the dialer first.
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:000000000000"));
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
                if (AppContext.getInstance().checkUser(MyFootprintActivity.this)) {
                    startActivity(new Intent(MyFootprintActivity.this, ServiceFeedbackActivity.class));
                }
            }
        }
    };

    /**
     * 删除足迹
     */

    public void delectRefFootprint(String ids) {
        // An empty id string means nothing was selected, so a hint is shown and no request is
        // sent.
        if (ids.equals("")) {
            Toast.makeText(MyFootprintActivity.this, "请选择要删除的足迹", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, Object> mapParam = new HashMap<String, Object>();
        // Uses the same getFootprint action as the list requests; types 2 selects deletion and
        // types 1 selects listing.
        mapParam.put("types", "2");
        mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid()); // 用户uid
        mapParam.put("id", ids); // 足迹ID

        Map<String, Object> map = new HashMap<String, Object>();

        map.put("act", "getFootprint");
        map.put("data", mapParam);
        map.put("device", AppConfig.device);
        map.put("CRC", "");
        map.put("version", AppContext.getInstance().getVersionName());
        ApiClient.requestNetHandle(this, AppConfig.mainUrl, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {
                // A successful delete reloads the first page, so the removed rows disappear and
                // the selection state is rebuilt.
                requestRefShop();
            }

            @Override
            public void onFailure(String msg) {
                Toasts.showTips(MyFootprintActivity.this, R.drawable.tips_error, msg);

            }
        });
    }


    /**
     * 下拉的时候重新获取商品
     */

    public void requestRefShop() {
        // Always asks for page 1 with 10 entries and replaces the whole list with the result.
        Map<String, Object> mapParam = new HashMap<String, Object>();
        mapParam.put("types", "1");
        mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid()); // 用户uid
        mapParam.put("page", "1"); // 页数
        mapParam.put("pagesize", "10"); // 记录数

        Map<String, Object> map = new HashMap<String, Object>();

        map.put("act", "getFootprint");
        map.put("data", mapParam);
        map.put("device", AppConfig.device);
        map.put("CRC", "");
        map.put("version", AppContext.getInstance().getVersionName());
        ApiClient.requestNetHandle(this, AppConfig.mainUrl, "正在加载...", map, new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {
                // Flattens the entries into rows. An entry with browse time T and goods g1 and g2
                // becomes [header T, g1, g2], and g1 and g2 get browse_at T so each good carries
                // its date.
                List<MyFootprintInfo> goodInfoList = JSON.parseArray(json, MyFootprintInfo.class);

                if (null != goodInfoList && goodInfoList.size() > 0) {
                    ArrayList<GoodInfo> list = new ArrayList<>();
                    for (int i = 0; i < goodInfoList.size(); i++) {
                        GoodInfo goodInfo = new GoodInfo();
                        goodInfo.setBrowse_at(goodInfoList.get(i).getBrowse_at()); //浏览时间
                        list.add(goodInfo);
                        List<GoodInfo> shop_list = goodInfoList.get(i).getShop_list(); //商品列表
                        if (shop_list != null) {
                            for (int y = 0; y < shop_list.size(); y++) {
                                shop_list.get(y).setBrowse_at(goodInfoList.get(i).getBrowse_at());
                            }
                            list.addAll(shop_list);
                        }
                    }
                    // Changes the shared list in place, so the adapter that holds this instance
                    // sees the new rows.
                    goodInfos.clear();
                    goodInfos.addAll(list);
                    myFootprintListRecyclerViewAdapter.initSelect(goodInfos);
                    myFootprintListRecyclerViewAdapter.notifyDataSetChanged();
                    // Once the list is replaced, the select-all icon goes back to the
                    // not-all-selected state.
                    tv_quan_weixuanzhong.setVisibility(View.VISIBLE);
                    tv_quan_xuanzhong.setVisibility(View.GONE);
                    // Keeps the next load-more at page 2 after a refresh.
                    page = 1;
                    ll_nulldata.setVisibility(View.GONE);
                    mRefreshLayout.setVisibility(View.VISIBLE);
                } else {
                    // An empty refresh replaces the list too, with nothing.
                    goodInfos.clear();
                    myFootprintListRecyclerViewAdapter.initSelect(goodInfos);
                    myFootprintListRecyclerViewAdapter.notifyDataSetChanged();
                    ll_nulldata.setVisibility(View.VISIBLE);
                    mRefreshLayout.setVisibility(View.GONE);
                }
                // Called in both branches so the pull-down indicator stops whatever the result.
                mRefreshLayout.endRefreshing();
            }

            @Override
            public void onFailure(String msg) {
                // A failed refresh empties the list, shows the empty-data view and resets the
                // selection and icons, the same as an empty result.
                goodInfos.clear();
                ll_nulldata.setVisibility(View.VISIBLE);
                mRefreshLayout.setVisibility(View.GONE);
                Toasts.showTips(MyFootprintActivity.this, R.drawable.tips_error, msg);
                mRefreshLayout.endRefreshing();
                myFootprintListRecyclerViewAdapter.initSelect(goodInfos);
                myFootprintListRecyclerViewAdapter.notifyDataSetChanged();
                tv_quan_weixuanzhong.setVisibility(View.VISIBLE);
                tv_quan_xuanzhong.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 上拉加载更多
     */

    public void requestLoadShop() {
        // Raised before the request so the page parameter names the next page; 561 and 569 undo it
        // when nothing arrives.
        page++;
        Map<String, Object> mapParam = new HashMap<String, Object>();
        mapParam.put("types", "1");
        mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid()); // 用户uid
        mapParam.put("page", page); // 页数
        mapParam.put("pageSize", "10"); // 记录数

        Map<String, Object> map = new HashMap<String, Object>();

        map.put("act", "getFootprint");
        map.put("data", mapParam);
        map.put("device", AppConfig.device);
        map.put("CRC", "");
        map.put("version", AppContext.getInstance().getVersionName());
        ApiClient.requestNetHandle(this, AppConfig.mainUrl, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {
                List<MyFootprintInfo> goodInfoList = JSON.parseArray(json, MyFootprintInfo.class);

                if (null != goodInfoList && goodInfoList.size() > 0) {
                    ArrayList<GoodInfo> list = new ArrayList<>();
                    for (int i = 0; i < goodInfoList.size(); i++) {
                        GoodInfo goodInfo = new GoodInfo();
                        goodInfo.setBrowse_at(goodInfoList.get(i).getBrowse_at()); //浏览时间
                        list.add(goodInfo);
                        List<GoodInfo> shop_list = goodInfoList.get(i).getShop_list();
                        if (shop_list != null) {
                            for (int y = 0; y < shop_list.size(); y++) {
                                shop_list.get(y).setBrowse_at(goodInfoList.get(i).getBrowse_at());
                            }
                            list.addAll(shop_list);
                        }
                    }
                    // Appends to the existing rows; initSelect then rebuilds the flags over the
                    // longer list.
                    goodInfos.addAll(list);
                    myFootprintListRecyclerViewAdapter.initSelect(goodInfos);
                    myFootprintListRecyclerViewAdapter.notifyDataSetChanged();
                    mRefreshLayout.setVisibility(View.VISIBLE);
                    tv_quan_weixuanzhong.setVisibility(View.VISIBLE);
                    tv_quan_xuanzhong.setVisibility(View.GONE);
                } else {
                    // An empty page lowers the counter, so the next load-more asks for the same
                    // page again.
                    page--;
                }
                // Stops the load-more indicator after a successful reply, whether the page had
                // data or was empty.
                mRefreshLayout.endLoadingMore();
            }

            @Override
            public void onFailure(String msg) {
                // A failed load keeps the rows already shown and only rolls back the page and
                // stops the indicator.
                Toasts.showTips(MyFootprintActivity.this, R.drawable.tips_error, msg);
                page--;
                mRefreshLayout.endLoadingMore();
            }
        });
    }
}
