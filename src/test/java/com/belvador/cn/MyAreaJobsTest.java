/*
 * Robolectric tests drive the personal-area screens reached from MainActivity: addresses,
 * favourites, footprints, points, daily sign-in, balance, cards, messages, help, feedback, the
 * hotline, about and the card web page. Each test seeds the backend through api() or
 * backend.credit, opens a screen and then checks rows, toasts, dialogs and the next started
 * activity. The helpers hide Robolectric details. row() scrolls and runs the looper so a holder
 * exists for a position, and answer() checks the latest dialog's message before pressing a button.
 * The positions passed to fromMyHome pick the screen, so they must match the order of
 * MainActivity's grid.
 */
package com.belvador.cn;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.alibaba.fastjson.JSON;
import com.belvador.cn.SanJiSelect.WheelView;
import com.belvador.cn.activity.*;
import com.belvador.cn.app.AppContext;
import com.belvador.cn.entity.*;
import com.belvador.cn.http.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.Serializable;
import java.net.URL;
import java.time.Duration;
import java.time.LocalDate;
import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MyAreaJobsTest extends AppTestSupport {

    /**
     * Clicks a cell of MainActivity's my_gridview by position with a null view and hands the
     * activity it started to next, which checks it against cls.
     */
    static <T extends Activity> T fromMyHome(int position, Class<T> cls) {
        MainActivity main = start(MainActivity.class);
        ((GridView) main.findViewById(R.id.my_gridview)).performItemClick(null, position, position);
        return next(main, cls);
    }

    /**
     * findViewHolderForAdapterPosition has no holder for an off-screen position. The scroll and 50
     * ms of main-looper time lay that row out first; otherwise the call returns null and this line
     * throws.
     */
    static View row(RecyclerView rv, int i) {
        rv.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static int count(RecyclerView rv) { return rv.getAdapter().getItemCount(); }

    /**
     * find takes either an Activity or a View, which is why the parameter is Object.
     */
    static void tap(Object in, int id) { find(in, id).performClick(); }

    static void type(Object in, int id, String s) { ((EditText) find(in, id)).setText(s); }

    /**
     * Runs the tasks already due on the main looper without moving its clock forward.
     */
    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    static void toastIs(String msg) { waitFor(() -> msg.equals(toast())); }

    /**
     * Needs a signed-in user; with none stored, getUserInfo's result is dereferenced and fails.
     */
    static String uid() { return AppContext.getInstance().getUserInfo().getUid(); }

    /**
     * Pops the started-intent queue, so each call consumes one launch.
     */
    static String started(Activity a) { return shadowOf(a).getNextStartedActivity().getComponent().getClassName(); }

    static void answer(String message, int button) {
        // Both the message check and the button lookup expect the latest dialog to be a support
        // AlertDialog; after the click, idle lets the dialog's handler run.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, text(d.getWindow().getDecorView(), android.R.id.message));
        d.getButton(button).performClick();
        idle();
    }

    /**
     * Logs in a fixed account through the backend and stores the parsed user, in place of signIn;
     * j48 relies on this account's cards.
     */
    static void demoUser() {
        String u = api("login", "loginname", "13800138000", "loginpwd", pwd("123456"));
        AppContext.getInstance().saveUserInfo(JSON.parseObject(u, UserInfo.class));
    }

    @Test
    public void j42AddressesFromTheOrderScreenAddEditSetDefaultDelete() {
        signIn();
        // A settlement for one unit of product 301 supplies the goods, address and user extras
        // that ConfirmOrderActivity expects.
        ConfirmOrderInfoListParent p = JSON.parseObject(api("settlement", "uid", uid(), "spid", "301", "shid", "0", "sp_num", "1"),
                ConfirmOrderInfoListParent.class);
        // Built with a controller rather than start so the test can pause and resume the order
        // screen, which makes it reload the address.
        ActivityController<ConfirmOrderActivity> c = Robolectric.buildActivity(ConfirmOrderActivity.class,
                new Intent(AppContext.getInstance(), ConfirmOrderActivity.class).putExtra("orderList", (Serializable) p.getSplist())
                        .putExtra("userAddress", p.getUseradd()).putExtra("userinfo", p.getUserinfo())).setup();
        ConfirmOrderActivity order = c.get();
        tap(order, R.id.ll_addAddress);
        AddAddressActivity add = next(order, AddAddressActivity.class);
        // The checks run in a fixed order: name, phone format, region, then street; each failing
        // tap shows only the first unmet one.
        tap(add, R.id.tv_confirm);
        toastIs("请输入姓名");
        type(add, R.id.et_username, "张三");
        type(add, R.id.et_phone, "1380013");
        tap(add, R.id.tv_confirm);
        toastIs("手机号码格式不正确");
        type(add, R.id.et_phone, "13800138001");
        tap(add, R.id.tv_confirm);
        toastIs("请选择地址");
        tap(add, R.id.rl_selector);
        Dialog wheels = ShadowDialog.getLatestDialog();
        ((WheelView) wheels.findViewById(R.id.wv_sheng)).setCurrentItem(2);
        ((WheelView) wheels.findViewById(R.id.wv_shi)).setCurrentItem(1);
        ((WheelView) wheels.findViewById(R.id.wv_xian)).setCurrentItem(2);
        wheels.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> "山东省青岛市黄岛区".equals(text(add, R.id.tv_quyu_name)));
        tap(add, R.id.tv_confirm);
        toastIs("请输入详细地址");
        type(add, R.id.et_address_desc, "长江路1号");
        tap(add, R.id.tv_confirm);
        waitFor(add::isFinishing);
        // Without pause and resume the order screen would not pick up the address saved by the
        // closed form.
        c.pause().resume();
        assertEquals("山东省青岛市黄岛区长江路1号", text(order, R.id.tv_address));

        // Adds a second address through the backend so the list holds two.
        api("UserByAddress", "types", "1", "uid", uid(), "isbuy", "0", "uname", "王五", "address", "人民路2号", "mobile", "13800138002");
        tap(order, R.id.rl_address);
        SelectAddressActivity select = next(order, SelectAddressActivity.class);
        // tv_submit on the select screen opens the address management list.
        tap(select, R.id.tv_submit);
        GLAddressActivity list = next(select, GLAddressActivity.class);
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        waitFor(() -> count(rv) == 2);
        tap(row(rv, 0), R.id.ll_edit);
        AddAddressActivity edit = next(list, AddAddressActivity.class);
        type(edit, R.id.et_username, "李四");
        tap(edit, R.id.tv_confirm);
        waitFor(() -> edit.isFinishing() && "李四".equals(text(row(rv, 0), R.id.tv_username)));
        // Shown dialogs are counted because any request here shows a loading dialog; an unchanged
        // count shows that nothing was sent.
        int dialogs = ShadowDialog.getShownDialogs().size();
        tap(rebound(rv, 1, 0), R.id.ll_morendizhi); // the default row, in a holder that showed the other
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size()); // sends nothing
        tap(row(rv, 1), R.id.ll_morendizhi);
        toastIs("保存成功");
        // Setting the second row as default moves that address to the top.
        waitFor(() -> "王五".equals(text(row(rv, 0), R.id.tv_username)));
        tap(row(rv, 1), R.id.ll_delete);
        answer("确定要删除吗？", DialogInterface.BUTTON_POSITIVE);
        toastIs("删除成功");
        waitFor(() -> count(rv) == 1);
        c.pause().resume();
        // After the delete, the resumed order screen shows its add-address entry again.
        assertEquals(View.VISIBLE, find(order, R.id.ll_addAddress).getVisibility());
    }

    @Test
    public void j43FavouriteGoodsAndShopsOpenTheirScreensAndReloadOnRemoval() {
        signIn();
        api("favorite", "types", "1", "is_addoredit", "1", "uid", uid(), "sp_id", "301");
        // One product favourite (types 1) and three shop favourites (types 0).
        for (String shop : new String[]{"2011", "2012", "2013"}) api("favorite", "types", "0", "is_addoredit", "1", "uid", uid(), "sp_id", shop);
        CollectionActivity fav = fromMyHome(0, CollectionActivity.class);
        CollectionActivity.ViewPagerAdapter pages = (CollectionActivity.ViewPagerAdapter) ((ViewPager) find(fav, R.id.view_pager_order)).getAdapter();
        RecyclerView goods = (RecyclerView) find(pages.mListViews.get(0), R.id.recycler_view),
                shops = (RecyclerView) find(pages.mListViews.get(1), R.id.recycler_view);
        waitFor(() -> count(goods) == 1 && count(shops) == 3);
        int three = 0;
        while (text(row(shops, three), R.id.tv_good_price_03).isEmpty()) three++;
        // Example: if row 0 has three goods, its holder is rebound with row 1, and the leftover
        // third price must be cleared to "".
        assertEquals("", text(rebound(shops, three, (three + 1) % 3), R.id.tv_good_price_03)); // a shop of two goods
        row(goods, 0).performClick();
        assertEquals("301", next(fav, ProductDetailsActivity.class).getIntent().getStringExtra("goodId"));
        // btn_02 switches the favourites screen to the shops tab.
        tap(fav, R.id.btn_02);
        tap(row(shops, 0), R.id.ll_item);
        ShopsActivity shop = next(fav, ShopsActivity.class);
        waitFor(() -> "已收藏".equals(text(shop, R.id.tv_shoucang)));
        tap(shop, R.id.ll_shoucang);
        toastIs("已取消收藏");
        // Unfavouriting from the shop page reloads the favourites list from three shops to two.
        waitFor(() -> count(shops) == 2);
    }

    @Test
    public void j44FootprintsByDayOpenShareAddToCartAndDeleteSelected() {
        signIn();
        String today = LocalDate.now().toString(), before = LocalDate.now().minusDays(1).toString();
        // Product 303 was viewed yesterday; 301 and 302 were viewed today. The list therefore
        // holds 5 rows: today's header (0), its two products (1, 2), yesterday's header (3) and
        // 303 (4).
        api("addFootprint", "uid", uid(), "spid_list", JSON.parseArray("[{shop_id:303,browse_at:'" + before
                + "'},{shop_id:301,browse_at:'" + today + "'},{shop_id:302,browse_at:'" + today + "'}]"));
        MyFootprintActivity foot = fromMyHome(10, MyFootprintActivity.class);
        RecyclerView rv = foot.findViewById(R.id.recycler_view);
        waitFor(() -> count(rv) == 5);
        assertEquals(today, text(row(rv, 0), R.id.title));
        tap(row(rv, 1), R.id.ll_item);
        assertEquals(ProductDetailsActivity.class.getName(), started(foot));
        tap(row(rv, 4), R.id.tv_share);
        // The share goes through the log tag OnekeyShare, so the test checks that the logged text
        // carries the product's link.
        assertTrue(ShadowLog.getLogsForTag("OnekeyShare").get(0).msg.contains("product-303-"));
        tap(row(rv, 4), R.id.iv_add_shopcar);
        toastIs("加入购物车成功!");
        assertTrue(api("cartInfo", "uid", uid()).contains("\"303\""));

        tap(foot, R.id.tv_delet);
        // Delete with nothing ticked only shows a prompt; the wait lets its dialog close before
        // edit mode begins.
        toastIs("请选择要删除的足迹");
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        tap(foot, R.id.ll_delete);
        // Ticking both day headers selects every product, so the select-all mark shows as
        // selected.
        tap(row(rv, 0), R.id.tv_head_weixuanzhong);
        tap(row(rv, 3), R.id.tv_head_weixuanzhong);
        idle();
        assertEquals(View.VISIBLE, find(foot, R.id.tv_quan_xuanzhong).getVisibility());
        // Unticking 303 alone turns select-all back to unselected.
        tap(row(rv, 4), R.id.tv_body_xuanzhong);
        idle();
        assertEquals(View.VISIBLE, find(foot, R.id.tv_quan_weixuanzhong).getVisibility());
        tap(foot, R.id.tv_delet);
        // Today's header and both of its products go; yesterday's header and 303 remain, so 2
        // rows.
        waitFor(() -> count(rv) == 2);
        // With 303 ticked, every remaining product is selected, so select-all turns on even though
        // its header was never tapped.
        tap(row(rv, 1), R.id.tv_body_weixuanzhong); // every product, ticked one by one
        idle();
        assertEquals(View.VISIBLE, find(foot, R.id.tv_quan_xuanzhong).getVisibility());
    }

    @Test
    public void j45PointsAndTheirRecordsWithTheRules() {
        signIn();
        // One backend sign-in gives 5 points and one record, which the screen must show.
        api("qiandao", "uid", uid());
        MyIntegralActivity points = fromMyHome(3, MyIntegralActivity.class);
        RecyclerView rv = points.findViewById(R.id.recycler_view);
        waitFor(() -> count(rv) == 1);
        assertEquals("5", text(points, R.id.tv_jifen_num));
        assertEquals("每日签到", text(row(rv, 0), R.id.tv_title));
        tap(points, R.id.tv_submit);
        assertEquals("积分规则", text(next(points, RuleActivity.class), R.id.tv_title));
    }

    @Test
    public void j46DailySignInOnceADayAndLoginFirst() {
        signIn();
        MainActivity main = start(MainActivity.class);
        tap(main, R.id.img_qiandao);
        toastIs("签到成功，积分+5");
        tap(main, R.id.ll_jifen);
        toastIs("今天已经签到过了");
        assertEquals("5", obj(api("userpoint", "uid", uid())).getString("point"));
        AppContext.getInstance().cleanUserInfo();
        tap(main, R.id.img_qiandao);
        next(main, LoginActivity.class);
    }

    @Test
    public void j47BalanceAndWalletDetails() {
        signIn();
        backend.credit(uid(), 5000);
        backend.credit(uid(), 2050);
        MyYuEActivity yue = fromMyHome(2, MyYuEActivity.class);
        // Two credits of 5000 and 2050 add up to 7050 and show as 70.50, so the amounts are in
        // hundredths. Opening the screen also writes the new balance into the stored user.
        waitFor(() -> "￥70.50".equals(text(yue, R.id.tv_yue)));
        assertEquals("70.50", AppContext.getInstance().getUserInfo().getBalance());
        tap(yue, R.id.rl_wallet_details);
        RecyclerView rv = next(yue, WalletDetailsActivity.class).findViewById(R.id.recycler_view);
        int records = obj(api("getMyBalance", "types", "1", "uid", uid())).getJSONArray("list").size();
        // The expected row count comes from the backend's own list, and the list must not be
        // empty, so an empty screen cannot pass.
        waitFor(() -> records > 0 && count(rv) == records);
    }

    @Test
    public void j48JunongCardsBothTabsAndHelp() {
        demoUser();
        MyJNCardActivity cards = fromMyHome(8, MyJNCardActivity.class);
        MyJNCardActivity.ViewPagerAdapter pages = (MyJNCardActivity.ViewPagerAdapter) ((ViewPager) find(cards, R.id.view_pager_order)).getAdapter();
        RecyclerView usable = (RecyclerView) find(pages.mListViews.get(0), R.id.recycler_view),
                used = (RecyclerView) find(pages.mListViews.get(1), R.id.recycler_view);
        // The demo account has one usable card and one used card, one on each pager page.
        waitFor(() -> count(usable) == 1 && count(used) == 1);
        assertEquals("卡号:JN2024000002", text(row(used, 0), R.id.tv_kahao));
        assertEquals("有效期:2030-12-31", text(row(usable, 0), R.id.tv_youxiaoqi));
        tap(cards, R.id.tv_submit);
        PopupWindow help = shadowOf(AppContext.getInstance()).getLatestPopupWindow();
        assertTrue(help.isShowing());
        // Tapping the popup's root layout dismisses it.
        tap(help.getContentView(), R.id.ll_PopupWindow_main);
        assertFalse(help.isShowing());
    }

    @Test
    public void j49MessageCentreRoutesEachType() {
        signIn();
        MainActivity main = start(MainActivity.class);
        tap(main, R.id.ll_systeminfo);
        SystemInfoActivity info = next(main, SystemInfoActivity.class);
        RecyclerView rv = info.findViewById(R.id.my_rv);
        waitFor(() -> count(rv) == 4);
        Class<?>[] top = {MyOrderActivity.class, MyJNCardActivity.class, MyCouponActivity.class, SystemInfoChildActivity.class};
        // Each of the four top-level message types starts its own screen; started pops each
        // launch, so the next tap is checked alone.
        for (int i = 0; i < top.length; i++) {
            tap(row(rv, i), R.id.ll_item);
            assertEquals(top[i].getName(), started(info));
        }
        SystemInfoChildActivity child = start(SystemInfoChildActivity.class, new Intent().putExtra("types", "2"));
        RecyclerView crv = child.findViewById(R.id.my_rv);
        waitFor(() -> count(crv) == 5);
        Class<?>[] sub = {MyJNCardActivity.class, MyCouponActivity.class, WebActivity.class, ShopsActivity.class, ProductDetailsActivity.class};
        for (int i = 0; i < sub.length; i++) {
            tap(row(crv, i), R.id.ll_item);
            // Row 2 opens a web page; instead of its class, the title is checked after the loop.
            if (i != 2) assertEquals(sub[i].getName(), started(child));
        }
        assertEquals("聚农卡说明", text(next(child, WebActivity.class), R.id.tv_title));
    }

    @Test
    public void j50HelpCentreAndAnEntrysDetails() {
        signIn();
        MainActivity main = start(MainActivity.class);
        tap(main, R.id.ll_set);
        SetActivity set = next(main, SetActivity.class);
        tap(set, R.id.rl_help_zx);
        HelpCenterActivity help = next(set, HelpCenterActivity.class);
        ViewGroup entries = help.findViewById(R.id.ll_rongqi);
        // Help entries are inflated into a plain container, so the test counts children rather
        // than adapter items.
        waitFor(() -> entries.getChildCount() == 4);
        assertEquals("2.如何使用聚农卡支付？", text(entries.getChildAt(1), R.id.tv_title));
        tap(entries.getChildAt(1), R.id.ll_item);
        assertTrue(text(next(help, HelpCenterDescActivity.class), R.id.tv_content).startsWith("确认订单时"));
    }

    @Test
    public void j51FeedbackIsCheckedThenSent() {
        signIn();
        ServiceFeedbackActivity fb = fromMyHome(5, ServiceFeedbackActivity.class);
        tap(fb, R.id.tv_submits);
        // Feedback checks run in order: a problem type, the content, then the phone; after a
        // successful send the screen finishes.
        toastIs("请选择您要反馈的问题");
        tap(fb, R.id.btn_03);
        tap(fb, R.id.tv_submits);
        toastIs("请输入您的建议");
        type(fb, R.id.et_content, "希望增加更多水果");
        type(fb, R.id.et_phone, "12345");
        tap(fb, R.id.tv_submits);
        toastIs("手机号码不正确");
        type(fb, R.id.et_phone, "13800138000");
        tap(fb, R.id.tv_submits);
        toastIs("提交成功，感谢您的反馈");
        assertTrue(fb.isFinishing());
    }

    @Test
    public void j52HotlineAsksThenCalls() {
        MainActivity main = start(MainActivity.class);
        GridView grid = main.findViewById(R.id.my_gridview);
        grid.performItemClick(null, 7, 7);
        // Cancelling the hotline dialog starts nothing.
        answer("是否拨打客服热线\n4001234567", DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(main).getNextStartedActivity());
        grid.performItemClick(null, 7, 7);
        answer("是否拨打客服热线\n4001234567", DialogInterface.BUTTON_POSITIVE);
        // Confirming asks for CALL_PHONE first. Robolectric records that request and also logs it
        // as a started REQUEST_PERMISSIONS intent, which must be popped before the call intent.
        ShadowActivity.PermissionsRequest ask = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, ask.requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
        shadowOf(main).grantPermissions(Manifest.permission.CALL_PHONE);
        // The result is delivered by hand after granting, and only then is ACTION_CALL started
        // with the tel: URI.
        main.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:4001234567", call.getAction() + " " + call.getDataString());
    }

    @Test
    public void j53AboutAndContactUs() {
        AppContext.getInstance().cleanUserInfo();
        // The about screen opens from the grid even when logged out.
        assertEquals("关于我们", text(fromMyHome(9, AboutActivity.class), R.id.tv_title));
        signIn();
        SetActivity set = start(SetActivity.class);
        tap(set, R.id.rl_lianxiwomen);
        assertTrue(text(next(set, ContactUsActivity.class), R.id.tv_content).contains("客服热线"));
    }

    @Test
    public void j54JunongCardWebPageServedByTheBackend() throws Exception {
        MainActivity main = start(MainActivity.class);
        tap(main, R.id.ll_junongCard);
        WebActivity web = next(main, WebActivity.class);
        assertEquals("聚农卡", text(web, R.id.tv_title));
        assertEquals(AppConfig.junongCardUrl, shadowOf((WebView) find(web, R.id.web_view)).getLastLoadedUrl());
        // Reads the whole response as one token (the \A delimiter) to show that the backend really
        // serves the page the WebView loads.
        assertTrue(new Scanner(new URL(AppConfig.junongCardUrl).openStream(), "UTF-8").useDelimiter("\\A").next().contains("聚农卡是平台发行的预付卡"));
    }
}
