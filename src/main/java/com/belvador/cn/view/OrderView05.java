/*
 * Shows this user's orders whose "type" is "4" as a paged list, with pull down to reload page 1
 * and pull up to append further pages. The refresh layout's delegate callbacks call requestRefShop
 * and requestLoadShop. Both requests fill the orderInfos list that the adapter also holds. The
 * page counter moves forward before each append and back when the append yields nothing. Empty or
 * failed refreshes swap the list area for the empty-data panel.
 */
package com.belvador.cn.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.bingoogolapple.refreshlayout.BGAMoocStyleRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.belvador.cn.R;
import com.belvador.cn.adapter.OrderAdapter;
import com.belvador.cn.app.AppContext;
import com.belvador.cn.entity.OrderInfo;
import com.belvador.cn.http.ApiClient;
import com.belvador.cn.http.AppConfig;
import com.belvador.cn.http.ResultListener;
import com.belvador.cn.util.AutoLoadScrollListener;
import com.belvador.cn.util.L;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 *订单列表页
 */
public class OrderView05 extends FrameLayout implements BGARefreshLayout.BGARefreshLayoutDelegate{


    private RecyclerView recycler_view;
    private BGARefreshLayout mRefreshLayout;
    private LinearLayout ll_nulldata;
    /**
     * Last page appended. It is reset to 1 only by a non-empty refresh.
     */
    int page=1;
    private OrderAdapter orderAdapter;
    /**
     * getInstance reads this field; this class never writes it.
     */
    private static OrderView05 orderView05;
    /**
     * Shared with the adapter by reference, so it is always mutated, never replaced.
     */
    List<OrderInfo> orderInfos=new ArrayList<>();

    /**
     * Hands back the stored instance if set, else a freshly built view.
     */
    public static OrderView05 getInstance(Context context){
        return orderView05==null?new OrderView05(context):orderView05;
    }

    public OrderView05(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_05_order, this);
        initView();
    }

    /**
     * Child lookups here depend on view_05_order already being inflated by the constructor.
     */
    public void initView(){
        ll_nulldata=findViewById(R.id.ll_null_data);
        recycler_view=findViewById(R.id.recycler_view);
        mRefreshLayout=findViewById(R.id.mRefreshLayout);
        mRefreshLayout.setDelegate(this);

        // 4 matches the "type" value sent in this view's requests.
        orderAdapter=new OrderAdapter(getContext(),orderInfos,4);

        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler_view.setAdapter(orderAdapter);
        recycler_view.addOnScrollListener(new AutoLoadScrollListener(ImageLoader.getInstance()));



        BGAMoocStyleRefreshViewHolder moocStyleRefreshViewHolder = new BGAMoocStyleRefreshViewHolder(getContext(), true);
        moocStyleRefreshViewHolder.setUltimateColor(R.color.colorPrimary);
        // 设置下拉刷新和上拉加载更多的风格     参数1：应用程序上下文，参数2：是否具有上拉加载更多功能
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getContext(), true));
    }

    /**
     * Triggers onBGARefreshLayoutBeginRefreshing through the layout, which fetches page 1.
     */
    public void getRef(){
        mRefreshLayout.beginRefreshing();
    }




    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        requestRefShop();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {//拉动到最底部
        // Stays false when the list is short, so the layout does not wait for a load that never
        // starts.
        boolean isload=false;

        if(orderInfos!=null&&orderInfos.size()>=10){//不满一页时数据已加载完，不再加载更多
            // Only the total count is tested. For example, 12 rows pass the check even if the last
            // page was short, and the extra request then rolls page back when it comes back empty.
            requestLoadShop();
            isload=true;
        }
        return isload;
    }

    /**
     * Requests page 1, 10 rows, inside the same envelope keys that requestLoadShop uses.
     */
    public void requestRefShop(){
        Map<String,Object> mapParam = new HashMap<>();
        mapParam.put("type","4");
        mapParam.put("uid",AppContext.getInstance().getUserInfo().getUid());
        mapParam.put("page","1");
        mapParam.put("pageSize","10");
        Map<String,Object> map = new HashMap<>();
        map.put("act","orderList");
        map.put("data",mapParam);
        map.put("device", AppConfig.device);
        map.put("CRC","");
        map.put("version",AppContext.getInstance().getVersionName());

        ApiClient.requestNetHandle(getContext(), AppConfig.mainUrl, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {
                List<OrderInfo> orderInfoList= JSON.parseArray(json,OrderInfo.class);
                // Logs the parsed row count, with 0 standing in for a null parse.
                L.d("NIU","orderInfoList:"+(orderInfoList==null?0:orderInfoList.size()));
                if(orderInfoList!=null&&orderInfoList.size()>0){
                    orderInfos.clear();
                    orderInfos.addAll(orderInfoList);
                    orderAdapter.notifyDataSetChanged();
                    // Set only once a non-empty first page has landed, so the next load-more
                    // requests page 2.
                    page=1;
                    ll_nulldata.setVisibility(View.GONE);
                    mRefreshLayout.setVisibility(View.VISIBLE);
                }else{
                    // Nothing came back: the empty panel is shown, and orderInfos is left as it
                    // was.
                    ll_nulldata.setVisibility(View.VISIBLE);
                    mRefreshLayout.setVisibility(View.GONE);
                }
                // Stops the header whichever branch ran.
                mRefreshLayout.endRefreshing();
            }

            @Override
            public void onFailure(String msg) {
                // The rows are cleared and the adapter notified together, so no stale rows stay
                // behind the empty panel.
                orderInfos.clear();
                ll_nulldata.setVisibility(View.VISIBLE);
                mRefreshLayout.setVisibility(View.GONE);
                mRefreshLayout.endRefreshing();
                orderAdapter.notifyDataSetChanged();
            }
        });



    }

    public void requestLoadShop(){
        // Pre-increment: from page 2, this request asks for page 3.
        page++;
        Map<String,Object> mapParam = new HashMap<>();
        mapParam.put("type","4");
        mapParam.put("uid",AppContext.getInstance().getUserInfo().getUid());
        mapParam.put("page",page);
        mapParam.put("pageSize","10");
        Map<String,Object> map = new HashMap<>();
        map.put("act","orderList");
        map.put("data",mapParam);
        map.put("device", AppConfig.device);
        map.put("CRC","");
        map.put("version",AppContext.getInstance().getVersionName());

        ApiClient.requestNetHandle(getContext(), AppConfig.mainUrl, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {
                List<OrderInfo> orderInfoList=JSON.parseArray(json,OrderInfo.class);
                if(orderInfoList!=null&&orderInfoList.size()>0){
                    orderInfos.addAll(orderInfoList);
                    orderAdapter.notifyDataSetChanged();
                    mRefreshLayout.setVisibility(View.VISIBLE);
                }else{
                    // Undoing the increment on an empty page means the next pull asks for the same
                    // page again.
                    page--;
                }
                // Closes the footer in both branches.
                mRefreshLayout.endLoadingMore();
            }

            @Override
            public void onFailure(String msg) {
                Toasts.showTips(getContext(), R.drawable.tips_error,msg);
                // Rolls back after showing the error message, so the failed page is requested
                // again next time.
                page--;
                mRefreshLayout.endLoadingMore();
            }
        });
    }



}
