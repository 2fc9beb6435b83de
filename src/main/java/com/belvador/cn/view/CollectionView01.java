/*
 * Shows the user's favourite goods in a two-column staggered grid with pull-to-refresh and pull-up
 * to load more, using the "favoriteList" call with type "1". The constructor inflates the layout,
 * binds an adapter to the goodInfoLists list, registers this view as the refresh layout's delegate
 * and starts a refresh at once. The refresh layout then calls back into this class: a pull-down
 * runs requestRef, which fetches page 1 and replaces the list, and a pull-up runs requestLoad,
 * which fetches the next page and appends to it. The page field is raised before each load-more
 * request and lowered again when that request fails or comes back empty.
 */
package com.belvador.cn.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import cn.bingoogolapple.refreshlayout.BGAMoocStyleRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.belvador.cn.R;
import com.belvador.cn.adapter.CollectionGoodAdapter;
import com.belvador.cn.app.AppContext;
import com.belvador.cn.entity.CollectionGoodInfo;
import com.belvador.cn.http.ApiClient;
import com.belvador.cn.http.AppConfig;
import com.belvador.cn.http.ResultListener;
import com.belvador.cn.util.AutoLoadScrollListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionView01 extends FrameLayout implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private RecyclerView recycler_view;
    private BGARefreshLayout mRefreshLayout;
    private CollectionGoodAdapter collectionGoodAdapter;
    /**
     * Number of the last page asked for by load more. A successful non-empty refresh resets it to
     * 1, requestLoad raises it before sending, and requestLoad's callbacks lower it again when
     * nothing was added.
     */
    int page = 1;
    /**
     * The list passed to the adapter's constructor; the callbacks change it in place with clear
     * and addAll and then call notifyDataSetChanged, rather than assigning a new list.
     */
    List<CollectionGoodInfo> goodInfoLists = new ArrayList<>();
    private static CollectionView01 view01;

    /**
     * Returns view01 when it is set. Otherwise every call builds a fresh view.
     */
    public static CollectionView01 getInstance(Context context) {
        if (view01 == null) {
            return new CollectionView01(context);

        } else {
            return view01;
        }

    }

    public CollectionView01(final Context context) {
        super(context);
        // Inflating with this as the root attaches the layout's children to this frame, which is
        // why the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_collection_view01, this);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.mRefreshLayout);
        // The delegate is set before beginRefreshing below, so that first refresh reaches
        // onBGARefreshLayoutBeginRefreshing and runs requestRef.
        mRefreshLayout.setDelegate(this);
        collectionGoodAdapter = new CollectionGoodAdapter(getContext(), goodInfoLists);
        recycler_view.setLayoutManager(new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL));
        recycler_view.setAdapter(collectionGoodAdapter);
        recycler_view.addOnScrollListener(new AutoLoadScrollListener(ImageLoader.getInstance()));
        // 设置下拉刷新和上拉加载更多的风格     参数1：应用程序上下文，参数2：是否具有上拉加载更多功能
        BGAMoocStyleRefreshViewHolder moocStyleRefreshViewHolder = new BGAMoocStyleRefreshViewHolder(getContext(), true);
        // 可选，全屏滑动的渐变色  （只对MoocStyle有效）
        moocStyleRefreshViewHolder.setUltimateColor(R.color.colorPrimary);
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getContext(), true));

        // Loads page 1 as soon as the view is built, through the delegate callback rather than by
        // calling requestRef directly, so the refresh header is shown.
        mRefreshLayout.beginRefreshing();
    }


    /**
     * Lets callers reload from page 1; going through the refresh layout shows its header and ends
     * in requestRef.
     */
    public void ref() {
        mRefreshLayout.beginRefreshing();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        requestRef();

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Load more starts only once at least one full page of 10 is shown, and the return value
        // reports whether a request was started. With 7 items a pull-up sends nothing and returns
        // false; with 13 items it still sends a request for the next page.
        if (goodInfoLists != null && goodInfoLists.size() >= 10) {
            requestLoad();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds a page-1 request: the inner "data" map holds the query, the outer map holds the
     * action name and the device and version fields. getUserInfo() is dereferenced for the uid, so
     * a user must be set in AppContext before this runs.
     */
    public void requestRef() {
        // 参数填充

        Map<String, Object> mapParam = new HashMap<>();
        mapParam.put("type", "1");
        mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid());
        mapParam.put("page", "1");
        mapParam.put("pageSize", "10");

        // 公共参数
        Map<String, Object> map = new HashMap<>();
        map.put("act", "favoriteList");
        map.put("data", mapParam);
        map.put("device", AppConfig.device);
        map.put("CRC", "");
        map.put("version", AppContext.getInstance().getVersionName());

        ApiClient.requestNetHandle(getContext(), AppConfig.mainUrl,
                "", map,
                new ResultListener() {
                    @Override
                    public void onSuccess(String json, String msg) {


                        // fastjson parses the response as an array of CollectionGoodInfo; a null
                        // or empty result takes the else branch.
                        List<CollectionGoodInfo> goodInfoList = JSON.parseArray(json, CollectionGoodInfo.class);
                        if (goodInfoList != null && goodInfoList.size() > 0) {
                            goodInfoLists.clear();
                            goodInfoLists.addAll(goodInfoList);
                            collectionGoodAdapter.notifyDataSetChanged();
                            // Resetting page after the new first page is in place makes the next
                            // load more ask for page 2.
                            page=1;
                            mRefreshLayout.setVisibility(VISIBLE);
                        } else {
                            // No favourites left: the list empties.
                            goodInfoLists.clear();
                            collectionGoodAdapter.notifyDataSetChanged();
                        }
                        // Called in both branches so the refresh header stops whether or not data
                        // came back.
                        mRefreshLayout.endRefreshing();
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A failed refresh also empties the grid; the adapter is notified after
                        // endRefreshing, so the list redraws empty once the header has stopped.
                        goodInfoLists.clear();
                        Toasts.showTips(getContext(), R.drawable.tips_error, msg);
                        mRefreshLayout.endRefreshing();
                        collectionGoodAdapter.notifyDataSetChanged();
                    }
                });
    }

    public void requestLoad() {

        // The page is raised before the request is built, so after a refresh (page 1) this asks
        // for page 2.
        page = page + 1;
        // 参数填充

        Map<String, Object> mapParam = new HashMap<>();
        mapParam.put("type", "1");
        mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid());
        mapParam.put("page", page);
        mapParam.put("pageSize", "10");

        // 公共参数
        Map<String, Object> map = new HashMap<>();
        map.put("act", "favoriteList");
        map.put("data", mapParam);
        map.put("device", AppConfig.device);
        map.put("CRC", "");
        map.put("version", AppContext.getInstance().getVersionName());

        ApiClient.requestNetHandle(getContext(), AppConfig.mainUrl,
                "", map,
                new ResultListener() {
                    @Override
                    public void onSuccess(String json, String msg) {
                        List<CollectionGoodInfo> goodInfoList = JSON.parseArray(json, CollectionGoodInfo.class);
                        if (goodInfoList != null && goodInfoList.size() > 0) {
                            // New items are appended after those already shown; nothing is cleared
                            // here.
                            goodInfoLists.addAll(goodInfoList);
                            collectionGoodAdapter.notifyDataSetChanged();
                            mRefreshLayout.setVisibility(VISIBLE);
                        } else {
                            // An empty page undoes the increment: asking for page 3 and getting
                            // nothing sets page back to 2, so the next pull asks for page 3 again.
                            page = page - 1;
                        }
                        // Ends the load-more footer in both branches so the layout can accept
                        // another pull.
                        mRefreshLayout.endLoadingMore();
                    }

                    @Override
                    public void onFailure(String msg) {
                        Toasts.showTips(getContext(), R.drawable.tips_error, msg);
                        // Same rollback on failure, leaving the items already shown in place.
                        page = page - 1;
                        mRefreshLayout.endLoadingMore();
                    }
                });
    }

}
