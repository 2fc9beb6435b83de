/*
 * Runs a shop's storefront screen: a shop header, a tab bar that sticks to the top once scrolled
 * past, and three panes (home grid, all-goods grid with sort bar, newest-goods list) inside one
 * custom scroll view. onCreate calls initView, initEvent, initData and then getShops in that
 * order, and later steps need the views found by earlier ones. Network calls go through ApiClient
 * with an act name and a data map, and their callbacks fill shared lists that adapters render. The
 * all-goods grid and newest list share goodInfoLists and the page counter, so only the visible one
 * may load more. Touch listeners on the inner grids decide when the outer scroll view may take the
 * gesture, using isSvToBottom.
 */
package com.belvador.cn.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGAMoocStyleRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.belvador.cn.R;
import com.belvador.cn.adapter.ShopsView03Adapter;
import com.belvador.cn.app.AppContext;
import com.belvador.cn.base.BaseActivity;
import com.belvador.cn.entity.GoodInfo;
import com.belvador.cn.entity.GoodListInfo;
import com.belvador.cn.entity.SPInfo;
import com.belvador.cn.entity.SPInfoList;
import com.belvador.cn.entity.ShangPuInfo;
import com.belvador.cn.entity.ShopInfo;
import com.belvador.cn.http.ApiClient;
import com.belvador.cn.http.AppConfig;
import com.belvador.cn.http.ResultListener;
import com.belvador.cn.titleMenu.ActionItem;
import com.belvador.cn.titleMenu.TitlePopup;
import com.belvador.cn.util.AppUtils;
import com.belvador.cn.util.AutoLoadScrollListener_Gridview;
import com.belvador.cn.util.AutoLoadScrollListener_Listview;
import com.belvador.cn.util.L;
import com.belvador.cn.util.StringUtils;
import com.belvador.cn.view.MyScrollView;
import com.belvador.cn.view.MyViewPage;
import com.belvador.cn.view.ShopsView01;
import com.belvador.cn.view.ShopsView02;
import com.belvador.cn.view.ShopsView03;
import com.belvador.cn.view.Toasts;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import self.androidbase.utils.DensityUtils;

/**
 * 商铺首页
 */
public class ShopsActivity extends BaseActivity implements MyScrollView.OnScrollListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Pager adapter over viewList; it serves the same three view instances every time and never
     * rebuilds them.
     */
    private ViewPagerAdapter viewPagerAdapter;
    private MyViewPage view_pager_order;
    /**
     * Holds exactly three pages, in the order ShopsView01, ShopsView02, ShopsView03, and that
     * order matches the mTabs indexes that onPageSelected selects.
     */
    private List<View> viewList = new ArrayList<View>();
    private LinearLayout ll_right;
    /**
     * Listener handed to AppContext's popup menu in initData; only the first menu entry has an
     * action.
     */
    private TitlePopup.OnItemOnClickListener onitemClick = new TitlePopup.OnItemOnClickListener() {

        @Override
        public void onItemClick(ActionItem item, int position) {
            switch (position) {
                case 0:
                    // checkUser gates the navigation, so SystemInfoActivity opens only when it
                    // returns true.
                    if (AppContext.getInstance().checkUser(ShopsActivity.this))
                        startActivity(new Intent(ShopsActivity.this, SystemInfoActivity.class));
                    break;
                default:
                    break;
            }
        }
    };
    private TextView tv_shopname;
    private RatingBar room_ratingbar;
    /**
     * Home-pane grid; it shows shopInfos grouped by category, and getShops shows it while hiding
     * the other two panes.
     */
    GridView gview;
    private MyScrollView my_scrollview;
    private LinearLayout ll_tab_01;
    private LinearLayout ll_top;
    private LinearLayout ll_tab_02;
    private LinearLayout ll_tab;
    /**
     * Flattened home-pane items: every category's goods in server order, each category padded to
     * an even count with a blank ShopInfo.
     */
    List<ShopInfo> shopInfos = new ArrayList<ShopInfo>();
    /**
     * Slides under the tab buttons; its width is set to one button's width once layout is done,
     * and onClick moves it by multiples of offset.
     */
    private ImageView iv_indicator;  //游标
    private ShopsView01 shopsView01;
    private ShopsView02 shopsView02;
    private ShopsView03 shopsView03;
    /**
     * Shop id from the launching intent; every request and the share link use it. It stays null
     * when the intent has no extras.
     */
    private String shopId;
    /**
     * Shop header from the last getShops answer; share and the description link do nothing while
     * it is null.
     */
    private ShangPuInfo sp_info;
    private LinearLayout share;
    private LinearLayout ll_shoucang;
    private ImageView img_shoucang;
    private TextView tv_shoucang;
    /**
     * Favourite state: 0 not favourited, 1 favourited. getShops sets it from is_favor and shouCang
     * flips it after a successful call.
     */
    private int isShouCang = 0;
    /**
     * Price sort toggle used by the price button: 0 means the next click sorts with "2" and arrow
     * up, 1 means the next click sorts with "3" and arrow down. The other sort buttons reset it to
     * 0.
     */
    int tag = 0;
    private LinearLayout ll_shops_shouye;
    private LinearLayout ll_shops_allgood;
    private LinearLayout ll_shops_newgodd;
    private LinearLayout ll_top_all_good;
    /**
     * Minimum downward finger travel in pixels before an inner grid at its top hands the gesture
     * back to the scroll view.
     */
    private static final int THRESHOLD_Y_LIST_VIEW = 20;
    /**
     * Category groups from the last getShops answer, passed whole to AllGoodsActivity by the
     * category link.
     */
    List<SPInfo> listType = new ArrayList<SPInfo>();
    GridView all_gview;
    GridViewAdapter01 gridViewAdapter01;
    /**
     * Last page loaded into goodInfoLists, shared by the all-goods and newest panes; the refresh
     * calls and tab clicks reset it to 1, and the load-more calls raise it.
     */
    int page = 1;
    /**
     * One list backs both gridViewAdapter01 and shopsView03Adapter, so any change must be followed
     * by notifying the adapter of the pane on screen.
     */
    List<GoodInfo> goodInfoLists = new ArrayList<GoodInfo>();
    /**
     * Sort code sent as "od"; tv_zonghe sets "1", the price button alternates "2" and "3",
     * tv_xiaoliang sets "4". The load-more calls reuse it so later pages keep the same order.
     */
    String orderType = "1";
    private LinearLayout ll_jiage;
    private ImageView iv_price;
    private TextView tv_zonghe;
    private TextView tv_xiaoliang;
    private TextView tv_jiage;
    private ListView lv_01;
    private ShopsView03Adapter shopsView03Adapter;
    private ImageView img_shops_01;
    private ImageView img_shops_02;
    private ImageView img_shops_03;
    private TextView tv_desc;
    private TextView tv_type;
    GridViewAdapter gridViewAdapter;

    /**
     * Reads the shop id and either hands over to JNSupermarketActivity or builds the screen; the
     * init calls run in an order where later ones rely on the views and fields set by earlier
     * ones.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_shops);
        // getString with a default yields "" when the key is missing; with no extras at all shopId
        // stays null.
        if (getIntent().getExtras() != null)
            shopId = getIntent().getExtras().getString("shopId", "");
        // The literal comes first in equals, so a null shopId simply fails the test; on a match
        // this activity finishes at once and none of the init methods run.
        if ("2011".equals(shopId)) {
            startActivity(new Intent(ShopsActivity.this, JNSupermarketActivity.class));
            finish();
        } else {
            initView();
            initEvent();
            initData();
            getShops();
        }
    }

    /**
     * Looks up every view, builds the three pager pages and wires the sticky tab bar callbacks;
     * initData and initEvent depend on the fields assigned here.
     */
    @Override
    public void initView() {
        ll_all_good = (LinearLayout) findViewById(R.id.ll_all_good);
        ll_shoucang = (LinearLayout) findViewById(R.id.ll_shoucang);
        ll_right = (LinearLayout) findViewById(R.id.ll_right);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        tv_type = (TextView) findViewById(R.id.tv_type);
        iv_price = (ImageView) findViewById(R.id.iv_price);
        tv_jiage = (TextView) findViewById(R.id.tv_jiage);
        ll_jiage = (LinearLayout) findViewById(R.id.ll_jiage);
        tv_zonghe = (TextView) findViewById(R.id.tv_zonghe);
        tv_xiaoliang = (TextView) findViewById(R.id.tv_xiaoliang);
        all_gview = (GridView) findViewById(R.id.all_gview);
        ll_top_all_good = (LinearLayout) findViewById(R.id.ll_top_all_good);
        img_shoucang = (ImageView) findViewById(R.id.img_shoucang);
        tv_shoucang = (TextView) findViewById(R.id.tv_shoucang);
        room_ratingbar = (RatingBar) findViewById(R.id.room_ratingbar);
        tv_shopname = (TextView) findViewById(R.id.tv_shopname);
        ll_shops_shouye = (LinearLayout) findViewById(R.id.ll_shops_shouye);
        ll_shops_allgood = (LinearLayout) findViewById(R.id.ll_shops_allgood);
        ll_shops_newgodd = (LinearLayout) findViewById(R.id.ll_shops_newgodd);
        img_shops_01 = (ImageView) findViewById(R.id.img_shops_01);
        img_shops_02 = (ImageView) findViewById(R.id.img_shops_02);
        img_shops_03 = (ImageView) findViewById(R.id.img_shops_03);
        ll_indicator = (LinearLayout) findViewById(R.id.ll_indicator);
        my_scrollview = (MyScrollView) findViewById(R.id.my_scrollview);
        ll_tab = (LinearLayout) findViewById(R.id.ll_tab);
        ll_tab_01 = (LinearLayout) findViewById(R.id.ll_tab_01);
        ll_tab_02 = (LinearLayout) findViewById(R.id.ll_tab_02);
        ll_top = (LinearLayout) findViewById(R.id.ll_top);
        share = (LinearLayout) findViewById(R.id.share);
        my_scrollview.setOnScrollListener(this);
        // Buttons in tab order 0..2; currIndex indexes this array, and onClick and onPageSelected
        // keep exactly one of them selected.
        mTabs = new Button[3];
        btn_01 = (Button) findViewById(R.id.btn_01);
        btn_02 = (Button) findViewById(R.id.btn_02);
        btn_03 = (Button) findViewById(R.id.btn_03);
        mTabs[0] = btn_01;
        mTabs[1] = btn_02;
        mTabs[2] = btn_03;
        // currIndex is still 0 here, so the first tab starts selected together with its
        // highlighted icon.
        mTabs[currIndex].setSelected(true);
        img_shops_01.setBackgroundResource(R.drawable.img_shops_shouye_pre);
        iv_indicator = (ImageView) findViewById(R.id.iv_indicator);
        view_pager_order = (MyViewPage) findViewById(R.id.view_pager_order);
        // Widths are zero before layout, so the indicator is sized in a global layout callback
        // instead of here.
        ViewTreeObserver vto = btn_01.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so the sizing runs once, not on every later
                // layout pass.
                btn_01.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) iv_indicator.getLayoutParams();
                linearParams.width = btn_01.getWidth();
                // bmpw becomes the step for indicator moves through initCursorPos; with 360 px
                // buttons, offset is 360 and the third tab sits at 720.
                bmpw = (btn_01.getWidth());
                iv_indicator.setLayoutParams(linearParams);
                initCursorPos();
                // Jumps to the current page without animation once sizes are known.
                view_pager_order.setCurrentItem(currIndex, false);
            }
        });
        // Pages come from getInstance with this activity; they are added to viewList in tab order.
        shopsView01 = ShopsView01.getInstance(ShopsActivity.this);
        shopsView02 = ShopsView02.getInstance(ShopsActivity.this);
        shopsView03 = ShopsView03.getInstance(ShopsActivity.this);
        viewList.add(shopsView01);
        viewList.add(shopsView02);
        viewList.add(shopsView03);
        viewPagerAdapter = new ViewPagerAdapter(viewList);
        view_pager_order.setAdapter(viewPagerAdapter);
        view_pager_order.addOnPageChangeListener(onPageChangeListener);
        BGAMoocStyleRefreshViewHolder moocStyleRefreshViewHolder = new BGAMoocStyleRefreshViewHolder(this, true);
        moocStyleRefreshViewHolder.setUltimateColor(R.color.colorPrimary);
        // Reached-bottom callbacks from the scroll view: onDiaoyong pins the tab bar and marks
        // isSvToBottom so inner grids keep the gesture; onButtom clears the mark.
        my_scrollview.setOnScrollListenerBottom(new MyScrollView.OnScrollListenerBottom() {
            @Override
            public void onDiaoyong() {
                L.d("NIU", "onDiaoyong:" + all_gview.isShown());
                // The parent check keeps the tab bar from being added twice; a view already in one
                // parent cannot be added to another, so it is removed from ll_tab_02 first.
                if (ll_tab.getParent() != ll_tab_01) {
                    ll_tab_02.removeView(ll_tab);
                    ll_tab_01.addView(ll_tab);
                    ll_tab_01.setBackgroundColor(Color.WHITE);
                    ll_top.setVisibility(View.GONE);
                    ll_tab_01.setVisibility(View.VISIBLE);
                }
                // From now on the inner grids' touch listeners keep the gesture unless they are at
                // their top and dragged downward.
                isSvToBottom = true;
                L.d("NIU", "requestDisallowInterceptTouchEvent");
            }

            // Clearing the mark lets the inner grids pass every move back to the outer scroll
            // view.
            public void onButtom() {
                isSvToBottom = false;
            }
        });
    }


    /**
     * Scroll offset at which the tab bar gets pinned; it stays 0 until the window first gains
     * focus, so before that any scroll pins the bar.
     */
    private int searchLayoutTop;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Read on focus because ll_top has been laid out by then and getBottom returns its
            // real position.
            searchLayoutTop = ll_top.getBottom();
        }
    }

    /**
     * True while the outer scroll view sits at its bottom; the three inner touch listeners read it
     * to choose who scrolls.
     */
    private boolean isSvToBottom = false;

    /**
     * Sets up the popup menu, the three content views with their touch, scroll, paging and click
     * handling, and the sort and favourite buttons. It runs after initEvent, so the listeners it
     * sets on the sort buttons replace the ones set there.
     */
    @Override
    public void initData() {
        // Registers onitemClick with AppContext's popup menu; ll_right later asks AppContext to
        // show it.
        AppContext.getInstance().initPopWindow(onitemClick);
        gview = (GridView) findViewById(R.id.gview);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) gview.getLayoutParams();
        // Each inner grid or list gets a fixed height equal to the screen height in pixels, so it
        // scrolls its own rows inside the outer scroll view.
        linearParams.height = (int) DensityUtils.getHeightInPx(this);
        gview.setLayoutParams(linearParams);
        // Nested scroll arbitration: claim the gesture on every event, then on a move give it back
        // to the scroll view unless that view is at its bottom; at the bottom, give it back only
        // when the first visible child is at the top and the finger has moved down more than the
        // threshold.
        gview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                L.d("NIU", "gviewonTouch" + isSvToBottom);
                // Asks the scroll view not to intercept first, so by default the grid scrolls; the
                // move branch below may undo this.
                my_scrollview.requestDisallowInterceptTouchEvent(true);
                int action = event.getAction();
                // The down position is the reference for the drag distance; mLastY is shared by
                // all three inner listeners, and each down event overwrites it.
                if (action == MotionEvent.ACTION_DOWN) {
                    mLastY = event.getY();
                }
                if (action == MotionEvent.ACTION_MOVE) {
                    // With no children there is no first item to test, so the claim made above
                    // stands.
                    if (gview.getChildCount() > 0) {
                        int firstItemTop = gview.getChildAt(0).getTop();
                        float nowY = event.getY();
                        // Example: down at y 100, move at y 125, first child top 0 and scroll view
                        // at bottom: 25 exceeds 20, so the outer view may take over and scroll
                        // back up.
                        if (!isSvToBottom) {
                            my_scrollview.requestDisallowInterceptTouchEvent(false);
                        } else if (firstItemTop == 0 && nowY - mLastY > THRESHOLD_Y_LIST_VIEW) {
                            my_scrollview.requestDisallowInterceptTouchEvent(false);
                        } else {
                            L.d("NIU", "不允许scrollview拦截点击事件， listView滑动");
                        }
                        L.d("NIU", "不允许scrollview拦截点击事件， listView滑动");
                    }
                }
                // Returning false leaves the event to the grid's own handling, so scrolling and
                // item clicks still work.
                return false;
            }
        });
        // Adapter holds the shopInfos reference itself, so getShops fills that list in place and
        // calls notifyDataSetChanged.
        gridViewAdapter = new GridViewAdapter(this, shopInfos);
        gview.setAdapter(gridViewAdapter);
        gview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items with an empty shop id open nothing; otherwise the shop id is passed as
                // goodId to the product page.
                if (!StringUtils.isEmpty(shopInfos.get(position).getShop_id()))
                    startActivity(new Intent(ShopsActivity.this, ProductDetailsActivity.class).putExtra("goodId", shopInfos.get(position).getShop_id()));
            }
        });
        //滑动加载需要配置的东西
        gview.setOnScrollListener(new AutoLoadScrollListener_Gridview(ImageLoader.getInstance()));
        // All-goods grid adapter over the shared goodInfoLists; the refresh and load-more calls of
        // the all-goods tab notify it.
        gridViewAdapter01 = new GridViewAdapter01(this, goodInfoLists);
        all_gview.setAdapter(gridViewAdapter01);
        // A view holds one scroll listener, so this one is replaced by the handler-backed listener
        // set further down.
        all_gview.setOnScrollListener(new AutoLoadScrollListener_Gridview(ImageLoader.getInstance()));
        all_gview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(ShopsActivity.this, ProductDetailsActivity.class).putExtra("goodId", goodInfoLists.get(position).getShop_id()));
            }
        });
        // Same full-screen fixed height as the home grid, for the same nested scrolling reason.
        linearParams = (LinearLayout.LayoutParams) all_gview.getLayoutParams();
        linearParams.height = (int) DensityUtils.getHeightInPx(this);
        all_gview.setLayoutParams(linearParams);
        // Same arbitration as the home grid, without logging; the empty isSvToBottom block has no
        // effect.
        all_gview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isSvToBottom) {

                }
                my_scrollview.requestDisallowInterceptTouchEvent(true);
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    mLastY = event.getY();
                }
                if (action == MotionEvent.ACTION_MOVE) {
                    if (all_gview.getChildCount() > 0) {
                        int firstItemTop = all_gview.getChildAt(0).getTop();
                        float nowY = event.getY();
                        if (!isSvToBottom) {
                            my_scrollview.requestDisallowInterceptTouchEvent(false);
                        } else if (firstItemTop == 0 && nowY - mLastY > THRESHOLD_Y_LIST_VIEW) {
                            my_scrollview.requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                return false;
            }
        });
        // The handler is created on the main thread, so its messages from the scroll listener run
        // there and may touch views and lists directly.
        all_gview.setOnScrollListener(new AutoLoadScrollListener_Gridview(ImageLoader.getInstance(), new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The shared list and page counter belong to whichever pane is on screen, so only
                // a visible all-goods grid loads its next page.
                if (all_gview.isShown()) {
                    requestLoadShop(orderType, shopId);
                }
            }

        }));
        lv_01 = (ListView) findViewById(R.id.lv_01);
        // Newest-goods list uses the same goodInfoLists as the all-goods grid; requestRefShopNew
        // and requestLoadShopNew notify this adapter.
        shopsView03Adapter = new ShopsView03Adapter(this, goodInfoLists);
        lv_01.setAdapter(shopsView03Adapter);
        linearParams = (LinearLayout.LayoutParams) lv_01.getLayoutParams();
        linearParams.height = (int) DensityUtils.getHeightInPx(this);
        lv_01.setLayoutParams(linearParams);
        lv_01.setOnScrollListener(new AutoLoadScrollListener_Listview(ImageLoader.getInstance(), new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Loads more only while the list is on screen, so a hidden pane never appends to
                // the shared list.
                if (lv_01.isShown()) {
                    requestLoadShopNew(orderType, shopId);
                }
            }

        }));
        // Position maps straight into goodInfoLists, which must match what this list displays.
        lv_01.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(ShopsActivity.this, ProductDetailsActivity.class).putExtra("goodId", goodInfoLists.get(position).getShop_id()));
            }
        });
        // Same arbitration as the home grid, applied to the newest-goods list.
        lv_01.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                L.d("NIU", "gviewonTouch" + isSvToBottom);
                my_scrollview.requestDisallowInterceptTouchEvent(true);
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    mLastY = event.getY();
                }
                if (action == MotionEvent.ACTION_MOVE) {
                    if (lv_01.getChildCount() > 0) {
                        int firstItemTop = lv_01.getChildAt(0).getTop();
                        float nowY = event.getY();
                        if (!isSvToBottom) {
                            my_scrollview.requestDisallowInterceptTouchEvent(false);
                        } else if (firstItemTop == 0 && nowY - mLastY > THRESHOLD_Y_LIST_VIEW) {
                            my_scrollview.requestDisallowInterceptTouchEvent(false);
                        } else {
                            L.d("NIU", "不允许scrollview拦截点击事件， listView滑动");
                        }
                        L.d("NIU", "不允许scrollview拦截点击事件， listView滑动");
                    }
                }
                return false;
            }
        });
        // Price sort alternates between two codes on each click and switches the arrow to match,
        // then highlights the price label and reloads page 1.
        ll_jiage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tag == 0) {
                    tag = 1;
                    orderType = "2";
                    iv_price.setBackgroundResource(R.drawable.img_arrow_up);
                } else {
                    tag = 0;
                    orderType = "3";
                    iv_price.setBackgroundResource(R.drawable.img_arrow_down);
                }
                tv_zonghe.setTextColor(getResources().getColor(R.color.common_text));
                tv_jiage.setTextColor(getResources().getColor(R.color.main_menu_pre));
                tv_xiaoliang.setTextColor(getResources().getColor(R.color.common_text));
                // Reloads from page 1 with the new sort; requestRefShop resets page only when
                // goods come back.
                requestRefShop(orderType, shopId);
            }
        });
        // Sales sort clears the price toggle and arrow, so the next price click starts again with
        // "2".
        tv_xiaoliang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag = 0;
                iv_price.setBackgroundResource(R.drawable.img_nor_jiantou);
                orderType = "4";
                tv_zonghe.setTextColor(getResources().getColor(R.color.common_text));
                tv_jiage.setTextColor(getResources().getColor(R.color.common_text));
                tv_xiaoliang.setTextColor(getResources().getColor(R.color.main_menu_pre));
                requestRefShop(orderType, shopId);
            }
        });
        // Default sort "1", the same value the activity starts with.
        tv_zonghe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag = 0;
                iv_price.setBackgroundResource(R.drawable.img_nor_jiantou);
                orderType = "1";
                tv_zonghe.setTextColor(getResources().getColor(R.color.main_menu_pre));
                tv_jiage.setTextColor(getResources().getColor(R.color.common_text));
                tv_xiaoliang.setTextColor(getResources().getColor(R.color.common_text));
                requestRefShop(orderType, shopId);
            }
        });
        // Sends "1" when not favourited and "2" when favourited; shouCang updates isShouCang only
        // after the server answers.
        ll_shoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShouCang == 0) {
                    shouCang("1", shopId);
                }
                else {
                    shouCang("2", shopId);
                }
            }
        });
    }

    /**
     * 获取商铺
     */
    public void getShops() {
        // Loads the shop home page: the header and the grouped goods for the home grid. The uid is
        // read from AppContext's user info for every call.
        Map<String, Object> mapParam = new HashMap<String, Object>();
        mapParam.put("spid", shopId);
        // The home page is always requested as page 1; no other page of it is fetched here.
        mapParam.put("page", "1");
        mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid());
        Map<String, Object> map = new HashMap<>();
        map.put("act", "getShopIndex");
        map.put("data", mapParam);
        map.put("device", AppConfig.device);
        map.put("CRC", "");
        map.put("version", AppContext.getInstance().getVersionName());
        // The message string shown by ApiClient during this request is non-empty here, while the
        // load-more calls pass "".
        ApiClient.requestNetHandle(this, AppConfig.mainUrl, "加载中", map, new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {
                // Cleared before parsing, so a null or empty answer leaves the home grid empty.
                shopInfos.clear();
                SPInfoList spInfoList = JSON.parseObject(json, SPInfoList.class);
                if (spInfoList != null) {
                    // shop_all arrives as a JSON string nested in the answer and is parsed a
                    // second time into category groups.
                    if (!StringUtils.isEmpty(spInfoList.getShop_all())) {
                        List<SPInfo> list = JSON.parseArray(spInfoList.getShop_all(), SPInfo.class);
                        if (list != null && list.size() > 0) {
                            listType.clear();
                            listType.addAll(list);
                            // Flattens groups into shopInfos, tagging each item with its group's
                            // id and name so GridViewAdapter can draw one title per group.
                            for (int i = 0; i < list.size(); i++) {
                                for (int j = 0; j < list.get(i).getShop_list().size(); j++) {
                                    ShopInfo shopInfo = list.get(i).getShop_list().get(j);
                                    shopInfo.setParentId(list.get(i).getShop_ty_id() + "");
                                    shopInfo.setParentName(list.get(i).getShop_ty_name() + "");
                                    shopInfos.add(shopInfo);
                                    // At the last item of a group with an odd count, a blank
                                    // ShopInfo is appended; a group of 3 becomes 4 entries, 2
                                    // stays 2.
                                    if (j + 1 == list.get(i).getShop_list().size()) {
                                        L.d("NIU", "判断是否是最后一件商品" + (j + 1));
                                        if ((j + 1) % 2 != 0)
                                            shopInfos.add(new ShopInfo());
                                    }
                                }
                            }
                        }
                    }
                    // Header fields are updated only when sp_info is present; otherwise the
                    // previous name, rating and favourite state stay.
                    if (spInfoList.getSp_info() != null) {
                        sp_info = spInfoList.getSp_info();
                        tv_shopname.setText(spInfoList.getSp_info().getSp_name() + "");
                        // The credit level is a string in the answer and is parsed to a float for
                        // the rating bar.
                        room_ratingbar.setRating(Float.parseFloat(spInfoList.getSp_info().getSp_credit_level()));
                        // Only the string "0" means not favourited; any other value, null
                        // included, shows the favourited state.
                        if ("0".equals(spInfoList.getSp_info().getIs_favor())) {
                            tv_shoucang.setText("收藏");
                            isShouCang = 0;
                            img_shoucang.setBackgroundResource(R.drawable.img_shops_collect);
                        } else {
                            tv_shoucang.setText("已收藏");
                            isShouCang = 1;
                            img_shoucang.setBackgroundResource(R.drawable.img_shops_collect_pre);
                        }
                    }
                }
                // After a successful load the home grid is shown and the other two hidden,
                // whichever tab button is highlighted.
                gridViewAdapter.notifyDataSetChanged();
                all_gview.setVisibility(View.GONE);
                lv_01.setVisibility(View.GONE);
                gview.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(String msg) {
                // On failure the lists are left as they were and only a toast is shown.
                Toasts.showTips(ShopsActivity.this, R.drawable.tips_error, msg);
            }
        });
    }

    /**
     * 设置点击事件
     */
    @Override
    public void initEvent() {
        // The three sort controls registered here get new listeners in initData, which runs next,
        // so onClick never receives their clicks.
        ll_back.setOnClickListener(this);
        ll_shops_shouye.setOnClickListener(this);
        ll_shops_newgodd.setOnClickListener(this);
        ll_shops_allgood.setOnClickListener(this);
        share.setOnClickListener(this);
        ll_jiage.setOnClickListener(this);
        tv_xiaoliang.setOnClickListener(this);
        tv_zonghe.setOnClickListener(this);
        // Opens the shop description with the header as an extra, only once getShops has filled
        // sp_info.
        tv_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sp_info != null)
                    startActivity(new Intent(ShopsActivity.this, ShopDesActivity.class).putExtra("sp_info", sp_info));
            }
        });
        // The list is cast to Serializable to go into the intent, and the shop id goes with it.
        tv_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listType != null && listType.size() > 0)
                    startActivity(new Intent(ShopsActivity.this, AllGoodsActivity.class).putExtra("listType", (Serializable) listType).putExtra("shopId", shopId));
            }
        });
        // Shows the menu set up in initData, anchored under ll_right.
        ll_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppContext.getInstance().showPop(ll_right);
            }
        });
    }

    /**
     * 收藏
     *
     * @param tag
     * @param id
     */
    public void shouCang(final String tag, String id) {
        // Nothing is sent unless checkUser passes; "types" is fixed at "0" and is_addoredit
        // carries the caller's "1" or "2".
        if (AppContext.getInstance().checkUser(ShopsActivity.this)) {
            Map<String, Object> mapParam = new HashMap<String, Object>();
            mapParam.put("types", "0");
            mapParam.put("is_addoredit", tag);
            mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid());
            mapParam.put("sp_id", id);
            Map<String, Object> map = new HashMap<>();
            map.put("act", "favorite");
            map.put("data", mapParam);
            map.put("device", AppConfig.device);
            map.put("CRC", "");
            map.put("version", AppContext.getInstance().getVersionName());
            ApiClient.requestNetHandle(ShopsActivity.this, AppConfig.mainUrl, "加载中", map, new ResultListener() {
                @Override
                public void onSuccess(String json, String msg) {
                    Toasts.showTips(ShopsActivity.this, R.drawable.tips_success, msg);
                    // The new state follows the code that was sent, not the server answer: "2"
                    // gives not favourited, anything else favourited. A "refScShop" broadcast then
                    // follows for receivers listening for it.
                    if ("2".equals(tag)) {
                        tv_shoucang.setText("收藏");
                        isShouCang = 0;
                        img_shoucang.setBackgroundResource(R.drawable.img_shops_collect);
                    } else {
                        tv_shoucang.setText("已收藏");
                        isShouCang = 1;
                        img_shoucang.setBackgroundResource(R.drawable.img_shops_collect_pre);
                    }
                    //发送广播
                    ShopsActivity.this.sendBroadcast(new Intent("refScShop"));
                }

                @Override
                public void onFailure(String msg) {
                    Toasts.showTips(ShopsActivity.this, R.drawable.tips_error, msg);
                }
            });
        }
    }

    /**
     * Pull-to-refresh callback; it does nothing here.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Allows load-more only when at least 10 goods are held, matching the page size of 10 used
        // by the list requests.
        if (goodInfoLists != null && goodInfoLists.size() >= 10) {
            return true;
        } else
            return false;
    }

    /**
     * 获取商品列表
     *
     * @param order
     * @param spid
     */
    public void requestRefShop(String order, String spid) {
        // Reloads the all-goods grid from page 1 with types "1", replacing goodInfoLists.
        Map<String, Object> mapParam = new HashMap<String, Object>();
        mapParam.put("types", "1");
        mapParam.put("od", order);
        mapParam.put("gty", "");
        mapParam.put("keyword", "");
        mapParam.put("spid", spid);
        // Page and size are fixed to "1" and "10"; the load-more calls send later pages.
        mapParam.put("page", "1");
        mapParam.put("pageSize", "10");
        Map<String, Object> map = new HashMap<>();
        map.put("act", "getShopList");
        map.put("data", mapParam);
        map.put("device", AppConfig.device);
        map.put("CRC", "");
        map.put("version", AppContext.getInstance().getVersionName());
        ApiClient.requestNetHandle(ShopsActivity.this, AppConfig.mainUrl, "加载中", map, new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {
                GoodListInfo goodInfoList = JSON.parseObject(json, GoodListInfo.class);
                // A non-empty answer replaces the list and resets page to 1, so the next load-more
                // asks for page 2.
                if (goodInfoList != null && goodInfoList.getShop_list() != null && goodInfoList.getShop_list().size() > 0) {
                    goodInfoLists.clear();
                    goodInfoLists.addAll(goodInfoList.getShop_list());
                    gridViewAdapter01.notifyDataSetChanged();
                    page = 1;
                } else {
                    // No goods for this sort: the other tab's or sort's goods go.
                    goodInfoLists.clear();
                    gridViewAdapter01.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String msg) {
                goodInfoLists.clear();
                Toasts.showTips(ShopsActivity.this, R.drawable.tips_error, msg);
                gridViewAdapter01.notifyDataSetChanged();
            }
        });
    }

    /**
     * 最新
     *
     * @param order
     * @param spid
     */
    public void requestRefShopNew(String order, String spid) {
        // Loads page 1 of the newest goods with types "2" into the shared list for lv_01.
        Map<String, Object> mapParam = new HashMap<String, Object>();
        mapParam.put("types", "2");
        mapParam.put("od", order);
        mapParam.put("gty", "");
        mapParam.put("keyword", "");
        mapParam.put("spid", spid);
        mapParam.put("page", "1");
        mapParam.put("pageSize", "10");
        Map<String, Object> map = new HashMap<>();
        map.put("act", "getShopList");
        map.put("data", mapParam);
        map.put("device", AppConfig.device);
        map.put("CRC", "");
        map.put("version", AppContext.getInstance().getVersionName());
        ApiClient.requestNetHandle(ShopsActivity.this, AppConfig.mainUrl, "加载中", map, new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {
                GoodListInfo goodInfoList = JSON.parseObject(json, GoodListInfo.class);
                // Only a non-empty answer replaces the list; an empty one leaves it untouched,
                // which is why the tab click clears it before calling.
                if (goodInfoList != null && goodInfoList.getShop_list() != null && goodInfoList.getShop_list().size() > 0) {
                    goodInfoLists.clear();
                    goodInfoLists.addAll(goodInfoList.getShop_list());
                    shopsView03Adapter.notifyDataSetChanged();
                    page = 1;
                }
            }

            // A failure empties the list and tells the list adapter before the toast.
            @Override
            public void onFailure(String msg) {
                goodInfoLists.clear();
                shopsView03Adapter.notifyDataSetChanged();
                Toasts.showTips(ShopsActivity.this, R.drawable.tips_error, msg);
            }
        });
    }

    /**
     * True when no all-goods page request is in flight; requestLoadShop sets it false on send and
     * both callbacks set it back to true.
     */
    boolean isLoad = true;

    /**
     * 所有商品
     *
     * @param order
     * @param spid
     */
    public void requestLoadShop(String order, String spid) {
        L.d("NIU", isLoad + "");
        // A call while a request is pending sends nothing.
        if (!isLoad) {
            isLoad = false;
        } else {
            // The page is raised before sending, so the request asks for the next one. It is
            // lowered again on an empty result or a failure, so the next scroll retries that page.
            // isLoad stays false until the answer comes, so scrolls meanwhile send nothing.
            ++page;
            isLoad = false;
            Map<String, Object> mapParam = new HashMap<String, Object>();
            mapParam.put("types", "1");
            mapParam.put("od", order);
            mapParam.put("gty", "");
            mapParam.put("keyword", "");
            mapParam.put("spid", spid);
            // Sends the page number as an integer, while the refresh calls send the string "1".
            mapParam.put("page", page);
            mapParam.put("pageSize", "10");
            Map<String, Object> map = new HashMap<>();
            map.put("act", "getShopList");
            map.put("data", mapParam);
            map.put("device", AppConfig.device);
            map.put("CRC", "");
            map.put("version", AppContext.getInstance().getVersionName());
            // Passes an empty message string to ApiClient, unlike the refresh calls.
            ApiClient.requestNetHandle(ShopsActivity.this, AppConfig.mainUrl, "", map, new ResultListener() {
                @Override
                public void onSuccess(String json, String msg) {
                    GoodListInfo goodInfoList = JSON.parseObject(json, GoodListInfo.class);
                    // Example: page 1 shown, scroll to the end: page 2 is sent; an empty or null
                    // answer drops page back to 1, ten goods are appended to the end of the list.
                    if (goodInfoList != null) {
                        List<GoodInfo> list = goodInfoList.getShop_list();
                        if (list != null && list.size() > 0) {
                            goodInfoLists.addAll(list);
                            gridViewAdapter01.notifyDataSetChanged();
                        } else
                            page--;
                    } else {
                        --page;
                    }
                    // Set in every success branch, so one empty answer does not block later loads.
                    isLoad = true;
                }

                @Override
                public void onFailure(String msg) {
                    // Failure also reopens loading and lowers page, so the next scroll asks for
                    // the same page again.
                    isLoad = true;
                    Toasts.showTips(ShopsActivity.this, R.drawable.tips_error, msg);
                    --page;
                }
            });
        }
    }

    /**
     * 加载更多最新商品
     *
     * @param order
     * @param spid
     */
    public void requestLoadShopNew(String order, String spid) {
        // Same page arithmetic as requestLoadShop with types "2", but without the isLoad check, so
        // each call sends a request.
        ++page;
        Map<String, Object> mapParam = new HashMap<String, Object>();
        mapParam.put("types", "2");
        mapParam.put("od", order);
        mapParam.put("gty", "");
        mapParam.put("keyword", "");
        mapParam.put("spid", spid);
        mapParam.put("page", page);
        mapParam.put("pageSize", "10");
        Map<String, Object> map = new HashMap<>();
        map.put("act", "getShopList");
        map.put("data", mapParam);
        map.put("device", AppConfig.device);
        map.put("CRC", "");
        map.put("version", AppContext.getInstance().getVersionName());
        ApiClient.requestNetHandle(ShopsActivity.this, AppConfig.mainUrl, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {
                GoodListInfo goodInfoList = JSON.parseObject(json, GoodListInfo.class);
                // Non-empty answers append and notify the list adapter; empty or null answers
                // lower page again.
                if (goodInfoList != null) {
                    List<GoodInfo> list = goodInfoList.getShop_list();
                    if (list != null && list.size() > 0) {
                        goodInfoLists.addAll(list);
                        shopsView03Adapter.notifyDataSetChanged();
                    } else
                        page--;
                } else {
                    --page;
                }
            }

            // Failure shows a toast and lowers page so the next scroll retries the same page.
            @Override
            public void onFailure(String msg) {
                Toasts.showTips(ShopsActivity.this, R.drawable.tips_error, msg);
                --page;
            }
        });
    }

    /**
     * Tab buttons; they go into mTabs, and btn_01's width sets the indicator size and step.
     */
    private Button btn_01;
    private Button btn_02;
    private Button btn_03;
    private LinearLayout ll_all_good;
    private LinearLayout ll_back;
    private LinearLayout ll_indicator;

    /**
     * Sets offset to one button width and shifts the indicator's image matrix by it; the tab
     * clicks later move the indicator in units of offset.
     */
    public void initCursorPos() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = (int) DensityUtils.getWidthInPx(ShopsActivity.this);
        offset = bmpw;
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        iv_indicator.setImageMatrix(matrix);
    }

    /**
     * Three tab buttons indexed like the pager pages and currIndex.
     */
    private Button[] mTabs;  // 顶部按钮

    // 按钮切换监听
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        // A pager swipe moves the selection to the new page's button and updates currIndex; the
        // indicator and panes are not moved here.
        public void onPageSelected(int position) {
            mTabs[currIndex].setSelected(false);
            mTabs[position].setSelected(true);
            currIndex = position;
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageScrollStateChanged(int state) {

        }
    };

    // 点击事件
    @Override
    public void onClick(View v) {
        // Tab clicks slide the indicator, swap tab icons, switch the visible pane and reload the
        // data it needs.
        Animation animation = null;
        // Step sizes derived from offset: with 360 px buttons one is 360 and two is 720.
        int one = offset;                // 位移一个单位
        int two = offset * 2;            // 位移两个单位
        // Ids other than the three tabs leave index at 0, so after the switch the first button is
        // selected and currIndex is 0.
        int index = 0;
        // Ids that match no case fall through to the selection update.
        switch (v.getId()) {
            case R.id.ll_back:
                finish();  // 点击回退
                break;
            case R.id.share:
                // The image is the logo path appended to the image host when present, else ""; the
                // link is built from the shop id.
                if (sp_info != null)
                    AppUtils.showShare(this, sp_info.getSp_name(), "我在好物商城发现了一个不错的商铺",
                            sp_info.getSp_logo() != null ? AppConfig.mainUrl_img + sp_info.getSp_logo() : "", "http://www.shop.example/union/index-" + sp_info.getSp_id() + ".html");
                break;
            case R.id.ll_shops_shouye:
                // From-x depends on the current tab; example from tab 2: slides from 720 to 0.
                if (currIndex == 1)
                    animation = new TranslateAnimation(one, 0, 0, 0);
                else if (currIndex == 2)
                    animation = new TranslateAnimation(two, 0, 0, 0);
                else if (currIndex == 0)
                    animation = new TranslateAnimation(0, 0, 0, 0);
                // index becomes currIndex after the switch, so the next tab click animates from
                // here.
                index = 0;
                // The indicator stays where the animation ends, since the view's real position is
                // not changed.
                animation.setFillAfter(true);  // true表明图片停在动画结束位置
                animation.setDuration(300);
                iv_indicator.startAnimation(animation);
                img_shops_01.setBackgroundResource(R.drawable.img_shops_shouye_pre);
                img_shops_02.setBackgroundResource(R.drawable.img_shops_all_shops_nor);
                img_shops_03.setBackgroundResource(R.drawable.img_shops_new_good_nor);
                // Home pane: hide the sort bar and the other panes and show the grouped grid.
                ll_top_all_good.setVisibility(View.GONE);
                all_gview.setVisibility(View.GONE);
                lv_01.setVisibility(View.GONE);
                gview.setVisibility(View.VISIBLE);
                // ll_top stays hidden while the tab bar is pinned in ll_tab_01, and shows
                // otherwise.
                if (ll_tab_01.isShown()) {
                    ll_top.setVisibility(View.GONE);
                } else {
                    ll_top.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ll_shops_allgood:
                // Moves the indicator to one step: from tab 0 it slides 0 to 360, from tab 2 it
                // slides 720 to 360.
                if (currIndex == 0)
                    animation = new TranslateAnimation(0, one, 0, 0);
                else if (currIndex == 2)
                    animation = new TranslateAnimation(two, one, 0, 0);
                else if (currIndex == 1)
                    animation = new TranslateAnimation(0, one, 0, 0);
                index = 1;
                animation.setFillAfter(true);  // true表明图片停在动画结束位置
                animation.setDuration(300);
                iv_indicator.startAnimation(animation);
                img_shops_01.setBackgroundResource(R.drawable.img_shops_shouye_nor);
                img_shops_02.setBackgroundResource(R.drawable.img_shops_all_shops_pre);
                img_shops_03.setBackgroundResource(R.drawable.img_shops_new_good_nor);
                ll_top_all_good.setVisibility(View.VISIBLE);
                all_gview.setVisibility(View.VISIBLE);
                gview.setVisibility(View.GONE);
                lv_01.setVisibility(View.GONE);
                // Resets paging and reloads page 1 with the current sort, so each visit to the tab
                // starts fresh.
                page = 1;
                requestRefShop(orderType, shopId);
                if (ll_tab_01.isShown()) {
                    ll_top.setVisibility(View.GONE);
                } else {
                    ll_top.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ll_shops_newgodd:
                // Moves the indicator to the two-step position; the start point follows the branch
                // taken for currIndex.
                if (currIndex == 0)
                    animation = new TranslateAnimation(0, two, 0, 0);
                else if (currIndex == 1)
                    animation = new TranslateAnimation(one, two, 0, 0);
                else if (currIndex == 2)
                    animation = new TranslateAnimation(one, two, 0, 0);
                // Switches to the newest list; the all-goods grid and sort bar are hidden.
                index = 2;
                animation.setFillAfter(true);    // 图片停在动画结束位置
                animation.setDuration(300);
                iv_indicator.startAnimation(animation);
                //按钮颜色切换
                img_shops_01.setBackgroundResource(R.drawable.img_shops_shouye_nor);
                img_shops_02.setBackgroundResource(R.drawable.img_shops_all_shops_nor);
                img_shops_03.setBackgroundResource(R.drawable.img_shops_new_good_pre);
                all_gview.setVisibility(View.GONE);
                gview.setVisibility(View.GONE);
                ll_top_all_good.setVisibility(View.GONE);
                lv_01.setVisibility(View.VISIBLE);
                page = 1;
                // Cleared before the request because requestRefShopNew replaces the list only on a
                // non-empty result. An empty answer therefore leaves the list blank instead of
                // showing the previous tab's goods. The list is shared, so its adapter is told.
                goodInfoLists.clear();
                shopsView03Adapter.notifyDataSetChanged();
                requestRefShopNew(orderType, shopId);
                if (ll_tab_01.isShown()) {
                    ll_top.setVisibility(View.GONE);
                } else {
                    ll_top.setVisibility(View.VISIBLE);
                }
                break;
        }
        // Deselects the old button before selecting the new one so exactly one tab stays selected.
        mTabs[currIndex].setSelected(false);
        // 设置当前按钮被选中
        mTabs[index].setSelected(true);
        currIndex = index;
    }

    @Override
    public void onScroll(int scrollY) {
        // Pins the tab bar once scrolling passes the bottom of ll_top and puts it back when
        // scrolled above it.
        if (scrollY >= searchLayoutTop) {
            if (ll_tab.getParent() != ll_tab_01) {
                // The bar is removed from its old parent before adding, since a view may have only
                // one parent; the parent check skips the move when already in place.
                ll_tab_02.removeView(ll_tab);
                ll_tab_01.addView(ll_tab);
                ll_tab_01.setBackgroundColor(Color.WHITE);
                ll_top.setVisibility(View.GONE);
                ll_tab_01.setVisibility(View.VISIBLE);
            }
        } else {
            // Returning to ll_tab_02 clears the white background and shows ll_top again.
            if (ll_tab.getParent() != ll_tab_02) {
                ll_tab_01.removeView(ll_tab);
                ll_tab_01.setBackgroundColor(Color.TRANSPARENT);
                ll_tab_02.addView(ll_tab);
                ll_top.setVisibility(View.VISIBLE);
                ll_tab_01.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 商品列表
     */
    public class GridViewAdapter extends BaseAdapter {
        /**
         * Holds the caller's list reference, so changes to shopInfos show after
         * notifyDataSetChanged.
         */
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a fresh row; blank padding items keep the layout's defaults
            // because the fill below is skipped.
            View view = LayoutInflater.from(context).inflate(R.layout.item_shopview01, null);
            TextView tv_title_01 = (TextView) view.findViewById(R.id.tv_title_01);
            ImageView img_head = (ImageView) view.findViewById(R.id.img_head);
            TextView tv_goodName = (TextView) view.findViewById(R.id.tv_goodName);
            TextView tv_price_01 = (TextView) view.findViewById(R.id.tv_price_01);
            TextView tv_price_02 = (TextView) view.findViewById(R.id.tv_price_02);
            TextView tv_guanzhu = (TextView) view.findViewById(R.id.tv_guanzhu);
            // Fills the row only for items with a shop id, leaving padding entries empty.
            if (!StringUtils.isEmpty(list.get(position).getShop_id())) {
                img_head.setImageResource(R.drawable.img_def_tupian);
                tv_title_01.setText(list.get(position).getParentName() + "");
                // Decides whether the group title shows, based on the previous item's group.
                isShow(position, tv_title_01);
                ImageLoader.getInstance().displayImage(AppConfig.mainUrl_img + list.get(position).getShop_img(), img_head, AppUtils.image_display_options);
                tv_goodName.setText(list.get(position).getShop_name() + "");
                // Both the price and the second price field are prefixed with the yuan sign.
                tv_price_01.setText("￥" + list.get(position).getShop_price());
                tv_price_02.setText("￥" + list.get(position).getShop_mprice());
                tv_guanzhu.setText("(" + list.get(position).getShop_hit() + "人关注)");
            }
            return view;
        }

        public void isShow(int position, TextView tv_title) {
            // Position 0 always shows its title; later positions show it only when their group id
            // differs from the previous item's. Example: groups A, A, B give visible, invisible,
            // visible.
            if (position == 0)
                tv_title.setVisibility(View.VISIBLE);
            else {
                // INVISIBLE rather than GONE keeps the title's space, so rows stay the same height
                // in the grid.
                if (list.get(position).getParentId().equals(list.get(position - 1).getParentId()))
                    tv_title.setVisibility(View.INVISIBLE);
                else
                    tv_title.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * All-goods grid adapter over the shared goodInfoLists; it shows one good per cell with no
     * group titles.
     */
    public class GridViewAdapter01 extends BaseAdapter {
        List<GoodInfo> list;
        Context context;

        public GridViewAdapter01(Context _context, List<GoodInfo> _list) {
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
            // Inflates a new cell on every call.
            View view = LayoutInflater.from(context).inflate(R.layout.item_shopview02, null);
            ImageView img_head = (ImageView) view.findViewById(R.id.img_head);
            TextView tv_goodName = (TextView) view.findViewById(R.id.tv_goodName);
            TextView tv_price_01 = (TextView) view.findViewById(R.id.tv_price_01);
            TextView tv_price_02 = (TextView) view.findViewById(R.id.tv_price_02);
            TextView tv_guanzhu = (TextView) view.findViewById(R.id.tv_guanzhu);
            // Image path is appended to the image host and loaded with the shared display options.
            ImageLoader.getInstance().displayImage(AppConfig.mainUrl_img + list.get(position).getShop_img(), img_head, AppUtils.image_display_options);
            tv_goodName.setText(list.get(position).getShop_name() + "");
            tv_price_01.setText("￥" + list.get(position).getShop_price());
            tv_price_02.setText("￥" + list.get(position).getShop_mprice());
            tv_guanzhu.setText("(" + list.get(position).getShop_hit() + "人关注)");
            return view;
        }
    }

    /**
     * Pages are the prebuilt views from viewList, added to and removed from the pager as it asks.
     */
    public class ViewPagerAdapter extends PagerAdapter {
        //界面列表
        public List<View> mListViews;

        public ViewPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;//构造方法，参数是界面资源。
        }

        public int getCount() {
            return mListViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The object returned by instantiateItem is the view itself, so identity comparison is
            // enough.
            return view == object;
        }

        /**
         * Removes the page view, keeping the instance in mListViews for reuse when the page
         * returns.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mListViews.get(position));
        }

        /**
         * Adds the stored view for this position and returns it as the page key.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mListViews.get(position));
            return mListViews.get(position);
        }

        @Override
        public void startUpdate(View container) {
            super.startUpdate(container);
        }

        @Override
        public int getItemPosition(Object object) {
            // Reports every page as changed, so a notifyDataSetChanged makes the pager rebuild its
            // pages from the list.
            return POSITION_NONE;
        }
    }

    /**
     * Button width measured in the layout callback; initCursorPos copies it into offset.
     */
    private int bmpw = 0;        // 游标宽度
    private float mLastX;  // 上个坐标的X值
    /**
     * Y of the last down event on any inner grid or list, used to measure drag distance in their
     * touch listeners.
     */
    private float mLastY;
    /**
     * One tab's width in pixels; tab moves animate between 0, offset and twice offset.
     */
    private int offset = 0;    // 动画图片偏移量
    /**
     * Selected tab and page, 0 to 2; onClick and onPageSelected both update it.
     */
    private int currIndex = 0;    // 当前页卡编号
}
