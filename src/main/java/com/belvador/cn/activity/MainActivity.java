/*
 * Runs a four-tab screen: the four fragments in the layout are shown one at a time by hiding all
 * of them and showing the chosen one in a single transaction, and the tab icons and label colors
 * are switched to match. Tabs change either from taps routed to onClickByMain or from the
 * "toType01" and "toType" broadcasts, caught by a receiver that is registered in onCreate and
 * unregistered in onDestroy. The "showSoso" broadcast opens a search overlay with server
 * suggestions and a history stored in preferences as one comma-joined string. A typed keyword, a
 * history entry or a suggestion each opens ProductListActivity with a "keyword" extra. scrollY and
 * isscrollY carry the home page's scroll position across tab switches, and a back press ends the
 * app only when two presses come within 800 ms while the overlay is hidden.
 */
package com.belvador.cn.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.belvador.cn.R;
import com.belvador.cn.app.AppContext;
import com.belvador.cn.entity.ShopInfo;
import com.belvador.cn.entity.ShopInfoList;
import com.belvador.cn.fragment.HomePageFragment;
import com.belvador.cn.fragment.MyHomeFragment;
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

import self.androidbase.utils.BaseAppUtils;

public class MainActivity extends FragmentActivity {

    /**
     * Tab icons in the same order as mFragment; the selected tab gets its _pre drawable and the
     * others get _nor.
     */
    private ImageView imgMenu1;
    private ImageView imgMenu2;
    private ImageView imgMenu3;
    private ImageView imgMenu4;

    /**
     * Tab labels in mFragment order; the selected one is colored main_menu_pre and the rest
     * main_menu_nor.
     */
    private TextView tv_menu_01;
    private TextView tv_menu_02;
    private TextView tv_menu_03;
    private TextView tv_menu_04;

    private FragmentManager mFragmentManager;
    /**
     * Indices 0 to 3 hold the home page, type, shop cart and my home fragments, found by id in
     * activity_main. Each switch hides all four before showing one, so one fragment is visible
     * after each commit.
     */
    private Fragment[] mFragment;
    /**
     * Reassigned on every switch, because a FragmentTransaction can be committed only once and
     * must not be reused.
     */
    private FragmentTransaction mFragmentTransaction;

    private LinearLayout ll_mains_bottom;

    private LinearLayout ll_quxiao;
    /**
     * old搜索历史
     */
    private RelativeLayout rl_oldstr;
    private ImageView img_qingkong;

    private MyGridView my_gridview;
    private MyGridView my_gridview_jilu;

    private GridViewAdapter gridViewAdapter;
    private GridViewAdapter_01 gridViewAdapter_01;

    private EditText et_soso;

    /**
     * Search overlay holding the input, the suggestion grid and the history section; whether it is
     * shown also decides what back does in onBackPressed.
     */
    private LinearLayout homepage_soso;

    /**
     * Search gate for the Enter handler: 0 lets the next Enter run a search, and 1 blocks searches
     * until showSoso resets it to 0.
     */
    int tag = 0;

    /**
     * Handles the actions listed in registerBoradcastReceiver. Both tab actions save
     * HomePageFragment.getscrollViewTop() into scrollY and set isscrollY, just as a tap on a
     * non-home tab does, so a later tap on the home tab restores that offset.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // toType01 selects index 0 and toType selects index 1; the two branches differ only in
            // that index and in which icon and label get the _pre state.
            if (action.equals("toType01")) {
                mFragmentTransaction = mFragmentManager.beginTransaction()
                        .hide(mFragment[0]).hide(mFragment[1])
                        .hide(mFragment[2]).hide(mFragment[3]);

                mFragmentTransaction.show(mFragment[0]).commit();

                imgMenu1.setBackgroundResource(R.drawable.img_tabbar_homepage_pre);
                imgMenu2.setBackgroundResource(R.drawable.img_tabbar_type_nor);
                imgMenu3.setBackgroundResource(R.drawable.img_tabbar_shopcart_nor);
                imgMenu4.setBackgroundResource(R.drawable.img_tabbar_my_home_nor);
                tv_menu_01.setTextColor(getResources().getColor(R.color.main_menu_pre));
                tv_menu_02.setTextColor(getResources().getColor(R.color.main_menu_nor));
                tv_menu_03.setTextColor(getResources().getColor(R.color.main_menu_nor));
                tv_menu_04.setTextColor(getResources().getColor(R.color.main_menu_nor));
                isscrollY = true;
                scrollY = HomePageFragment.getscrollViewTop();
            } else if (action.equals("toType")) {
                mFragmentTransaction = mFragmentManager.beginTransaction()
                        .hide(mFragment[0]).hide(mFragment[1])
                        .hide(mFragment[2]).hide(mFragment[3]);

                mFragmentTransaction.show(mFragment[1]).commit();

                imgMenu1.setBackgroundResource(R.drawable.img_tabbar_homepage_nor);
                imgMenu2.setBackgroundResource(R.drawable.img_tabbar_type_pre);
                imgMenu3.setBackgroundResource(R.drawable.img_tabbar_shopcart_nor);
                imgMenu4.setBackgroundResource(R.drawable.img_tabbar_my_home_nor);
                tv_menu_01.setTextColor(getResources().getColor(R.color.main_menu_nor));
                tv_menu_02.setTextColor(getResources().getColor(R.color.main_menu_pre));
                tv_menu_03.setTextColor(getResources().getColor(R.color.main_menu_nor));
                tv_menu_04.setTextColor(getResources().getColor(R.color.main_menu_nor));
                isscrollY = true;
                scrollY = HomePageFragment.getscrollViewTop();
            } else if (action.equals("showSoso")) {
                // The suggestion request starts before the overlay is shown, and listYouLike
                // changes only when its onSuccess runs, so the grid keeps its previous entries
                // until then.
                caiYouLike();
                homepage_soso.setVisibility(View.VISIBLE);
                // Each opening of the overlay re-arms one search for the Enter handler.
                tag = 0;
                String[] strArray = null;
                // History comes back from one comma-joined string, so "shoes,bags" splits into
                // ["shoes", "bags"]. An empty string leaves strArray null and hides the history
                // section.
                String oldStr = Preference.getStringPreferences(MainActivity.this, "oldStr", "");
                if (!StringUtils.isEmpty(oldStr)) {
                    strArray = oldStr.split(",");
                }
                if (strArray != null && strArray.length > 0) {
                    List<String> lists = new ArrayList<>();
                    for (int i = 0; i < strArray.length; i++) {
                        lists.add(strArray[i]);
                    }
                    // Cleared and refilled in place because gridViewAdapter_01 holds this same
                    // list object.
                    historyList.clear();
                    historyList.addAll(lists);
                    gridViewAdapter_01.notifyDataSetChanged();
                    rl_oldstr.setVisibility(View.VISIBLE);
                } else {
                    rl_oldstr.setVisibility(View.GONE);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before registerBoradcastReceiver, because onReceive uses mFragment,
        // the tab views and the adapters, which initView assigns.
        setContentView(R.layout.activity_main);
        initView();
        initData();
        registerBoradcastReceiver();
    }

    /**
     * The filter names the actions this receiver is given; an action not added here never reaches
     * onReceive.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("toType");
        myIntentFilter.addAction("toType01");
        myIntentFilter.addAction("showSoso");
        myIntentFilter.addAction("mainShowBottom");
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the receiver does not keep the destroyed
        // activity reachable.
        unregisterReceiver(mBroadcastReceiver);
    }

    public void initView() {
        mFragment = new Fragment[4];
        mFragmentManager = getSupportFragmentManager();
        mFragment[0] = mFragmentManager.findFragmentById(R.id.fragement_home_page);
        mFragment[1] = mFragmentManager.findFragmentById(R.id.fragement_type);
        mFragment[2] = mFragmentManager.findFragmentById(R.id.fragement_shop_cart);
        mFragment[3] = mFragmentManager.findFragmentById(R.id.fragement_my_home);
        mFragmentTransaction = mFragmentManager.beginTransaction()
                .hide(mFragment[0])
                .hide(mFragment[1])
                .hide(mFragment[2])
                .hide(mFragment[3]);

        imgMenu1 = (ImageView) findViewById(R.id.imgMenu1);
        imgMenu2 = (ImageView) findViewById(R.id.imgMenu2);
        imgMenu3 = (ImageView) findViewById(R.id.imgMenu3);
        imgMenu4 = (ImageView) findViewById(R.id.imgMenu4);

        tv_menu_01 = (TextView) findViewById(R.id.tv_menu_01);
        tv_menu_02 = (TextView) findViewById(R.id.tv_menu_02);
        tv_menu_03 = (TextView) findViewById(R.id.tv_menu_03);
        tv_menu_04 = (TextView) findViewById(R.id.tv_menu_04);

        ll_mains_bottom = (LinearLayout) findViewById(R.id.ll_mains_bottom);

        // Commits the transaction begun above, leaving only the home page visible. isscrollY is
        // still false, so a tap on the home tab does nothing until another tab has been selected.
        mFragmentTransaction.show(mFragment[0]).commit();


        rl_oldstr = (RelativeLayout) findViewById(R.id.rl_oldstr);
        img_qingkong = (ImageView) findViewById(R.id.img_qingkong);
        homepage_soso = (LinearLayout) findViewById(R.id.homepage_soso);
        et_soso = (EditText) findViewById(R.id.et_soso);

        my_gridview = (MyGridView) findViewById(R.id.my_gridview_youlike);
        my_gridview_jilu = (MyGridView) findViewById(R.id.my_gridview_jilu);
        // Both adapters keep references to listYouLike and historyList. Those lists must only be
        // changed in place, followed by notifyDataSetChanged.
        gridViewAdapter = new GridViewAdapter(MainActivity.this, listYouLike);
        my_gridview.setAdapter(gridViewAdapter);

        gridViewAdapter_01 = new GridViewAdapter_01(MainActivity.this, historyList);
        my_gridview_jilu.setAdapter(gridViewAdapter_01);

        ll_quxiao = (LinearLayout) findViewById(R.id.ll_quxiao);

        // Cancel hides the keyboard using et_soso's window token and then hides the overlay; tag
        // keeps its current value.
        ll_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_soso.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                homepage_soso.setVisibility(View.GONE);
            }
        });

        // On confirm, the stored string is emptied so the next showSoso finds no history, and the
        // in-memory list and its grid are emptied to match.
        img_qingkong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);
                alertDialog.setTitle("系統提醒");
                alertDialog.setMessage("确认删除全部历史记录？");
                alertDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Preference.saveStringPreferences(MainActivity.this, "oldStr", "");
                        historyList.clear();
                        gridViewAdapter_01.notifyDataSetChanged();
                        dialog.dismiss();
                        rl_oldstr.setVisibility(View.GONE);
                    }
                });
                alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.create().show();
            }
        });
        et_soso.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    L.d("NIU", keyCode + "");
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);

                    // tag is set before the empty check, so each opening of the search overlay
                    // allows one search. The key's down and up events both reach onKey with
                    // KEYCODE_ENTER, and only the first runs a search. An empty entry runs none, so
                    // it sets tag back to 0 and tips once, on the key down.
                    if (tag == 0) {
                        tag = 1;
                        String keyStr = et_soso.getText().toString();
                        if (StringUtils.isEmpty(keyStr)) {
                            tag = 0;
                            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                Toasts.showTips(MainActivity.this, R.drawable.tips_error, "请输入您要搜索的关键字");
                            }
                        } else {
                            // Appends to the stored history, with a comma only between entries: ""
                            // plus "shoes" gives "shoes", and "shoes" plus "bags" gives
                            // "shoes,bags". A repeated keyword is appended again, so searching
                            // "shoes" twice stores "shoes,shoes".
                            String history = "";
                            String oldStr = Preference.getStringPreferences(MainActivity.this, "oldStr", "");
                            if (!StringUtils.isEmpty(oldStr)) {
                                history += oldStr;
                            }

                            if (StringUtils.isEmpty(history)) {
                                history += keyStr;
                            } else {
                                history += "," + keyStr;
                            }
                            Preference.saveStringPreferences(MainActivity.this, "oldStr", history);
                            L.d("NIU", history);
                            // The overlay closes and the box is cleared before the product list
                            // opens. historyList is not updated here; it is reloaded from
                            // preferences on the next showSoso.
                            homepage_soso.setVisibility(View.GONE);
                            et_soso.setText("");
                            startActivity(new Intent(MainActivity.this, ProductListActivity.class).putExtra("keyword", keyStr));
                        }
                    }
                }
                // Returning false leaves the key event unconsumed, so the EditText still handles
                // it after this listener.
                return false;
            }
        });
        // The listener has no body, but it makes the overlay take taps, so they don't fall through
        // to the tab content beneath it.
        homepage_soso.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * 搜索历史
     */
    List<String> historyList = new ArrayList<>();

    /**
     * Grid adapter for the history strings; tapping a cell searches that keyword again through
     * ProductListActivity without adding it to the history.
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
            View view = LayoutInflater.from(context).inflate(R.layout.item_you_like, null);
            TextView tv_like_title = (TextView) view.findViewById(R.id.tv_like_title);
            tv_like_title.setText("" + list.get(position));
            tv_like_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(MainActivity.this, ProductListActivity.class).putExtra("keyword", list.get(position)));
                }
            });
            return view;
        }
    }

    /**
     * Grid adapter for the shops in listYouLike; a tap searches by the shop's name, so
     * ProductListActivity opens just as it does for a typed keyword.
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
            View view = LayoutInflater.from(context).inflate(R.layout.item_you_like, null);
            TextView tv_like_title = (TextView) view.findViewById(R.id.tv_like_title);
            // The empty-string prefix turns a null shop name into the text "null" rather than
            // passing null to setText.
            tv_like_title.setText("" + list.get(position).getShop_name());
            tv_like_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(MainActivity.this, ProductListActivity.class).putExtra("keyword", list.get(position).getShop_name()));
                }
            });
            return view;
        }
    }

    public void initData() {

    }

    /**
     * Tab tap handler keyed on the tapped view's id. All four fragments are queued to hide first,
     * and each case adds one show and commits. An id other than ll_01 to ll_04 leaves the
     * transaction uncommitted, so nothing changes.
     */
    public void onClickByMain(View v) {

        mFragmentTransaction = mFragmentManager.beginTransaction()
                .hide(mFragment[0]).hide(mFragment[1])
                .hide(mFragment[2]).hide(mFragment[3]);

        switch (v.getId()) {
            case R.id.ll_01:
                // The home tab acts only while isscrollY is true. It then restores the offset
                // saved in scrollY and clears the flag, so a second tap while home is showing does
                // nothing. Example: leave home at offset 300 for the cart, tap home, and
                // HomePageFragment gets setscrollViewTop(300).
                if (isscrollY) {
                    mFragmentTransaction.show(mFragment[0]).commit();

                    imgMenu1.setBackgroundResource(R.drawable.img_tabbar_homepage_pre);
                    imgMenu2.setBackgroundResource(R.drawable.img_tabbar_type_nor);
                    imgMenu3.setBackgroundResource(R.drawable.img_tabbar_shopcart_nor);
                    imgMenu4.setBackgroundResource(R.drawable.img_tabbar_my_home_nor);
                    tv_menu_01.setTextColor(getResources().getColor(R.color.main_menu_pre));
                    tv_menu_02.setTextColor(getResources().getColor(R.color.main_menu_nor));
                    tv_menu_03.setTextColor(getResources().getColor(R.color.main_menu_nor));
                    tv_menu_04.setTextColor(getResources().getColor(R.color.main_menu_nor));
                    isscrollY = false;
                    HomePageFragment.setscrollViewTop(scrollY);
                }
                break;
            case R.id.ll_02:
                mFragmentTransaction.show(mFragment[1]).commit();

                imgMenu1.setBackgroundResource(R.drawable.img_tabbar_homepage_nor);
                imgMenu2.setBackgroundResource(R.drawable.img_tabbar_type_pre);
                imgMenu3.setBackgroundResource(R.drawable.img_tabbar_shopcart_nor);
                imgMenu4.setBackgroundResource(R.drawable.img_tabbar_my_home_nor);
                tv_menu_01.setTextColor(getResources().getColor(R.color.main_menu_nor));
                tv_menu_02.setTextColor(getResources().getColor(R.color.main_menu_pre));
                tv_menu_03.setTextColor(getResources().getColor(R.color.main_menu_nor));
                tv_menu_04.setTextColor(getResources().getColor(R.color.main_menu_nor));
                isscrollY = true;
                // Every non-home switch saves the home page's offset again, even when coming from
                // another non-home tab, because the hidden home page still reports its last
                // position.
                scrollY = HomePageFragment.getscrollViewTop();
                break;
            case R.id.ll_03:
                mFragmentTransaction.show(mFragment[2]).commit();

                imgMenu1.setBackgroundResource(R.drawable.img_tabbar_homepage_nor);
                imgMenu2.setBackgroundResource(R.drawable.img_tabbar_type_nor);
                imgMenu3.setBackgroundResource(R.drawable.img_tabbar_shopcart_pre);
                imgMenu4.setBackgroundResource(R.drawable.img_tabbar_my_home_nor);
                tv_menu_01.setTextColor(getResources().getColor(R.color.main_menu_nor));
                tv_menu_02.setTextColor(getResources().getColor(R.color.main_menu_nor));
                tv_menu_03.setTextColor(getResources().getColor(R.color.main_menu_pre));
                tv_menu_04.setTextColor(getResources().getColor(R.color.main_menu_nor));
                isscrollY = true;
                scrollY = HomePageFragment.getscrollViewTop();
                break;
            case R.id.ll_04:
                mFragmentTransaction.show(mFragment[3]).commit();

                imgMenu1.setBackgroundResource(R.drawable.img_tabbar_homepage_nor);
                imgMenu2.setBackgroundResource(R.drawable.img_tabbar_type_nor);
                imgMenu3.setBackgroundResource(R.drawable.img_tabbar_shopcart_nor);
                imgMenu4.setBackgroundResource(R.drawable.img_tabbar_my_home_pre);
                tv_menu_01.setTextColor(getResources().getColor(R.color.main_menu_nor));
                tv_menu_02.setTextColor(getResources().getColor(R.color.main_menu_nor));
                tv_menu_03.setTextColor(getResources().getColor(R.color.main_menu_nor));
                tv_menu_04.setTextColor(getResources().getColor(R.color.main_menu_pre));
                isscrollY = true;
                scrollY = HomePageFragment.getscrollViewTop();
                // My home is reset to its top each time its tab is selected, unlike the home page,
                // whose position is kept.
                MyHomeFragment.setscrollViewTop(0);
                break;
            default:
                break;
        }
    }

    /**
     * Home page offset saved when leaving it; it is read back only in the ll_01 case.
     */
    public int scrollY = 0;
    /**
     * True after a non-home tab or a tab broadcast was handled; it gates the ll_01 case.
     */
    public boolean isscrollY = false;

    /**
     * 猜您喜欢
     */
    List<ShopInfo> listYouLike = new ArrayList<>();

    /**
     * Builds the request map with act GuessYouLike, a data map holding the current user's uid, the
     * device, an empty CRC and the app version, and sends it to AppConfig.mainUrl with the 加载中
     * label.
     */
    public void caiYouLike() {

        Map<String, Object> mapParam = new HashMap<>();
        mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid());
        Map<String, Object> map = new HashMap<>();
        map.put("act", "GuessYouLike");
        map.put("data", mapParam);
        map.put("device", AppConfig.device);
        map.put("CRC", "");//验证符
        map.put("version", AppContext.getInstance().getVersionName());


        ApiClient.requestNetHandle(MainActivity.this, AppConfig.mainUrl, "加载中", map, new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {
                ShopInfoList shopInfoList = JSON.parseObject(json, ShopInfoList.class);
                if (shopInfoList != null) {
                    // A null or empty shop_list keeps the previous suggestions; only a non-empty
                    // list replaces them, in place, because gridViewAdapter holds listYouLike.
                    if (shopInfoList.getShop_list() != null && shopInfoList.getShop_list().size() > 0) {
                        listYouLike.clear();
                        listYouLike.addAll(shopInfoList.getShop_list());
                    }
                    // The grid is refreshed even when nothing was replaced; a null parse result
                    // skips both the replacement and the refresh.
                    gridViewAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailure(String message) {
                // A failed request shows its message as a tip and leaves listYouLike unchanged.
                Toasts.showTips(MainActivity.this, R.drawable.tips_error, message);
            }
        });
    }

    /**
     * Created with the activity on the main thread, so the reset posted by exitApp also runs on
     * that thread.
     */
    Handler handler = new Handler();
    /**
     * True for 800 ms after the first back press; a press inside that window exits.
     */
    boolean isCanExit = false;

    /**
     * Double-press exit: the first press shows a toast and sets isCanExit, and a posted runnable
     * clears it 800 ms later. Presses at 0 ms and 500 ms exit; presses at 0 ms and 900 ms show the
     * toast twice, because the flag was cleared at 800 ms.
     */
    public void exitApp() {
        if (isCanExit) {
            finish();
            // finish() closes only this activity; System.exit(0) then ends the whole process.
            System.exit(0);
        } else {
            Toast.makeText(MainActivity.this, "再按一次退出" + BaseAppUtils.getApplicationName(MainActivity.this), Toast.LENGTH_LONG).show();
            isCanExit = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isCanExit = false;
                }
            }, 800);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is never called, so back never closes the activity by itself.
        // While the overlay is shown, back does nothing, and the overlay stays until ll_quxiao or
        // a search closes it.
        if (!homepage_soso.isShown()) {
            exitApp();
        }
    }
}
