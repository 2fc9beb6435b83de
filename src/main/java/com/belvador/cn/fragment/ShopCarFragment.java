/*
 * Shows a ShopCarView built afresh on each onCreateView call and asks it to refresh whenever the
 * fragment is shown again after being hidden.
 */
package com.belvador.cn.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvador.cn.view.ShopCarView;

/**
 * 首页的购物车页：每次切到这个页时刷新购物车
 */
public class ShopCarFragment extends Fragment {

    private ShopCarView shopCarView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        shopCarView = new ShopCarView(getActivity(), "1");
        return shopCarView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the fragment goes from hidden to shown, not when it is hidden.
        if (!hidden) {
            shopCarView.Ref();
        }
    }
}
