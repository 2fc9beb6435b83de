/*
 * Exercises buying and paying: buy-now and cart checkout into ConfirmOrderActivity, choosing
 * addresses, coupons, balance and junong cards, the pay-password dialog, the cashier's methods,
 * and paying an unpaid order again. Data the API cannot create is written straight into the
 * backend's store by reflection through state(), which fund() and j11 use. Screens open one
 * another through started activities, so opened() waits for a start before taking the next
 * activity. Amounts passed to fund() are cents, so a balance of 3000 shows as 30.00.
 */
package com.belvador.cn;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvador.cn.activity.*;
import com.belvador.cn.dialog.VipCardDialog;
import com.belvador.cn.entity.UserInfo;
import com.belvador.cn.view.OrderView01;
import com.belvador.cn.view.OrderView02;
import com.belvador.cn.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import backend.Backend;

import static com.belvador.cn.CartJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11, J21, J22, J23, J24: buying, checking out and paying. */
public class PayJobsTest extends AppTestSupport {

    /** State of the backend replacement, set directly where no act or hook can (a card, a bad address). */
    @SuppressWarnings("unchecked")
    static <T> T state(String name) throws Exception {
        // Reads backend's store field first, then the field called name on the store's own type;
        // both go through setAccessible, and a wrong name throws NoSuchFieldException. The cast is
        // unchecked, so the caller's T must match the stored value.
        Field store = Backend.class.getDeclaredField("store"), f = store.getType().getDeclaredField(name);
        store.setAccessible(true);
        f.setAccessible(true);
        return (T) f.get(store.get(backend));
    }

    /** Gives the user a balance and one junong card, in cents. */
    static void fund(String uid, long balance, long card) throws Exception {
        // A zero or negative balance skips the credit, leaving the balance as it was.
        if (balance > 0) backend.credit(uid, balance);
        // The card is keyed and numbered by uid, so each call replaces this user's one card; a
        // second card needs another key, as in the two-card test.
        PayJobsTest.<Map<String, JSONObject>>state("cards").put(uid, obj("{effective_at:'2099-12-31',spent:0}")
                .fluentPut("id", uid).fluentPut("num", uid).fluentPut("balance", card).fluentPut("owner", uid));
    }

    /** Adds an address for the user (the first is the default); returns its id. */
    static String address(String uid, String name) {
        api("UserByAddress", "uid", uid, "uname", name, "mobile", "13912345678", "address", "幸福路1号",
                "sheng", "浙江省", "shi", "杭州市", "xian", "西湖区");
        // The new address is taken as the last entry of addressInfo, so this relies on the list
        // keeping the order addresses were added.
        List<JSONObject> all = JSON.parseArray(api("addressInfo", "uid", uid), JSONObject.class);
        return all.get(all.size() - 1).getString("aid");
    }

    static <T extends Activity> T opened(Activity from, Class<T> cls) {
        // The start can follow an asynchronous reply, so this waits until one is queued before
        // next() takes it.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, cls);
    }

    /** Buy now, one of the good, from its page. */
    static ConfirmOrderActivity buyNow(String goodId) {
        // tv_liji_shop opens the quantity sheet, and tv_confirm accepts it at the default of one.
        ProductDetailsActivity p = product(goodId);
        click(p, R.id.tv_liji_shop);
        click(p, R.id.tv_confirm);
        return opened(p, ConfirmOrderActivity.class);
    }

    /** The order screen's first shop row. */
    static View shop(ConfirmOrderActivity o) {
        return ((ViewGroup) find(o, R.id.my_listview)).getChildAt(0);
    }

    static View firstOrder(MyOrderActivity m, Class<?> page) {
        ViewPager pager = (ViewPager) find(m, R.id.view_pager_order);
        View[] row = new View[1];
        waitFor(() -> {
            // Only pages the ViewPager has attached as children are searched; the wait repeats
            // until a page of the given view class shows a first row.
            for (int i = 0; i < pager.getChildCount(); i++)
                if (page.isInstance(pager.getChildAt(i))) row[0] = ((RecyclerView) find(pager.getChildAt(i), R.id.recycler_view)).getChildAt(0);
            return row[0] != null;
        });
        return row[0];
    }

    /**
     * Only waits for the order screen to finish; callers then check which screen came next.
     */
    static void pay(ConfirmOrderActivity o) {
        click(o, R.id.tv_submits);
        waitFor(o::isFinishing);
    }

    /**
     * ll_jia raises the quantity before confirming, and the sheet hides once the order screen
     * opens. Blanking the stored mobile makes the next buy-now fail with a toast; after idling,
     * the sheet is still shown and nothing has been started.
     */
    @Test
    public void j11BuysNowAndAnInvalidAddressKeepsTheSheet() throws Exception {
        String uid = signIn().getUid();
        address(uid, "张三");
        ProductDetailsActivity p = product("305");
        View sheet = find(p, R.id.second_view);
        click(p, R.id.tv_liji_shop);
        waitFor(() -> sheet.getVisibility() == View.VISIBLE);
        click(p, R.id.ll_jia);
        click(p, R.id.tv_confirm);
        ConfirmOrderActivity o = opened(p, ConfirmOrderActivity.class);
        waitFor(() -> sheet.getVisibility() == View.INVISIBLE);
        assertEquals("合计:143.0", text(shop(o), R.id.tv_sum_price));
        assertEquals("浙江省杭州市西湖区幸福路1号", text(o, R.id.tv_address));
        assertEquals("余额:0.00", text(o, R.id.tv_yu_e));

        for (JSONObject a : PayJobsTest.<List<JSONObject>>state("addrs")) if (uid.equals(a.get("uid"))) a.put("mobile", "");
        click(p, R.id.tv_liji_shop);
        click(p, R.id.tv_confirm);
        waitFor(() -> "收货地址无效,请重新选择地址".equals(toast()));
        // Idles the main looper one second, so any delayed hide or start would already have
        // happened before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, sheet.getVisibility());
        assertEquals(null, shadowOf(p).getNextStartedActivity());
    }

    /**
     * The first checkout tap is refused with nothing ticked, and ticking the row lets it through.
     * ConfirmOrderActivity is built by a controller from the started intent, so that
     * pause().resume() makes it reload after the address screens return.
     */
    @Test
    public void j21ChecksOutFromTheCartWithAddressCouponAndMessage() {
        String uid = signIn().getUid();
        cart(uid, "305", 1);
        api("ReceiveCoupon", "uid", uid, "types", "0", "coupons_id", "101");
        ShopCartActivity c = start(ShopCartActivity.class);
        click(c, R.id.tv_jiesuan);
        assertEquals("请至少勾选一件商品", toast());
        click(rows(c, 1).getChildAt(0), R.id.tv_weixuanzhong);
        click(c, R.id.tv_jiesuan);
        waitFor(() -> shadowOf(c).peekNextStartedActivity() != null);
        ActivityController<ConfirmOrderActivity> oc = Robolectric.buildActivity(ConfirmOrderActivity.class,
                shadowOf(c).getNextStartedActivity()).setup();
        ConfirmOrderActivity o = oc.get();
        click(o, R.id.tv_submits);
        assertEquals("您还没有填写地址", toast());
        click(o, R.id.ll_addAddress);
        AddAddressActivity add = next(o, AddAddressActivity.class);
        ((EditText) find(add, R.id.et_username)).setText("张三");
        ((EditText) find(add, R.id.et_phone)).setText("13912345678");
        ((EditText) find(add, R.id.et_address_desc)).setText("幸福路1号");
        click(add, R.id.rl_selector);
        // Confirms the region dialog as it stands; the wait below needs the region text filled
        // before saving.
        click(ShadowDialog.getLatestDialog(), R.id.tv_confirm);
        waitFor(() -> text(add, R.id.tv_quyu_name).length() > 0);
        click(add, R.id.tv_confirm);
        waitFor(add::isFinishing);
        oc.pause().resume();
        assertEquals("张三", text(o, R.id.tv_username));

        address(uid, "李四");
        click(o, R.id.rl_address);
        SelectAddressActivity pick = next(o, SelectAddressActivity.class);
        click(pick, R.id.tv_submit);
        next(pick, GLAddressActivity.class);
        // Row 1 is the second address, the one added just before; choosing it finishes the picker.
        click(rows(pick, 2).getChildAt(1), R.id.ll_item);
        assertTrue(pick.isFinishing());
        oc.pause().resume();

        ((EditText) find(shop(o), R.id.et_liuyan)).setText("请尽快发货");
        click(shop(o), R.id.rl_yhq);
        click(rows(ShadowDialog.getLatestDialog(), 1).getChildAt(0), R.id.img_checkbox);
        // 69.00 is the 74.00 price of good 305 less the 5.00 of coupon 101, which the cashier's
        // discount line confirms.
        waitFor(() -> "￥69.00元".equals(text(o, R.id.tv_sum_price_01)));
        pay(o);
        assertEquals("优惠抵扣:￥5.00", text(next(o, CashierActivity.class), R.id.tv_yhPrice));
        String id = JSON.parseArray(api("orderList", "uid", uid, "type", "1")).getJSONObject(0).getString("orderid");
        JSONObject made = obj(api("orderInfo", "uid", uid, "orderid", id));
        assertEquals("李四", made.getString("sh_uname"));
        assertEquals("请尽快发货", made.getString("liuyan"));
    }

    /**
     * With a 3000 balance and a 20000 card, the switch takes 30.00 from the balance and the card
     * covers the rest: 74.00 - 30.00 = 44.0. The pay-password dialog refuses an empty and a wrong
     * password before the right one pays, and the balance ends at 0.00.
     */
    @Test
    public void j22PaysWithBalanceAndACardBehindThePayPassword() throws Exception {
        String uid = signIn().getUid();
        fund(uid, 3000, 20000);
        address(uid, "张三");
        ConfirmOrderActivity o = buyNow("305");
        click(o, R.id.img_swich);
        assertEquals("本次使用:30.00元", text(o, R.id.tv_bencishiyong));
        click(o, R.id.rl_junong_card);
        JNCardActivity cards = next(o, JNCardActivity.class);
        click(cards, R.id.tv_confirm);
        assertEquals("请选择聚农卡", toast());
        click(rows(cards, 1).getChildAt(0), R.id.ll_item);
        click(cards, R.id.tv_confirm);
        waitFor(() -> "本次使用:44.0元".equals(text(o, R.id.tv_card_price)));

        click(o, R.id.tv_submits);
        EditText password = (EditText) find(ShadowDialog.getLatestDialog(), R.id.et_pay_pwd);
        click(ShadowDialog.getLatestDialog(), R.id.tv_queding);
        assertEquals("请输入支付密码", toast());
        password.setText("654321");
        click(ShadowDialog.getLatestDialog(), R.id.tv_queding);
        waitFor(() -> "支付密码错误".equals(toast()));
        password.setText("123456");
        click(ShadowDialog.getLatestDialog(), R.id.tv_queding);
        waitFor(o::isFinishing);
        assertEquals("支付成功", toast());
        assertEquals("待发货", text(firstOrder(next(o, MyOrderActivity.class), OrderView01.class), R.id.tv_stuats));
        assertEquals("0.00", obj(api("personInfo", "uid", uid)).getString("balance"));
        // A second buy-now with no balance left still gets through submit and closes the order
        // screen.
        pay(buyNow("305"));
    }

    /**
     * With only a card, payment goes to the cashier for 74.00. The default method opens
     * VipCardDialog showing the user's mobile. ll_pay02 and ll_pay03 each end in a cancellation
     * toast, the second through WXPayEntryActivity finishing at once, and the order keeps status
     * "1".
     */
    @Test
    public void j23TheCashierOffersCardAlipayAndWeChatAndTheOrderStaysUnpaid() throws Exception {
        UserInfo me = signIn();
        fund(me.getUid(), 0, 20000);
        address(me.getUid(), "张三");
        ConfirmOrderActivity o = buyNow("305");
        pay(o);
        CashierActivity k = next(o, CashierActivity.class);
        assertEquals("还需支付:￥74.00", text(k, R.id.tv_price_01));
        click(k, R.id.tv_pay);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof VipCardDialog);
        assertEquals("手机号码:" + me.getUsername(), text(ShadowDialog.getLatestDialog(), R.id.tv_mobile));
        click(ShadowDialog.getLatestDialog(), R.id.tv_close);
        click(k, R.id.ll_pay02);
        click(k, R.id.tv_pay);
        waitFor(() -> "支付取消!".equals(toast()));
        click(k, R.id.ll_pay03);
        click(k, R.id.tv_pay);
        assertTrue(opened(k, WXPayEntryActivity.class).isFinishing());
        // This toast uses a full-width mark, unlike the one for ll_pay02.
        assertEquals("支付取消！", toast());
        assertEquals("1", JSON.parseArray(api("orderList", "uid", me.getUid(), "type", "0")).getJSONObject(0).getString("status"));
    }

    /**
     * Two 3700 cards, 37.00 each, together cover the 74.00 price.
     */
    @Test
    public void j22TwoCardsShareTheSumAndEachRowShowsItsOwnChoice() throws Exception {
        String uid = signIn().getUid();
        fund(uid, 0, 3700);
        PayJobsTest.<Map<String, JSONObject>>state("cards").put(uid + "b", obj("{effective_at:'2099-12-31',spent:0}")
                .fluentPut("id", uid + "b").fluentPut("num", uid + "b").fluentPut("balance", 3700).fluentPut("owner", uid));
        address(uid, "张三");
        ConfirmOrderActivity o = buyNow("305");
        click(o, R.id.rl_junong_card);
        JNCardActivity cards = next(o, JNCardActivity.class);
        RecyclerView rv = rows(cards, 2);
        RecyclerView.ViewHolder first = rv.findViewHolderForAdapterPosition(0);
        click(first.itemView, R.id.ll_item);
        rv.getAdapter().bindViewHolder(first, 1); // scrolled: the holder now shows the other card
        // An empty tv_shiyong shows that the chosen amount follows the card's position, not the
        // recycled holder; rebinding position 0 then restores the holder.
        assertEquals("", text(first.itemView, R.id.tv_shiyong));
        rv.getAdapter().bindViewHolder(first, 0);
        click(rv.findViewHolderForAdapterPosition(1).itemView, R.id.ll_item); // 37.00 is left, as much as the first card gave
        click(cards, R.id.tv_confirm);
        // 37.0 + 37.0 = 74.0 shown on the order screen.
        waitFor(() -> "本次使用:74.0元".equals(text(o, R.id.tv_card_price)));
    }

    /**
     * With no funds, the first purchase stays unpaid. Its row on page 1 and its details screen
     * both reopen the cashier for the full 74.00, and the cashier hides ll_pay01 here.
     */
    @Test
    public void j24PaysAnUnpaidOrderFromTheListAndFromItsDetails() {
        address(signIn().getUid(), "张三");
        pay(buyNow("305"));
        MyOrderActivity m = start(MyOrderActivity.class, new Intent().putExtra("OrderTag", 1));
        View row = firstOrder(m, OrderView02.class);
        click(row, R.id.tv_pay);
        CashierActivity k = opened(m, CashierActivity.class);
        assertEquals("还需支付:￥74.00", text(k, R.id.tv_price_01));
        assertEquals(View.GONE, find(k, R.id.ll_pay01).getVisibility());
        click(((ViewGroup) find(row, R.id.ll_container)).getChildAt(0), R.id.ll_item);
        OrderDesActivity d = next(m, OrderDesActivity.class);
        waitFor(() -> find(d, R.id.tv_pay).getVisibility() == View.VISIBLE);
        click(d, R.id.tv_pay);
        assertEquals("还需支付:￥74.00", text(opened(d, CashierActivity.class), R.id.tv_price_01));
    }

    /**
     * Each payment option is refused by a toast while the user has none. Once a card and coupon
     * 101 exist, picking the card after the coupon asks first, and confirming clears the coupon;
     * with the card chosen, the coupon is refused.
     */
    @Test
    public void checkoutRefusesWhatTheUserHasNotAndKeepsCouponsAndCardsApart() throws Exception {
        String uid = signIn().getUid();
        address(uid, "张三");
        ConfirmOrderActivity o = buyNow("305");
        click(o, R.id.img_swich);
        assertEquals("余额不足", toast());
        click(o, R.id.rl_junong_card);
        assertEquals("您还没有聚农卡", toast());
        click(shop(o), R.id.rl_yhq);
        assertEquals("该商铺无可用的优惠券", toast());

        fund(uid, 0, 20000);
        api("ReceiveCoupon", "uid", uid, "types", "0", "coupons_id", "101");
        ConfirmOrderActivity o2 = buyNow("305");
        click(shop(o2), R.id.rl_yhq);
        click(rows(ShadowDialog.getLatestDialog(), 1).getChildAt(0), R.id.img_checkbox);
        waitFor(() -> "-5.00".equals(text(shop(o2), R.id.tv_yhqprice)));
        click(o2, R.id.rl_junong_card);
        confirmDialog();
        waitFor(() -> "未使用优惠券".equals(text(shop(o2), R.id.tv_yhqprice)));
        click(o2, R.id.rl_junong_card);
        JNCardActivity cards = next(o2, JNCardActivity.class);
        click(rows(cards, 1).getChildAt(0), R.id.ll_item);
        click(cards, R.id.tv_confirm);
        waitFor(() -> text(o2, R.id.tv_card_price).length() > 0);
        click(shop(o2), R.id.rl_yhq);
        assertEquals("优惠券与聚农卡不可同时使用", toast());
    }
}

