/*
 * Drives the account screens end to end under Robolectric against a local backend, checking
 * toasts, started activities, the saved token and the data the server stored. Each test starts
 * screens directly or follows the activities the app starts, and waits on the main looper for
 * background replies. Helpers log in, open settings, and run the update download, and several
 * tests chain screens, for example applying to join and then logging in with the new phone.
 */
package com.wz.worker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.wz.worker.activity.*;
import com.wz.worker.application.MyApp;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;

/** The account jobs: log in, apply to join, settings, log out, password, feedback, personal info, update, register. */
public class AccountTest extends AppTestBase {

    /**
     * This is the token a later start would use for auto login. Empty means logged out.
     */
    private static String savedToken() {
        return prefs("auto_login_sp_name").getString("authToken", "");
    }

    /** Types user name and password into the login screen and presses its button. */
    private static void logInAs(LoginActivity login, String user, String password) {
        type(login, R.id.et_user_name_login, user);
        type(login, R.id.et_password_login, password);
        click(login, R.id.btn_login_login);
    }

    /** Personal tab → 系统设置. */
    private static SetActivity settings() {
        click(start(MainActivity.class), R.id.rl_set);
        return open(SetActivity.class);
    }

    @Test
    public void logInFromPersonalTab() {
        MainActivity main = start(MainActivity.class);
        Intent opened = null;
        // Each of the three entries shows the same toast and starts login. Only the last login
        // intent is kept and opened.
        for (int entry : new int[]{R.id.rl_feed_back, R.id.rl_modify_info, R.id.rl_personal_info}) {
            click(main, entry);
            assertEquals("请先登录,没有账户请先注册", toast());
            opened = startedIntent(LoginActivity.class);
        }
        LoginActivity login = start(LoginActivity.class, opened);
        click(login, R.id.btn_login_login);
        assertEquals("用户名不能为空,请重新输入", toast());
        logInAs(login, USER, "");
        // Lets anything pending run, so the toast checked next is the one from this attempt.
        settle();
        assertEquals("密码不能为空,请重新输入", toast());

        logInAs(login, USER, "654321");
        // A wrong password gives a toast starting with code 9400 and clears only the password
        // field. No token is set and no screen opens.
        waitUntil("wrong password answer", () -> toast().startsWith("9400"));
        assertEquals("", text(login, R.id.et_password_login));
        assertEquals(USER, text(login, R.id.et_user_name_login));
        assertEquals("", MyApp.authToken);
        assertNull(shadowOf(app()).peekNextStartedActivity());

        logInAs(login, USER, PASSWORD);
        open(MainActivity.class);
        assertTrue(login.isFinishing());
        assertFalse(MyApp.authToken.isEmpty());
        assertEquals(MyApp.authToken, savedToken());
    }

    @Test
    public void serverErrorOnLoginKeepsLoginScreen() {
        LoginActivity login = start(LoginActivity.class);
        // The login request gets a 9500 code with message x, which the app shows as "9500 服务器错误x".
        server.answer("/1/user/login", 200, "{\"code\":\"9500\",\"msg\":\"x\",\"data\":null}");
        logInAs(login, USER, PASSWORD);
        waitUntil("server error answer", () -> "9500 服务器错误x".equals(toast()));
        assertFalse(login.isFinishing());
        assertEquals("", MyApp.authToken);
    }

    @Test
    public void applyToJoinThenLogInWithPhone() {
        click(start(LoginActivity.class), R.id.tv_apply_join);
        ApplyJoinActivity apply = open(ApplyJoinActivity.class);
        Spinner province = (Spinner) apply.findViewById(R.id.spinner_province);
        Spinner city = (Spinner) apply.findViewById(R.id.spinner_city);
        Spinner area = (Spinner) apply.findViewById(R.id.spinner_area);
        // The spinners load in sequence: 31 provinces, then the first province's cities with 北京市
        // selected, then its 4 areas.
        waitUntil("provinces, then 北京's cities and areas", () -> province.getCount() == 31
                && "北京市".equals(city.getSelectedItem()) && area.getCount() == 4);
        settle();
        // Index 15 is the province whose first city is 郑州市, which has 5 areas.
        province.setSelection(15);
        waitUntil("areas of 郑州市", () -> "郑州市".equals(city.getSelectedItem()) && area.getCount() == 5);
        settle();
        // Index 2 of that province's cities is 洛阳市, with 4 areas. Area index 2 then selects 涧西区.
        city.setSelection(2);
        waitUntil("areas of 洛阳市", () -> area.getCount() == 4);
        settle();
        area.setSelection(2);
        settle();
        assertEquals("涧西区", area.getSelectedItem());

        String phone = "13900000001";
        click(apply, R.id.tv_submit_apply_join);
        assertEquals("公司名不能为空，请输入公司名", toast());
        type(apply, R.id.et_company_name_apply_join, "洛阳新居装饰有限公司");
        type(apply, R.id.et_detail_apply_join, "中州西路9号");
        type(apply, R.id.et_company_contacts_person_name, "赵磊");
        // One number starts with 2 and the other has only 10 digits. Both fail the
        // 1-plus-ten-digits rule and get the same toast.
        for (String bad : new String[]{"23900000001", "1390000000"}) {
            type(apply, R.id.et_compayn_contacts_tel, bad);
            click(apply, R.id.tv_submit_apply_join);
            assertEquals("联系电话格式不正确，请输入联系电话，推荐使用手机号", toast());
        }
        settle();
        // Invalid input never reaches the request, so no dialog appears.
        assertNull(ShadowDialog.getLatestDialog());

        type(apply, R.id.et_compayn_contacts_tel, phone);
        click(apply, R.id.tv_submit_apply_join);
        waitUntil("success dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        Map<String, String> account = server.account(phone);
        assertEquals("洛阳新居装饰有限公司", account.get("companyName"));
        assertEquals("赵磊", account.get("contactPerson"));
        // The stored address joins 河南, the city 洛阳市, the area 涧西区 and the detail 中州西路9号.
        assertEquals("河南洛阳市涧西区中州西路9号", account.get("address"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        open(MainActivity.class);

        // The new account logs in with 123456.
        logInAs(start(LoginActivity.class), phone, "123456");
        open(MainActivity.class);
        assertFalse(MyApp.authToken.isEmpty());
    }

    @Test
    public void settingsPagesAndChangePasswordEntry() {
        logIn();
        SetActivity set = settings();
        assertEquals("v1.0版本", text(set, R.id.tv_version_text));
        click(set, R.id.rl_changepassworld);
        open(ChangePasswordActivity.class);

        // Clearing the token makes the app treat the user as logged out. Change password then
        // leads to login and also clears the saved token.
        MyApp.authToken = "";
        click(set, R.id.rl_changepassworld);
        assertEquals("亲您还没有登录，请登录后再修改密码！", toast());
        open(LoginActivity.class);
        assertTrue(set.isFinishing());
        assertEquals("", savedToken());
    }

    @Test
    public void staticPagesOpenAndCloseWithBack() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.ll_platform_introduction);
        Activity page = open(PlatformIntroductionActvity.class);
        click(page, R.id.rl_goback);
        assertTrue(page.isFinishing());

        SetActivity set = settings();
        // Each pair is a settings row and the screen it opens. Each screen must close with its
        // back row.
        Object[][] pages = {{R.id.rl_aboutus, AboutUsActvity.class}, {R.id.rl_serviceterms, ServiceTermsActivity.class}};
        for (Object[] p : pages) {
            click(set, (Integer) p[0]);
            page = open((Class<? extends Activity>) p[1]);
            click(page, R.id.rl_goback);
            assertTrue(page.isFinishing());
        }
        click(set, R.id.rl_goback);
        assertTrue(set.isFinishing());
    }

    @Test
    public void logOutClearsStoredTokenSoNextStartDoesNotAutoLogIn() {
        guideDone();
        logIn();
        SetActivity set = settings();
        click(set, R.id.rl_set_log_off);
        open(LoginActivity.class);
        assertTrue(set.isFinishing());
        assertEquals("", MyApp.authToken);
        assertEquals("", savedToken());

        // With the guide done and the token cleared, a fresh start reaches the main screen still
        // logged out.
        launch();
        open(MainActivity.class);
        assertEquals("", MyApp.authToken);
    }

    @Test
    public void changePassword() {
        logIn();
        click(settings(), R.id.rl_changepassworld);
        ChangePasswordActivity change = open(ChangePasswordActivity.class);
        click(change, R.id.iv_submit);
        assertEquals("两次密码都不能为空！", toast());
        type(change, R.id.et_oldpassworld, "000000");
        type(change, R.id.et_newpassword, "654321");
        type(change, R.id.et_confirmpassworld, "654320");
        click(change, R.id.iv_submit);
        assertEquals("两次输入的密码不一致！", toast());
        type(change, R.id.et_confirmpassworld, "654321");
        click(change, R.id.iv_submit);
        // A wrong old password is refused and the stored password stays unchanged.
        waitUntil("old password refused", () -> "原密码错误".equals(toast()));
        assertEquals(PASSWORD, server.account(USER).get("password"));

        type(change, R.id.et_oldpassworld, PASSWORD);
        click(change, R.id.iv_submit);
        // A successful change closes the screen and opens login. The old password then fails and
        // the new one works.
        LoginActivity login = open(LoginActivity.class);
        assertTrue(change.isFinishing());
        logInAs(login, USER, PASSWORD);
        waitUntil("old password refused", () -> toast().startsWith("9400"));
        logInAs(login, USER, "654321");
        open(MainActivity.class);
    }

    @Test
    public void feedbackReachesServer() {
        logIn();
        click(start(MainActivity.class), R.id.rl_feed_back);
        FeedbackActivity feedback = open(FeedbackActivity.class);
        type(feedback, R.id.et_input, "工人来得很准时");
        type(feedback, R.id.et_phone, "13900000002");
        click(feedback, R.id.tv_title_submit);
        waitUntil("feedback screen closed", feedback::isFinishing);
        List<Map<String, String>> stored = server.feedbacks();
        assertEquals(1, stored.size());
        // Map.of equality is exact, so the stored feedback has only these three fields.
        assertEquals(Map.of("content", "工人来得很准时", "phone", "13900000002", "userName", USER), stored.get(0));
    }

    private static void assertPersonalInfo(String person, String phone) {
        MyPersonalInfoActivity info = open(MyPersonalInfoActivity.class);
        waitUntil("personal info", () -> USER.equals(text(info, R.id.tv_username)));
        assertEquals("郑州安居乐装饰工程有限公司", text(info, R.id.tv_companyname));
        assertEquals(person, text(info, R.id.tv_linkpeople));
        assertEquals(phone, text(info, R.id.tv_linkphone));
        assertEquals("河南郑州市金水区花园路88号国贸中心A座1201", text(info, R.id.tv_companyadress));
    }

    @Test
    public void personalTabShowsAccountAndDialsService() {
        logIn();
        MainActivity main = start(MainActivity.class);
        waitUntil("company name", () -> "郑州安居乐装饰工程有限公司".equals(text(main, R.id.tv_commpany)));
        ImageView picture = (ImageView) main.findViewById(R.id.iv_company_pic);
        waitUntil("company picture", () -> {
            Drawable d = picture.getDrawable();
            // The check waits until the company picture has been downloaded and decoded, with
            // width 96.
            return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 96;
        });
        click(main, R.id.rl_phone_sever);
        Intent dial = nextStarted("dialer", i -> Intent.ACTION_DIAL.equals(i.getAction()));
        assertEquals("tel:12300000000", dial.getDataString());
        click(main, R.id.rl_personal_info);
        assertPersonalInfo("王志刚", USER);
    }

    @Test
    public void modifyInfoShowsInPersonalInfo() {
        logIn();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.rl_modify_info);
        ModityInfoActivity modify = open(ModityInfoActivity.class);
        TextView name = (TextView) modify.findViewById(R.id.et_name);
        // The form shows the current values as hints, so the hint of the name field is the stored
        // contact person.
        waitUntil("form filled", () -> "王志刚".equals(String.valueOf(name.getHint())));
        type(modify, R.id.et_name, "李娜");
        type(modify, R.id.et_phone, "13900000003");
        click(modify, R.id.rl_submit);
        waitUntil("saved", () -> "修改成功".equals(toast()));
        assertEquals("李娜", server.account(USER).get("contactPerson"));
        assertEquals("13900000003", server.account(USER).get("phone"));
        click(main, R.id.rl_personal_info);
        assertPersonalInfo("李娜", "13900000003");
    }

    /** 立即更新 in the latest update dialog: the server's package downloads and the installer opens on it. */
    private static void installFromUpdateDialog(String serverVersion) throws Exception {
        // Pressing the sure button starts the download. The progress dialog must reach 100 and
        // close before the installer intent is checked.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(download.isShowing());
        ProgressBar progress = (ProgressBar) download.findViewById(R.id.progress);
        Intent install = nextStarted("installer", i -> Intent.ACTION_VIEW.equals(i.getAction()));
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(100, progress.getProgress());
        assertFalse(download.isShowing());
        // The intent data is the downloaded file. Its assets/version.txt must contain the server
        // version, which shows that this exact package was fetched.
        try (ZipFile apk = new ZipFile(new File(install.getData().getPath()))) {
            String version = new String(apk.getInputStream(apk.getEntry("assets/version.txt")).readAllBytes(),
                    StandardCharsets.UTF_8);
            assertTrue(version, version.contains(serverVersion));
        }
    }

    @Test
    public void updateDownloadsPackageAndStartsInstaller() throws Exception {
        server.setServerVersion("9.0");
        launch();
        waitUntil("update dialog", () -> ShadowDialog.getLatestDialog() != null);
        // While the update dialog is up, the launch starts neither the guide nor the main screen.
        assertNull("neither guide nor main screen before the update", shadowOf(app()).peekNextStartedActivity());
        installFromUpdateDialog("9.0");

        // 系统设置 → 检查更新 asks the server too: nothing newer gives the toast, a newer version the dialog
        server.setServerVersion("1.0");
        SetActivity set = settings();
        Dialog before = ShadowDialog.getLatestDialog();
        click(set, R.id.rl_updata);
        waitUntil("up-to-date toast", () -> "感谢您选择示例应用，您的版本已经是最新的了！".equals(toast()));
        // With version 1.0 on the server, only the toast appears and no new dialog is shown.
        assertSame(before, ShadowDialog.getLatestDialog());
        server.setServerVersion("9.1");
        click(set, R.id.rl_updata);
        waitUntil("update dialog of the settings", () -> ShadowDialog.getLatestDialog() != before);
        installFromUpdateDialog("9.1");
    }

    @Test
    public void registerScreenIsDeclaredAndItsButtonRuns() throws Exception {
        // getActivityInfo finds the activity only if the manifest declares it.
        assertNotNull(app().getPackageManager().getActivityInfo(new ComponentName(app(), RegisterActivity.class), 0));
        RegisterActivity register = start(RegisterActivity.class);
        type(register, R.id.et_phone_number, "13900000004");
        click(register, R.id.btn_register);
        assertEquals("提交注册", toast());
        open(MainActivity.class);
    }
}
