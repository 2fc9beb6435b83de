/*
 * Shows the current user's point total and a paged list of point records, fetched from the main
 * API with the act "userpoint". A pull-down refresh calls requestRef, which asks for page 1 and
 * replaces the records. A pull-up calls requestLoad, which asks for the next page and appends its
 * records. Both share integralInfos, which the adapter displays, and the page counter, which
 * requestLoad raises before each request and lowers again when the reply is empty or fails.
 */
package com.belvador.cn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGAMoocStyleRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.belvador.cn.R;
import com.belvador.cn.adapter.MyIntegralAdapter;
import com.belvador.cn.app.AppContext;
import com.belvador.cn.base.BaseActivity;
import com.belvador.cn.entity.MyIntegralInfo;
import com.belvador.cn.http.ApiClient;
import com.belvador.cn.http.AppConfig;
import com.belvador.cn.http.ResultListener;
import com.belvador.cn.util.AutoLoadScrollListener;
import com.belvador.cn.view.Toasts;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyIntegralActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate{
    private TextView tv_jifen_num;
    private TextView tv_submit;
    private LinearLayout ll_back;
    private TextView tv_title;
    private RecyclerView recycler_view;
    private BGARefreshLayout mRefreshLayout;
    private MyIntegralAdapter myIntegralAdapter;
    /**
     * Highest page merged into integralInfos: requestRef sets it back to 1, and requestLoad raises
     * it before sending and undoes that on an empty or failed reply, so after pages 1 and 2 load
     * it holds 2.
     */
    int page=1;
    /**
     * Handed to the adapter in initView; the callbacks change it in place and then call
     * notifyDataSetChanged.
     */
    List<MyIntegralInfo> integralInfos=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_my_integral);
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        tv_jifen_num=(TextView)findViewById(R.id.tv_jifen_num);
        tv_submit=(TextView)findViewById(R.id.tv_submit);
        tv_submit.setText("规则");
        ll_back=(LinearLayout)findViewById(R.id.ll_back);
        tv_title=(TextView)findViewById(R.id.tv_title);
        tv_title.setText("我的积分");
        recycler_view=(RecyclerView)findViewById(R.id.recycler_view);
        mRefreshLayout=(BGARefreshLayout) findViewById(R.id.mRefreshLayout);
        // Routes the layout's pull-down and pull-up gestures to onBGARefreshLayoutBeginRefreshing
        // and onBGARefreshLayoutBeginLoadingMore below.
        mRefreshLayout.setDelegate(this);
        myIntegralAdapter=new MyIntegralAdapter(MyIntegralActivity.this,integralInfos);
        recycler_view.setLayoutManager(new LinearLayoutManager(MyIntegralActivity.this));
        recycler_view.setAdapter(myIntegralAdapter);
        recycler_view.addOnScrollListener(new AutoLoadScrollListener(ImageLoader.getInstance()));
// 设置下拉刷新和上拉加载更多的风格
        BGAMoocStyleRefreshViewHolder moocStyleRefreshViewHolder = new BGAMoocStyleRefreshViewHolder(this, true);
        moocStyleRefreshViewHolder.setUltimateColor(R.color.colorPrimary);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(MyIntegralActivity.this, true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Triggers the first load through the delegate, and so through requestRef; it comes after
        // the adapter and delegate are set, so the reply has somewhere to go.
        mRefreshLayout.beginRefreshing();

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        ll_back.setOnClickListener(this);
        tv_submit.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_submit:
                startActivity(new Intent(this,RuleActivity.class));
                break;
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        requestRef();

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        boolean isLoadMore = false;
        // Loads more only once at least 10 records (the pageSize sent) are held. With 7 records
        // this returns false and sends nothing; with 10 it starts requestLoad for page 2.
        if (integralInfos==null || integralInfos.size()<10){
            isLoadMore = false;
        }else{
            isLoadMore = true;
            requestLoad();
        }

        // True only when requestLoad was started, whose callbacks end the load-more state with
        // endLoadingMore.
        return isLoadMore;
    }
    public void requestRef() {
        final Map<String, Object> mapParam = new HashMap<>();
        // Reads the uid from the user stored in AppContext, dereferencing getUserInfo directly.
        mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid());
        mapParam.put("page", "1");
        mapParam.put("pageSize", "10");
        // Envelope sent on each call: the action name, the paging request under "data", and the
        // device, CRC and version fields.
        final Map<String, Object> map = new HashMap<>();
        map.put("act", "userpoint");
        map.put("data", mapParam);
        map.put("device",  AppConfig.device);
        map.put("CRC", "");
        map.put("version", AppContext.getInstance().getVersionName());
        ApiClient.requestNetHandle(MyIntegralActivity.this, AppConfig.mainUrl, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {
                MyIntegralInfoList myIntegralInfoList= JSON.parseObject(json, MyIntegralInfoList.class);
                if (myIntegralInfoList!=null){
                    // The point total is updated even when the record list comes back empty.
                    tv_jifen_num.setText(myIntegralInfoList.getPoint()+"");
                    // An empty or missing list keeps the current records and page as they are.
                    if (myIntegralInfoList.getList()!=null && myIntegralInfoList.getList().size()>0){
                        integralInfos.clear();
                        integralInfos.addAll(myIntegralInfoList.getList());
                        myIntegralAdapter.notifyDataSetChanged();
                        page=1;
                        mRefreshLayout.setVisibility(View.VISIBLE);
                    }
                }
                // Reached on every success path, so the pull-down indicator stops even when
                // nothing was parsed.
                mRefreshLayout.endRefreshing();
            }

            @Override
            public void onFailure(String msg) {
                // A failed refresh empties the list, unlike an empty success, so no records stay
                // on screen.
                integralInfos.clear();
                Toasts.showTips(MyIntegralActivity.this, R.drawable.tips_error,msg);
                mRefreshLayout.endRefreshing();
                myIntegralAdapter.notifyDataSetChanged();
            }
        });
    }
    public void requestLoad() {
        // Raised before the request is built so the next page is asked for, e.g. 1 becomes 2.
        page=page+1;
        final Map<String, Object> mapParam = new HashMap<>();
        mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid());
        mapParam.put("page", page);
        mapParam.put("pageSize", "10");
        final Map<String, Object> map = new HashMap<>();
        map.put("act", "userpoint");
        map.put("data", mapParam);
        map.put("device",  AppConfig.device);
        map.put("CRC", "");
        map.put("version", AppContext.getInstance().getVersionName());
        ApiClient.requestNetHandle(MyIntegralActivity.this, AppConfig.mainUrl, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {
                MyIntegralInfoList myIntegralInfoList=JSON.parseObject(json, MyIntegralInfoList.class);
                if(myIntegralInfoList!=null){
                    List<MyIntegralInfo> infoList=myIntegralInfoList.getList();
                    if (infoList!=null && infoList.size()>0){
                        integralInfos.addAll(infoList);
                        myIntegralAdapter.notifyDataSetChanged();
                        mRefreshLayout.setVisibility(View.VISIBLE);
                    }else {
                        // No further records: step back so the next pull-up asks for the same page
                        // number instead of skipping one.
                        page=page-1;
                    }
                }else {
                    // Nothing parsed: undo the increment in the same way.
                    page=page-1;
                }

                // Ends the load-more indicator whether or not records were added.
                mRefreshLayout.endLoadingMore();
            }

            @Override
            public void onFailure(String msg) {
                Toasts.showTips(MyIntegralActivity.this, R.drawable.tips_error,msg);
                // Undo the increment so a retry asks for the failed page again; records already
                // loaded stay.
                page=page-1;
                mRefreshLayout.endLoadingMore();
            }
        });
    }
}
