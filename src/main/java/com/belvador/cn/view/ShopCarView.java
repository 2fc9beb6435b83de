/*
 * Shows the signed-in user's shopping cart as a pull-to-refresh list and lets the user select all
 * items, delete the chosen cart entries, or settle the chosen goods into an order. Every reload
 * starts from beginRefreshing. The refresh delegate checks the login, getShopCar fetches shop
 * groups, SXData flattens them into shopCarInfoList, which the adapter was given, and
 * notifyDataSetChanged redraws. The adapter is asked for the selected ids, while the select-all
 * state and totals arrive as broadcasts, and a successful delete triggers the same reload. The
 * three requests share one envelope of act, data, device, CRC and version sent to
 * AppConfig.mainUrl.
 */
package com.belvador.cn.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGAMoocStyleRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.belvador.cn.R;
import com.belvador.cn.activity.ConfirmOrderActivity;
import com.belvador.cn.activity.MainActivity;
import com.belvador.cn.adapter.ShopCarGridAdapter;
import com.belvador.cn.app.AppContext;
import com.belvador.cn.entity.ConfirmOrderInfoListParent;
import com.belvador.cn.entity.ShopCarInfo;
import com.belvador.cn.entity.ShopCarInfoList;
import com.belvador.cn.http.ApiClient;
import com.belvador.cn.http.AppConfig;
import com.belvador.cn.http.ResultListener;
import com.belvador.cn.util.AutoLoadScrollListener;
import com.belvador.cn.util.L;
import com.belvador.cn.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cart screen view. The tag decides two things: "0" hides the top bar, and it makes the
 * empty-state tap reopen MainActivity instead of broadcasting "toType01". The view registers its
 * broadcast receiver when it is built and unregisters it when it leaves the window.
 */
public class ShopCarView extends FrameLayout implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * 删除
     */
    private LinearLayout ll_delete;
    /**
     * 结算
     */
    private LinearLayout ll_jiesuan;
    /**
     * 删除
     */
    private TextView tv_del;
    /**
     * 编辑
     */
    private TextView tv_edit;
    /**
     * 商品全选和取消全选
     */
    private LinearLayout ll_qx_or_cleanqx;
    /**
     * 结算按钮
     */
    private TextView tv_jiesuan;
    /**
     * 顶部View
     */
    private RelativeLayout rl_top;
    /**
     * 内容View
     */
    private RelativeLayout rl_shopcartMain;
    /**
     * 信息空提示
     */
    private LinearLayout ll_null_data;
    /**
     * 合计
     */
    private TextView tv_sum_price;
    /**
     * 取消全选
     */
    private ImageView img_cleanqx;
    /**
     * 全选
     */
    private ImageView img_xuanzhong;
    /**
     * 是否全选
     */
    private boolean isQX = false;

    /**
     * Keeps the footer in step with outside events. The two select-all actions only flip isQX and
     * swap the two icons without calling the adapter, "sumPrice" rewrites the total and count from
     * the extras, and "refCar" reloads. For example, sumPrice 25.5 with nums 3 shows "合计:25.5" and
     * "结算(3)". The double is concatenated as is, so it is not padded to two decimals like the
     * "合计:0.00" reset text.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("shopCarQX")) {
                isQX = true;
                img_cleanqx.setVisibility(View.GONE);
                img_xuanzhong.setVisibility(View.VISIBLE);
            } else if (action.equals("shopCarCleanQX")) {
                isQX = false;
                img_cleanqx.setVisibility(View.VISIBLE);
                img_xuanzhong.setVisibility(View.GONE);
            } else if (action.equals("sumPrice")) {
                double sumPirce = intent.getExtras().getDouble("sumPrice");
                tv_sum_price.setText("合计:" + sumPirce);
                int nums = intent.getExtras().getInt("nums");
                tv_jiesuan.setText("结算(" + nums + ")");
            } else if (action.equals("refCar")) {
                mRefreshLayout.beginRefreshing();
            }
        }
    };
    /**
     * 是否编辑
     */
    private boolean isEdit = false;
    /**
     * 列表
     */
    private RecyclerView recycler_view;
    /**
     * 列表适配器
     */
    private ShopCarGridAdapter shopCarGridAdapter;
    /**
     * 刷新
     */
    private BGARefreshLayout mRefreshLayout;
    /**
     * Passed to the adapter in initView. This view only clears and refills this same instance in
     * place and then notifies the adapter, so changes must stay on this object rather than a new
     * list.
     */
    List<ShopCarInfo> shopCarInfoList = new ArrayList<>();
    private String tag;

    /**
     * Order matters here. The layout must be inflated before initView looks up its children, and
     * the receiver is registered last so onReceive never runs before the views it touches are
     * assigned. tag may be null; the checks use "0".equals(tag), so a null tag behaves like any
     * non-"0" tag.
     */
    public ShopCarView(Context context, String tag) {
        super(context);
        this.tag = tag;
        LayoutInflater.from(context).inflate(R.layout.fragment_main_shopcart, this);
        initView();
        registerBoradcastReceiver();
    }

    //动态注册广播
    public void registerBoradcastReceiver() {
        // Only these four actions pass the filter, so onReceive sees nothing else. The receiver is
        // registered on getContext(), the same context that unregisters it in
        // onDetachedFromWindow.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("shopCarQX");
        myIntentFilter.addAction("shopCarCleanQX");
        myIntentFilter.addAction("sumPrice");
        myIntentFilter.addAction("refCar");

        //注册广播
        getContext().registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the single registration made in the constructor; after this, broadcasts no
        // longer update the footer or trigger reloads.
        getContext().unregisterReceiver(mBroadcastReceiver);
    }

    public void Ref() {
        // Public way to reload the cart, the same path as the "refCar" broadcast: beginRefreshing
        // leads to onBGARefreshLayoutBeginRefreshing.
        mRefreshLayout.beginRefreshing();
    }

    @Override
    public void onClick(View v) {
        // Handles the six views given this listener in initView. rl_shopcartMain has no case, so a
        // tap on it falls to default and does nothing.
        switch (v.getId()) {
            case R.id.ll_delete:
                // Delete works on cart entry ids, while settlement below asks the adapter for
                // goods ids. An empty string means nothing is ticked, and only a tip is shown.
                String cartids = shopCarGridAdapter.getGoodForCartId();
                if (StringUtils.isEmpty(cartids)) {
                    Toasts.showTips(getContext(), R.drawable.tips_error, "请至少勾选一件商品");
                } else {
                    delShopCar(cartids);
                }
                break;
            case R.id.ll_null_data:
                if ("0".equals(tag)) {
                    // FLAG_ACTIVITY_CLEAR_TOP finishes any activities stacked above an existing
                    // MainActivity instead of stacking another copy.
                    getContext().startActivity(new Intent(getContext(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                } else {
                    getContext().sendBroadcast(new Intent("toType01"));
                }
                break;
            case R.id.tv_edit:
                // Toggles between edit mode and normal mode. In edit mode the delete bar replaces
                // the settle bar and the label reads "完成"; isEdit records which mode is showing.
                if (isEdit) {
                    ll_delete.setVisibility(View.GONE);
                    ll_jiesuan.setVisibility(View.VISIBLE);
                    isEdit = false;
                    tv_edit.setText("编辑");
                } else {
                    ll_delete.setVisibility(View.VISIBLE);
                    ll_jiesuan.setVisibility(View.GONE);
                    isEdit = true;
                    tv_edit.setText("完成");
                }
                break;
            case R.id.ll_qx_or_cleanqx:
                // Unlike the broadcast path, a tap here also tells the adapter to tick or untick
                // every item, then swaps the icons to match.
                if (!isQX) {
                    isQX = true;
                    shopCarGridAdapter.qx();
                    img_cleanqx.setVisibility(View.GONE);
                    img_xuanzhong.setVisibility(View.VISIBLE);
                }else {
                    shopCarGridAdapter.cleanQx();
                    img_cleanqx.setVisibility(View.VISIBLE);
                    img_xuanzhong.setVisibility(View.GONE);
                    isQX = false;
                }
                break;
            case R.id.tv_jiesuan:
                String ids = shopCarGridAdapter.getGoodForId();
                if (StringUtils.isEmpty(ids)) {
                    Toasts.showTips(getContext(), R.drawable.tips_error, "请至少勾选一件商品");
                } else {
                    jieSuan(ids);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 初始化
     */
    public void initView() {
        // Needs the layout already inflated into this view. An id missing from it would leave a
        // null field and fail at the setOnClickListener calls below.
        ll_delete = (LinearLayout) findViewById(R.id.ll_delete);
        ll_jiesuan = (LinearLayout) findViewById(R.id.ll_jiesuan);
        tv_del = (TextView) findViewById(R.id.tv_del);
        tv_edit = (TextView) findViewById(R.id.tv_edit);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        rl_shopcartMain = (RelativeLayout) findViewById(R.id.rl_shopcartMain);
        ll_null_data = (LinearLayout) findViewById(R.id.ll_null_data);
        tv_jiesuan = (TextView) findViewById(R.id.tv_jiesuan);
        tv_sum_price = (TextView) findViewById(R.id.tv_sum_price);
        img_cleanqx = (ImageView) findViewById(R.id.img_cleanqx);
        img_xuanzhong = (ImageView) findViewById(R.id.img_xuanzhong);
        ll_qx_or_cleanqx = (LinearLayout) findViewById(R.id.ll_qx_or_cleanqx);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        // The adapter starts with the empty shared list; items only appear after the first
        // successful getShopCar.
        shopCarGridAdapter = new ShopCarGridAdapter(getContext(), shopCarInfoList);
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler_view.setAdapter(shopCarGridAdapter);
        // 滚动时一些操作
        recycler_view.addOnScrollListener(new AutoLoadScrollListener(ImageLoader.getInstance()));
        // This view acts as the refresh delegate, so pulling down or calling beginRefreshing ends
        // up in onBGARefreshLayoutBeginRefreshing.
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.mRefreshLayout);
        // 为BGARefreshLayout设置代理
        mRefreshLayout.setDelegate(this);
        BGAMoocStyleRefreshViewHolder headerView = new BGAMoocStyleRefreshViewHolder(getContext(), true);
        headerView.setUltimateColor(R.color.colorPrimary);
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getContext(), true));
        ll_delete.setOnClickListener(this);
        ll_qx_or_cleanqx.setOnClickListener(this);
        tv_jiesuan.setOnClickListener(this);
        ll_null_data.setOnClickListener(this);
        rl_shopcartMain.setOnClickListener(this);
        tv_edit.setOnClickListener(this);

        if ("0".equals(tag)) {
            rl_top.setVisibility(View.GONE);
        }
    }

    /**
     * 编辑
     */
    public void isEditTrue() {
        // Changes only the bars and the button text. isEdit keeps its value, so the next tv_edit
        // tap still decides by that flag.
        ll_delete.setVisibility(View.VISIBLE);
        ll_jiesuan.setVisibility(View.GONE);
        tv_edit.setText("完成");
    }

    /**
     * 完成
     */
    public void isEditfalse() {
        // Counterpart of isEditTrue; it also leaves isEdit as it was.
        ll_delete.setVisibility(View.GONE);
        ll_jiesuan.setVisibility(View.VISIBLE);
        tv_edit.setText("编辑");
    }

    //-----------------------------结算-------------------------------

    /**
     * 结算选中的商品
     *
     * @param ids 商品id
     */
    public void jieSuan(String ids) {
        // spid carries the adapter's ids string as one value, and shid is fixed to "0". The uid is
        // read from the stored user info, which must be set before this runs.
        Map<String, Object> mapParam = new HashMap<>();
        mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid());
        mapParam.put("spid", ids);
        mapParam.put("shid", "0");
        Map<String, Object> map = new HashMap<>();
        map.put("act", "settlement");
        map.put("data", mapParam);
        map.put("device", AppConfig.device);
        map.put("CRC", "");
        map.put("version", AppContext.getInstance().getVersionName());
        ApiClient.requestNetHandle(getContext(), AppConfig.mainUrl, "正在结算中", map, new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {
                // The reply is parsed into ConfirmOrderInfoListParent. ConfirmOrderActivity opens
                // only when splist has at least one entry; a null parse or an empty splist leaves
                // the screen unchanged with no tip.
                ConfirmOrderInfoListParent confirmOrderInfoListParent = JSON.parseObject(json, ConfirmOrderInfoListParent.class);
                if (confirmOrderInfoListParent != null) {
                    L.d("NIU", confirmOrderInfoListParent.toString());
                    if (confirmOrderInfoListParent.getSplist() != null && confirmOrderInfoListParent.getSplist().size() > 0) {
                        // The goods list goes in as a Serializable extra, so the cast holds only
                        // when the parsed list's runtime class implements Serializable. The
                        // address and user info are passed as their own extras.
                        getContext().startActivity(new Intent(getContext(), ConfirmOrderActivity.class)
                                .putExtra("orderList", (Serializable) confirmOrderInfoListParent.getSplist())
                                .putExtra("userAddress", confirmOrderInfoListParent.getUseradd())
                                .putExtra("userinfo", confirmOrderInfoListParent.getUserinfo()));
                    }
                }

            }

            @Override
            public void onFailure(String msg) {
                Toasts.showTips(getContext(), R.drawable.tips_error, msg);
            }
        });
    }

    //-----------------------------删除商品-------------------------------

    /**
     * 删除商品
     *
     * @param cartIds 购物车id
     */
    public void delShopCar(String cartIds) {
        Map<String, Object> mapParam = new HashMap<>();
        mapParam.put("cart_id", cartIds);
        mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid());
        mapParam.put("type", "1");
        Map<String, Object> map = new HashMap<>();
        map.put("act", "updateCar");
        map.put("data", mapParam);
        map.put("device", AppConfig.device);
        map.put("CRC", "");
        map.put("version", AppContext.getInstance().getVersionName());
        ApiClient.requestNetHandle(getContext(), AppConfig.mainUrl, "删除中", map, new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {
                // On success the server message is shown and the cart reloads. The reload also
                // resets the total, the count and the select-all icon in getShopCar.
                Toasts.showTips(getContext(), R.drawable.tips_success, msg);
                mRefreshLayout.beginRefreshing();
            }

            @Override
            public void onFailure(String msg) {
                Toasts.showTips(getContext(), R.drawable.tips_error, msg);
            }
        });
    }

    //-----------------------------获取购物车信息-------------------------------

    public void getShopCar() {
        Map<String, Object> mapParam = new HashMap<>();
        mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid());
        Map<String, Object> map = new HashMap<>();
        map.put("act", "cartInfo");
        map.put("data", mapParam);
        map.put("device", AppConfig.device);
        map.put("CRC", "");
        map.put("version", AppContext.getInstance().getVersionName());
        ApiClient.requestNetHandle(getContext(), AppConfig.mainUrl, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {
                // Each reply first resets the footer and the select-all state before the list is
                // rebuilt: the total reads "合计:0.00", the count reads "结算(0)", and the unticked
                // icon shows.
                isQX = false;
                tv_sum_price.setText("合计:0.00");
                tv_jiesuan.setText("结算(0)");
                img_cleanqx.setVisibility(View.VISIBLE);
                img_xuanzhong.setVisibility(View.GONE);
                // The reply is parsed as an array of shop groups. A non-empty array is flattened
                // by SXData and shows the list in place of the empty-state view.
                List<ShopCarInfoList> shopCarInfoList = JSON.parseArray(json, ShopCarInfoList.class);
                if (shopCarInfoList != null && shopCarInfoList.size() > 0) {
                    SXData(shopCarInfoList);
                    ll_null_data.setVisibility(View.GONE);
                    rl_shopcartMain.setVisibility(View.VISIBLE);
                } else {
                    // A null or empty cart empties the list, shows the empty-state view and leaves
                    // edit mode.
                    ShopCarView.this.shopCarInfoList.clear();
                    ll_null_data.setVisibility(View.VISIBLE);
                    rl_shopcartMain.setVisibility(View.GONE);
                    ll_delete.setVisibility(View.GONE);
                    ll_jiesuan.setVisibility(View.VISIBLE);
                    isEdit = false;
                    tv_edit.setText("编辑");
                }
                // Runs after either branch, so the adapter redraws from the rebuilt or cleared
                // list before the pull header is closed.
                shopCarGridAdapter.notifyDataSetChanged();
                mRefreshLayout.endRefreshing();
            }

            @Override
            public void onFailure(String msg) {
                // A failed fetch is handled like an empty cart. It applies the same footer reset,
                // clears the list, shows the empty-state view and leaves edit mode. The failure
                // message is not shown.
                isQX = false;
                tv_sum_price.setText("合计:0.00");
                tv_jiesuan.setText("结算(0)");
                img_cleanqx.setVisibility(View.VISIBLE);
                img_xuanzhong.setVisibility(View.GONE);
                shopCarInfoList.clear();
                shopCarGridAdapter.notifyDataSetChanged();
                mRefreshLayout.endRefreshing();

                ll_null_data.setVisibility(View.VISIBLE);
                rl_shopcartMain.setVisibility(View.GONE);
                ll_delete.setVisibility(View.GONE);
                ll_jiesuan.setVisibility(View.VISIBLE);
                isEdit = false;
                tv_edit.setText("编辑");
            }
        });
    }

    /**
     * 数据处理
     *
     * @param shopCarInfoList
     */
    public void SXData(List<ShopCarInfoList> shopCarInfoList) {
        // Flattens shop groups into the shared list, keeping the order of groups and items. Groups
        // whose cart_list is null or empty add nothing. Each item gets its group's shop id, shop
        // name and is_yhq, and goodNum is set to its group's item count. For example, group A with
        // 3 items and group B with 2 give 5 rows, with goodNum 3 on A's rows and 2 on B's. The
        // items are the parsed objects themselves, changed in place.
        this.shopCarInfoList.clear();
        for (int i = 0; i < shopCarInfoList.size(); i++) {
            if (shopCarInfoList.get(i).getCart_list() != null && shopCarInfoList.get(i).getCart_list().size() > 0) {
                // num counts the group's items in the first pass and ends equal to list.size().
                // The second pass can then stamp that final count on every item before adding it.
                int num = 0;
                List<ShopCarInfo> list = shopCarInfoList.get(i).getCart_list();
                for (int j = 0; j < list.size(); j++) {
                    num++;
                    ShopCarInfo shopCarInfo = list.get(j);
                    shopCarInfo.setShopId(shopCarInfoList.get(i).getShop_id());
                    shopCarInfo.setShopName(shopCarInfoList.get(i).getShop_name());
                    shopCarInfo.setIs_yhq(shopCarInfoList.get(i).getIs_yhq());
                }
                for (int j = 0; j < list.size(); j++) {
                    ShopCarInfo shopCarInfo = list.get(j);
                    shopCarInfo.setGoodNum(num);
                    this.shopCarInfoList.add(shopCarInfo);
                }
            }
        }

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Without a signed-in user, the header closes and the list empties without any request.
        // The empty-state view, footer and edit mode are left as they were.
        if (!AppContext.getInstance().checkUser()) {
            mRefreshLayout.endRefreshing();
            shopCarInfoList.clear();
            shopCarGridAdapter.notifyDataSetChanged();
        } else {
            getShopCar();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false starts no load-more; the whole cart comes from the single cartInfo call.
        return false;
    }
}
