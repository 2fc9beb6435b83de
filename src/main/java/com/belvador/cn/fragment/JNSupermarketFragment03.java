/*
 * Shows eight supermarket category tiles plus header buttons, and opens the goods list for
 * whichever tile is tapped. onActivityCreated calls initView, which finds every view through the
 * host activity. It then registers this fragment as the click listener for the eight tiles and for
 * the cart and more buttons, while back gets its own listener that finishes the activity. onClick
 * maps each tile's view id to a fixed pair of extras, a Chinese title and a type code from "1" to
 * "8", and starts JNSupermarketGoodListActivity with them.
 */
package com.belvador.cn.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belvador.cn.R;
import com.belvador.cn.activity.JNSupermarketGoodListActivity;
import com.belvador.cn.activity.ShopCartActivity;
import com.belvador.cn.app.AppContext;

public class JNSupermarketFragment03 extends Fragment implements View.OnClickListener{

    /**
     * These are the eight category tiles; onClick pairs each one with its own title and type.
     */
    private LinearLayout ll_type_item_01,ll_type_item_02,ll_type_item_03,ll_type_item_04;
    private LinearLayout ll_type_item_05,ll_type_item_06,ll_type_item_07,ll_type_item_08;
    private LinearLayout ll_more_03,ll_shopCar_03,ll_back_03;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The view is inflated without being attached; initView finds its children through the
        // activity after the fragment manager attaches it.
        return inflater.inflate(R.layout.fragment_jn_supermarket_03,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This must run after the fragment's view is inside the activity, because every lookup in
        // initView goes through getActivity().findViewById.
        initView();
    }

    public void initView(){
        // Each id must be present in the activity's hierarchy at this point. A missing one leaves
        // its field null, and the setOnClickListener call on it below then throws.
        ll_back_03 = (LinearLayout) getActivity().findViewById(R.id.ll_back_03);
        ll_type_item_01 = (LinearLayout) getActivity().findViewById(R.id.ll_type_item_01);
        ll_type_item_02 = (LinearLayout) getActivity().findViewById(R.id.ll_type_item_02);
        ll_type_item_03 = (LinearLayout) getActivity().findViewById(R.id.ll_type_item_03);
        ll_type_item_04 = (LinearLayout) getActivity().findViewById(R.id.ll_type_item_04);
        ll_type_item_05 = (LinearLayout) getActivity().findViewById(R.id.ll_type_item_05);
        ll_type_item_06 = (LinearLayout) getActivity().findViewById(R.id.ll_type_item_06);
        ll_type_item_07 = (LinearLayout) getActivity().findViewById(R.id.ll_type_item_07);
        ll_type_item_08 = (LinearLayout) getActivity().findViewById(R.id.ll_type_item_08);
        ll_shopCar_03 = (LinearLayout) getActivity().findViewById(R.id.ll_shopCar_03);
        ll_more_03 = (LinearLayout) getActivity().findViewById(R.id.ll_more_03);
        ll_type_item_01.setOnClickListener(this);
        ll_type_item_02.setOnClickListener(this);
        ll_type_item_03.setOnClickListener(this);
        ll_type_item_04.setOnClickListener(this);
        ll_type_item_05.setOnClickListener(this);
        ll_type_item_06.setOnClickListener(this);
        ll_type_item_07.setOnClickListener(this);
        ll_type_item_08.setOnClickListener(this);
        ll_shopCar_03.setOnClickListener(this);
        ll_more_03.setOnClickListener(this);

        // Back finishes the whole host activity instead of popping this fragment.
        ll_back_03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // This is the shared handler for the cart button, the more button and the eight tiles; an
        // id not listed falls through with no action.
        switch (v.getId()){
            case R.id.ll_shopCar_03:
                startActivity(new Intent(getActivity(),ShopCartActivity.class));
                break;

            case R.id.ll_more_03:
                // The popup is anchored to this fragment's own more button.
                AppContext.getInstance().showPop(ll_more_03);
                break;

            case R.id.ll_type_item_01:
                // Every tile case sends the same two extras, a fixed title string and a type code.
                // Tile 01 sends "1" and tile 08 sends "8", so tile n always maps to code n.
                startActivity(new Intent(getActivity(),JNSupermarketGoodListActivity.class)
                        .putExtra("title","限量抢购")
                        .putExtra("type","1"));
                break;

            case R.id.ll_type_item_02:
                startActivity(new Intent(getActivity(),JNSupermarketGoodListActivity.class)
                        .putExtra("title","水果零食")
                        .putExtra("type","2"));
                break;

            case R.id.ll_type_item_03:
                startActivity(new Intent(getActivity(),JNSupermarketGoodListActivity.class)
                        .putExtra("title","茗茶饮料")
                        .putExtra("type","3"));
                break;

            case R.id.ll_type_item_04:
                startActivity(new Intent(getActivity(),JNSupermarketGoodListActivity.class)
                        .putExtra("title","肉禽蛋品")
                        .putExtra("type","4"));
                break;

            case R.id.ll_type_item_05:
                startActivity(new Intent(getActivity(),JNSupermarketGoodListActivity.class)
                        .putExtra("title","粮油调味")
                        .putExtra("type","5"));
                break;

            case R.id.ll_type_item_06:
                startActivity(new Intent(getActivity(),JNSupermarketGoodListActivity.class)
                        .putExtra("title","山珍干货")
                        .putExtra("type","6"));
                break;

            case R.id.ll_type_item_07:
                startActivity(new Intent(getActivity(),JNSupermarketGoodListActivity.class)
                        .putExtra("title","熟食佳肴")
                        .putExtra("type","7"));
                break;

            case R.id.ll_type_item_08:
                startActivity(new Intent(getActivity(),JNSupermarketGoodListActivity.class)
                        .putExtra("title","团购专区")
                        .putExtra("type","8"));
                break;
        }
    }
}
