/*
 * Lists a product's comments in a RecyclerView under a BGARefreshLayout that drives refresh and
 * paging. The constructor links plAdapter to plInfoArrayList, makes this view the layout's
 * delegate, and calls beginRefreshing, which calls back into onBGARefreshLayoutBeginRefreshing and
 * so into requestRefPL. requestRefPL asks for page 1 with 10 items, replaces the list and resets
 * page. Load-more asks for the next page and appends it. page goes up before each load-more
 * request and back down on failure or an empty result, so it keeps naming the last page that was
 * actually loaded.
 */
package com.belvador.cn.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGAMoocStyleRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.belvador.cn.R;
import com.belvador.cn.adapter.PLAdapter;
import com.belvador.cn.app.AppContext;
import com.belvador.cn.entity.PLInfo;
import com.belvador.cn.entity.PLInfoList;
import com.belvador.cn.http.ApiClient;
import com.belvador.cn.http.AppConfig;
import com.belvador.cn.http.ResultListener;
import com.belvador.cn.util.AutoLoadScrollListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductDetailsView03 extends FrameLayout implements BGARefreshLayout.BGARefreshLayoutDelegate {


    private TextView tv_pl_count;
    private RecyclerView recycler_view;

    private BGARefreshLayout mRefreshLayout;
    private String goodid ;

    private PLAdapter plAdapter;
    /**
     * The 1-based number of the last comment page that was loaded.
     */
    int page = 1;

    /**
     * The list given to plAdapter, which both requests change in place before calling
     * notifyDataSetChanged.
     */
    List<PLInfo> plInfoArrayList=new ArrayList<>();
    private static ProductDetailsView03 view03 ;
    public static ProductDetailsView03 getInstance(Context context,String goodid){
        if(view03==null){
            return new ProductDetailsView03(context,goodid);
        }
        return view03;
    }

    public ProductDetailsView03(Context context,String goodid) {
        super(context);
        this.goodid=goodid;
        LayoutInflater.from(context).inflate(R.layout.view_03, this);
        tv_pl_count=(TextView)findViewById(R.id.tv_pl_count);
        recycler_view=(RecyclerView)findViewById(R.id.recycler_view);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.mRefreshLayout);

        // The delegate must be set before beginRefreshing below, because the first load starts
        // from the delegate callback.
        mRefreshLayout.setDelegate(this);
        plAdapter=new PLAdapter(getContext(),plInfoArrayList);
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler_view.setAdapter(plAdapter);
        recycler_view.addOnScrollListener(new AutoLoadScrollListener(ImageLoader.getInstance()));

        BGAMoocStyleRefreshViewHolder moocStyleRefreshViewHolder = new BGAMoocStyleRefreshViewHolder(
                getContext(), true);
        moocStyleRefreshViewHolder.setUltimateColor(R.color.colorPrimary);
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getContext(), true));

        // Starts the first load by calling back into onBGARefreshLayoutBeginRefreshing.
        mRefreshLayout.beginRefreshing();

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        requestRefPL();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Loading more starts only once a full page of 10 comments is shown, so with 7 comments it
        // returns false and sends no request; true tells the layout that a load is running until
        // endLoadingMore.
        if (plInfoArrayList != null && plInfoArrayList.size() >= 10) {
            requestLoadPL();
            return true;
        }
        return false;
    }

    public void requestRefPL() {
        Map<String,Object> mapParam= new HashMap<>();
        // types "3" asks getGoodsInfo for comments, where the detail view sends "2".
        mapParam.put("types","3");
        mapParam.put("shop_id",goodid);//商品的id
        mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid());
        mapParam.put("tl_field","goods_hit");
        mapParam.put("tl_group","DESC");
        mapParam.put("tl_limit",24);
        // Refresh always asks for page 1, sent as a string, while requestLoadPL sends the counter
        // as a number.
        mapParam.put("page","1");
        mapParam.put("pageSize","10");

        Map<String,Object> map= new HashMap<>();
        map.put("act","getGoodsInfo");
        map.put("data",mapParam);
        map.put("device", AppConfig.device);
        map.put("CRC", "");
        map.put("version",AppContext.getInstance().getVersionName());

        ApiClient.requestNetHandle(getContext(), AppConfig.mainUrl, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {
                PLInfoList plInfoList = JSON.parseObject(json, PLInfoList.class);

                if (plInfoList!=null ) {
                    // The total count comes from pl_total, so it is updated even when this page
                    // has no items.
                    tv_pl_count.setText(plInfoList.getPl_total()+"条评论");
                    // An empty or missing list leaves the old items and the page counter as they
                    // were.
                    if(plInfoList.getPl_list()!=null&&plInfoList.getPl_list().size()>0){
                        plInfoArrayList.clear();
                        plInfoArrayList.addAll(plInfoList.getPl_list());
                        plAdapter.notifyDataSetChanged();
                        // Resetting to 1 makes the next load-more ask for page 2.
                        page = 1;
                        mRefreshLayout.setVisibility(View.VISIBLE);
                    }
                }
                // endRefreshing runs on every success path, so the header always stops.
                mRefreshLayout.endRefreshing();
            }

            @Override
            public void onFailure(String msg) {
                Toasts.showTips(getContext(), R.drawable.tips_error, msg);
                mRefreshLayout.endRefreshing();
            }
        });

    }
    public void requestLoadPL() {

        // The counter goes up before the request is built, so from page 1 this asks for page 2.
        page++;
        Map<String,Object> mapParam= new HashMap<>();
        mapParam.put("types","3");
        mapParam.put("shop_id",goodid);//商品的id
        mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid());
        mapParam.put("tl_field","goods_hit");
        mapParam.put("tl_group","DESC");
        mapParam.put("tl_limit",24);
        mapParam.put("page",page);
        mapParam.put("pageSize","10");

        Map<String,Object> map= new HashMap<>();
        map.put("act","getGoodsInfo");
        map.put("data",mapParam);
        map.put("device", AppConfig.device);
        map.put("CRC", "");
        map.put("version",AppContext.getInstance().getVersionName());

        ApiClient.requestNetHandle(getContext(), AppConfig.mainUrl, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {
                PLInfoList plInfoList = JSON.parseObject(json, PLInfoList.class);

                if (plInfoList!=null ) {
                    List<PLInfo> plInfoDatas = plInfoList.getPl_list();
                    if(plInfoDatas!=null&&plInfoDatas.size()>0){
                        plInfoArrayList.addAll(plInfoDatas);
                        plAdapter.notifyDataSetChanged();
                        mRefreshLayout.setVisibility(View.VISIBLE);
                    }else{
                        // An empty page means there is nothing more, so the counter goes back and
                        // the next attempt asks for the same page again.
                        page--;
                    }
                }else{
                    page--;
                }
                // Called on every success path so the footer always stops.
                mRefreshLayout.endLoadingMore();
            }

            @Override
            public void onFailure(String msg) {
                Toasts.showTips(getContext(), R.drawable.tips_error, msg);
                // The counter goes back after a failure as well, so a retry asks for the same
                // page.
                page--;
                mRefreshLayout.endLoadingMore();
            }
        });
    }


}
