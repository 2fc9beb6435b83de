/*
 * Dialog that lists a caller-supplied CouponInfo list in a vertical RecyclerView through
 * ShopDiscountAdapter, which also receives this dialog and index. Closing with tv_close dismisses
 * it and broadcasts "getPrice" with empty yhqId and yhqPirce and the stored index as position.
 * Tapping the rl_main background only dismisses, with no broadcast.
 */
package com.belvador.cn.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvador.cn.R;
import com.belvador.cn.adapter.ShopDiscountAdapter;
import com.belvador.cn.entity.CouponInfo;
import com.belvador.cn.util.AutoLoadScrollListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShopDiscountDialog extends Dialog implements View.OnClickListener {
    private TextView tv_close;
    private int index;
    RelativeLayout rl_main;
    LinearLayout ll_item;
    private RecyclerView recycler_view;
    ShopDiscountAdapter shopDiscountAdapter;

    /**
     * list goes straight to the adapter without being copied here; index is stored so the close
     * broadcast can report it as position.
     */
    public ShopDiscountDialog(Context context, int theme, List<CouponInfo> list, int index) {
        super(context, theme);
        this.setContentView(R.layout.layout_shop_discount);
        this.index = index;
        tv_close = (TextView) findViewById(R.id.tv_close);
        rl_main = (RelativeLayout) findViewById(R.id.rl_main);
        ll_item = (LinearLayout) findViewById(R.id.ll_item);
        // ll_item falls to the default branch; its listener keeps taps inside the panel from
        // reaching rl_main's dismiss.
        ll_item.setOnClickListener(this);
        tv_close.setOnClickListener(this);
        rl_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        shopDiscountAdapter = new ShopDiscountAdapter(context, list,ShopDiscountDialog.this,index);
        recycler_view.setLayoutManager(new LinearLayoutManager(context));
        recycler_view.setAdapter(shopDiscountAdapter);
        recycler_view.addOnScrollListener(new AutoLoadScrollListener(ImageLoader.getInstance()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_close:
                dismiss();
                // Receivers get empty strings for both coupon extras plus this dialog's index; the
                // extra key is spelled yhqPirce, and receivers must read that exact key.
                getContext().sendBroadcast(new Intent("getPrice").putExtra("yhqId", "").putExtra("yhqPirce", "").putExtra("position", index));
                break;

            default:
                break;
        }

    }

}
