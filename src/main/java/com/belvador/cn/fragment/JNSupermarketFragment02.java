/*
 * Shows a list of promotions fetched from the server, and opens a product, a shop or a web page
 * when one is tapped, chosen by its ad type. onActivityCreated calls initView. initView looks up
 * the views in the host activity, binds zTList to HomePageTopGoodAdapter and starts getData. The
 * request's success callback refills that same zTList and notifies the adapter, so the adapter and
 * the item click handler always index the same list. The header buttons finish the activity, open
 * the cart or show the app's popup menu.
 */
package com.belvador.cn.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.belvador.cn.R;
import com.belvador.cn.activity.ProductDetailsActivity;
import com.belvador.cn.activity.ShopCartActivity;
import com.belvador.cn.activity.ShopsActivity;
import com.belvador.cn.activity.WebActivity;
import com.belvador.cn.adapter.HomePageTopGoodAdapter;
import com.belvador.cn.app.AppContext;
import com.belvador.cn.entity.JNSuperCXInfo;
import com.belvador.cn.entity.ShopInfo;
import com.belvador.cn.http.ApiClient;
import com.belvador.cn.http.AppConfig;
import com.belvador.cn.http.ResultListener;
import com.belvador.cn.util.AutoLoadScrollListener_Listview;
import com.belvador.cn.view.Toasts;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JNSupermarketFragment02 extends Fragment implements View.OnClickListener{

    private LinearLayout ll_back_02,ll_shopCar_02,ll_more_02;
    /**
     * Filled in place by getData and read by position in the item click handler; it stays empty
     * until the first successful response.
     */
    private List<ShopInfo> zTList = new ArrayList<>();
    private HomePageTopGoodAdapter homePageTopGoodAdapter;
    private ListView lv_01;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The layout is inflated with attach set to false because the fragment manager adds the
        // returned view to the container itself.
        return inflater.inflate(R.layout.fragment_jn_supermarket_02,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are looked up here and not in onCreateView because initView searches the
        // activity's hierarchy, and that holds this fragment's layout only once the view is
        // attached.
        initView();
    }

    public void initView(){
        ll_back_02 = (LinearLayout) getActivity().findViewById(R.id.ll_back_02);
        ll_shopCar_02 = (LinearLayout) getActivity().findViewById(R.id.ll_shopCar_02);
        ll_more_02 = (LinearLayout) getActivity().findViewById(R.id.ll_more_02);
        ll_shopCar_02.setOnClickListener(this);
        ll_more_02.setOnClickListener(this);

        homePageTopGoodAdapter = new HomePageTopGoodAdapter(getActivity(),zTList);
        lv_01 = (ListView) getActivity().findViewById(R.id.lv_chuxiao_01);
        lv_01.setAdapter(homePageTopGoodAdapter);
        lv_01.setOnScrollListener(new AutoLoadScrollListener_Listview(ImageLoader.getInstance()));

        // Until the response arrives zTList is empty, so the list shows no rows and no item click
        // can happen.
        getData();

        lv_01.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ad type picks the target. "0" opens product details with ad_id as goodId, "1"
                // opens a shop with ad_id as shopId, and "2" opens a web page with ad_url. Any
                // other value, including null, does nothing, because equals is called on the
                // literal.
                if ("0".equals(zTList.get(position).getAd_type())) {
                    startActivity(new Intent(getActivity(), ProductDetailsActivity.class).putExtra("goodId", zTList.get(position).getAd_id()));
                } else if ("1".equals(zTList.get(position).getAd_type())) {
                    startActivity(new Intent(getActivity(),ShopsActivity.class).putExtra("shopId",zTList.get(position).getAd_id()));
                } else if ("2".equals(zTList.get(position).getAd_type())) {
                    startActivity(new Intent(getActivity(),WebActivity.class).putExtra("url",zTList.get(position).getAd_url()));
                }
            }
        });

        ll_back_02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

    }

    /**
     * Each call replaces zTList's promotions, so a rebuilt view lists each once.
     */
    public void getData(){
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> mapParam = new HashMap<>();
        // In the request envelope, act names the server action, data carries its parameters (an
        // empty map here), and uid and CRC go out as empty strings.
        map.put("act", "JncsCuxiao");
        map.put("uid", "");
        map.put("version", AppContext.getInstance().getVersionName());
        map.put("device", AppConfig.device);
        map.put("data", mapParam);
        map.put("CRC", "");
        ApiClient.requestNetHandle(getActivity(), AppConfig.mainUrl, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {



                JNSuperCXInfo jnSuperCXInfo = JSON.parseObject(json, JNSuperCXInfo.class);
                if (jnSuperCXInfo!=null){
                    // A missing or empty cuxiao list leaves the earlier items in place, so a
                    // reload that returns nothing keeps what is already shown.
                    if (jnSuperCXInfo.getCuxiao()!=null&&jnSuperCXInfo.getCuxiao().size()>0){
                        zTList.clear();
                        zTList.addAll(jnSuperCXInfo.getCuxiao());
                    }
                }

                // The adapter is notified even when nothing was replaced, so the list redraws from
                // whatever zTList holds now.
                homePageTopGoodAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {
                // A failure only shows the message as an error toast and leaves zTList unchanged.
                Toasts.showTips(getActivity(), R.drawable.tips_error, msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Handles the two header buttons registered with this in initView. Back has its own
        // listener, so it never reaches this switch.
        switch (v.getId()){

            case R.id.ll_shopCar_02:
                startActivity(new Intent(getActivity(),ShopCartActivity.class));
                break;

            case R.id.ll_more_02:
                AppContext.getInstance().showPop(ll_more_02);
                break;

            default:
                break;

        }
    }
}
