/*
 * Robolectric tests drive the product details, shop, supermarket, search and guess-you-like
 * screens against the backend reached through api(). Each test first seeds state by signing in,
 * calling the backend or writing preferences. It then starts an activity and uses waitFor to let
 * asynchronous loads settle before asserting on texts, toasts, list sizes and the next started
 * activity. The static helpers shrink those checks to short strings such as a first row's id or
 * "shortClassName:extra". Because extra pops the activity's started-intent queue, each call
 * consumes one intent, and later assertions see only what came after it.
 */
package com.belvador.cn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.belvador.cn.activity.*;
import com.belvador.cn.entity.GoodInfo;
import com.belvador.cn.entity.ShopInfo;
import com.belvador.cn.entity.UserInfo;
import com.belvador.cn.storage.Preference;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7, J08 J12-J16 J19: product details, sharing, shops, shop favourites, the JN supermarket, guess-you-like. */
public class DiscoverJobsTest extends AppTestSupport {

    /**
     * Asks the adapter rather than counting child views, so it counts every data item even when
     * only some are laid out. It covers RecyclerView and AdapterView lists; any other view type
     * fails the cast.
     */
    static int count(View list) {
        return list instanceof RecyclerView ? ((RecyclerView) list).getAdapter().getItemCount() : ((AdapterView<?>) list).getAdapter().getCount();
    }

    /**
     * Expects an AdapterView whose first item is a GoodInfo and throws on an empty list; its
     * shop_id is compared with product ids such as 307.
     */
    static String firstId(Activity a, int id) {
        return ((GoodInfo) ((AdapterView<?>) a.findViewById(id)).getAdapter().getItem(0)).getShop_id();
    }

    /**
     * The always-true condition lets waitFor do its one round of work after the click and return,
     * so any follow-up the click posted gets a turn.
     */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        waitFor(() -> true);
    }

    /**
     * Passes the list itself as the clicked view and the position as the row id, which is enough
     * for listeners that only read the position. Unlike click, nothing runs afterwards.
     */
    static void tap(Activity a, int id, int position) {
        AdapterView<?> l = (AdapterView<?>) a.findViewById(id);
        l.performItemClick(l, position, position);
    }

    /**
     * Example: a started ShopsActivity with shopId 2011 gives ".activity.ShopsActivity:2011",
     * since the short class name is relative to the app package. No started intent gives null, and
     * a missing extra gives the text "null".
     */
    static String extra(Activity a, String key) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getShortClassName() + ":" + i.getStringExtra(key);
    }

    @Test
    public void j08ProductDetailsPagesFootprintAndBadge() {
        UserInfo u = signIn();
        // Puts two units of item 305 in the cart first, so the badge must read 2 once the page
        // loads and 3 after one more add.
        api("updateCar", "uid", u.getUid(), "suid", "305", "num", "2", "type", "0", "cardmoney", "");
        ProductDetailsActivity a = start(ProductDetailsActivity.class, new Intent().putExtra("goodId", "303"));
        waitFor(() -> text(a, R.id.tv_good_title).contains("土鸡蛋") && "2".equals(text(a, R.id.tv_sum_num)));
        assertEquals("库存150件", text(a, R.id.tv_kucun));
        // The footprint toast appears only for a signed-in user; the logged-out test below expects
        // no toast at all.
        waitFor(() -> "已加入浏览足迹".equals(toast()));
        assertTrue(api("getFootprint", "uid", u.getUid()).contains("\"shop_id\":\"303\""));
        // First cell of the recommended grid; its add-to-cart button raises the badge from 2 to 3.
        View cell = ((AdapterView<?>) a.findViewById(R.id.gview)).getChildAt(0);
        cell.findViewById(R.id.img_addCar).performClick();
        waitFor(() -> "3".equals(text(a, R.id.tv_sum_num)));
        click(a, R.id.btn_02);
        // The detail tab loads HTML with loadDataWithBaseURL, so the test reads the shadow's last
        // data rather than a URL.
        ShadowWebView web = shadowOf(a.<WebView>findViewById(R.id.my_webview));
        waitFor(() -> web.getLastLoadDataWithBaseURL() != null && web.getLastLoadDataWithBaseURL().data.contains("土鸡蛋"));
        click(a, R.id.btn_03);
        waitFor(() -> "2条评论".equals(text(a, R.id.tv_pl_count)));
        RecyclerView reviews = a.findViewById(R.id.recycler_view);
        // Tapping the second photo of the first review opens the pager on image 2 of 2.
        reviews.getChildAt(0).findViewById(R.id.img_02).performClick();
        assertEquals("2/2", text(next(a, self.androidbase.activity.ImagePagerActivity.class), R.id.android_base_indicator));
        // Binds the second review into a holder that already showed the first, so a photo slot
        // left visible by the earlier bind would fail here.
        assertEquals(View.GONE, rebound(reviews, 0, 1).findViewById(R.id.img_01).getVisibility()); // no photos
        click(a, R.id.ll_intent_shops);
        // Product 303 belongs to shop 2011, so the shop link carries that id.
        assertEquals(".activity.ShopsActivity:2011", extra(a, "shopId"));
    }

    @Test
    public void j08LoggedOutRecordsNothingAndFavouriteShows() {
        ProductDetailsActivity a = start(ProductDetailsActivity.class, new Intent().putExtra("goodId", "304"));
        waitFor(() -> text(a, R.id.tv_good_title).contains("五花肉") && "0".equals(text(a, R.id.tv_sum_num)));
        // While logged out the page records no footprint, and the cart badge reads 0.
        assertNull(toast());
        UserInfo u = signIn();
        // types 1 favourites a product; the shop tests use types 0.
        api("favorite", "uid", u.getUid(), "types", "1", "is_addoredit", "1", "sp_id", "304");
        ProductDetailsActivity b = start(ProductDetailsActivity.class, new Intent().putExtra("goodId", "304"));
        // The favourite state is shown by the background drawable of img_shoucang, not by text.
        waitFor(() -> shadowOf(b.findViewById(R.id.img_shoucang).getBackground()).getCreatedFromResId() == R.drawable.btn_collected);
    }

    @Test
    public void j12ShareProductAndShop() {
        ProductDetailsActivity none = start(ProductDetailsActivity.class, new Intent().putExtra("goodId", "999"));
        // An unknown id leaves the page with no product, so sharing fails with a toast instead of
        // opening a dialog.
        waitFor(() -> "商品不存在".equals(toast()));
        click(none, R.id.share);
        assertEquals("获取商品信息失败", toast());
        ProductDetailsActivity a = start(ProductDetailsActivity.class, new Intent().putExtra("goodId", "303"));
        waitFor(() -> text(a, R.id.tv_good_title).contains("土鸡蛋"));
        click(a, R.id.share);
        // The share text ends with the product's link, built from product id 303 and its shop
        // 2011.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().endsWith("http://shop.example/union/product-303-2011-1.html"));
        ShopsActivity s = start(ShopsActivity.class, new Intent().putExtra("shopId", "2012"));
        waitFor(() -> text(s, R.id.tv_shopname).equals("山里人家土特产"));
        click(s, R.id.share);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("山里人家土特产", shadowOf(d).getTitle().toString());
        assertTrue(shadowOf(d).getMessage().toString().endsWith("http://www.shop.example/union/index-2012.html"));
    }

    @Test
    public void j13ShopHomeAllGoodsSortsAndNewest() {
        ShopsActivity a = start(ShopsActivity.class, new Intent().putExtra("shopId", "2012"));
        // Shop 2012 has two goods, and both the home grid and the all-goods grid must show both.
        waitFor(() -> count(a.findViewById(R.id.gview)) == 2);
        assertEquals("山里人家土特产", text(a, R.id.tv_shopname));
        click(a, R.id.ll_shops_allgood);
        waitFor(() -> count(a.findViewById(R.id.all_gview)) == 2);
        // Pairs of (view to click, expected first product id). Price gives 307, sales 307, price
        // again 307, then price once more flips the order to 308, and the overall sort returns
        // 307. So a price click right after another sort starts in the same direction, and only a
        // repeated click reverses it.
        int[] sorts = {R.id.ll_jiage, 307, R.id.tv_xiaoliang, 307, R.id.ll_jiage, 307, R.id.ll_jiage, 308, R.id.tv_zonghe, 307};
        for (int i = 0; i < sorts.length; i += 2) {
            String want = "" + sorts[i + 1];
            a.findViewById(sorts[i]).performClick();
            // Waiting for the loading dialog to close as well keeps the first-row check from
            // reading the list of the previous sort.
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && want.equals(firstId(a, R.id.all_gview)));
        }
        click(a, R.id.ll_shops_newgodd);
        // Newest goods list 307 first and 308 second, so tapping row 1 opens 308.
        waitFor(() -> a.findViewById(R.id.lv_01).isShown() && "307".equals(firstId(a, R.id.lv_01)));
        tap(a, R.id.lv_01, 1);
        assertEquals(".activity.ProductDetailsActivity:308", extra(a, "goodId"));
        ShopsActivity jn = start(ShopsActivity.class, new Intent().putExtra("shopId", "2011"));
        // Shop 2011 is handled by the supermarket screen: ShopsActivity finishes itself at once
        // and starts JNSupermarketActivity.
        assertTrue(jn.isFinishing());
        next(jn, JNSupermarketActivity.class);
    }

    @Test
    public void j13PaddingCellsAndUnknownShop() {
        ShopsActivity a = start(ShopsActivity.class, new Intent().putExtra("shopId", "2013"));
        // Shop 2013's grid holds four cells; cell 1 is padding that opens nothing, and cell 2
        // opens product 310.
        waitFor(() -> count(a.findViewById(R.id.gview)) == 4);
        tap(a, R.id.gview, 1);
        assertNull(shadowOf(a).getNextStartedActivity());
        tap(a, R.id.gview, 2);
        assertEquals(".activity.ProductDetailsActivity:310", extra(a, "goodId"));
        start(ShopsActivity.class, new Intent().putExtra("shopId", "9999"));
        // An unknown shop id ends in a toast rather than an empty page.
        waitFor(() -> "店铺不存在".equals(toast()));
    }

    @Test
    public void j14FavouriteAndUnfavouriteShopReloadsFavourites() {
        ShopsActivity out = start(ShopsActivity.class, new Intent().putExtra("shopId", "2012"));
        waitFor(() -> "收藏".equals(text(out, R.id.tv_shoucang)));
        click(out, R.id.ll_shoucang);
        // Logged out, the favourite button sends the user to login; the intent has no goodId
        // extra, hence ":null".
        assertEquals(".activity.LoginActivity:null", extra(out, "goodId"));
        UserInfo u = signIn();
        // Favouriting shop 2014 up front gives the favourites screen one shop row.
        api("favorite", "uid", u.getUid(), "types", "0", "is_addoredit", "1", "sp_id", "2014");
        CollectionActivity fav = start(CollectionActivity.class);
        // Page 1 of the favourites pager holds the shop list. Keeping a reference to it shows that
        // favouriting from the shop page reloads that list live (1 → 2 → 1).
        View shops = ((CollectionActivity.ViewPagerAdapter) ((ViewPager) fav.findViewById(R.id.view_pager_order)).getAdapter()).mListViews.get(1);
        waitFor(() -> count(shops.findViewById(R.id.recycler_view)) == 1);
        ShopsActivity a = start(ShopsActivity.class, new Intent().putExtra("shopId", "2012"));
        waitFor(() -> "山里人家土特产".equals(text(a, R.id.tv_shopname)) && "收藏".equals(text(a, R.id.tv_shoucang)));
        click(a, R.id.ll_shoucang);
        waitFor(() -> "已收藏".equals(text(a, R.id.tv_shoucang)) && count(shops.findViewById(R.id.recycler_view)) == 2);
        assertEquals("收藏成功", toast());
        click(a, R.id.ll_shoucang);
        waitFor(() -> "收藏".equals(text(a, R.id.tv_shoucang)) && count(shops.findViewById(R.id.recycler_view)) == 1);
        assertEquals("已取消收藏", toast());
        // After the unfavourite, the backend's shop favourites no longer mention 2012.
        assertFalse(api("favoriteList", "uid", u.getUid(), "type", "0").contains("2012"));
    }

    @Test
    public void j15JNSupermarketTabsAndGoodsList() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.ll_jn_super);
        JNSupermarketActivity a = next(main, JNSupermarketActivity.class);
        // The home grid holds 16 cells and the promotion list 3 rows, and both load
        // asynchronously.
        waitFor(() -> count(a.findViewById(R.id.gview)) == 16 && count(a.findViewById(R.id.lv_chuxiao_01)) == 3);
        assertEquals(2, ((ViewPager) a.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertEquals(1, count(a.findViewById(R.id.recycler_view)));
        assertEquals(2, count(a.findViewById(R.id.lv_01)));
        tap(a, R.id.lv_01, 1);
        // The second row of lv_01 is shop 2012.
        assertEquals(".activity.ShopsActivity:2012", extra(a, "shopId"));
        tap(a, R.id.lv_chuxiao_01, 2);
        // A promotion row opens a page by its url extra.
        assertTrue(extra(a, "url").endsWith("/promo.html"));
        tap(a, R.id.gview, 0);
        assertEquals(".activity.ProductDetailsActivity:302", extra(a, "goodId"));
        AdapterView<?> grid = a.findViewById(R.id.gview);
        int blank = 0;
        while (!TextUtils.isEmpty(((ShopInfo) grid.getAdapter().getItem(blank)).getShop_id())) blank++;
        tap(a, R.id.gview, blank);
        // A blank cell starts nothing, so extra returns null.
        assertNull(extra(a, "goodId"));
        click(a, R.id.img_totype);
        // The category button shows the category fragment and hides the home one in the same
        // activity.
        assertFalse(a.getSupportFragmentManager().findFragmentById(R.id.fragement_fenlei).isHidden());
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fragement_home_page).isHidden());
        click(a, R.id.ll_type_item_04);
        JNSupermarketGoodListActivity list = next(a, JNSupermarketGoodListActivity.class);
        assertEquals("肉禽蛋品", text(list, R.id.tv_title));
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_view);
        // Waits for both the adapter count and the laid-out children, because the row is clicked
        // through its view next.
        waitFor(() -> count(rows) == 2 && rows.getChildCount() == 2);
        rows.getChildAt(0).findViewById(R.id.ll_item).performClick();
        assertEquals(".activity.ProductDetailsActivity:303", extra(list, "goodId"));
    }

    @Test
    public void j16JNSearchWithSharedHistory() {
        JNSupermarketActivity a = start(JNSupermarketActivity.class);
        // Seeds one earlier search so the history grid starts with one entry.
        Preference.saveStringPreferences(a, "oldStr", "苹果");
        click(a, R.id.ll_homepage_soso);
        waitFor(() -> count(a.findViewById(R.id.my_gridview_youlike)) == 8);
        assertEquals(1, count(a.findViewById(R.id.my_gridview_jilu)));
        click(a, R.id.ll_quxiao);
        assertEquals(View.GONE, a.findViewById(R.id.homepage_soso).getVisibility());
        click(a, R.id.ll_homepage_soso);
        EditText et = (EditText) a.findViewById(R.id.et_soso);
        shadowOf(a).setCurrentFocus(et);
        // Enter on an empty field shows a prompt instead of searching.
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("请输入您要搜索的关键字", toast());
        et.setText("茶");
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Both the key-down and the key-up of Enter are sent, but only one ProductListActivity may
        // start, as the null check that follows shows.
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals(".activity.ProductListActivity:茶", extra(a, "keyword"));
        assertNull(shadowOf(a).getNextStartedActivity());
        // History is comma-joined, and the new keyword goes after the old ones.
        assertEquals("苹果,茶", Preference.getStringPreferences(a, "oldStr", ""));
        assertEquals(View.GONE, a.findViewById(R.id.homepage_soso).getVisibility());
        click(a, R.id.ll_homepage_soso);
        assertEquals(2, count(a.findViewById(R.id.my_gridview_jilu)));
        click(a, R.id.img_qingkong);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "".equals(Preference.getStringPreferences(a, "oldStr", "")));
        assertEquals(View.GONE, a.findViewById(R.id.rl_oldstr).getVisibility());
    }

    @Test
    public void j19GuessYouLikeSwapsBatch() {
        signIn();
        MainActivity main = start(MainActivity.class);
        // Position 6 of the "my" grid opens guess-you-like for a signed-in user.
        tap(main, R.id.my_gridview, 6);
        CaiYouLikeActivity a = next(main, CaiYouLikeActivity.class);
        RecyclerView grid = (RecyclerView) a.findViewById(R.id.recycler_view);
        waitFor(() -> count(grid) == 4);
        a.findViewById(R.id.tv_huanyipi).performClick();
        // Swapping the batch shows a loading dialog at once; the test waits until it closes and
        // four new items are laid out.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && grid.getChildCount() == 4);
        grid.getChildAt(0).performClick();
        // Any product of the batch is accepted as long as its id is between 300 and 319.
        assertTrue(extra(a, "goodId").matches("\\.activity\\.ProductDetailsActivity:3[01][0-9]"));
    }
}
