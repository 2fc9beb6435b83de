/*
 * Covers favourites, adding to the cart from several screens, claiming and listing coupons, and
 * managing the cart, each test first registering and signing in a new user. Setup that is not
 * under test goes straight to the backend through api (cart, favourite, coupon and order acts),
 * while the steps under test click the screens; results are read back from views, toasts, or the
 * backend again through api. Rows are taken as laid-out RecyclerView children, so rows waits until
 * the child count matches before a test clicks into them.
 */
package com.belvador.cn;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvador.cn.activity.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J09, J10, J17, J18, J20: favourites, the cart and coupons. */
public class CartJobsTest extends AppTestSupport {

    /** A view of an activity, a dialog or a view. */
    static void click(Object in, int id) {
        // Looks the view up through find, so in may be an activity, dialog or view; a missing id
        // ends in a NullPointerException.
        find(in, id).performClick();
    }

    /** The list of a screen or dialog once it shows n rows. */
    static RecyclerView rows(Object in, int n) {
        // Child count is used rather than adapter count, since the tests click laid-out children.
        RecyclerView rv = (RecyclerView) find(in, R.id.recycler_view);
        waitFor(() -> rv.getChildCount() == n);
        return rv;
    }

    /** A product page once its details have loaded. */
    static ProductDetailsActivity product(String goodId) {
        // A non-empty stock text is taken as the sign that the product's details have arrived.
        ProductDetailsActivity p = start(ProductDetailsActivity.class, new Intent().putExtra("goodId", goodId));
        waitFor(() -> text(p, R.id.tv_kucun).length() > 0);
        return p;
    }

    static void cart(String uid, String goodId, int num) {
        // Puts num of goodId in the user's cart through the backend directly, skipping the
        // screens.
        api("updateCar", "uid", uid, "suid", goodId, "num", num, "type", "0");
    }

    /**
     * The latest dialog must be an AlertDialog; its positive button is clicked.
     */
    static void confirmDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * The user's cart total as the Statistics act's sum_num string, which tests compare as text.
     */
    static String cartCount(String uid) {
        return obj(api("Statistics", "uid", uid)).getString("sum_num");
    }

    @Test
    public void j09FavouritesAProductAndTheFavouritesFollow() {
        // One favourite added through api makes the favourites screen open with one row; it stays
        // open and must follow the product page's toggles, growing to two and back to one.
        String uid = signIn().getUid();
        api("favorite", "uid", uid, "types", "1", "is_addoredit", "1", "sp_id", "303");
        RecyclerView favourites = rows(start(CollectionActivity.class), 1);
        ProductDetailsActivity p = product("305");
        View heart = find(p, R.id.img_shoucang);
        click(p, R.id.ll_shoucang);
        waitFor(() -> "收藏成功".equals(toast()));
        // The heart's background resource shows the favourite state.
        assertEquals(R.drawable.btn_collected, shadowOf(heart.getBackground()).getCreatedFromResId());
        waitFor(() -> favourites.getChildCount() == 2);
        click(p, R.id.ll_shoucang);
        waitFor(() -> "已取消收藏".equals(toast()));
        assertEquals(R.drawable.btn_collect, shadowOf(heart.getBackground()).getCreatedFromResId());
        waitFor(() -> favourites.getChildCount() == 1);
    }

    @Test
    public void j10AddsToCartFromTheSheetRecommendationsListAndFootprints() {
        // On the sheet, minus at quantity one only toasts, plus raises it to two, and confirming
        // hides the sheet and sets the badge to 2.
        String uid = signIn().getUid();
        ProductDetailsActivity p = product("305");
        View sheet = find(p, R.id.second_view);
        click(p, R.id.tv_add_shop_car);
        waitFor(() -> sheet.getVisibility() == View.VISIBLE);
        click(p, R.id.ll_jian);
        assertEquals("已经不能再减啦!", toast());
        click(p, R.id.ll_jia);
        click(p, R.id.tv_confirm);
        waitFor(() -> sheet.getVisibility() == View.INVISIBLE);
        assertEquals("加入购物车成功!", toast());
        assertEquals("2", text(p, R.id.tv_sum_num));
        GridView recommended = (GridView) find(p, R.id.gview);
        waitFor(() -> recommended.getChildCount() > 0);
        // A recommended product's cart button adds one more, making the badge 3.
        click(recommended.getChildAt(0), R.id.img_addCar);
        waitFor(() -> "3".equals(text(p, R.id.tv_sum_num)));
        // One more from the product list and one from footprints are checked through the backend's
        // Statistics total.
        click(rows(start(ProductListActivity.class, new Intent().putExtra("keyword", "茶")), 2).getChildAt(0), R.id.iv_add_shopcar);
        waitFor(() -> "4".equals(cartCount(uid)));
        click(rows(start(MyFootprintActivity.class), 2).getChildAt(1), R.id.iv_add_shopcar);
        waitFor(() -> "5".equals(cartCount(uid)));
    }

    @Test
    public void j17ClaimsCouponsInTheCentreAndFromAShopInTheCart() {
        // The coupon centre lists three free coupons; claiming while signed out opens login, and
        // after signIn a confirmation dialog comes before the claim.
        MainActivity home = start(MainActivity.class);
        click(home, R.id.ll_youhuiquan);
        CouponActivity centre = next(home, CouponActivity.class);
        ViewGroup free = (ViewGroup) find(centre, R.id.ll_container_01);
        waitFor(() -> free.getChildCount() == 3);
        click(free.getChildAt(0), R.id.tv_submit);
        next(centre, LoginActivity.class);
        String uid = signIn().getUid();
        click(free.getChildAt(0), R.id.tv_submit);
        confirmDialog();
        waitFor(() -> "领取成功".equals(toast()));
        // A cart holding product 307 gives one shop row whose coupon button opens a dialog of one
        // coupon; claiming it closes the dialog.
        cart(uid, "307", 1);
        click(rows(start(ShopCartActivity.class), 1).getChildAt(0), R.id.tv_lingjuan);
        Dialog shopCoupons = ShadowDialog.getLatestDialog();
        click(rows(shopCoupons, 1).getChildAt(0), R.id.tv_lingqu);
        waitFor(() -> !shopCoupons.isShowing());
        // The first array of couponList then holds both claimed coupons.
        assertEquals(2, JSON.parseArray(api("couponList", "uid", uid)).getJSONArray(0).size());
    }

    @Test
    public void j18ShowsMyCouponsUsableAndSpent() {
        String uid = signIn().getUid();
        // Coupon 101 is spent by the order placed with it at shop 2011 and 105 stays unspent, so
        // the usable tab shows one coupon.
        api("ReceiveCoupon", "uid", uid, "types", "0", "coupons_id", "101");
        api("ReceiveCoupon", "uid", uid, "types", "0", "coupons_id", "105");
        api("DetermineOrder", "uid", uid, "sh_id", PayJobsTest.address(uid, "张三"),
                "shop_list", obj("{'2011':{yhq_id:'101',list:[{shop_id:'305',shop_num:'1'}]}}"));
        MainActivity home = start(MainActivity.class);
        // The my tab's menu item at position 1 opens my coupons.
        click(find(home, R.id.ll_mains_bottom), R.id.ll_04);
        GridView menu = (GridView) find(home, R.id.my_gridview);
        waitFor(() -> menu.getChildCount() > 1);
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        MyCouponActivity mine = next(home, MyCouponActivity.class);
        ViewGroup usable = (ViewGroup) find(mine, R.id.ll_coll_01), spent = (ViewGroup) find(mine, R.id.ll_coll_02);
        waitFor(() -> usable.getChildCount() == 1);
        assertEquals("优惠券名称:山里人家满80减8", text(usable.getChildAt(0), R.id.tv_coupon_name));
        assertEquals("满50.00使用", text(spent.getChildAt(0), R.id.tv_01));
    }

    @Test
    public void j20ManagesTheCartByShopTicksQuantitiesAndDeletes() {
        String uid = signIn().getUid();
        cart(uid, "305", 2);
        cart(uid, "303", 1);
        cart(uid, "307", 1);
        ProductDetailsActivity p = product("305");
        click(p, R.id.rl_shopcar);
        ShopCartActivity c = next(p, ShopCartActivity.class);
        // Three products give three rows; the second row's shop header is hidden, as it follows
        // the first row's shop.
        RecyclerView rv = rows(c, 3);
        assertEquals(View.GONE, find(rv.getChildAt(1), R.id.ll_item_header).getVisibility());
        // Ticking the first shop's header and the third row selects 4 pieces totalling 203.9; plus
        // on row two raises it to 239.9 and minus brings it back, and a further minus at the
        // lowest quantity only toasts.
        click(rv.getChildAt(0), R.id.tv_head_weixuanzhong);
        click(rv.getChildAt(2), R.id.tv_weixuanzhong);
        waitFor(() -> "结算(4)".equals(text(c, R.id.tv_jiesuan)));
        assertEquals("合计:203.9", text(c, R.id.tv_sum_price));
        click(rv.getChildAt(1), R.id.ll_jia);
        waitFor(() -> "合计:239.9".equals(text(c, R.id.tv_sum_price)));
        click(rv.getChildAt(1), R.id.ll_jian);
        waitFor(() -> "结算(4)".equals(text(c, R.id.tv_jiesuan)));
        click(rv.getChildAt(1), R.id.ll_jian);
        assertEquals("不能再减啦", toast());

        assertTrue(find(rv.getChildAt(2), R.id.ll_item).performLongClick()); // taken: lifting opens no product
        confirmDialog();
        // After confirming the long-press delete, two rows remain.
        waitFor(() -> rv.getChildCount() == 2);
        // In edit mode deleting with nothing ticked only toasts; select-all (total 174.0) then
        // deletes everything, showing the empty view and a zero backend count.
        click(c, R.id.tv_edit_01);
        click(c, R.id.ll_delete);
        assertEquals("请至少勾选一件商品", toast());
        click(c, R.id.ll_qx_or_cleanqx);
        waitFor(() -> "合计:174.0".equals(text(c, R.id.tv_sum_price)));
        click(c, R.id.ll_delete);
        waitFor(() -> find(c, R.id.ll_null_data).isShown());
        assertEquals("0", cartCount(uid));
        // The empty view leads to the main screen.
        click(c, R.id.ll_null_data);
        next(c, MainActivity.class);
        // Receivers for refCar are counted before and after another cart screen's full
        // create-to-destroy; equal counts mean it unregisters what it registers.
        int listening = receivers("refCar");
        Robolectric.buildActivity(ShopCartActivity.class).setup().pause().stop().destroy();
        assertEquals(listening, receivers("refCar"));
    }

    static int receivers(String action) {
        // Receivers the application's shadow holds for an intent with that action.
        return shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(action)).size();
    }

    @Test
    public void j20TheCartTabLoadsWhenShownAndAnEmptyCartGoesHome() {
        // The cart tab loads its one row when shown; deleting that row in edit mode shows the
        // empty view, which switches back to the home tab.
        cart(signIn().getUid(), "305", 1);
        MainActivity home = start(MainActivity.class);
        click(find(home, R.id.ll_mains_bottom), R.id.ll_03);
        View tab = find(home, R.id.fragement_shop_cart);
        RecyclerView rv = (RecyclerView) find(tab, R.id.recycler_view);
        waitFor(() -> rv.getChildCount() == 1);
        click(tab, R.id.tv_edit);
        click(rv.getChildAt(0), R.id.tv_weixuanzhong);
        click(tab, R.id.ll_delete);
        waitFor(() -> find(tab, R.id.ll_null_data).isShown());
        click(tab, R.id.ll_null_data);
        waitFor(() -> find(home, R.id.fragement_home_page).isShown());
    }
}
