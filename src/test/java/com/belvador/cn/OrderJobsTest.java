/*
 * Drives the order-management screens against the stubbed backend. Each test first builds orders
 * through the same API calls the confirm-order flow uses. It then opens MyOrderActivity or the
 * details, logistics or review screens, checks what rows and buttons show, and often re-reads the
 * server through api. The helpers chain: order makes an unpaid or balance-paid order, shipped ages
 * a paid one, and received confirms receipt of that, so each later stage includes the earlier
 * steps. Lists fill asynchronously, so row waits on a page's RecyclerView until the expected count
 * is bound; the uid field is shared by every helper and reset before each test.
 */
package com.belvador.cn;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvador.cn.activity.*;
import com.belvador.cn.adapter.ViewPagerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import self.androidbase.activity.SelectImageActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderJobsTest extends AppTestSupport {

    /**
     * Signed-in user of the current test, replaced by user() before every test; every api call and
     * order helper uses it.
     */
    private String uid;

    /**
     * Runs before each test: a fresh sign-in plus one saved address, so that settlement in order()
     * finds a useradd entry to ship to.
     */
    @Before
    public void user() {
        uid = signIn().getUid();
        api("UserByAddress", "uid", uid, "uname", "张三", "mobile", "13900000001", "address", "文三路1号");
    }

    /** Buys one good through the confirm-order acts, paid in full from the balance when paid; the order as listed. */
    private JSONObject order(boolean paid) {
        // The settlement reply's useradd.aid is the saved address and is passed on as sh_id;
        // without the address added in user() this lookup would fail.
        String aid = obj(api("settlement", "uid", uid, "spid", "301", "sp_num", "1")).getJSONObject("useradd").getString("aid");
        // A paid order needs funds and a pay password set first, so that DetermineOrder can take
        // balance "100" from them.
        if (paid) {
            backend.credit(uid, 10000);
            api("PasswordMag", "uid", uid, "pwd", "123456");
        }
        // shop_list maps a shop key to its list of lines; here there is one line, good 301 times
        // 1.
        api("DetermineOrder", "uid", uid, "sh_id", aid, "balance", paid ? "100" : "0",
                "shop_list", "{\"2014\":{\"list\":[{\"shop_id\":\"301\",\"shop_num\":\"1\"}]}}");
        // Index 0 is the newest order. In j25 the last-made paid order is row 0 and the unpaid one
        // before it is row 1, so this returns the order just made.
        return JSON.parseArray(api("orderList", "uid", uid, "type", "0", "page", "1", "pageSize", "10")).getJSONObject(0);
    }

    /**
     * A balance-paid order aged by 3600 through the backend hook; callers then find it as the
     * single row of page 3, with confirm-receipt and logistics buttons.
     */
    private JSONObject shipped() {
        JSONObject o = order(true);
        backend.age(uid, 3600);
        return o;
    }

    /**
     * types "3" confirms receipt here; afterwards the order is listed on page 4 with the review
     * button.
     */
    private JSONObject received() {
        JSONObject o = shipped();
        api("orderOperation", "uid", uid, "types", "3", "orderid", o.getString("orderid"));
        return o;
    }

    /**
     * OrderTag picks the page the screen opens on; tests read the same index back with page().
     */
    private static MyOrderActivity orders(int tag) {
        return start(MyOrderActivity.class, new Intent().putExtra("OrderTag", tag));
    }

    /**
     * Pages come from the adapter's mListViews list rather than the ViewPager's children, so a
     * page can be read even when it is not the current one.
     */
    private static View page(Activity a, int i) {
        return ((ViewPagerAdapter) ((ViewPager) a.findViewById(R.id.view_pager_order)).getAdapter()).mListViews.get(i);
    }

    private static int count(Activity a, int i) {
        return ((RecyclerView) page(a, i).findViewById(R.id.recycler_view)).getAdapter().getItemCount();
    }

    /** Row pos of page i of a MyOrderActivity or MyPLActivity, once the page lists n rows. */
    private static View row(Activity a, int i, int n, int pos) {
        // The wait checks both the count and a bound holder, because the adapter can report n
        // items before layout has created a holder for pos. For example, row(all, 0, 10, 1) in j25
        // waits until page 0 shows ten orders and its second row is laid out.
        RecyclerView rv = page(a, i).findViewById(R.id.recycler_view);
        waitFor(() -> count(a, i) == n && rv.findViewHolderForAdapterPosition(pos) != null);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /**
     * Lets shown() take either an activity or a view; anything else fails the cast.
     */
    private static View root(Object v) {
        return v instanceof Activity ? ((Activity) v).getWindow().getDecorView() : (View) v;
    }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both read as hidden.
     */
    private static boolean shown(Object v, int id) {
        return root(v).findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * A page counts as empty when its ll_null_data placeholder is visible, not when its adapter
     * has zero items.
     */
    private static boolean empty(Activity a, int i) {
        return shown(page(a, i), R.id.ll_null_data);
    }

    /**
     * Clicks the positive button of the latest dialog; that dialog must be an AlertDialog or the
     * cast fails.
     */
    private static void confirmDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * Writes an 8 by 8 JPEG at quality 90, creating parent folders first, and returns the same
     * file for use as a picked photo.
     */
    private static File photo(File f) throws Exception {
        f.getParentFile().mkdirs();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(f));
        return f;
    }

    /**
     * Eleven orders with a page size of 10 means the first page holds the ten newest, with the
     * paid one first, and load-more brings the eleventh. Page 2 then lists only the paid order,
     * and the account-screen shortcuts open page 1 and the still empty page 4.
     */
    @Test
    public void j25OrdersByStatusFromMyAccountWithLoadMore() {
        for (int i = 0; i < 10; i++) {
            order(false);
        }
        order(true);
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.rl_all_order).performClick();
        MyOrderActivity all = next(main, MyOrderActivity.class);
        View paid = row(all, 0, 10, 0), unpaid = row(all, 0, 10, 1);
        assertEquals("待发货", text(paid, R.id.tv_stuats));
        assertTrue(shown(paid, R.id.tv_look_order) && !shown(paid, R.id.tv_pay));
        assertEquals("待付款", text(unpaid, R.id.tv_stuats));
        assertTrue(shown(unpaid, R.id.tv_qx_order) && shown(unpaid, R.id.tv_pay));
        BGARefreshLayout layout = page(all, 0).findViewById(R.id.mRefreshLayout);
        // Starts load-more directly; the wait needs both 11 items and the loading flag cleared, so
        // the next click does not race the request.
        layout.beginLoadingMore();
        waitFor(() -> count(all, 0) == 11 && !layout.isLoadingMore());
        all.findViewById(R.id.btn_03).performClick();
        assertEquals("待发货", text(row(all, 2, 1, 0), R.id.tv_stuats));

        main.findViewById(R.id.ll_02).performClick();
        MyOrderActivity toPay = next(main, MyOrderActivity.class);
        assertTrue(toPay.findViewById(R.id.btn_02).isSelected());
        assertEquals("待付款", text(row(toPay, 1, 10, 0), R.id.tv_stuats));
        main.findViewById(R.id.ll_05).performClick();
        MyOrderActivity toReview = next(main, MyOrderActivity.class);
        waitFor(() -> empty(toReview, 4));
    }

    /**
     * Checks the details screen in three states built here: shipped (page 3), unpaid (page 1) and
     * received (page 4). Each later helper makes a new order, and each page still holds exactly
     * one row.
     */
    @Test
    public void j26OrderDetailsByStatus() {
        JSONObject o = shipped();
        MyOrderActivity a = orders(3);
        row(a, 3, 1, 0).findViewById(R.id.tv_look_order).performClick();
        OrderDesActivity d = next(a, OrderDesActivity.class);
        // The status line is filled only after the details reply, so the test waits on its ending.
        waitFor(() -> text(d, R.id.tv_stuats_desc).endsWith("后默认收货"));
        assertEquals("收货人:张三", text(d, R.id.tv_username));
        // The total is built from the listed order's shop_total.
        assertEquals("￥" + o.getString("shop_total") + "元", text(d, R.id.tv_sumprice));
        assertEquals("订单编号:" + o.getString("ordersn"), text(d, R.id.tv_ordernum));
        assertEquals(1, ((ViewGroup) d.findViewById(R.id.ll_container)).getChildCount());
        assertTrue(shown(d, R.id.tv_fk_time) && shown(d, R.id.tv_confirm_order) && shown(d, R.id.tv_look_wuliu) && !shown(d, R.id.tv_pay));

        // The unpaid order's details are opened by tapping the first good's ll_item inside the
        // card's ll_container.
        order(false);
        MyOrderActivity b = orders(1);
        ((ViewGroup) row(b, 1, 1, 0).findViewById(R.id.ll_container)).getChildAt(0).findViewById(R.id.ll_item).performClick();
        OrderDesActivity u = next(b, OrderDesActivity.class);
        waitFor(() -> text(u, R.id.tv_stuats_desc).endsWith("后订单将取消"));
        assertTrue(shown(u, R.id.tv_pay) && !shown(u, R.id.tv_fk_time));

        received();
        MyOrderActivity c = orders(4);
        ((ViewGroup) row(c, 4, 1, 0).findViewById(R.id.ll_container)).getChildAt(0).findViewById(R.id.ll_item).performClick();
        OrderDesActivity done = next(c, OrderDesActivity.class);
        waitFor(() -> shown(done, R.id.tv_pingjia));
        assertTrue(shown(done, R.id.tv_sq_shouhou));
    }

    /**
     * The first tap on the dialog's rl_main must close it without cancelling; the second dialog is
     * confirmed through its tv_pay. The cancelled order then leaves page 1, shows on page 0 with a
     * delete button, and the server reports order_status "2".
     */
    @Test
    public void j27CancelUnpaidOrderWithReason() {
        JSONObject o = order(false);
        MyOrderActivity a = orders(1);
        View card = row(a, 1, 1, 0);
        card.findViewById(R.id.tv_qx_order).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rl_main).performClick();
        assertTrue(!dialog.isShowing());
        card.findViewById(R.id.tv_qx_order).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pay).performClick();
        waitFor(() -> empty(a, 1));
        a.findViewById(R.id.btn_01).performClick();
        View closed = row(a, 0, 1, 0);
        waitFor(() -> text(closed, R.id.tv_stuats).equals("已取消"));
        assertTrue(shown(closed, R.id.tv_del_order) && !shown(closed, R.id.tv_qx_order));
        assertEquals("2", obj(api("orderInfo", "uid", uid, "orderid", o.getString("orderid"))).getString("order_status"));
    }

    @Test
    public void j28DeleteClosedOrder() {
        // types "1" cancels through the API, so page 0 holds a closed order whose card offers
        // tv_del_order.
        api("orderOperation", "uid", uid, "types", "1", "orderid", order(false).getString("orderid"));
        MyOrderActivity a = orders(0);
        row(a, 0, 1, 0).findViewById(R.id.tv_del_order).performClick();
        confirmDialog();
        waitFor(() -> empty(a, 0));
        // After deleting, the whole list is exactly "[]", not just missing this order.
        assertEquals("[]", api("orderList", "uid", uid, "type", "0", "page", "1", "pageSize", "10"));
    }

    /**
     * Receipt is confirmed from the details screen: that screen finishes, page 3 empties, and the
     * order then shows on page 4.
     */
    @Test
    public void j29ConfirmReceiptMovesToNextTab() {
        shipped();
        MyOrderActivity a = orders(3);
        row(a, 3, 1, 0).findViewById(R.id.tv_look_order).performClick();
        OrderDesActivity d = next(a, OrderDesActivity.class);
        waitFor(() -> shown(d, R.id.tv_confirm_order));
        d.findViewById(R.id.tv_confirm_order).performClick();
        confirmDialog();
        waitFor(() -> d.isFinishing() && empty(a, 3));
        a.findViewById(R.id.btn_05).performClick();
        View card = row(a, 4, 1, 0);
        assertEquals("待评价", text(card, R.id.tv_stuats));
        assertTrue(shown(card, R.id.tv_pingjia) && shown(card, R.id.tv_look_wuliu));
    }

    @Test
    public void j30TrackLogisticsNewestFirst() {
        JSONObject o = shipped();
        // shipped() already aged the order once; this second age gives the logistics screen its
        // second step.
        backend.age(uid, 3600);
        MyOrderActivity a = orders(3);
        row(a, 3, 1, 0).findViewById(R.id.tv_look_wuliu).performClick();
        LogisticsDescActivity l = next(a, LogisticsDescActivity.class);
        ViewGroup steps = l.findViewById(R.id.ll_rongqi);
        // Steps come newest first, so the later step is child 0, and its time is drawn in a
        // different colour from the earlier one.
        waitFor(() -> steps.getChildCount() == 2);
        assertEquals("快件已到达杭州转运中心", text(steps.getChildAt(0), R.id.tv_title));
        assertEquals("卖家已发货，快件已揽收", text(steps.getChildAt(1), R.id.tv_title));
        assertTrue(((TextView) steps.getChildAt(0).findViewById(R.id.tv_time)).getCurrentTextColor()
                != ((TextView) steps.getChildAt(1).findViewById(R.id.tv_time)).getCurrentTextColor());
        // The waybill number is the order's ordersn with the SF prefix.
        assertEquals("运单编号:SF" + o.getString("ordersn"), text(l, R.id.tv_wuliu_num));
    }

    /**
     * Submitting with no rating is refused by a toast. After rating 4 and text, one photo goes
     * through SelectImageActivity, and the server's review holds the text, level "4" and one
     * image.
     */
    @Test
    public void j31EvaluateWithStarsTextAndPhotos() throws Exception {
        received();
        MyOrderActivity a = orders(4);
        row(a, 4, 1, 0).findViewById(R.id.tv_pingjia).performClick();
        PLActivity pl = next(a, PLActivity.class);
        pl.findViewById(R.id.tv_submit).performClick();
        assertEquals("您还未对商品进行评分", toast());
        ((RatingBar) pl.findViewById(R.id.room_ratingbar)).setRating(4);
        ((EditText) pl.findViewById(R.id.et_content)).setText("很甜");

        // SelectImageActivity reads the media store, so the permission is granted and a media row
        // is inserted. Its DATA column gives the path where photo() writes a real JPEG, making the
        // grid show exactly one image.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, "p.jpg");
        try (Cursor c = pl.getContentResolver().query(pl.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row),
                new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            photo(new File(c.getString(0)));
        }
        pl.findViewById(R.id.ll_zhaop).performClick();
        SelectImageActivity select = next(pl, SelectImageActivity.class);
        RecyclerView grid = select.findViewById(R.id.android_base_recyclerView);
        waitFor(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        select.findViewById(R.id.android_base_tvConfirm).performClick();
        // The picker must finish and return its result before submitting, or the review would go
        // out without the photo.
        waitFor(select::isFinishing);
        pl.findViewById(R.id.tv_submit).performClick();
        waitFor(pl::isFinishing);
        assertEquals("评论成功", toast());
        // A reviewed order leaves page 4.
        waitFor(() -> empty(a, 4));
        JSONObject review = obj(api("getGoodsInfo", "uid", uid, "types", "3", "shop_id", "301", "page", "1", "pageSize", "10"))
                .getJSONArray("pl_list").getJSONObject(0);
        assertEquals("很甜", review.getString("pl_comment"));
        assertEquals("4", review.getString("pl_level"));
        assertEquals(1, review.getJSONArray("pl_img").size());
    }

    /**
     * The first review is posted through the API. Item 11 of the account grid opens MyPLActivity,
     * whose page 0 lists that review with the follow-up button while page 1 lists nothing yet.
     */
    @Test
    public void j32MyEvaluationsAndFollowUp() throws Exception {
        api("ReleaseEvaluation", "uid", uid, "types", "1", "ordersn", received().getString("ordersn"), "list",
                JSON.parseArray("[{\"shop_id\":\"301\",\"pl_level\":\"5\",\"pl_content\":\"好\",\"pl_img\":\"\"}]"));
        MainActivity main = start(MainActivity.class);
        ((GridView) main.findViewById(R.id.my_gridview)).performItemClick(null, 11, 11);
        MyPLActivity my = next(main, MyPLActivity.class);
        View card = row(my, 0, 1, 0);
        assertEquals(0, count(my, 1));
        assertTrue(shown(card, R.id.tv_zhuijia) && !shown(card, R.id.ll_zhuijia_main));
        card.findViewById(R.id.tv_zhuijia).performClick();
        ZJPLActivity zj = next(my, ZJPLActivity.class);
        assertEquals("好", text(zj, R.id.tv_content));
        zj.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> "请输入追评内容".equals(toast()));
        assertFalse(zj.isFinishing()); // refused: the screen stays to be filled in
        ((EditText) zj.findViewById(R.id.et_content)).setText("追评");
        for (String name : new String[]{"p.jpg", "q.jpg"}) { // picked, then picked again instead
            zj.findViewById(R.id.ll_zhaop).performClick();
            // Each pick's result is delivered by receiveResult, with a file URI in the paths
            // extra, instead of running a picker.
            Intent pick = shadowOf(zj).getNextStartedActivityForResult().intent;
            shadowOf(zj).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("paths",
                    new String[]{"file://" + photo(new File(zj.getCacheDir(), name))}));
        }
        zj.findViewById(R.id.tv_submit).performClick();
        waitFor(zj::isFinishing);
        assertEquals("评论成功", toast());
        // Only one image reaches the server, so the second pick replaced the first rather than
        // adding to it.
        assertEquals(1, obj(api("getEvaluationList", "uid", uid, "types", "1")).getJSONArray("pl_list").getJSONObject(0)
                .getJSONObject("list").getJSONArray("pl_img").size());
        // After the follow-up, page 1 lists the review with its follow-up text and images, and the
        // follow-up button is gone.
        View follow = row(my, 1, 1, 0);
        assertTrue(shown(follow, R.id.ll_zhuijia_main) && shown(follow, R.id.ll_img_zhuijia) && !shown(follow, R.id.tv_zhuijia));
        assertEquals("追评", text(follow, R.id.tv_content_01));
    }

    @Test
    public void staleListRowShowsTheServerRefusal() {
        // The row is captured first and the order is then changed on the server through types "2".
        // The delete tap therefore acts on a stale row and must show the server's refusal as a
        // toast.
        String id = received().getString("orderid");
        View stale = row(orders(4), 4, 1, 0);
        api("orderOperation", "uid", uid, "types", "2", "orderid", id);
        stale.findViewById(R.id.tv_del_order).performClick();
        confirmDialog();
        waitFor(() -> "订单不存在".equals(toast()));
    }
}
