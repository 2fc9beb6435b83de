/*
 * Robolectric tests that drive the account screens end to end. They cover login, SMS registration
 * and password recovery, login and pay password changes, profile edits, logout, settings and the
 * my-account grid. Helpers fill EditTexts in the order of an id array, click a view and drain the
 * main looper so posted work runs before the next check. Dialog helpers click inside the latest
 * shown dialog. Results that appear later are awaited with waitFor, and server state is checked
 * directly through api calls and backend lookups.
 */
package com.belvador.cn;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.*;

import com.belvador.cn.activity.*;
import com.belvador.cn.app.AppContext;
import com.belvador.cn.dialog.JNCardPayDialog;
import com.belvador.cn.entity.UserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import self.androidbase.utils.FileUtils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AccountJobsTest extends AppTestSupport {

    /**
     * Field id orders used by fill and checks: login name and password; old, new and confirm
     * password; SMS code, password and confirmation.
     */
    static final int[] LOGIN = {R.id.et_username, R.id.et_password}, PWD = {R.id.et_password_01, R.id.et_password_02, R.id.et_password_03},
            CODE = {R.id.et_code, R.id.et_password_one, R.id.et_password_two};

    /**
     * Makes a fresh 11-digit number starting with 135 from the microsecond clock. A clock of
     * 123456789012 µs gives "13556789012", and 42 gives "13500000042".
     */
    static String phone() {
        return String.format("135%08d", System.nanoTime() / 1000 % 100000000);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Running the queued main-looper tasks lets work posted by click handlers finish before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * values must hold at least ids.length entries. Extra entries, such as the trailing toast
     * passed by checks, are ignored.
     */
    static void fill(Activity a, int submit, int[] ids, String... values) {
        for (int i = 0; i < ids.length; i++) {
            ((EditText) a.findViewById(ids[i])).setText(values[i]);
        }
        click(a, submit);
    }

    /** Each case: "field|field|...|the toast the code shows". */
    static void checks(Activity a, int submit, int[] ids, String... cases) {
        for (String c : cases) {
            // The -1 limit keeps empty fields. So "||请输入登录名" splits into two empty inputs plus the
            // expected toast at index ids.length.
            String[] v = c.split("\\|", -1);
            fill(a, submit, ids, v);
            assertEquals(v[ids.length], toast());
        }
    }

    /** Taps the row labelled label in the latest SelfOptionMenuView / SelfAlertView. */
    static void tapInDialog(String label) {
        ArrayList<View> found = new ArrayList<>();
        // The text search matches substrings, so the loop below clicks only views whose text
        // equals label exactly.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (label.equals(((TextView) v).getText().toString())) v.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void answer(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** row on from -> RegPhoneActivity (phone) -> RegCodeActivity (SMS code sent again, password). */
    static void bySms(Activity from, int row, String phone, String title, String pw) {
        click(from, row);
        RegPhoneActivity p = next(from, RegPhoneActivity.class);
        fill(p, R.id.tv_next, new int[]{R.id.et_phone}, phone);
        waitFor(p::isFinishing);
        RegCodeActivity a = next(p, RegCodeActivity.class);
        assertEquals(title, text(a, R.id.tv_title));
        // Advancing 61 seconds lets the resend countdown end, so tv_time accepts a click and a new
        // SMS code is requested.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        click(a, R.id.tv_time);
        // A label starting with "重新发送(" shows that the countdown has restarted after the resend.
        waitFor(() -> text(a, R.id.tv_time).startsWith("重新发送("));
        // The code is taken from the backend for this phone number rather than typed by hand.
        fill(a, R.id.tv_reg, CODE, backend.smsCode(phone), pw, pw);
        waitFor(a::isFinishing);
    }

    static void waitToast(String text) {
        waitFor(() -> text.equals(toast()));
    }

    static ActivityController<MainActivity> main() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Reads one field of the personInfo reply for the user's uid, giving the server's view rather
     * than the app's stored copy.
     */
    static String info(UserInfo u, String key) {
        return obj(api("personInfo", "uid", u.getUid())).getString(key);
    }

    /** Answers the screen a started last (camera, gallery, crop) with data, as that app would. */
    static Intent reply(Activity a, Intent data) {
        Intent sent = shadowOf(a).getNextStartedActivity();
        shadowOf(a).receiveResult(sent, Activity.RESULT_OK, data);
        return sent;
    }

    /**
     * A blank square ARGB bitmap of side size, used as camera, gallery and crop output.
     */
    static Bitmap bitmap(int size) {
        return Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void j33LogInShowsTheUserOnMyAccount() {
        String phone = signIn().getUsername();
        // Clears the stored user so the app shows the logged-out entry while the account still
        // exists on the server.
        AppContext.getInstance().cleanUserInfo();
        ActivityController<MainActivity> c = main();
        MainActivity main = c.get();
        click(main, R.id.iv_login);
        LoginActivity a = next(main, LoginActivity.class);
        // Empty fields are rejected before any request is sent. The wrong password 1234567 then
        // gets the server's error.
        checks(a, R.id.tvLogin, LOGIN, "||请输入登录名", phone + "||请输入登录密码");
        fill(a, R.id.tvLogin, LOGIN, phone, "1234567");
        waitToast("密码错误");
        fill(a, R.id.tvLogin, LOGIN, phone, "123456");
        waitFor(a::isFinishing);
        assertEquals("登录成功", toast());
        // Pausing and resuming lets MainActivity re-read the stored user.
        c.pause().resume();
        assertEquals(phone, text(main, R.id.tv_username));
    }

    @Test
    public void j34RegisterSignsInAndClosesLogin() {
        LoginActivity login = start(LoginActivity.class);
        String phone = phone();
        bySms(login, R.id.ll_reg, phone, "注册新用户", "abc123");
        assertEquals("注册成功", toast());
        assertTrue(login.isFinishing());
        UserInfo me = AppContext.getInstance().getUserInfo();
        assertEquals(phone, me.getUsername());
        // This api login checks that the server accepts the new password.
        api("login", "loginname", phone, "loginpwd", pwd("abc123"));
    }

    @Test
    public void regScreensCheckTheirFieldsAndTheResendTimer() {
        RegPhoneActivity p = start(RegPhoneActivity.class, new Intent().putExtra("type", 0));
        // "1350000" has only seven digits and is refused as a phone number.
        checks(p, R.id.tv_next, new int[]{R.id.et_phone}, "|请输入手机号码", "1350000|请输入正确的手机号码");
        String phone = phone();
        // Requests a code up front so that the code screen starts with one already on the server.
        api("getSMScode", "phone", phone, "type", "1");
        RegCodeActivity a = start(RegCodeActivity.class, new Intent().putExtra("phone", phone).putExtra("type", 0));
        // Each case feeds the code, password and confirmation. The length rule rejects both 5 and
        // 19 characters.
        checks(a, R.id.tv_reg, CODE, "|||请输入验证码", "1|||请输入密码", "1|12345||密码必须在6~20个字符之间",
                "1|1234567890123456789||密码必须在6~20个字符之间", "1|123456||请输入确认密码",
                "1|123456|123457|两次密码输入不一致,请重新输入");
        fill(a, R.id.tv_reg, CODE, "1", "123456", "123456");
        waitToast("验证码错误或已过期");
        String first = backend.smsCode(phone);
        // A click while the countdown runs must not open any new dialog.
        int sent = ShadowDialog.getShownDialogs().size();
        click(a, R.id.tv_time);
        assertEquals(sent, ShadowDialog.getShownDialogs().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // After 61 seconds the button reads "重新获取" and can resend.
        assertEquals("重新获取", text(a, R.id.tv_time));
        click(a, R.id.tv_time);
        waitFor(() -> text(a, R.id.tv_time).startsWith("重新发送("));
        // Compares the code from before the resend with the one after it.
        assertNotSame(first, backend.smsCode(phone));
    }

    @Test
    public void j35RecoverLoginPasswordBySms() {
        String phone = signIn().getUsername();
        AppContext.getInstance().cleanUserInfo();
        LoginActivity login = start(LoginActivity.class);
        // Forgot-password reuses the SMS flow under the "修改密码" title. Afterwards only the new
        // password logs in.
        bySms(login, R.id.tv_Forget_password, phone, "修改密码", "654321");
        assertEquals("重置密码成功", toast());
        fill(login, R.id.tvLogin, LOGIN, phone, "123456");
        waitToast("密码错误");
        fill(login, R.id.tvLogin, LOGIN, phone, "654321");
        waitFor(login::isFinishing);
    }

    @Test
    public void j36ResetPayPasswordBySms() {
        UserInfo me = signIn();
        AccountSecurityActivity s = start(AccountSecurityActivity.class);
        bySms(s, R.id.rl_chongshe_pay_pwd, me.getUsername(), "重置支付密码密码", "888888");
        assertEquals("重置支付密码成功", toast());
        // Checks through the API that the server now holds 888888 as the pay password.
        api("PasswordMag", "types", "4", "uid", me.getUid(), "pwd", "888888", "pwd1", "");
    }

    @Test
    public void j37ChangeLoginPassword() {
        UserInfo me = signIn();
        AccountSecurityActivity s = start(AccountSecurityActivity.class);
        click(s, R.id.rl_update_login_pwd);
        UpdateLoginPwdActivity a = next(s, UpdateLoginPwdActivity.class);
        checks(a, R.id.tvSubmit, PWD, "|||输入不完整", "1|||请输入新密码", "1|12345||密码必须在6~20个字符之间",
                "1|123456||请输入确认密码", "1|123456|123457|两次密码输入不一致,请重新输入");
        fill(a, R.id.tvSubmit, PWD, "1", "654321", "654321");
        waitToast("原密码错误");
        fill(a, R.id.tvSubmit, PWD, "123456", "654321", "654321");
        waitFor(a::isFinishing);
        assertEquals("修改成功", toast());
        api("login", "loginname", me.getUsername(), "loginpwd", pwd("654321"));
    }

    @Test
    public void j38ChangePayPasswordThenPayDialogTakesIt() {
        signIn();
        AccountSecurityActivity s = start(AccountSecurityActivity.class);
        click(s, R.id.rl_update_pay_pwd);
        UpdateLoginPayActivity a = next(s, UpdateLoginPayActivity.class);
        fill(a, R.id.tvSubmit, PWD, "000000", "654321", "654321");
        waitToast("原密码错误");
        fill(a, R.id.tvSubmit, PWD, "123456", "654321", "654321");
        waitFor(a::isFinishing);
        assertEquals("修改成功", toast());
        // Builds the payment dialog directly on the security screen with sample amounts, to try
        // out the new pay password.
        JNCardPayDialog d = new JNCardPayDialog(s, R.style.MyDialogStyleBottom, "10.00", "10.00", "0", "0.00");
        d.show();
        EditText et = (EditText) d.findViewById(R.id.et_pay_pwd);
        et.setText("123456");
        d.findViewById(R.id.tv_queding).performClick();
        waitToast("支付密码错误");
        // A wrong pay password leaves the dialog open.
        assertTrue(d.isShowing());
        et.setText("654321");
        d.findViewById(R.id.tv_queding).performClick();
        waitFor(() -> !d.isShowing());
        assertEquals("支付密码正确", toast());
        // A correct password sends "pay" as the first recorded broadcast.
        assertEquals("pay", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void j39EditProfileSexBirthdayAndAvatar() {
        UserInfo me = signIn();
        ActivityController<MainActivity> c = main();
        click(c.get(), R.id.img_user_head);
        UserInfoActivity a = next(c.get(), UserInfoActivity.class);
        // Waits until the loaded profile fills in the phone field.
        waitFor(() -> me.getUsername().equals(text(a, R.id.tv_phone)));
        click(a, R.id.rl_phone);
        assertEquals("联系方式暂不支持修改", toast());
        click(a, R.id.rl_sex);
        tapInDialog("男");
        waitToast("修改成功");
        click(a, R.id.rl_shengri);
        DatePickerDialog dp = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month argument is zero-based, so 4 means May and the server stores "1990-5-6".
        dp.updateDate(1990, 4, 6);
        dp.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "1990-5-6".equals(info(me, "member_birthday")));
        // The earlier "男" choice is stored on the server as "1".
        assertEquals("1", info(me, "member_sex"));

        // camera: thumbnail saved, cropped; "下次再说" uploads nothing
        click(a, R.id.img_user_face);
        tapInDialog("程序相机拍照");
        // The first reply answers the camera with a 120-pixel thumbnail. The second answers the
        // crop, whose data URI points at the saved file.
        reply(a, new Intent().putExtra("data", bitmap(120)));
        File saved = new File(reply(a, new Intent().putExtra("data", bitmap(100))).getData().getPath());
        assertTrue(saved.isFile());
        tapInDialog("下次再说");
        // Deletes the file and then each parent in turn; delete leaves non-empty directories in
        // place.
        for (File f = saved; f != null; f = f.getParentFile()) {
            f.delete();
        }
        // Choosing "下次再说" sends no avatar, so member_image stays empty.
        assertEquals("", info(me, "member_image"));

        // gallery: picked file cropped and uploaded; my account then loads the new avatar
        click(a, R.id.img_user_face);
        tapInDialog("相册");
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.jpg");
        FileUtils.saveBitmapToPath(bitmap(200), f.getPath(), true);
        reply(a, new Intent().setData(Uri.fromFile(f)));
        // The crop request asks for an output width of 100 pixels.
        assertEquals(100, reply(a, new Intent().putExtra("data", bitmap(100))).getIntExtra("outputX", 0));
        // Clears earlier toasts so the wait sees the upload's own result.
        ShadowToast.reset();
        tapInDialog("立即上传");
        waitToast("修改成功");
        c.pause().resume();
        // After resume the screen reloads the user, whose image field must match the server's.
        waitFor(() -> !AppContext.getInstance().getUserInfo().getMember_image().isEmpty());
        assertEquals(info(me, "member_image"),
                AppContext.getInstance().getUserInfo().getMember_image());

        // a profile that did not load: its message shows, and a refused edit leaves the screen as it is
        UserInfo gone = new UserInfo();
        gone.setUid("0");
        // A stored user with uid "0" is one whose profile does not load.
        AppContext.getInstance().saveUserInfo(gone);
        UserInfoActivity b = start(UserInfoActivity.class);
        waitToast("请先登录");
        ShadowToast.reset();
        click(b, R.id.rl_sex);
        tapInDialog("女");
        // The refused edit shows the same message.
        waitToast("请先登录");
    }

    @Test
    public void j40LogOutClearsUserAndGatesAskAgain() {
        signIn();
        ActivityController<MainActivity> c = main();
        MainActivity main = c.get();
        click(main, R.id.ll_set);
        SetActivity s = next(main, SetActivity.class);
        click(s, R.id.tv_out);
        // Cancelling keeps the user logged in and the settings screen open.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(AppContext.getInstance().checkUser() && !s.isFinishing());
        click(s, R.id.tv_out);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertFalse(AppContext.getInstance().checkUser());
        assertTrue(s.isFinishing());
        c.pause().resume();
        // The logged-out state shows the login/register block, and settings then leads to login.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_login_reg).getVisibility());
        click(main, R.id.ll_set);
        next(main, LoginActivity.class);
    }

    @Test
    public void j41ClearImageCache() {
        signIn();
        SetActivity s = start(SetActivity.class);
        // Puts a bitmap in the memory cache so that clearing has something to remove.
        ImageLoader.getInstance().getMemoryCache().put("k", bitmap(1));
        click(s, R.id.rl_clean);
        assertEquals("清除成功", toast());
        assertTrue(ImageLoader.getInstance().getMemoryCache().keys().isEmpty());
    }

    @Test
    public void j55MyAccountPageAndItsEntries() {
        ActivityController<MainActivity> c = main();
        MainActivity main = c.get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_login_reg).getVisibility());
        GridView grid = (GridView) main.findViewById(R.id.my_gridview);
        // Before sign-in, the first grid item leads to the login screen.
        grid.performItemClick(null, 0, 0);
        next(main, LoginActivity.class);

        UserInfo me = signIn();
        c.pause().resume();
        assertEquals(me.getUsername(), text(main, R.id.tv_username));
        // Granting CALL_PHONE lets the call entry start a call intent.
        shadowOf(main).grantPermissions(Manifest.permission.CALL_PHONE);
        // Screens are listed in grid order. null marks the entry that asks for confirmation and
        // then starts ACTION_CALL.
        Class<?>[] screens = {CollectionActivity.class, MyCouponActivity.class, MyYuEActivity.class, MyIntegralActivity.class,
                GLAddressActivity.class, ServiceFeedbackActivity.class, CaiYouLikeActivity.class, null, MyJNCardActivity.class,
                AboutActivity.class, MyFootprintActivity.class, MyPLActivity.class};
        for (int i = 0; i < screens.length; i++) {
            grid.performItemClick(null, i, i);
            if (screens[i] != null) {
                next(main, screens[i].asSubclass(Activity.class));
            } else {
                answer(AlertDialog.BUTTON_POSITIVE);
                assertEquals(Intent.ACTION_CALL, shadowOf(main).getNextStartedActivity().getAction());
            }
        }
    }

    @Test
    public void j56LogInWithQqWechatOrWeibo() {
        int[] buttons = {R.id.qq_login, R.id.wchat_login, R.id.weibo_login};
        String[] names = {"QQ用户", "Wechat用户", "SinaWeibo用户"};
        // Each of the three social login buttons signs in under its own fixed username, which is
        // checked both locally and on the server.
        for (int i = 0; i < 3; i++) {
            AppContext.getInstance().cleanUserInfo();
            LoginActivity a = start(LoginActivity.class);
            click(a, buttons[i]);
            waitFor(a::isFinishing);
            UserInfo me = AppContext.getInstance().getUserInfo();
            assertEquals(names[i], me.getUsername());
            assertEquals(names[i], info(me, "username"));
        }
    }

    @Test
    public void j57SettingsRowsOpenTheirScreens() {
        signIn();
        SetActivity s = start(SetActivity.class);
        // Rows and screens are paired by index.
        int[] rows = {R.id.rl_userinfo, R.id.rl_account_security, R.id.rl_help_zx, R.id.rl_lianxiwomen, R.id.rl_about};
        Class<?>[] screens = {UserInfoActivity.class, AccountSecurityActivity.class, HelpCenterActivity.class,
                ContactUsActivity.class, AboutActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(s, rows[i]);
            next(s, screens[i].asSubclass(Activity.class));
        }
        click(s, R.id.ll_back);
        // Back finishes the settings screen.
        assertTrue(s.isFinishing());
    }
}
