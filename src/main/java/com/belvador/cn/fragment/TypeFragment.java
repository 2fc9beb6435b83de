/*
 * Shows a two-pane product category browser: a list of top-level categories and a grid of
 * third-level categories belonging to the selected one. onActivityCreated binds both adapters to
 * lists this fragment owns, wires the clicks and calls getTypeData. getTypeData loads the category
 * tree, fills the list, and fills the grid from the first category. Tapping a list row refills the
 * grid through getChildData, and tapping a grid cell opens that category's product list.
 */
package com.belvador.cn.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.belvador.cn.R;
import com.belvador.cn.activity.ProductListActivity;
import com.belvador.cn.activity.ScannerActivity;
import com.belvador.cn.activity.SystemInfoActivity;
import com.belvador.cn.adapter.StickyTypeGridAdapter;
import com.belvador.cn.adapter.TypeAdapter;
import com.belvador.cn.app.AppContext;
import com.belvador.cn.entity.ShopOneTypeInfo;
import com.belvador.cn.entity.ShopThreeTypeInfo;
import com.belvador.cn.entity.ShopTwoTypeInfo;
import com.belvador.cn.http.ApiClient;
import com.belvador.cn.http.AppConfig;
import com.belvador.cn.http.ResultListener;
import com.belvador.cn.view.Toasts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TypeFragment extends Fragment implements View.OnClickListener {
    private LinearLayout ll_type_twoCode, ll_type_systemInfo;
    private GridView asset_grid;
    private ListView my_type_list;
    private StickyTypeGridAdapter stickyGridAdapter;
    private TypeAdapter typeAdapter;
    /**
     * Both lists are handed to the adapters and are only cleared and refilled in place, never
     * reassigned, before each notifyDataSetChanged.
     */
    List<ShopOneTypeInfo> oneTypeInfos = new ArrayList<>();
    List<ShopThreeTypeInfo> shopThreeTypeInfos = new ArrayList<>();
    /**
     * Public and static, so code outside this class can read the index of the last tapped
     * top-level row; it starts at 0, matching the first category the grid shows after loading.
     */
    public static int mPosition;
    private LinearLayout type_soso;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Log.d("TAG", "onCreateView");
        return inflater.inflate(R.layout.fragment_main_type, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("TAG", "onActivityCreated");
        // These lookups go through the activity, which finds them because this fragment's view is
        // attached to it by the time onActivityCreated runs.
        ll_type_systemInfo = (LinearLayout) getActivity().findViewById(R.id.ll_type_systemInfo);
        ll_type_twoCode = (LinearLayout) getActivity().findViewById(R.id.ll_type_twoCodes);
        asset_grid = (GridView) getActivity().findViewById(R.id.asset_grid);
        my_type_list = (ListView) getActivity().findViewById(R.id.my_type_list);
        stickyGridAdapter = new StickyTypeGridAdapter(getActivity(), shopThreeTypeInfos, asset_grid);
        asset_grid.setAdapter(stickyGridAdapter);
        typeAdapter = new TypeAdapter(getActivity(), oneTypeInfos);
        my_type_list.setAdapter(typeAdapter);
        my_type_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selected index is stored before the list is redrawn, and the grid is rebuilt
                // from the tapped category's second-level children.
                mPosition = position;
                typeAdapter.notifyDataSetChanged();
                List<ShopThreeTypeInfo> threeList = getChildData(oneTypeInfos.get(position).getChildren());
                // The grid is cleared even when the tapped category has no third-level items, so
                // such a category shows an empty grid.
                shopThreeTypeInfos.clear();
                if (threeList != null && threeList.size() > 0) {
                    shopThreeTypeInfos.addAll(threeList);
                }
                stickyGridAdapter.notifyDataSetChanged();
            }
        });
        type_soso = (LinearLayout) getActivity().findViewById(R.id.type_soso);
        asset_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes shopThreeTypeInfos, the same list the grid displays, and
                // that entry's uid is sent as goodTypeId.
                startActivity(new Intent(getActivity(), ProductListActivity.class).putExtra("goodTypeId", shopThreeTypeInfos.get(position).getUid()));
            }
        });
        type_soso.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only sends a broadcast with the action showSoso; this fragment does not handle
                // it itself.
                getActivity().sendBroadcast(new Intent("showSoso"));
            }
        });
        ll_type_twoCode.setOnClickListener(this);
        ll_type_systemInfo.setOnClickListener(this);
        //获取数据
        getTypeData();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d("TAG", "onViewCreated");
    }

    public void getTypeData() {
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> mapParam = new HashMap<>();
        map.put("act", "getShopTypes");
        // The uid is sent empty, so this request does not depend on the logged-in user.
        map.put("uid", "");
        map.put("version", AppContext.getInstance().getVersionName());
        map.put("device", AppConfig.device);
        map.put("data", mapParam);
        map.put("CRC", "");
        ApiClient.requestNetHandle(getActivity(), AppConfig.mainUrl, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {
                List<ShopOneTypeInfo> shopOneTypeInfos = JSON.parseArray(json, ShopOneTypeInfo.class);
                // A null or empty result leaves both lists and their adapters unchanged.
                if (shopOneTypeInfos != null && shopOneTypeInfos.size() > 0) {
                    oneTypeInfos.clear();
                    oneTypeInfos.addAll(shopOneTypeInfos);
                    // Unlike the row tap, the grid is replaced only when the first category has
                    // third-level items; otherwise it keeps its earlier contents, which are empty
                    // on the first load.
                    List<ShopThreeTypeInfo> threeList = getChildData(shopOneTypeInfos.get(0).getChildren());
                    if (threeList != null && threeList.size() > 0) {
                        shopThreeTypeInfos.clear();
                        shopThreeTypeInfos.addAll(threeList);
                        stickyGridAdapter.notifyDataSetChanged();
                    }
                    typeAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String msg) {
                Toasts.showTips(getActivity(), R.drawable.tips_error, msg);
            }
        });
    }

    /**
     * 获取三级对象列表
     */
    public List<ShopThreeTypeInfo> getChildData(List<ShopTwoTypeInfo> list) {
        // Flattens each second-level entry's children in order, and never returns null; for
        // example, children of sizes 3, none and 2 give a 5-item list, and null or empty input
        // gives an empty list.
        List<ShopThreeTypeInfo> shopThreeTypeInfos = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                List<ShopThreeTypeInfo> threeList = list.get(i).getChildren();
                if (threeList != null && threeList.size() > 0) {
                    for (int j = 0; j < threeList.size(); j++) {
                        // Each third-level object passed in is changed in place, receiving its
                        // parent's uid and name.
                        threeList.get(j).setParentUid(list.get(i).getUid());
                        threeList.get(j).setParentName(list.get(i).getCategory_name());
                    }
                    shopThreeTypeInfos.addAll(threeList);
                }
            }
        }
        return shopThreeTypeInfos;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_type_twoCodes:
                startActivity(new Intent(getActivity(), ScannerActivity.class));
                break;
            case R.id.ll_type_systemInfo:
                if (AppContext.getInstance().checkUser(getActivity())) {
                    startActivity(new Intent(getActivity(), SystemInfoActivity.class));
                }
                break;
        }
    }
}
