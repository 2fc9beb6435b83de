/*
 * Shows a supermarket home screen inside its host activity: once the activity exists, it looks up
 * views through the activity, binds adapters to three content lists plus a banner list, wires
 * click handlers and requests the home data. Each successful response empties the coupon, topic
 * and grid lists, refills them from the parsed JNSuperInfo, rebuilds the banner pager and its
 * dots, and notifies the adapters. Pull-to-refresh repeats the same request, but only while the
 * scroll view is at the top. The grid list is flattened from titled groups and padded so each
 * group fills whole rows of two. The banner's current page index is shared between loadPic, the
 * dot builder and the page listener, and the host can pause or resume banner auto-scroll through
 * showBaner and stopBaner.
 */
package com.belvador.cn.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvador.cn.R;
import com.belvador.cn.activity.JNSupermarketGoodListActivity;
import com.belvador.cn.activity.MainActivity;
import com.belvador.cn.activity.ProductDetailsActivity;
import com.belvador.cn.activity.ServiceFeedbackActivity;
import com.belvador.cn.activity.ShopCartActivity;
import com.belvador.cn.activity.ShopsActivity;
import com.belvador.cn.activity.SystemInfoActivity;
import com.belvador.cn.activity.WebActivity;
import com.belvador.cn.adapter.HomePageTopGoodAdapter;
import com.belvador.cn.adapter.JNSupermarketYHQAdapter;
import com.belvador.cn.app.AppContext;
import com.belvador.cn.base.ScrollViewListener;
import com.belvador.cn.entity.CouponInfo;
import com.belvador.cn.entity.JNSuperInfo;
import com.belvador.cn.entity.ShopInfo;
import com.belvador.cn.http.ApiClient;
import com.belvador.cn.http.AppConfig;
import com.belvador.cn.http.ResultListener;
import com.belvador.cn.listener.MyAnimationListener;
import com.belvador.cn.titleMenu.ActionItem;
import com.belvador.cn.titleMenu.TitlePopup;
import com.belvador.cn.util.AppUtils;
import com.belvador.cn.util.AutoLoadScrollListener;
import com.belvador.cn.util.AutoLoadScrollListener_Listview;
import com.belvador.cn.util.L;
import com.belvador.cn.util.StringUtils;
import com.belvador.cn.view.AutoScrollViewPager;
import com.belvador.cn.view.MyListView;
import com.belvador.cn.view.ObservableScrollView;
import com.belvador.cn.view.Toasts;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import self.androidbase.views.SelfPullRefreshLayout;

/**
 * 功能描述:急你购超市第一个fragment
 */

public class JNSupermarketFragment01 extends Fragment implements View.OnClickListener {
    //------------顶部------------
    private LinearLayout ll_back, ll_more_01, ll_shopCar_01;//返回前一个页面、更多、购物车
    ImageView img_totype;//  ->type页面
    private ImageView img_totop;// 返回顶部
    LinearLayout ll_homepage_soso;//搜索关键字
    private LinearLayout ll_item_01, ll_item_02, ll_item_03, ll_item_04, ll_item_05, ll_item_06, ll_item_07, ll_item_08, ll_dian;//分区栏目
    private MyListView lv_01;

    /**
     * Topic entries shown by lv_01. The adapter keeps this same list object, so it is cleared and
     * refilled in place rather than replaced.
     */
    private List<ShopInfo> zTList = new ArrayList<>();
    /**
     * Shared by reference with jnSupermarketYHQAdapter, so a refill only needs
     * notifyDataSetChanged.
     */
    List<CouponInfo> couponInfoList = new ArrayList<>();//优惠券数据
    /**
     * Flattened grid cells from every titled group, including blank ShopInfo padding cells with no
     * shop id.
     */
    List<ShopInfo> shopInfos = new ArrayList<>();//商品

    /**
     * Page whose dot is highlighted. loadPic resets it to 0, initPoints reads it, and
     * onPageSelected updates it after swapping dot images.
     */
    private int curIndex = 0;
    /**
     * Banner entries from the latest load. PicsAdapter's click handlers read this list at click
     * time, and loadPic empties and refills it on every banner load.
     */
    List<ShopInfo> my_list = new ArrayList<>();
    private AutoScrollViewPager view_pager;//图片的viewpager对象
    private LinearLayout ll_dotGroup;//点的容器

    PicsAdapter picsAdapter;
    GridView gview;
    ScheduledExecutorService scheduledExecutorService;
    JNSupermarketYHQAdapter jnSupermarketYHQAdapter;
    private ObservableScrollView scrollView;
    GridViewAdapter gridViewAdapter;
    private RecyclerView recycler_view;
    private HomePageTopGoodAdapter homePageTopGoodAdapter;

    private SelfPullRefreshLayout pullRefreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_jn_supermarket_01, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Every lookup in initView goes through getActivity().findViewById, so it runs here, after
        // the activity exists, rather than in onCreateView.
        initView();
    }

    public void initView() {
        scrollView = ((ObservableScrollView) getActivity().findViewById(R.id.scrollView));
        img_totop = (ImageView) getActivity().findViewById(R.id.img_totop);
        img_totype = (ImageView) getActivity().findViewById(R.id.img_totype);
        img_totype.setOnClickListener(this);
        ll_homepage_soso = (LinearLayout) getActivity().findViewById(R.id.ll_homepage_soso);
        ll_homepage_soso.setOnClickListener(this);

        //------优惠券---------
        recycler_view = (RecyclerView) getActivity().findViewById(R.id.recycler_view);
        // The adapter is built around the still-empty list; getHomePageData fills that same list
        // later.
        jnSupermarketYHQAdapter = new JNSupermarketYHQAdapter(getActivity(), couponInfoList);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//设置为横向
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setAdapter(jnSupermarketYHQAdapter);
        recycler_view.addOnScrollListener(new AutoLoadScrollListener(ImageLoader.getInstance()));

        //-------专题------------
        homePageTopGoodAdapter = new HomePageTopGoodAdapter(getActivity(), zTList);
        lv_01 = ((MyListView) getActivity().findViewById(R.id.lv_01));
        lv_01.setAdapter(homePageTopGoodAdapter);
        lv_01.setOnScrollListener(new AutoLoadScrollListener_Listview(ImageLoader.getInstance()));
        //-------分栏商品gridview------------
        gview = (GridView) getActivity().findViewById(R.id.gview);
        gridViewAdapter = new GridViewAdapter(getActivity(), shopInfos);
        gview.setAdapter(gridViewAdapter);

        //-------八大栏目------------
        ll_item_01 = (LinearLayout) getActivity().findViewById(R.id.ll_item_01);
        ll_item_02 = (LinearLayout) getActivity().findViewById(R.id.ll_item_02);
        ll_item_03 = (LinearLayout) getActivity().findViewById(R.id.ll_item_03);
        ll_item_04 = (LinearLayout) getActivity().findViewById(R.id.ll_item_04);
        ll_item_05 = (LinearLayout) getActivity().findViewById(R.id.ll_item_05);
        ll_item_06 = (LinearLayout) getActivity().findViewById(R.id.ll_item_06);
        ll_item_07 = (LinearLayout) getActivity().findViewById(R.id.ll_item_07);
        ll_item_08 = (LinearLayout) getActivity().findViewById(R.id.ll_item_08);
        ll_shopCar_01 = (LinearLayout) getActivity().findViewById(R.id.ll_shopCar_01);
        ll_more_01 = (LinearLayout) getActivity().findViewById(R.id.ll_more_01);
        ll_back = (LinearLayout) getActivity().findViewById(R.id.ll_back);
        ll_item_01.setOnClickListener(this);
        ll_item_02.setOnClickListener(this);
        ll_item_03.setOnClickListener(this);
        ll_item_04.setOnClickListener(this);
        ll_item_05.setOnClickListener(this);
        ll_item_06.setOnClickListener(this);
        ll_item_07.setOnClickListener(this);
        ll_item_08.setOnClickListener(this);
        ll_shopCar_01.setOnClickListener(this);
        ll_more_01.setOnClickListener(this);
        img_totop.setOnClickListener(this);
        // Shows the back-to-top button once the page has scrolled past 255 px and hides it from 0
        // to 255 px. For example, scrollY 300 shows it and 100 hides it. A negative scrollY
        // matches neither branch and leaves the button as it was.
        ScrollViewListener scrollViewListener = new ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int scrollY, int oldx, int oldy) {
                if (scrollY <= 255) {
                    if (scrollY >= 0) {
                        img_totop.setVisibility(View.GONE);
                    }
                } else if (scrollY > 255) {
                    img_totop.setVisibility(View.VISIBLE);
                }


            }
        };
        scrollView.setScrollViewListeners(scrollViewListener);
        // Back has its own listener, so onClick below has no case for ll_back.
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        //-------------事件集合（滚动栏、专题、gridview）-------------------
        lv_01.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Routing by ad_type: "0" opens product details with ad_id as goodId, "1" opens a
                // shop with ad_id as shopId, and "2" opens a web page with ad_url. Any other value
                // does nothing. Banner clicks in PicsAdapter follow the same rule.
                if ("0".equals(zTList.get(position).getAd_type())) {
                    startActivity(new Intent(getActivity(), ProductDetailsActivity.class).putExtra("goodId", zTList.get(position).getAd_id()));
                } else if ("1".equals(zTList.get(position).getAd_type())) {
                    startActivity(new Intent(getActivity(), ShopsActivity.class).putExtra("shopId", zTList.get(position).getAd_id()));
                } else if ("2".equals(zTList.get(position).getAd_type())) {
                    startActivity(new Intent(getActivity(), WebActivity.class).putExtra("url", zTList.get(position).getAd_url()));
                }
            }
        });
        gview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes shopInfos, which includes the padding cells. Those have no shop
                // id, so tapping them does nothing.
                if (!StringUtils.isEmpty(shopInfos.get(position).getShop_id()))
                    startActivity(new Intent(getActivity(), ProductDetailsActivity.class).putExtra("goodId", shopInfos.get(position).getShop_id()));
            }
        });
        //------------------加载数据-----------------------
        getHomePageData();
        // Registers the handler for the popup menu that the more button opens through showPop.
        initCeng();
        /**
         * 下拉刷新
         */
        pullRefreshLayout = (SelfPullRefreshLayout) getActivity().findViewById(R.id.pullRefreshLayout);
        pullRefreshLayout.setOnPullListener(new SelfPullRefreshLayout.OnPullListener() {
            @Override
            public boolean isPull(MotionEvent ev) {
                // A pull starts a refresh only when the scroll view is at its very top (scrollY
                // 0). Otherwise the gesture is left to normal scrolling.
                if (scrollView.getScrollY() == 0) {
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void startRefresh() {
                getHomePageData();
            }
        });
    }

    public void initCeng() {
        // Menu positions map to actions: 0 opens personal info, 1 returns home, 2 asks before
        // calling the service line, and 3 opens feedback. Positions 0 and 3 go ahead only when
        // checkUser returns true.
        AppContext.getInstance().initPopWindow01(new TitlePopup.OnItemOnClickListener() {
            @Override
            public void onItemClick(ActionItem item, int position) {
                if (position == 0) {//个人中心
                    if (AppContext.getInstance().checkUser(getActivity())) {
                        startActivity(new Intent(getActivity(), SystemInfoActivity.class));
                    }
                } else if (position == 1) {//首页
                    // With FLAG_ACTIVITY_CLEAR_TOP, if MainActivity is already in the task, the
                    // activities above it are finished instead of a second copy being stacked.
                    startActivity(new Intent(getActivity(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                } else if (position == 2) {//拨打客服热线
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                    alertDialog.setTitle("系統提醒");
                    alertDialog.setMessage("是否拨打客服热线\n010-55501234");
                    alertDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent();
                            // ACTION_CALL places the call without the dialer's own confirmation
                            // and needs the CALL_PHONE permission, so the dialog built above
                            // serves as the confirmation step.
                            intent.setAction(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:" + "01055501234"));
                            startActivity(intent);
                        }
                    });
                    alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                } else if (position == 3) {
                    if (AppContext.getInstance().checkUser(getActivity())) {
                        startActivity(new Intent(getActivity(), ServiceFeedbackActivity.class));
                    }
                }

            }
        });
    }

    /**
     * 功能描述:获取急你购首页数据
     */
    public void getHomePageData() {
        // The request is an envelope map whose data entry is a nested map. That nested map stays
        // empty here because this call sends no parameters.
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> data = new HashMap<>();
        map.put("act", "JncsIndex");
        map.put("uid", "");
        map.put("version", AppContext.getInstance().getVersionName());
        map.put("device", AppConfig.device);
        map.put("data", data);
        map.put("CRC", "");
        ApiClient.requestNetHandle(getActivity(), AppConfig.mainUrl, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {
                // The three lists are emptied before parsing so a refresh replaces content instead
                // of appending to it. If parsing yields null, they stay empty. Banner pages are
                // not cleared here: loadPic runs only for a non-empty banner list, so an empty
                // banner keeps the previous pages.
                couponInfoList.clear();
                zTList.clear();
                shopInfos.clear();
                JNSuperInfo jnSuperInfo = JSON.parseObject(json, JNSuperInfo.class);
                if (jnSuperInfo != null) {
                    // Each section is read only when it is non-null and non-empty, so a missing
                    // section leaves its list empty.
                    if (jnSuperInfo.getBanner() != null && jnSuperInfo.getBanner().size() > 0) {
                        loadPic(jnSuperInfo.getBanner());//轮播
                    }
                    if (jnSuperInfo.getCoupons() != null && jnSuperInfo.getCoupons().size() > 0) {
                        couponInfoList.addAll(jnSuperInfo.getCoupons());//设置优惠券数据
                    }
                    if (jnSuperInfo.getZhuanti() != null && jnSuperInfo.getZhuanti().size() > 0) {
                        zTList.addAll(jnSuperInfo.getZhuanti());//专题
                    }
                    if (jnSuperInfo.getShop() != null && jnSuperInfo.getShop().size() > 0) {
                        L.d("NIU", jnSuperInfo.getShop().toString());
                        //处理好list，每个标题下有2个或者多个一起展示
                        //标题下商品数为奇数时补一个空白商品，使每行两个对齐
                        //parentName 用于显示分栏标题
                        for (int i = 0; i < jnSuperInfo.getShop().size(); i++) {
                            for (int j = 0; j < jnSuperInfo.getShop().get(i).getList().size(); j++) {
                                ShopInfo shopInfo = jnSuperInfo.getShop().get(i).getList().get(j);
                                shopInfo.setParentName(jnSuperInfo.getShop().get(i).getTitle() + "");
                                shopInfos.add(shopInfo);
                                // Padding is checked only at a group's last item, so an empty
                                // group adds no cells, and a group with an even count adds none
                                // either.
                                if (j + 1 == jnSuperInfo.getShop().get(i).getList().size()) {//判断是否是最后一件商品
                                    L.d("NIU", "判断是否是最后一件商品" + (j + 1));
                                    if ((j + 1) % 2 != 0) {
                                        shopInfos.add(new ShopInfo());
                                    }
                                }
                            }
                        }
                    }

                }
                // Notifications come after all three lists are rebuilt, because each adapter holds
                // the same list object that was just mutated.
                jnSupermarketYHQAdapter.notifyDataSetChanged();
                homePageTopGoodAdapter.notifyDataSetChanged();
                gridViewAdapter.notifyDataSetChanged();

                // refreshDone is called on both the success and failure paths, so the pull
                // indicator always stops.
                pullRefreshLayout.refreshDone();
            }

            @Override
            public void onFailure(String msg) {
                // On failure the lists were never cleared, so the previously loaded content stays
                // on screen.
                Toasts.showTips(getActivity(), R.drawable.tips_error, msg);
                pullRefreshLayout.refreshDone();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_shopCar_01://购物车
                startActivity(new Intent(getActivity(), ShopCartActivity.class));
                break;
            case R.id.ll_more_01://更多
                // Anchors the shared popup menu to the more button. Taps on its items reach the
                // listener registered in initCeng.
                AppContext.getInstance().showPop(ll_more_01);
                break;
            case R.id.ll_homepage_soso://搜索
                // Search and type only broadcast an action string. Nothing visible happens unless
                // a receiver registered for that action reacts.
                getActivity().sendBroadcast(new Intent("JNSupershowSoso"));
                break;
            case R.id.img_totype://跳转到type
                getActivity().sendBroadcast(new Intent("JNtoType"));
                break;
            // Each category tile passes its display title and a type code, "1" to "8", to the same
            // list activity.
            case R.id.ll_item_01://限量抢购
                startActivity(new Intent(getActivity(), JNSupermarketGoodListActivity.class).putExtra("title", "限量抢购").putExtra("type", "1"));
                break;
            case R.id.ll_item_02://水果零食
                startActivity(new Intent(getActivity(), JNSupermarketGoodListActivity.class).putExtra("title", "水果零食").putExtra("type", "2"));
                break;
            case R.id.ll_item_03://茗茶饮料
                startActivity(new Intent(getActivity(), JNSupermarketGoodListActivity.class).putExtra("title", "茗茶饮料").putExtra("type", "3"));
                break;
            case R.id.ll_item_04://肉禽蛋品
                startActivity(new Intent(getActivity(), JNSupermarketGoodListActivity.class).putExtra("title", "肉禽蛋品").putExtra("type", "4"));
                break;
            case R.id.ll_item_05://粮油调味
                startActivity(new Intent(getActivity(), JNSupermarketGoodListActivity.class).putExtra("title", "粮油调味").putExtra("type", "5"));
                break;
            case R.id.ll_item_06://山珍干货
                startActivity(new Intent(getActivity(), JNSupermarketGoodListActivity.class).putExtra("title", "山珍干货").putExtra("type", "6"));
                break;
            case R.id.ll_item_07://熟食佳肴
                startActivity(new Intent(getActivity(), JNSupermarketGoodListActivity.class).putExtra("title", "熟食佳肴").putExtra("type", "7"));
                break;
            case R.id.ll_item_08://团购专区
                startActivity(new Intent(getActivity(), JNSupermarketGoodListActivity.class).putExtra("title", "团购专区").putExtra("type", "8"));
                break;
            case R.id.img_totop:
                // After this smooth scroll, the scroll listener hides the button once scrollY
                // drops to 255 or below.
                scrollView.smoothScrollTo(0, 0);
                break;
        }
    }


    /**
     * Rebuilds the banner on each call. It copies the entries, resets curIndex, installs a new
     * adapter and page listener, and builds the dots before starting auto-scroll. initPoints must
     * come after the curIndex reset so the first dot is the one highlighted.
     */
    public void loadPic(List<ShopInfo> list) {
        my_list.clear();
        my_list.addAll(list);
        // The new adapter starts at the first page.
        curIndex = 0;
        ll_dotGroup = ((LinearLayout) getActivity().findViewById(R.id.ll_dian));
        view_pager = ((AutoScrollViewPager) getActivity().findViewById(R.id.view_pager));
        // A fresh adapter is needed each time because setData only appends views and PicsAdapter
        // has no way to clear them.
        picsAdapter = new PicsAdapter();
        picsAdapter.setData(my_list);

        view_pager.setAdapter(picsAdapter);
        //设置间隔时间
        view_pager.setInterval(2000);
        view_pager.setOnPageChangeListener(new MyPageChangeListener());
        // One dot is created per banner entry, so dot index and page index line up.
        initPoints(my_list.size());
        //设置自动播放
        view_pager.startAutoScroll();

    }

    //设置自动播放
    public void showBaner() {
        // view_pager is assigned only in loadPic, so before the first banner load this does
        // nothing; stopBaner below behaves the same way.
        if (view_pager != null) {
            view_pager.startAutoScroll();
        }
    }

    /**
     * 功能描述:让轮播图停止滚动
     */
    public void stopBaner() {
        if (view_pager != null) {
            view_pager.stopAutoScroll();
        }
    }

    //自定义图片适配器
    class PicsAdapter extends PagerAdapter {

        /**
         * One ImageView is created up front for each banner entry. The pager adds and removes
         * these same instances instead of creating new ones per page.
         */
        private List<ImageView> views = new ArrayList<>();

        @Override
        public int getCount() {
            return views == null ? 0 : views.size();
        }

        public void setData(final List<ShopInfo> list) {

            // Appends to views without clearing, which is why loadPic always calls this on a new
            // adapter.
            for (int i = 0; i < list.size(); i++) {
                ImageView iv = new ImageView(getActivity());
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                iv.setLayoutParams(params);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // A final copy of i is needed for the anonymous listener. The handler looks up the
                // entry in list at click time, and list is my_list, which a later loadPic refills.
                final int finalI = i;
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String tag = list.get(finalI).getAd_type();
                        if ("0".equals(tag)) {
                            startActivity(new Intent(getActivity(), ProductDetailsActivity.class).putExtra("goodId", list.get(finalI).getAd_id()));
                        } else if ("1".equals(tag)) {
                            startActivity(new Intent(getActivity(), ShopsActivity.class).putExtra("shopId", list.get(finalI).getAd_id()));
                        } else if ("2".equals(tag)) {
                            startActivity(new Intent(getActivity(), WebActivity.class).putExtra("url", list.get(finalI).getAd_url()));
                        }
                    }
                });
                // The image URL is the image base URL followed by ad_img. ImageLoader fills the
                // view asynchronously, using the shared display options.
                ImageLoader.getInstance().displayImage(AppConfig.mainUrl_img + list.get(i).getAd_img(), iv, AppUtils.image_display_options);
                views.add(iv);
                Log.d("TAG", "图片");
            }
        }

        public Object getItem(int position) {
            // Returns null for a position past the end instead of throwing.
            return position < getCount() ? views.get(position) : null;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // Positions beyond the list are ignored instead of indexing out of range.
            if (position < views.size()) {
                ((ViewPager) container).removeView(views.get(position));
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // A view found in the list yields its index. A view not in the list yields -1, which
            // equals PagerAdapter.POSITION_UNCHANGED.
            return views.indexOf(object);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // The stored ImageView serves as both the added child and the returned key; positions
            // past the list return null.
            if (position < views.size()) {
                ImageView imageView = views.get(position);
                ((ViewPager) container).addView(imageView);
                return views.get(position);
            } else {
                return null;
            }
        }
    }

    //页面滑动监听器
    class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Set when the pager has gone into SETTLING since the last drag began, which means a real
         * page change is finishing.
         */
        boolean settling = false;

        @Override
        public void onPageScrollStateChanged(int state) {
            // Wrap-around: when the pager goes idle on the last or first page with no settle since
            // the drag, it jumps to the other end. For example, dragging past the last page cannot
            // move, so the states go DRAGGING to IDLE and the pager jumps to page 0. A swipe that
            // lands on the last page passes through SETTLING and causes no jump. The jump itself
            // settles too, so it does not bounce back.
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:
                    if (view_pager.getCurrentItem() == view_pager.getAdapter().getCount() - 1 && !settling) {
                        view_pager.setCurrentItem(0);
                    } else if (view_pager.getCurrentItem() == 0 && !settling) {
                        view_pager.setCurrentItem(view_pager.getAdapter().getCount() - 1);
                    }
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:
                    settling = false;
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:
                    settling = true;
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            //不用
        }

        @Override
        public void onPageSelected(int position) {
            // curIndex still holds the previous page here, so the old dot is looked up before
            // curIndex is overwritten. The null checks cover positions that have no matching dot.
            ImageView newDot = (ImageView) ll_dotGroup.getChildAt(position);
            ImageView oldDot = (ImageView) ll_dotGroup.getChildAt(curIndex);
            if (newDot != null) {
                newDot.setImageResource(R.drawable.dot2);
            }
            if (oldDot != null) {
                oldDot.setImageResource(R.drawable.dot1);
            }

            curIndex = position;

        }
    }

    /**
     * 初始化下面的"点"
     *
     * @param length 点的个数
     */
    private void initPoints(int length) {
        // Clears the old dots so a reload does not append to the previous set. Sizes and margins
        // below are raw pixel values.
        ll_dotGroup.removeAllViews();
        for (int i = 0; i < length; i++) {
            ImageView iv = new ImageView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
            params.setMargins(0, 0, 20, 0);
            iv.setLayoutParams(params);
            iv.setImageResource(R.drawable.dot1);
            ll_dotGroup.addView(iv);
        }
        // loadPic sets curIndex to the first page. With no banner items, getChildAt returns null
        // and no dot is highlighted.
        ImageView currentDot = (ImageView) ll_dotGroup.getChildAt(curIndex);
        if (currentDot != null) {
            currentDot.setImageResource(R.drawable.dot2);
        }
    }


    /**
     * Moves to the next page, wrapping to the first, on the UI thread, because the pager must be
     * changed from the main thread. For example, with count 3 and curIndex 2, (2 + 1) % 3 gives
     * page 0.
     */
    private class ViewPagerTask implements Runnable {
        @Override
        public void run() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int count = picsAdapter.getCount();
                    view_pager.setCurrentItem((curIndex + 1) % count);
                }
            });
        }
    }

    //自动轮播
    private void startAutoScroll() {
        // An alpha animation from 1 to 1 changes nothing visible. It acts as a timer that repeats
        // every 3000 ms without end, and each repeat advances the pager with the same wrap-around
        // as ViewPagerTask.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 1);
        alphaAnimation.setDuration(3000);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setAnimationListener(new MyAnimationListener() {
            @Override
            public void onAnimationRepeat(Animation animation) {
                super.onAnimationRepeat(animation);
                int count = picsAdapter.getCount();
                view_pager.setCurrentItem((curIndex + 1) % count);
            }
        });
        view_pager.startAnimation(alphaAnimation);
    }

    /**
     * 分栏商品
     */
    public class GridViewAdapter extends BaseAdapter {

        /**
         * Holds the same list object passed in, shopInfos, so notifyDataSetChanged in
         * getHomePageData is enough to show new data.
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

            // A new view is inflated on every call and convertView is ignored, so no recycled cell
            // can carry another item's text or image. Padding cells return the layout with its
            // views untouched.
            View view = LayoutInflater.from(context).inflate(R.layout.item_shopview01, null);
            TextView tv_title_01 = (TextView) view.findViewById(R.id.tv_title_01);
            ImageView img_head = (ImageView) view.findViewById(R.id.img_head);
            TextView tv_goodName = (TextView) view.findViewById(R.id.tv_goodName);//商品名字
            TextView tv_price_01 = (TextView) view.findViewById(R.id.tv_price_01);//商品价格
            TextView tv_price_02 = (TextView) view.findViewById(R.id.tv_price_02);//商品价格
            TextView tv_guanzhu = (TextView) view.findViewById(R.id.tv_guanzhu);//关注人数
            // An empty shop_id marks a padding cell, which is left blank and skips the title
            // check.
            if (!StringUtils.isEmpty(list.get(position).getShop_id())) {
                img_head.setImageResource(R.drawable.img_def_tupian);
                // Concatenating with "" turns a null name into the text "null" instead of failing.
                tv_title_01.setText("" + list.get(position).getParentName());
                //判断前面是否有相同的title 如果有的话就不显示
                isShow(position, tv_title_01);
                ImageLoader.getInstance().displayImage(AppConfig.mainUrl_img + list.get(position).getShop_img(), img_head, AppUtils.image_display_options);
                tv_goodName.setText("" + list.get(position).getShop_name());//商品名字
                tv_price_01.setText("￥" + list.get(position).getShop_price());//商品价格
                tv_price_02.setText("￥" + list.get(position).getShop_mprice());//商品价格
                tv_guanzhu.setText("(" + list.get(position).getShop_hit() + "人关注)");//关注人数
            }
            return view;
        }

        /**
         * 功能描述:判断跟前面是否有相同的title
         * isShow 是否可见
         */
        public void isShow(int position, TextView tv_title) {
            // A group title is shown only on a group's first cell. Example with A1 A2 B1 B2:
            // visible, invisible, visible, invisible. INVISIBLE rather than GONE keeps the title's
            // space, so both cells in a row stay the same height.
            if (position == 0) {
                tv_title.setVisibility(View.VISIBLE);//第一个总是显示
            } else {
                if (list.get(position).getParentName().equals(list.get(position - 1).getParentName())) {//跟前一个title一样的话不显示
                    tv_title.setVisibility(View.INVISIBLE);
                } else {
                    tv_title.setVisibility(View.VISIBLE);
                }
            }

        }
    }

}
