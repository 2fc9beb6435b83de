/*
 * Builds the home page from views looked up in the hosting activity, loads its content with one
 * server request, and routes taps on banners, ads and list rows to product, shop, web or other
 * screens. `initview` binds the three list views to adapters over three lists, wires every click
 * and the pull-to-refresh gesture, then issues the first request. A successful response is parsed
 * into `homePageInfo` and applied 500 ms later by `handler`, which fills the banner pager through
 * `loadPic`, shows up to three fixed ad images and refills the lists in place. The page's scroll
 * position drives the header's background alpha and the back-to-top button. `initview` must have
 * run before the static scroll helpers or the handler's updates, since all of them dereference the
 * fields it assigns.
 */
package com.belvador.cn.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.belvador.cn.R;
import com.belvador.cn.activity.CouponActivity;
import com.belvador.cn.activity.JNSupermarketActivity;
import com.belvador.cn.activity.ProductDetailsActivity;
import com.belvador.cn.activity.ScannerActivity;
import com.belvador.cn.activity.ShopsActivity;
import com.belvador.cn.activity.SystemInfoActivity;
import com.belvador.cn.activity.WebActivity;
import com.belvador.cn.adapter.HomePageTopGoodAdapter;
import com.belvador.cn.app.AppContext;
import com.belvador.cn.base.ScrollViewListener;
import com.belvador.cn.entity.HomePageInfo;
import com.belvador.cn.entity.ShopInfo;
import com.belvador.cn.http.ApiClient;
import com.belvador.cn.http.AppConfig;
import com.belvador.cn.http.ResultListener;
import com.belvador.cn.listener.MyAnimationListener;
import com.belvador.cn.util.AppUtils;
import com.belvador.cn.util.AutoLoadScrollListener_Listview;
import com.belvador.cn.util.L;
import com.belvador.cn.view.AutoScrollViewPager;
import com.belvador.cn.view.MyListView;
import com.belvador.cn.view.ObservableScrollView;
import com.belvador.cn.view.Toasts;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import self.androidbase.views.SelfPullRefreshLayout;

/**
 * One `onClick` serves every view registered in `initEvent`, and it picks the action by view id.
 */
public class HomePageFragment extends Fragment implements View.OnClickListener {

    private LinearLayout ll_all_type;
    private ImageView img_qiandao;
    private LinearLayout ll_systeminfo, ll_jifen,ll_jn_super;
    private LinearLayout ll_shouye_top;
    /**
     * Static so that `setscrollViewTop` and `getscrollViewTop` can reach it without an instance;
     * it holds whichever scroll view the latest `initview` call found.
     */
    private static ObservableScrollView home_page_scrollview;
    private MyListView lv_01, lv_02, lv_03;
    private HomePageTopGoodAdapter homePageTopGoodAdapter, homePageTopGoodAdapter_01, homePageTopGoodAdapter_02;
    /**
     * Rows for `lv_01`. Like `newShopList` and `shopList`, it is refilled in place with clear then
     * `addAll` and never reassigned, so it stays the list object that was passed to its adapter's
     * constructor.
     */
    private List<ShopInfo> zTList = new ArrayList<>();
    private List<ShopInfo> newShopList = new ArrayList<>();
    private List<ShopInfo> shopList = new ArrayList<>();
    private ImageView img_homepage_01, img_homepage_02, img_homepage_03, img_youhuiquan,img_totop;
    private LinearLayout ll_homepage_soso, ll_twocode, ll_junongCard, ll_youhuiquan;

    private AutoScrollViewPager view_pager;
    private LinearLayout ll_dotGroup;
    public boolean isNetWork = true;
    private RelativeLayout rl_homepage_main;
    private SelfPullRefreshLayout pullRefreshLayout;
    /**
     * Written by the request's success callback and read by `handler` after the 500 ms delay; each
     * successful refresh overwrites it.
     */
    HomePageInfo homePageInfo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d("TAG", "onCreateView");

        // `attachToRoot` is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_main_home_page, container, false);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // View setup runs here, not in `onCreateView`, because every lookup goes through the
        // activity's view tree rather than the inflated view.
        initview();

    }

    @TargetApi(Build.VERSION_CODES.M)
    public void initview() {
        ll_jn_super= (LinearLayout) getActivity().findViewById(R.id.ll_jn_super);
        img_totop= (ImageView) getActivity().findViewById(R.id.img_totop);
        img_youhuiquan = (ImageView) getActivity().findViewById(R.id.img_youhuiquan);
        ll_junongCard = (LinearLayout) getActivity().findViewById(R.id.ll_junongCard);
        ll_youhuiquan = (LinearLayout) getActivity().findViewById(R.id.ll_youhuiquan);
        img_homepage_01 = (ImageView) getActivity().findViewById(R.id.img_homepage_01);
        img_homepage_02 = (ImageView) getActivity().findViewById(R.id.img_homepage_02);
        img_homepage_03 = (ImageView) getActivity().findViewById(R.id.img_homepage_03);
        ll_homepage_soso = (LinearLayout) getActivity().findViewById(R.id.ll_homepage_soso);
        rl_homepage_main = (RelativeLayout) getActivity().findViewById(R.id.rl_homepage_main);
        ll_twocode = (LinearLayout) getActivity().findViewById(R.id.ll_twocode);
        ll_all_type = (LinearLayout) getActivity().findViewById(R.id.ll_all_type);
        img_qiandao = (ImageView) getActivity().findViewById(R.id.img_qiandao);
        ll_shouye_top = (LinearLayout) getActivity().findViewById(R.id.ll_shouye_top);
        // The header starts fully transparent; alpha runs from 0 to 255, and the scroll listener
        // below raises it as the page moves.
        ll_shouye_top.getBackground().setAlpha(0);
        home_page_scrollview = (ObservableScrollView) getActivity().findViewById(R.id.home_page_scrollview);
        lv_01 = (MyListView) getActivity().findViewById(R.id.lv_01);
        lv_02 = (MyListView) getActivity().findViewById(R.id.lv_02);
        lv_03 = (MyListView) getActivity().findViewById(R.id.lv_03);
        // There is one adapter per list, and each list view also gets an auto-load scroll listener
        // built on the shared `ImageLoader` instance.
        homePageTopGoodAdapter = new HomePageTopGoodAdapter(getActivity(), zTList);
        homePageTopGoodAdapter_01 = new HomePageTopGoodAdapter(getActivity(), newShopList);
        homePageTopGoodAdapter_02 = new HomePageTopGoodAdapter(getActivity(), shopList);
        lv_01.setAdapter(homePageTopGoodAdapter);
        lv_01.setOnScrollListener(new AutoLoadScrollListener_Listview(ImageLoader.getInstance()));
        lv_02.setAdapter(homePageTopGoodAdapter_01);
        lv_02.setOnScrollListener(new AutoLoadScrollListener_Listview(ImageLoader.getInstance()));
        lv_03.setOnScrollListener(new AutoLoadScrollListener_Listview(ImageLoader.getInstance()));
        lv_03.setAdapter(homePageTopGoodAdapter_02);
        ll_systeminfo = (LinearLayout) getActivity().findViewById(R.id.ll_systeminfo);
        ll_jifen = (LinearLayout) getActivity().findViewById(R.id.ll_jifen);

        // Called only after `ll_systeminfo` and `ll_jifen` are assigned above, because `initEvent`
        // calls `setOnClickListener` on every one of these fields.
        initEvent();
        if (AppContext.getInstance().isNetworkConnected()) {

            isNetWork = false;
        }
        pullRefreshLayout = (SelfPullRefreshLayout) getActivity().findViewById(R.id.pullRefreshLayout);
        // A pull starts a refresh only when the scroll view is at Y 0; further down the page the
        // same gesture just scrolls the content. Both request callbacks call `refreshDone`, so the
        // spinner stops on success and on failure alike.
        pullRefreshLayout.setOnPullListener(new SelfPullRefreshLayout.OnPullListener() {
            @Override
            public boolean isPull(MotionEvent ev) {
                return home_page_scrollview.getScrollY() == 0;
            }

            @Override
            public void startRefresh() {
                getHomePageData();
            }
        });
        // Routing by ad type: "0" opens product details with the ad id as "goodId", "1" opens the
        // shop with it as "shopId", and "2" opens the web screen with the ad url. Any other type,
        // including null, does nothing. The position indexes `zTList` directly.
        lv_01.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                if ("0".equals(zTList.get(position).getAd_type()))
                {
                    startActivity(new Intent(getActivity(), ProductDetailsActivity.class).putExtra("goodId", zTList.get(position).getAd_id()));
                }else if ("1".equals(zTList.get(position).getAd_type()))
                {
                    startActivity(new Intent(getActivity(), ShopsActivity.class).putExtra("shopId", zTList.get(position).getAd_id()));
                }else if ("2".equals(zTList.get(position).getAd_type()))
                {
                    startActivity(new Intent(getActivity(), WebActivity.class).putExtra("url", zTList.get(position).getAd_url()));
                }
            }
        });
        // Same routing as `lv_01`, but reading rows from `newShopList`.
        lv_02.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                if ("0".equals(newShopList.get(position).getAd_type()))
                {
                    startActivity(new Intent(getActivity(), ProductDetailsActivity.class).putExtra("goodId", newShopList.get(position).getAd_id()));
                }else if ("1".equals(newShopList.get(position).getAd_type()))
                {
                    startActivity(new Intent(getActivity(), ShopsActivity.class).putExtra("shopId", newShopList.get(position).getAd_id()));
                }else if ("2".equals(newShopList.get(position).getAd_type()))
                {
                    startActivity(new Intent(getActivity(), WebActivity.class).putExtra("url", newShopList.get(position).getAd_url()));
                }
            }
        });
        // Same routing again, over `shopList`.
        lv_03.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                if ("0".equals(shopList.get(position).getAd_type()))
                {
                    startActivity(new Intent(getActivity(), ProductDetailsActivity.class).putExtra("goodId", shopList.get(position).getAd_id()));
                }else if ("1".equals(shopList.get(position).getAd_type()))
                {
                    startActivity(new Intent(getActivity(), ShopsActivity.class).putExtra("shopId", shopList.get(position).getAd_id()));
                }else if ("2".equals(shopList.get(position).getAd_type()))
                {
                    startActivity(new Intent(getActivity(), WebActivity.class).putExtra("url", shopList.get(position).getAd_url()));
                }
            }
        });
        // Only starts the request; the views change later, when `handler` processes the delayed
        // message.
        getHomePageData();
        ScrollViewListener scrollViewListener = new ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int scrollY, int oldx, int oldy) {
                // Scroll offsets from 0 to 255 become the alpha directly, so Y 100 gives alpha 100
                // (about 39 % opaque) and hides the top button. Past 255 the alpha stays at 255
                // and the button shows. A negative Y (overscroll) gives alpha 0 and leaves the
                // button's visibility as it was.
                if (scrollY <= 255) {
                    if (scrollY < 0) {
                        ll_shouye_top.getBackground().setAlpha(0);
                    } else {
                        ll_shouye_top.getBackground().setAlpha(scrollY);
                        img_totop.setVisibility(View.GONE);
                    }

                } else if (scrollY > 255) {
                    img_totop.setVisibility(View.VISIBLE);
                    ll_shouye_top.getBackground().setAlpha(255);

                }
            }
        };
        home_page_scrollview.setScrollViewListeners(scrollViewListener);
    }

    /**
     * Must run after `initview` has assigned all fourteen views, since each call dereferences its
     * field.
     */
    public void initEvent() {
        ll_systeminfo.setOnClickListener(this);
        ll_jifen.setOnClickListener(this);
        img_qiandao.setOnClickListener(this);
        ll_all_type.setOnClickListener(this);
        ll_twocode.setOnClickListener(this);
        ll_homepage_soso.setOnClickListener(this);
        img_homepage_01.setOnClickListener(this);
        img_homepage_02.setOnClickListener(this);
        img_homepage_03.setOnClickListener(this);
        ll_youhuiquan.setOnClickListener(this);
        ll_junongCard.setOnClickListener(this);
        img_youhuiquan.setOnClickListener(this);
        img_totop.setOnClickListener(this);
        ll_jn_super.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_homepage_soso:
                // Does not navigate itself; it broadcasts the "showSoso" action, and "toType"
                // below works the same way, for a receiver registered elsewhere to handle.
                this.getActivity().sendBroadcast(new Intent("showSoso"));
                break;
            case R.id.img_totop:
                // Once the smooth scroll passes Y 255 on its way up, the scroll listener hides
                // this button again.
                home_page_scrollview.smoothScrollTo(0, 0);
                break;
            case R.id.ll_jifen:
                // `checkUser` gates the action. Both this view and `img_qiandao` run the same
                // `AppConfig.qiandao` call.
                if (AppContext.getInstance().checkUser(getActivity())) {
                    AppConfig.qiandao(getActivity());
                }
                break;
            case R.id.ll_jn_super:
                startActivity(new Intent(getActivity(),JNSupermarketActivity.class));
                break;
            case R.id.ll_junongCard:
                startActivity(new Intent(getActivity(), WebActivity.class).putExtra("url", AppConfig.junongCardUrl).putExtra("title", "聚农卡"));
                break;
            case R.id.ll_youhuiquan:
                startActivity(new Intent(getActivity(), CouponActivity.class));
                break;
            case R.id.ll_all_type:
                this.getActivity().sendBroadcast(new Intent("toType"));
                break;
            case R.id.img_homepage_01:
                // This image needs at least one "uncle" entry. Instead of navigating, a tap loads
                // that entry's full image and, only when loading completes, saves the bitmap to
                // the gallery; if loading fails or is cancelled, nothing happens. The log line
                // records the URI currently loading into the view.
                if (listUncle == null || listUncle.size() < 1) {
                    return;
                }
                ImageLoader.getInstance().loadImage(AppConfig.mainUrl_img + listUncle.get(0).getAd_img(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        AppContext.getInstance().saveImageToGallery(getActivity(), loadedImage);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
                L.d("NIU", ImageLoader.getInstance().getLoadingUriForView(img_homepage_01) + "");
                break;
            case R.id.img_homepage_02:
                // This image uses entry index 1, so it needs at least two entries, and it routes
                // by ad type the same way the list rows do.
                if (listUncle == null || listUncle.size() < 2) {
                    return;
                }
                // These locals are declared in this case but share the switch's scope, so the
                // `img_homepage_03` case reuses them after assigning them first.
                String tag;
                String id;
                String url;
                tag = listUncle.get(1).getAd_type();
                id = listUncle.get(1).getAd_id();
                url = listUncle.get(1).getAd_url();
                if ("0".equals(tag)) {
                    startActivity(new Intent(getActivity(), ProductDetailsActivity.class).putExtra("goodId", id));
                } else if ("1".equals(tag)) {
                    startActivity(new Intent(getActivity(), ShopsActivity.class).putExtra("shopId", id));
                } else if ("2".equals(tag)) {
                    startActivity(new Intent(getActivity(), WebActivity.class).putExtra("url", url));
                }
                break;
            case R.id.img_homepage_03:
                // Entry index 2, so at least three entries are required.
                if (listUncle == null || listUncle.size() < 3) {
                    return;
                }
                tag = listUncle.get(2).getAd_type();
                id = listUncle.get(2).getAd_id();
                url = listUncle.get(2).getAd_url();
                if ("0".equals(tag)) {
                    startActivity(new Intent(getActivity(), ProductDetailsActivity.class).putExtra("goodId", id));
                } else if ("1".equals(tag)) {
                    startActivity(new Intent(getActivity(), ShopsActivity.class).putExtra("shopId", id));
                } else if ("2".equals(tag)) {
                    startActivity(new Intent(getActivity(), WebActivity.class).putExtra("url", url));
                }
                break;
            case R.id.img_qiandao:
                if (AppContext.getInstance().checkUser(getActivity())) {
                    AppConfig.qiandao(getActivity());
                }
                break;
            case R.id.img_youhuiquan:
                startActivity(new Intent(getActivity(), CouponActivity.class));
                break;
            case R.id.ll_twocode:
                startActivity(new Intent(getActivity(), ScannerActivity.class));
                break;
            case R.id.ll_systeminfo:
                // System messages open only after `checkUser` passes for the current activity.
                if (AppContext.getInstance().checkUser(getActivity())) {
                    startActivity(new Intent(getActivity(), SystemInfoActivity.class));
                }
                break;
        }
    }

    /**
     * Builds the request map: act "getIndexAd", an empty uid and CRC, the app version, the device,
     * and an empty data map. On success the JSON is parsed and message 0 is posted with a 500 ms
     * delay for `handler` to apply. On failure a toast shows the message, and the data shown
     * before stays on screen.
     */
    public void getHomePageData() {
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> mapParam = new HashMap<>();
        map.put("act", "getIndexAd");
        map.put("uid", "");
        map.put("version", AppContext.getInstance().getVersionName());
        map.put("device", AppConfig.device);
        map.put("data", mapParam);
        map.put("CRC", "");
        ApiClient.requestNetHandle(getActivity(), AppConfig.mainUrl, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {
                pullRefreshLayout.refreshDone();
                homePageInfo = JSON.parseObject(json, HomePageInfo.class);
                handler.sendEmptyMessageDelayed(0, 500);
                pullRefreshLayout.refreshDone();
            }

            @Override
            public void onFailure(String msg) {
                Toasts.showTips(getActivity(), R.drawable.tips_error, msg);
                pullRefreshLayout.refreshDone();
            }
        });
    }


    /**
     * 在UI线程切换到下一张轮播图
     */
    private class ViewPagerTask implements Runnable {
        /**
         * Moves to the next page with wrap-around: with four pages and `curIndex` 3, `(3 + 1) % 4`
         * selects page 0. It reads `picsAdapter`, so `loadPic` must have run first.
         */
        @Override
        public void run() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int count = picsAdapter.getCount();//获得页面的总数
                    view_pager.setCurrentItem((curIndex + 1) % count);
                }
            });
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Log.d("TAG", "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Smooth-scrolls whichever scroll view the latest `initview` stored; calling it before any
     * `initview` has run finds the static field unset.
     */
    public static void setscrollViewTop(int y) {
        home_page_scrollview.smoothScrollTo(0, y);
    }

    public static int getscrollViewTop() {
        return home_page_scrollview.getScrollY();
    }

    /**
     * Copy of the last non-empty "uncle" section, where indexes 0, 1 and 2 back the three fixed
     * images. `onClick` checks the size before indexing into it.
     */
    List<ShopInfo> listUncle = new ArrayList<>();

    /**
     * A `Handler` built without a `Looper` binds to the looper of the thread that creates the
     * fragment. `handleMessage` ignores the message's `what`.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The fragment may have left its activity during the delay.
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Each section is replaced only when the response has a non-empty list for it,
                    // so a missing or empty section leaves the previous content on screen.
                    if (homePageInfo != null) {
                        if (homePageInfo.getBanner() != null && homePageInfo.getBanner().getList() != null && homePageInfo.getBanner().getList().size() > 0) {
                            loadPic(homePageInfo.getBanner().getList());
                        }
                        if (homePageInfo.getUncle() != null && homePageInfo.getUncle().size() > 0) {
                            listUncle.clear();
                            List<ShopInfo> list = homePageInfo.getUncle();
                            listUncle.addAll(list);
                            // Entries 0, 1 and 2 go to the three fixed images; later entries stay
                            // in `listUncle` but are not shown. With fewer than three entries, the
                            // remaining images keep what they showed before.
                            for (int i = 0; i < list.size(); i++) {
                                if (i == 0) {
                                    ImageLoader.getInstance().displayImage(AppConfig.mainUrl_img + list.get(i).getAd_img(), img_homepage_01, AppUtils.image_display_options);
                                } else if (i == 1) {
                                    ImageLoader.getInstance().displayImage(AppConfig.mainUrl_img + list.get(i).getAd_img(), img_homepage_02, AppUtils.image_display_options);
                                } else if (i == 2) {
                                    ImageLoader.getInstance().displayImage(AppConfig.mainUrl_img + list.get(i).getAd_img(), img_homepage_03, AppUtils.image_display_options);
                                }
                            }
                        }
                        if (homePageInfo.getZhuantione() != null && homePageInfo.getZhuantione().getList() != null && homePageInfo.getZhuantione().getList().size() > 0) {
                            zTList.clear();
                            zTList.addAll(homePageInfo.getZhuantione().getList());
                            homePageTopGoodAdapter.notifyDataSetChanged();
                        }
                        if (homePageInfo.getNewshop() != null && homePageInfo.getNewshop().getList() != null && homePageInfo.getNewshop().getList().size() > 0) {
                            newShopList.clear();
                            newShopList.addAll(homePageInfo.getNewshop().getList());
                            homePageTopGoodAdapter_01.notifyDataSetChanged();
                        }
                        if (homePageInfo.getShop() != null && homePageInfo.getShop().getList() != null && homePageInfo.getShop().getList().size() > 0) {
                            shopList.clear();
                            shopList.addAll(homePageInfo.getShop().getList());
                            homePageTopGoodAdapter_02.notifyDataSetChanged();
                        }
                    }
                }
            });

        }

    };


    /**
     * Creates every page view up front, one per banner entry; `instantiateItem` adds the stored
     * view to the pager and `destroyItem` removes it. The stored view itself is the page key,
     * which is why `isViewFromObject` compares identity.
     */
    class PicsAdapter extends PagerAdapter {
        private List<ImageView> views = new ArrayList<>();

        public int getCount() {
            return views == null ? 0 : views.size();
        }

        /**
         * Appends to `views`, which starts empty because `loadPic` builds a fresh adapter for each
         * call. The click listener reads `list` at click time, and `loadPic` passes `my_list`, so
         * a tap uses that list's current contents at the same index.
         */
        public void setData(final List<ShopInfo> list) {
            for (int i = 0; i < list.size(); i++) {
                ImageView iv = new ImageView(getActivity());
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                iv.setLayoutParams(params);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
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
                // The image URL is `AppConfig.mainUrl_img` followed by the entry's `ad_img`.
                ImageLoader.getInstance().displayImage(AppConfig.mainUrl_img + list.get(i).getAd_img(), iv, AppUtils.image_display_options);
                views.add(iv);
                Log.d("TAG", "图片");
            }
        }

        public Object getItem(int position) {
            return position < getCount() ? views.get(position) : null;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * These overloads take a `View` container; `PagerAdapter`'s `ViewGroup` versions delegate
         * to them. Positions outside `views` are ignored here and yield null in `instantiateItem`.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            if (position < views.size())
                ((ViewPager) container).removeView(views.get(position));
        }

        public int getItemPosition(Object object) {
            return views.indexOf(object);
        }

        public Object instantiateItem(View container, int position) {
            Object ob = null;
            if (position < views.size()) {
                ImageView image = views.get(position);
                ((ViewPager) container).addView(image);
                ob = views.get(position);
            }
            return ob;
        }
    }

    /**
     * Keeps the dots and `curIndex` in step with the selected page, and jumps between the first
     * and last pages when the pager comes to rest on either end.
     */
    class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Becomes true when the pager starts settling and false when a drag begins, so after a
         * settle it stays true until the next drag.
         */
        boolean isSettling = false;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The newly selected dot becomes `dot2` and the dot at the old `curIndex` becomes
            // `dot1`. The null checks skip positions with no matching dot child. `curIndex` is
            // updated last so that the old dot can still be found.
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

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE://什么都没做,正常设置.
                    // The ends wrap only if no settle has happened since the last drag began. With
                    // four pages, resting on page 3 jumps to 0; otherwise resting on page 0 jumps
                    // to 3. The break keeps the second check from undoing a jump to 0.
                    if (view_pager.getCurrentItem() == (view_pager.getAdapter().getCount() - 1) && !isSettling) {
                        view_pager.setCurrentItem(0);
                        break;
                    }
                    if (view_pager.getCurrentItem() == 0 && !isSettling) {
                        view_pager.setCurrentItem(view_pager.getAdapter().getCount() - 1);
                    }
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:
                    // 手势拖动中
                    isSettling = false;
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:
                    // 界面切换中
                    isSettling = true;
                    break;
            }
        }
    }

    /**
     * Index of the selected banner page, used to step the pager forward and to find which dot to
     * clear.
     */
    private int curIndex = 0;

    /**
     * The banner entries the current `PicsAdapter`'s click listeners read; `loadPic` refills it in
     * place.
     */
    List<ShopInfo> my_list = new ArrayList<>();

    public void loadPic(List<ShopInfo> list) {
        my_list.clear();
        my_list.addAll(list);
        // The new adapter starts at the first page.
        curIndex = 0;
        // Each call builds a new adapter and a new page-change listener, which replaces the old
        // one. `curIndex` is reset before `initPoints` runs, because `initPoints` highlights the
        // dot at `curIndex`.
        ll_dotGroup = (LinearLayout) getActivity().findViewById(R.id.ll_dian);
        view_pager = (AutoScrollViewPager) getActivity().findViewById(R.id.view_pager);
        picsAdapter = new PicsAdapter();
        picsAdapter.setData(my_list);
        view_pager.setAdapter(picsAdapter);
        // The value 2000 is passed straight to the pager's own auto-scroll. `startAutoScroll` is
        // called after the adapter and dots are in place.
        view_pager.setInterval(2000);
        view_pager.setOnPageChangeListener(new MyPageChangeListener());
        initPoints(my_list.size());
        view_pager.startAutoScroll();
    }

    PicsAdapter picsAdapter;
    ScheduledExecutorService scheduledExecutorService;

    /**
     * Does nothing until `loadPic` has stored `view_pager`, so calls made before the first banner
     * response have no effect.
     */
    public void showBaner() {
        if (view_pager != null) {
            view_pager.startAutoScroll();
        }
    }

    /**
     * Like `showBaner`, this has no effect while `view_pager` is still unset.
     */
    public void stopBaner() {
        if (view_pager != null) {
            view_pager.stopAutoScroll();
        }
    }

    /**
     * Rebuilds one dot per banner, each 15 by 15 px with a 20 px right margin, all starting as
     * `dot1`. The handler calls `loadPic` only with a non-empty banner list, so the dot looked up
     * below exists.
     */
    private void initPoints(int count) {
        ll_dotGroup.removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView iv = new ImageView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
            params.setMargins(0, 0, 20, 0);
            iv.setLayoutParams(params);
            iv.setImageResource(R.drawable.dot1);
            ll_dotGroup.addView(iv);
        }
        // loadPic sets curIndex to the first page, the one the new adapter shows.
        ImageView iv = (ImageView) ll_dotGroup.getChildAt(curIndex);
        iv.setImageResource(R.drawable.dot2);
    }

    /**
     * Uses an alpha animation from 1.0 to 1.0 as a repeating 3000 ms timer that never changes how
     * the pager looks. Each repeat moves to `(curIndex + 1) % count`; with three pages, page 2
     * wraps to page 0.
     */
    private void startAutoScroll() {
        Animation anim = new AlphaAnimation(1.0f, 1.0f);
        anim.setDuration(3000);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setAnimationListener(new MyAnimationListener() {
            @Override
            public void onAnimationRepeat(Animation animation) {
                super.onAnimationRepeat(animation);
                int count = picsAdapter.getCount();
                view_pager.setCurrentItem((curIndex + 1) % count);
            }
        });
        view_pager.startAnimation(anim);
    }
}
