/*
 * Drives the app's main screens under Robolectric against the in-process backend: bottom tabs and
 * the exit on repeated back, the home page's lists, banner, pull-to-refresh and back-to-top
 * button, search with history and suggestions, the category grid, product list sorting and paging,
 * and the QR scanner fed synthetic camera frames. Each test starts a screen with start, lets
 * network answers arrive through waitFor, and checks what it launched with next or extra, which
 * also start that next screen from the recorded intent. Local helpers read counts and rows from
 * both kinds of list view, tap items and type into the search box; the cart step signs in through
 * signIn first.
 */
package com.belvador.cn;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.*;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.belvador.cn.activity.*;
import com.belvador.cn.app.AppContext;
import com.belvador.cn.storage.Preference;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;
import com.zxing.camera.CameraManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class BrowseJobsTest extends AppTestSupport {

    /**
     * Item count of an AdapterView or, for any other view, of a RecyclerView; a view of neither
     * kind fails the cast with ClassCastException.
     */
    static int count(View v) {
        return v instanceof AdapterView ? ((AdapterView<?>) v).getAdapter().getCount() : ((RecyclerView) v).getAdapter().getItemCount();
    }

    /**
     * Builds the item view from the adapter with no recycled view and clicks it at position i,
     * passing i as the row id too, so listeners reading either get the same number.
     */
    static void tap(AdapterView<?> v, int i) {
        v.performItemClick(v.getAdapter().getView(i, null, v), i, i);
    }

    /**
     * Takes a View rather than the support class's Object, and returns null instead of failing
     * when no child has that id, which cells relies on to skip headers and fillers.
     */
    static String text(View v, int id) {
        TextView tv = v.findViewById(id);
        return tv == null ? null : tv.getText().toString();
    }

    /**
     * Binds row i into a fresh holder of view type 0, so it fits lists whose rows share that type;
     * no holder is reused, unlike rebound.
     */
    static View row(RecyclerView rv, int i) {
        RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(h, i);
        return h.itemView;
    }

    /** Enter in the search box, which has the focus (Robolectric keeps getCurrentFocus apart). */
    static void enter(Activity a, String keyword) {
        EditText et = a.findViewById(R.id.et_soso);
        et.setText(keyword);
        et.requestFocus();
        shadowOf(a).setCurrentFocus(et);
        // Both the down and the up event are sent, as a real key press would; j04 checks that the
        // pair starts only one search.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /**
     * Starts the screen the activity launched last, after checking it is cls, and reads a string
     * extra from the intent it was started with.
     */
    static String extra(Activity from, Class<? extends Activity> cls, String key) {
        return next(from, cls).getIntent().getStringExtra(key);
    }

    @Test
    public void j02SwitchesTabsAndLeavesOnDoubleBack() {
        MainActivity main = start(MainActivity.class);
        View bar = main.findViewById(R.id.ll_mains_bottom);
        int[] tabs = {R.id.ll_02, R.id.ll_03, R.id.ll_04, R.id.ll_01};
        int[] frags = {R.id.fragement_type, R.id.fragement_shop_cart, R.id.fragement_my_home, R.id.fragement_home_page};
        int[] texts = {R.id.tv_menu_02, R.id.tv_menu_03, R.id.tv_menu_04, R.id.tv_menu_01};
        // Clicks the four tabs in an order that ends on the home tab; after each, only the
        // matching fragment may be visible and only its label may have the pressed colour.
        for (int i = 0; i < 4; i++) {
            bar.findViewById(tabs[i]).performClick();
            // An always-true condition makes waitFor just idle the main looper, so the fragment
            // transaction runs.
            waitFor(() -> true);
            for (int j = 0; j < 4; j++) {
                assertEquals(i == j, !main.getSupportFragmentManager().findFragmentById(frags[j]).isHidden());
                assertEquals(i == j, ((TextView) bar.findViewById(texts[j])).getCurrentTextColor() == main.getColor(R.color.main_menu_pre));
            }
        }
        // The first back only shows a toast, and a second back after 850 ms of looper time still
        // leaves the activity running; only the third press below exits.
        main.onBackPressed();
        assertEquals("再按一次退出好物商城", toast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(850));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        System.setSecurityManager(new SecurityManager() { // catches the System.exit that follows finish()
            public void checkPermission(Permission perm) {}
            public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        // The third back must reach System.exit; the security manager turns it into an exception
        // carrying the status, which must be 0.
        try {
            main.onBackPressed();
            fail("stayed");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Removing the manager in finally lets later tests run without it even when the
            // assertions fail.
            System.setSecurityManager(null);
        }
        // finish() ran before the exit call, so the activity is already finishing.
        assertTrue(main.isFinishing());
    }

    @Test
    public void j03HomePageFillsRoutesAdsRefreshesAndGoesBackToTop() throws Exception {
        MainActivity main = start(MainActivity.class);
        AdapterView<?> lv01 = main.findViewById(R.id.lv_01);
        // The first home list fills with two entries from the backend's home answer.
        waitFor(() -> count(lv01) == 2);
        ViewPager banner = main.findViewById(R.id.view_pager);
        assertEquals(3, banner.getAdapter().getCount());
        // The first banner page opens product 301, the shop image shop 2012, the second list row a
        // web page and the second list's first row shop 2014; each extra call consumes that
        // launch, so the next check sees the next one.
        banner.getChildAt(0).performClick();
        assertEquals("301", extra(main, ProductDetailsActivity.class, "goodId"));
        main.findViewById(R.id.img_homepage_03).performClick();
        assertEquals("2012", extra(main, ShopsActivity.class, "shopId"));
        tap(lv01, 1);
        assertTrue(extra(main, WebActivity.class, "url").endsWith("promo.html"));
        tap(main.findViewById(R.id.lv_02), 0);
        assertEquals("2014", extra(main, ShopsActivity.class, "shopId"));
        main.findViewById(R.id.ll_twocode).performClick();
        next(main, ScannerActivity.class);

        View pull = main.findViewById(R.id.pullRefreshLayout);
        long t = SystemClock.uptimeMillis();
        // Drags at x=50 from y=100 to 700 in 100 px steps: 100 is DOWN, 200 to 600 are MOVE and
        // 700 is UP; event times run t+10 to t+70, so the drag lasts 60 ms.
        for (int y = 100, a = MotionEvent.ACTION_DOWN; y <= 700; y += 100, a = y < 700 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + y / 10, a, 50, y, 0));
        }
        // Right after release the header shows its refreshing state, and it returns to the pull
        // prompt once the reload answer arrives.
        assertEquals("正在刷新...", text(pull, self.androidbase.R.id.android_base_tvPullState));
        waitFor(() -> text(pull, self.androidbase.R.id.android_base_tvPullState).equals("下拉刷新"));

        ScrollView scroll = main.findViewById(R.id.home_page_scrollview);
        View top = main.findViewById(R.id.img_totop);
        // Scrolling 600 px shows the back-to-top button; its click starts a smooth scroll that
        // only advances when computeScroll runs, so the wait calls it each round.
        scroll.scrollTo(0, 600);
        assertEquals(View.VISIBLE, top.getVisibility());
        top.performClick();
        waitFor(() -> {
            scroll.computeScroll(); // as each drawn frame does
            return scroll.getScrollY() == 0;
        });
        // Back at the top the button is hidden again.
        assertEquals(View.GONE, top.getVisibility());

        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
        Thread.sleep(500); // the home page's answer comes back
        left.pause().stop().destroy(); // and the user leaves within its 500 ms delay
        // The destroyed screen's delayed step runs during this idle; the test requires only that
        // nothing throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void j04SearchesWithSuggestionsAndHistory() {
        MainActivity main = start(MainActivity.class);
        View overlay = main.findViewById(R.id.homepage_soso), oldPanel = main.findViewById(R.id.rl_oldstr);
        AdapterView<?> like = main.findViewById(R.id.my_gridview_youlike), old = main.findViewById(R.id.my_gridview_jilu);
        main.findViewById(R.id.ll_homepage_soso).performClick();
        // Opening the search overlay from the home bar loads eight suggestions; cancel hides it.
        waitFor(() -> count(like) == 8);
        main.findViewById(R.id.ll_quxiao).performClick();
        assertEquals(View.GONE, overlay.getVisibility());

        // The category tab's search box opens the same overlay.
        main.findViewById(R.id.ll_mains_bottom).findViewById(R.id.ll_02).performClick();
        main.findViewById(R.id.type_soso).performClick();
        waitFor(() -> overlay.isShown());
        // An empty keyword only toasts and starts no search.
        enter(main, "");
        assertEquals("请输入您要搜索的关键字", toast());
        enter(main, "大米"); // an empty Enter leaves the search to the next one
        assertEquals("大米", extra(main, ProductListActivity.class, "keyword"));
        assertNull(shadowOf(main).getNextStartedActivity()); // one search for the key's down and up
        assertEquals(View.GONE, overlay.getVisibility());

        main.findViewById(R.id.ll_homepage_soso).performClick();
        // The earlier search is saved as one history entry, so reopening the overlay shows the
        // history panel.
        waitFor(() -> count(old) == 1);
        assertEquals(View.VISIBLE, oldPanel.getVisibility());
        // Clicking a history cell or a suggestion cell searches with that cell's title.
        old.getAdapter().getView(0, null, old).findViewById(R.id.tv_like_title).performClick();
        assertEquals("大米", extra(main, ProductListActivity.class, "keyword"));
        View cell = like.getAdapter().getView(0, null, like);
        cell.findViewById(R.id.tv_like_title).performClick();
        assertEquals(text(cell, R.id.tv_like_title), extra(main, ProductListActivity.class, "keyword"));
        // Clearing asks for confirmation; once confirmed the history list empties, the saved
        // preference is an empty string (the default "-" would come back if the key were removed)
        // and the panel hides.
        main.findViewById(R.id.img_qingkong).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> count(old) == 0);
        assertEquals("", Preference.getStringPreferences(main, "oldStr", "-"));
        assertEquals(View.GONE, oldPanel.getVisibility());
    }

    /** The level-3 names in the category grid, past its headers and fillers. */
    static String cells(AdapterView<?> grid) {
        // Builds each grid cell with no recycled view; cells without the name view add nothing, so
        // two names A and B give "A,B,".
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < count(grid); i++) {
            String c = text(grid.getAdapter().getView(i, null, grid), R.id.tv_type_name);
            b.append(c == null ? "" : c + ",");
        }
        return b.toString();
    }

    @Test
    public void j05CategoriesOpenTheirProductList() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.ll_all_type).performClick();
        // The all-categories entry switches to the category tab.
        waitFor(() -> !main.getSupportFragmentManager().findFragmentById(R.id.fragement_type).isHidden());
        AdapterView<?> one = main.findViewById(R.id.my_type_list), grid = main.findViewById(R.id.asset_grid);
        // Three top-level categories load; the grid shows the first one's level-3 names, and
        // tapping the second replaces them.
        waitFor(() -> count(one) == 3);
        assertEquals("新鲜水果,禽蛋肉类,", cells(grid));
        tap(one, 1);
        assertEquals("大米杂粮,食用油,山珍干货,", cells(grid));
        // The position is searched by text because headers and fillers take positions too; the
        // tapped cell's intent carries category id 212.
        int i = 0;
        while (!"食用油".equals(text(grid.getAdapter().getView(i, null, grid), R.id.tv_type_name))) i++;
        tap(grid, i);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("212", intent.getStringExtra("goodTypeId"));
        // The product list started from that intent shows one product.
        RecyclerView rv = start(ProductListActivity.class, intent).findViewById(R.id.recycler_view);
        waitFor(() -> count(rv) == 1);
        assertEquals("压榨菜籽油 5L", text(row(rv, 0), R.id.tv_title));
        main.findViewById(R.id.ll_type_twoCodes).performClick();
        next(main, ScannerActivity.class);
    }

    @Test
    public void j06ProductListSortsLoadsMoreOpensAndAddsToCart() {
        ProductListActivity list = start(ProductListActivity.class, new Intent().putExtra("keyword", "茶"));
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        // The intent's keyword finds two products, an unmatched keyword none, and an empty keyword
        // a first page of ten.
        waitFor(() -> count(rv) == 2);
        enter(list, "没有这种商品");
        waitFor(() -> count(rv) == 0);
        enter(list, "");
        waitFor(() -> count(rv) == 10);
        ((BGARefreshLayout) list.findViewById(R.id.mRefreshLayout)).beginLoadingMore();
        waitFor(() -> count(rv) == 12);
        // Price is clicked twice, then sales, then the default order; each click reloads a first
        // page of ten whose first title must match.
        int[] sorts = {R.id.ll_jiage, R.id.ll_jiage, R.id.tv_xiaoliang, R.id.tv_zonghe};
        String[] firsts = {"有机小米 2.5kg 团购装", "高山云雾绿茶 250g", "五常稻花香大米 5kg", "五常稻花香大米 5kg"};
        for (int i = 0; i < 4; i++) {
            list.findViewById(sorts[i]).performClick();
            String first = firsts[i];
            waitFor(() -> count(rv) == 10 && first.equals(text(row(rv, 0), R.id.tv_title)));
        }
        // The row opens product 305; its cart button sends a signed-out user to login, and after
        // signIn it adds the item, which the backend's cart then lists.
        row(rv, 0).findViewById(R.id.ll_item).performClick();
        assertEquals("305", extra(list, ProductDetailsActivity.class, "goodId"));
        row(rv, 0).findViewById(R.id.iv_add_shopcar).performClick();
        next(list, LoginActivity.class);
        String uid = signIn().getUid();
        row(rv, 0).findViewById(R.id.iv_add_shopcar).performClick();
        waitFor(() -> "加入购物车成功!".equals(toast()));
        assertTrue(api("cartInfo", "uid", uid).contains("五常稻花香大米"));
    }

    static Camera camera() throws Exception {
        // Reads CameraManager's private camera field by reflection to reach the Camera the scanner
        // opened.
        Field f = CameraManager.class.getDeclaredField("camera");
        f.setAccessible(true);
        return (Camera) f.get(CameraManager.get());
    }

    /** Opens the scanner, camera allowed, and shows its preview a QR code given one module per pixel. */
    static ScannerActivity scan(BitMatrix code) throws Exception {
        // The permission is granted before start, and surfaceCreated is called on each callback of
        // the fake holder, so the scanner acts as if its preview surface existed.
        shadowOf(AppContext.getInstance()).grantPermissions(Manifest.permission.CAMERA);
        ScannerActivity scanner = start(ScannerActivity.class);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(scanner.findViewById(R.id.preview_view))).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback c : holder.getCallbacks()) c.surfaceCreated(holder);
        Camera.Size size = camera().getParameters().getPreviewSize();
        // Integer division: a 29-module code in a 480-pixel-high preview gives 16 pixels per
        // module.
        int scale = size.height / code.getHeight();
        // NV21 holds one luminance byte per pixel followed by half as many chroma bytes; only
        // luminance is written, dark modules 0 and all else 255, so pixels past the scaled code
        // stay light.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                boolean dark = x / scale < code.getWidth() && y / scale < code.getHeight() && code.get(x / scale, y / scale);
                nv21[y * size.width + x] = (byte) (dark ? 0 : 255);
            }
        }
        // Hands the frame to the preview callback the scanner registered.
        shadowOf(camera()).invokePreviewCallback(nv21);
        return scanner;
    }

    static ScannerActivity scan(String content) throws Exception {
        // A requested size of 0 by 0 makes the writer return the code at its natural size, one
        // module per pixel, plus its default four-module quiet zone.
        return scan(new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 0, 0));
    }

    @Test
    public void j07ScansProductAndShopCodesAndTogglesTheFlash() throws Exception {
        // A product code URL opens product 303 and closes the scanner; a shop code URL opens shop
        // 2012.
        ScannerActivity scanner = scan("http://shop.example/union/product-303-2011-1.html");
        waitFor(scanner::isFinishing);
        assertEquals("303", extra(scanner, ProductDetailsActivity.class, "goodId"));

        scanner = scan("http://www.shop.example/union/index-2012.html");
        View flash = scanner.findViewById(R.id.ll_kiadeng);
        // The flash button switches the camera to torch and then back off.
        flash.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera().getParameters().getFlashMode());
        flash.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera().getParameters().getFlashMode());
        waitFor(scanner::isFinishing);
        assertEquals("2012", extra(scanner, ShopsActivity.class, "shopId"));

        // A shop URL without the .html ending is not taken: the scanner stays open and starts
        // nothing.
        scanner = scan("http://www.shop.example/union/index-2012");
        waitFor(() -> true);
        assertFalse(scanner.isFinishing());
        assertNull(shadowOf(scanner).getNextStartedActivity());

        ByteMatrix empty = Encoder.encode("", ErrorCorrectionLevel.L).getMatrix(); // QRCodeWriter refuses ""
        // Copies the bare matrix into a square 8 modules wider, offset by 4, giving the quiet zone
        // the writer would add.
        BitMatrix code = new BitMatrix(empty.getWidth() + 8);
        for (int y = 0; y < empty.getHeight(); y++) {
            for (int x = 0; x < empty.getWidth(); x++) {
                if (empty.get(x, y) == 1) code.set(x + 4, y + 4);
            }
        }
        // A code with empty content closes the scanner with a toast and starts nothing.
        scanner = scan(code);
        waitFor(scanner::isFinishing);
        assertEquals("获取不到二维码内容!", toast());
        assertNull(shadowOf(scanner).getNextStartedActivity());
    }
}
