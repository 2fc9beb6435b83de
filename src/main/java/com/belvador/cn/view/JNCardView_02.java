/*
 * Shows a pull-to-refresh list of card entries requested with types "1". Apart from that value it
 * works like the other card list. The constructor wires the adapter to myJNCardInfoList, registers
 * this view as the refresh delegate and begins refreshing. Every refresh goes through requestRef,
 * whose callback replaces the list and closes the header. Paging up is disabled, so the list
 * always holds the result of the latest refresh.
 */
package com.belvador.cn.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import cn.bingoogolapple.refreshlayout.BGAMoocStyleRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.belvador.cn.R;
import com.belvador.cn.adapter.JNCardsAdapter;
import com.belvador.cn.app.AppContext;
import com.belvador.cn.entity.MyJNCardInfo;
import com.belvador.cn.http.ApiClient;
import com.belvador.cn.http.AppConfig;
import com.belvador.cn.http.ResultListener;
import com.belvador.cn.util.AutoLoadScrollListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JNCardView_02 extends FrameLayout implements BGARefreshLayout.BGARefreshLayoutDelegate{

    private RecyclerView recycler_view;
    private BGARefreshLayout mRefreshLayout;

    private static JNCardView_02 view02 = null;
    /**
     * Gives back view02 when it is set, and otherwise builds a new view, which loads its data
     * during construction.
     */
    public static JNCardView_02 getInstance(Context mContext){
       return view02 == null?new JNCardView_02(mContext):view02;
    }
    /**
     * Returned to 1 whenever a refresh brings back items.
     */
    int page = 1;
    /**
     * Shared by reference with JNCardsAdapter, so updates go through clear and addAll on this
     * object followed by notifyDataSetChanged.
     */
    List<MyJNCardInfo> myJNCardInfoList = new ArrayList<>();

    private JNCardsAdapter jnCardsAdapter;

    public JNCardView_02(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_jncard_01, this);

        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.mRefreshLayout);
        // Must come before the beginRefreshing call below, which relies on this delegate to run
        // requestRef.
        mRefreshLayout.setDelegate(this);


        jnCardsAdapter = new JNCardsAdapter(getContext(), myJNCardInfoList);
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler_view.setAdapter(jnCardsAdapter);
        recycler_view.addOnScrollListener(new AutoLoadScrollListener(ImageLoader.getInstance()));



        BGAMoocStyleRefreshViewHolder moocStyleRefreshViewHolder = new BGAMoocStyleRefreshViewHolder(getContext(), true);
        moocStyleRefreshViewHolder.setUltimateColor(R.color.colorPrimary);
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getContext(), true));

        // Kicks off the initial request right after construction.
        mRefreshLayout.beginRefreshing();

    }

    /**
     * Lets callers reload through the refresh layout, so the header is shown during the request.
     */
    public void ref(){
        mRefreshLayout.beginRefreshing();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        requestRef();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // False means the layout never enters the load-more state for this list.
        return false;
    }

    /**
     * Sends the card list action with types "1" and the user's uid in the data map, plus the
     * device and version fields at the top level.
     */
    public void requestRef(){
        Map<String, Object> mapParam = new HashMap<>();

        mapParam.put("types", "1");
        mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid());

        Map<String, Object> map = new HashMap<>();
        map.put("act", "getJunongCardList");
        map.put("data", mapParam);
        map.put("device", AppConfig.device);
        map.put("CRC", "");
        map.put("version", AppContext.getInstance().getVersionName());
        ApiClient.requestNetHandle(getContext(), AppConfig.mainUrl, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {
                List<MyJNCardInfo> myJNCardInfos = JSON.parseArray(json,MyJNCardInfo.class);
                // Only a non-empty parsed array replaces the shown cards; a null or empty one
                // keeps them.
                if (myJNCardInfos!=null&&myJNCardInfos.size()>0){
                    myJNCardInfoList.clear();
                    myJNCardInfoList.addAll(myJNCardInfos);
                    jnCardsAdapter.notifyDataSetChanged();
                    page = 1;
                    mRefreshLayout.setVisibility(VISIBLE);
                }
                // Closes the refresh header on every success, including an empty reply.
                mRefreshLayout.endRefreshing();
            }

            @Override
            public void onFailure(String msg) {
                // A failed request empties the list so stale cards are not left on screen.
                myJNCardInfoList.clear();
                mRefreshLayout.endRefreshing();
                jnCardsAdapter.notifyDataSetChanged();
            }
        });
    }
}
