/*
 * Inflates a sticky-header grid layout and reports the grid's height. It can do this at once, or
 * through a Handler after the next layout pass, when the height is known. getInstance returns the
 * static shopsView01 when it is set and otherwise builds a new view. GridViewAdapter serves a list
 * of strings, one row per entry.
 */
package com.belvador.cn.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.belvador.cn.R;
import com.belvador.cn.adapter.ShopGridAdapter;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.List;

public class ShopsView01 extends FrameLayout {
    static ShopsView01 shopsView01;
    StickyGridHeadersGridView gview;
    ShopGridAdapter shopGridAdapter;

    public static ShopsView01 getInstance(Context context) {
        return shopsView01 == null ? new ShopsView01(context) : shopsView01;
    }

    public ShopsView01(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_shopsview01, this);
        gview = (StickyGridHeadersGridView) findViewById(R.id.gview);
    }
    public void getGridHeight(Handler handler){
        ViewTreeObserver vto = gview.getViewTreeObserver();
        // Listens for one global layout and removes itself on the first callback. The handler
        // therefore gets exactly one Message, whose obj is the grid height boxed as an Integer.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver obs = gview.getViewTreeObserver();
                obs.removeGlobalOnLayoutListener(this);
                Message message = new Message();
                message.obj = gview.getHeight();
                handler.sendMessage(message);
            }
        });
    }

    public int getGridHeight(){
       // Reads the height right away. Before the grid's first layout this is 0, which the Handler
       // variant avoids.
       return gview.getHeight();
    }

    public class GridViewAdapter extends BaseAdapter {
        List<String> list;
        Context context;

        public GridViewAdapter(Context _context, List<String> _list) {
            list = _list;
            context = _context;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return LayoutInflater.from(context).inflate(R.layout.item_shopview01, null);
        }
    }
}
