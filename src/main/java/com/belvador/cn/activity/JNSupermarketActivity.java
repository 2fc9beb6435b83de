/*
 * Hosts three fragments behind a tab bar, with a search overlay on top that shows search history
 * and server suggestions. Switching tabs always builds a new transaction that hides all three
 * fragments and shows one, whether the switch comes from onClickByMain or from the "JNtoType"
 * broadcast. The "JNSupershowSoso" broadcast opens the overlay: it requests suggestions, reloads
 * history from the "oldStr" preference and re-arms tag. Pressing Enter in the search box appends
 * the term to that comma-joined preference and opens ProductListActivity with the keyword. The
 * receiver is registered from initView and unregistered in onDestroy.
 */
package com.belvador.cn.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvador.cn.R;
import com.belvador.cn.app.AppContext;
import com.belvador.cn.entity.ShopInfo;
import com.belvador.cn.entity.ShopInfoList;
import com.belvador.cn.http.ApiClient;
import com.belvador.cn.http.AppConfig;
import com.belvador.cn.http.ResultListener;
import com.belvador.cn.storage.Preference;
import com.belvador.cn.util.L;
import com.belvador.cn.util.StringUtils;
import com.belvador.cn.view.MyGridView;
import com.belvador.cn.view.Toasts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JNSupermarketActivity extends FragmentActivity{

    private RelativeLayout rl_oldstr;
    private ImageView img_qingkong;
    private EditText et_soso;
    private LinearLayout ll_quxiao;
    private LinearLayout homepage_soso;
    private MyGridView my_gridview;
    private MyGridView my_gridview_jilu;
    private GridViewAdapter gridViewAdapter;
    private GridViewAdapter_01 gridViewAdapter_01;
    private ImageView imgMenu1;
    private ImageView imgMenu2;
    private ImageView imgMenu3;
    private TextView tv_menu_01;
    private TextView tv_menu_02;
    private TextView tv_menu_03;

    /**
     * Index 0, 1 and 2 correspond to tabs ll_01, ll_02 and ll_03 and to imgMenu1..3 /
     * tv_menu_01..03.
     */
    private Fragment[] mFragment;
    private FragmentManager mFragmentManager;
    /**
     * Reassigned on every tab switch, because a FragmentTransaction can be committed only once.
     */
    private FragmentTransaction mFragmentTransaction;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_jn_supermarket);
        initView();
    }

    public void initView() {
        // The three fragments are looked up by id in the inflated layout, so setContentView must
        // run before this.
        mFragment = new Fragment[3];
        mFragmentManager = getSupportFragmentManager();
        mFragment[0] = mFragmentManager
                .findFragmentById(R.id.fragement_home_page);
        mFragment[1] = mFragmentManager.findFragmentById(R.id.fragement_chuxiao);
        mFragment[2] = mFragmentManager.findFragmentById(R.id.fragement_fenlei);
        // Starting from all three hidden means exactly one fragment is visible after the show at
        // commit.
        mFragmentTransaction = mFragmentManager.beginTransaction()
                .hide(mFragment[0]).hide(mFragment[1]).hide(mFragment[2]);

        imgMenu1 = (ImageView) findViewById(R.id.imgMenu1);
        imgMenu2 = (ImageView) findViewById(R.id.imgMenu2);
        imgMenu3 = (ImageView) findViewById(R.id.imgMenu3);
        tv_menu_01 = (TextView) findViewById(R.id.tv_menu_01);
        tv_menu_02 = (TextView) findViewById(R.id.tv_menu_02);
        tv_menu_03 = (TextView) findViewById(R.id.tv_menu_03);
        // The initial state shows fragment 0, the first tab.
        mFragmentTransaction.show(mFragment[0]).commit();




        rl_oldstr = (RelativeLayout) findViewById(R.id.rl_oldstr);
        img_qingkong = (ImageView) findViewById(R.id.img_qingkong);

        homepage_soso = (LinearLayout) findViewById(R.id.homepage_soso);

        et_soso = (EditText) findViewById(R.id.et_soso);

        my_gridview = (MyGridView) findViewById(R.id.my_gridview_youlike);

        my_gridview_jilu = (MyGridView) findViewById(R.id.my_gridview_jilu);

        // listYouLike and historyList are field-initialized before onCreate runs, so the adapters get
        // non-null lists. The adapters keep these same instances. Later updates must therefore
        // clear/addAll and notify rather than reassign the fields.
        gridViewAdapter = new GridViewAdapter(JNSupermarketActivity.this, listYouLike);
        my_gridview.setAdapter(gridViewAdapter);


        gridViewAdapter_01 = new GridViewAdapter_01(JNSupermarketActivity.this, historyList);
        my_gridview_jilu.setAdapter(gridViewAdapter_01);


        ll_quxiao = (LinearLayout) findViewById(R.id.ll_quxiao);
        // Hides the keyboard before the overlay disappears; the typed text in et_soso is not
        // cleared here.
        ll_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_soso.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);

                homepage_soso.setVisibility(View.GONE);
            }
        });

        img_qingkong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // History is cleared only after the user confirms; "取消" just closes the dialog.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(JNSupermarketActivity.this);
                alertDialog.setTitle("系統提醒");
                alertDialog.setMessage("确认删除全部历史记录？");
                alertDialog.setPositiveButton("确认",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Clears the stored string as well as the in-memory list, so the
                                // next overlay opening does not rebuild the old entries.
                                Preference.saveStringPreferences(JNSupermarketActivity.this, "oldStr", "");
                                historyList.clear();
                                gridViewAdapter_01.notifyDataSetChanged();
                                dialog.dismiss();
                                rl_oldstr.setVisibility(View.GONE);
                            }
                        });
                alertDialog.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });
                alertDialog.create().show();
            }
        });

        et_soso.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 66 is KeyEvent.KEYCODE_ENTER. The listener is called for both key down and key
                // up. tag lets only the first of these after the overlay opens run a search; an
                // empty entry runs none, so it sets tag back to 0 and tips once, on the key down.
                // Returning false lets the EditText still handle the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    L.d("NIU", "" + keyCode);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(JNSupermarketActivity.this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);

                    if (tag == 0) {
                        tag = 1;
                        String inputWords = et_soso.getText().toString();
                        if (StringUtils.isEmpty(inputWords)) {
                            tag = 0;
                            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                Toasts.showTips(JNSupermarketActivity.this, R.drawable.tips_error, "请输入您要搜索的关键字");
                            }
                        } else {
                            // Example: stored "tea,rice" and input "oil" give "tea,rice,oil". With
                            // nothing stored, the result is just "oil". A repeated term is
                            // appended again, and a comma typed in the input later splits into two
                            // entries.
                            String history = "";
                            String oldStr = Preference.getStringPreferences(JNSupermarketActivity.this, "oldStr", "");
                            if (!StringUtils.isEmpty(oldStr)) {
                                history = history + oldStr;
                            }

                            if (StringUtils.isEmpty(history)) {
                                history = history + inputWords;
                            } else {
                                history = history + "," + inputWords;
                            }
                            Preference.saveStringPreferences(JNSupermarketActivity.this, "oldStr", history);

                            L.d("NIU", history);
                            homepage_soso.setVisibility(View.GONE);


                            // The box is emptied before navigation, so returning to the overlay
                            // shows no leftover text.
                            et_soso.setText("");
                            startActivity(new Intent(JNSupermarketActivity.this, ProductListActivity.class).putExtra("keyword", inputWords));

                        }

                    }
                }
                return false;
            }
        });


        homepage_soso.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        registerBoradcastReceiver();

    }

    /**
     * 注册广播
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("JNtoType");
        myIntentFilter.addAction("JNSupershowSoso");
        myIntentFilter.addAction("mainShowBottom");
        //注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    //广播接收
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("JNtoType")) {
                // Puts the screen in the same state as tapping ll_03: fragment 2 is shown and the
                // third tab is highlighted.
                mFragmentTransaction = mFragmentManager.beginTransaction()
                        .hide(mFragment[0]).hide(mFragment[1]).hide(mFragment[2]);
                mFragmentTransaction.show(mFragment[2]).commit();
                imgMenu1.setBackgroundResource(R.drawable.img_tabbar_homepage_nor);
                imgMenu2.setBackgroundResource(R.drawable.tabbar_sale_gray_nor);
                imgMenu3.setBackgroundResource(R.drawable.img_tabbar_type_pre);
                tv_menu_01.setTextColor(getResources().getColor(R.color.main_menu_nor));
                tv_menu_02.setTextColor(getResources().getColor(R.color.main_menu_nor));
                tv_menu_03.setTextColor(getResources().getColor(R.color.main_menu_pre));
            } else if (action.equals("JNSupershowSoso")) {
                // The suggestion request is asynchronous, so the overlay appears at once and the
                // suggestion grid fills in when the response arrives.
                caiYouLike();
                homepage_soso.setVisibility(View.VISIBLE);
                // Re-arms the Enter handler so the next Enter in this overlay session can run a
                // search.
                tag = 0;

                String[] strArray = null;

                String oldStr = Preference.getStringPreferences(JNSupermarketActivity.this, "oldStr", "");
                if (!StringUtils.isEmpty(oldStr)) {
                    // Example: "tea,rice" splits into ["tea","rice"]. String.split drops trailing
                    // empty strings but keeps inner ones, such as the empty entry in "a,,b".
                    strArray = oldStr.split(",");

                }

                if (strArray != null && strArray.length > 0) {
                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < strArray.length; i++) {
                        list.add(strArray[i]);
                    }
                    // Refills the list instance that gridViewAdapter_01 holds, keeping the stored
                    // order with the oldest search first.
                    historyList.clear();
                    historyList.addAll(list);
                    gridViewAdapter_01.notifyDataSetChanged();
                    rl_oldstr.setVisibility(View.VISIBLE);
                } else {
                    // Hides the history section, with its clear button, when nothing is stored.
                    rl_oldstr.setVisibility(View.GONE);
                }


            }
        }
    };
    /**
     * 0 means Enter may start a search; 1 means a search already ran and Enter is ignored until
     * "JNSupershowSoso" resets it.
     */
    int tag = 0;

    /**
     * 反注册广播
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that initView registered.
        unregisterReceiver(mBroadcastReceiver);
    }

    public void onClickByMain(View v){
        // A new transaction is built on each call. For any id other than ll_01..ll_03 it is never
        // committed, so the visible fragment and the tab styling stay as they were.
        mFragmentTransaction = mFragmentManager.beginTransaction()
                .hide(mFragment[0]).hide(mFragment[1]).hide(mFragment[2]);
        switch (v.getId()){
            case R.id.ll_01:
                mFragmentTransaction.show(mFragment[0]).commit();
                imgMenu1.setBackgroundResource(R.drawable.img_tabbar_homepage_pre);
                imgMenu2.setBackgroundResource(R.drawable.tabbar_sale_gray_nor);
                imgMenu3.setBackgroundResource(R.drawable.img_tabbar_type_nor);
                tv_menu_01.setTextColor(getResources().getColor(R.color.main_menu_pre));
                tv_menu_02.setTextColor(getResources().getColor(R.color.main_menu_nor));
                tv_menu_03.setTextColor(getResources().getColor(R.color.main_menu_nor));
                break;
            case R.id.ll_02:
                mFragmentTransaction.show(mFragment[1]).commit();
                imgMenu1.setBackgroundResource(R.drawable.img_tabbar_homepage_nor);
                imgMenu2.setBackgroundResource(R.drawable.tabbar_sale_selecte);
                imgMenu3.setBackgroundResource(R.drawable.img_tabbar_type_nor);
                tv_menu_01.setTextColor(getResources().getColor(R.color.main_menu_nor));
                tv_menu_02.setTextColor(getResources().getColor(R.color.main_menu_pre));
                tv_menu_03.setTextColor(getResources().getColor(R.color.main_menu_nor));
                break;
            case R.id.ll_03:
                mFragmentTransaction.show(mFragment[2]).commit();
                imgMenu1.setBackgroundResource(R.drawable.img_tabbar_homepage_nor);
                imgMenu2.setBackgroundResource(R.drawable.tabbar_sale_gray_nor);
                imgMenu3.setBackgroundResource(R.drawable.img_tabbar_type_pre);
                tv_menu_01.setTextColor(getResources().getColor(R.color.main_menu_nor));
                tv_menu_02.setTextColor(getResources().getColor(R.color.main_menu_nor));
                tv_menu_03.setTextColor(getResources().getColor(R.color.main_menu_pre));
                break;
        }
    }

    /**
     * 搜索历史
     */
    List<String> historyList = new ArrayList<>();

    /**
     * 猜你喜欢
     */
    List<ShopInfo> listYouLike = new ArrayList<>();

    /**
     * Requests the "GuessYouLike" list for the current user, whose info must be non-null. A null
     * parse result skips the refresh, and an empty shop list keeps the previous suggestions.
     */
    public void caiYouLike() {
        Map<String, Object> mapParam = new HashMap<>();
        mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid());
        Map<String, Object> map = new HashMap<>();
        map.put("act", "GuessYouLike");
        map.put("data", mapParam);
        map.put("device", AppConfig.device);
        map.put("CRC", "");
        map.put("version", AppContext.getInstance().getVersionName());
        ApiClient.requestNetHandle(this, AppConfig.mainUrl, "加载中", map,
                new ResultListener() {
                    @Override
                    public void onSuccess(String json, String _msg) {
                        ShopInfoList shopInfoList = JSON.parseObject(json, ShopInfoList.class);
                        if (shopInfoList != null) {
                            if (shopInfoList.getShop_list() != null && shopInfoList.getShop_list().size() > 0) {
                                listYouLike.clear();
                                listYouLike.addAll(shopInfoList.getShop_list());
                            }
                            gridViewAdapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void onFailure(String _msg) {
                        // On failure the server message is shown and the previous suggestions
                        // stay.
                        Toasts.showTips(JNSupermarketActivity.this, R.drawable.tips_error, _msg);
                    }
                });
    }


    /**
     * Shows the history strings. A tap searches that term again through ProductListActivity
     * without adding it to the stored history.
     */
    public class GridViewAdapter_01 extends BaseAdapter {
        List<String> list;
        Context context;

        public GridViewAdapter_01(Context _context, List<String> _list) {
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call and ignores convertView, so rows are never
            // recycled.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_you_like, null);
            TextView tv_like_title = (TextView) convertView.findViewById(R.id.tv_like_title);
            tv_like_title.setText("" + list.get(position));
            tv_like_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {// 商品列表
                    startActivity(new Intent(JNSupermarketActivity.this, ProductListActivity.class).putExtra("keyword", list.get(position)));
                }
            });
            return convertView;
        }
    }

    /**
     * Shows suggested shop names. Tapping one opens ProductListActivity with the shop name as the
     * keyword.
     */
    public class GridViewAdapter extends BaseAdapter {
        List<ShopInfo> list;
        Context context;

        public GridViewAdapter(Context _context, List<ShopInfo> _list) {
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_you_like, null);
            TextView tv_like_title = (TextView) convertView.findViewById(R.id.tv_like_title);
            tv_like_title.setText("" + list.get(position).getShop_name());
            tv_like_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {// 商品列表
                    // Starts the activity through the context given to the constructor, which is
                    // JNSupermarketActivity itself here.
                    startActivity(new Intent(context, ProductListActivity.class).putExtra("keyword", list.get(position).getShop_name()));
                }
            });
            return convertView;
        }
    }

}
