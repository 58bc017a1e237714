/*
 * Robolectric tests cover the my-projects screen: its three pager pages list not-started,
 * in-progress and accepted demands, and detail, price-change, payment, check and rating screens
 * open behind their rows. Tests log in, open the screen through the main screen's personal tab,
 * wait for rows by project name, and tap rows. They assert both what the screens show and the
 * demand fields the `server` object stores. Pages are located by the class enclosing each list's
 * wrapped adapter, not by pager position. The test itself hands each finished child screen's
 * result back with `receiveResult`, and `otherDevice` changes demands on the server before a pull.
 */
package com.wz.worker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.alipay.sdk.app.PayTask;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wz.worker.activity.*;
import com.wz.worker.alipay.PayAliActivity;
import com.wz.worker.application.MyApp;
import com.wz.worker.fragment.FragmentUnStart;
import com.wz.worker.fragment.ProjectDoneFragment;
import com.wz.worker.fragment.ProjectWorkingFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** My projects: the three lists from the personal tab and the detail screens behind their rows. */
public class MyProjectsTest extends AppTestBase {
    /**
     * Row index i of this list maps to a demand: 0 is 1001, 1 is 1002, 2 is 1003 and 3 is 1004.
     * The rows are also in flow states 0 to 3, in that order.
     */
    private static final String[] UNSTARTED = {"绿地新都会三室两厅整房装修", "建业五月花厨卫墙地砖铺贴", "正商城客厅石膏板吊顶", "东方鑫城全屋水电改造"};
    /**
     * Demands 1005 and 1006 start in progress and 1007 starts accepted. Demand 1006 moves to the
     * accepted list once its check passes.
     */
    private static final String D1005 = "泉舜财富中心卧室客厅墙面乳胶漆", D1006 = "碧桂园天悦全屋定制柜体安装", D1007 = "望京西园卫生间防水翻新";

    /** Main screen → personal tab → 我的项目. */
    private static MineProjectActivity myProjects() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.ll_personal_iinfo);
        click(main, R.id.rl_myproject);
        return open(MineProjectActivity.class);
    }

    /** The list on the page that the given fragment class fills. */
    private static PullToRefreshListView list(Activity mine, Class<?> fragment) {
        // Only pages the pager has already created are children, so a page that does not exist yet
        // ends in the `AssertionError`.
        ViewGroup pager = (ViewGroup) mine.findViewById(R.id.viewpager_mine_project);
        for (int i = 0; i < pager.getChildCount(); i++) {
            PullToRefreshListView v = (PullToRefreshListView) pager.getChildAt(i).findViewById(R.id.lv_content_mine_project);
            // The pull list wraps its adapter to add the pull header, so the real adapter is
            // unwrapped. Its enclosing class must be the fragment.
            HeaderViewListAdapter a = (HeaderViewListAdapter) v.getRefreshableView().getAdapter();
            if (a.getWrappedAdapter().getClass().getEnclosingClass() == fragment) return v;
        }
        throw new AssertionError("no page of " + fragment.getSimpleName());
    }

    /** The data rows as the list draws them: name|date|type and count|quantity|price|address. */
    private static List<String> rows(Activity mine, Class<?> fragment) {
        ListView lv = list(mine, fragment).getRefreshableView();
        List<String> rows = new ArrayList<>();
        // Header and footer views are skipped, so the index runs over data rows only.
        for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
            // Passing a null convertView builds a fresh row view, so rows outside the screen are
            // read too.
            View row = lv.getAdapter().getView(i, null, lv);
            // The fields are joined with "|". Quantity and price keep the units and spacing the
            // row draws, for example "126  ㎡" and "52000 元".
            rows.add(String.join("|", text(row, R.id.tv_project_item_project_name), text(row, R.id.tv_project_item_start_time),
                    text(row, R.id.tv_project_item_type_number), text(row, R.id.tv_project_item_project_gongchengliang),
                    text(row, R.id.tv_project_item_project_price), text(row, R.id.tv_project_item_project_address)));
        }
        return rows;
    }

    private static void waitForRows(Activity mine, Class<?> fragment, String... names) {
        // The names must match exactly and in order, so a list holding an extra or stale row keeps
        // the wait going.
        waitUntil(fragment.getSimpleName() + " rows", () -> texts(list(mine, fragment).getRefreshableView(),
                R.id.tv_project_item_project_name).equals(Arrays.asList(names)));
    }

    /** Taps data row i (the pull header is position 0) and opens the screen it starts. */
    private static <T extends Activity> T tapRow(Activity mine, Class<?> fragment, int i, Class<T> detail) {
        ListView lv = list(mine, fragment).getRefreshableView();
        // Data row i is at adapter position i + 1 because of the pull header. Tapping data row 1,
        // for example, uses position 2.
        lv.performItemClick(lv.getAdapter().getView(i + 1, null, lv), i + 1, i + 1);
        return open(detail);
    }

    private static String day(int fromToday) {
        // Expected start dates are relative to today, so the date shown in a row is compared as an
        // offset in days.
        return LocalDate.now().plusDays(fromToday).format(DateTimeFormatter.ofPattern("yyyy年MM月dd日"));
    }

    /** Another device of the same account changes a demand. */
    private static void otherDevice(String path, String body) throws Exception {
        // The request goes straight to the server, outside the app, with the app's current auth
        // token in the `authToken` header.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/1/user/" + path).openConnection();
        // Enabling output and writing the body makes HttpURLConnection send a POST, with the
        // form-style body as given.
        c.setDoOutput(true);
        c.setRequestProperty("authToken", MyApp.authToken);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes());
        }
        // Reading the response completes the request. Code "9200" in the answer confirms that the
        // change was stored.
        assertTrue(new String(c.getInputStream().readAllBytes()).contains("\"9200\""));
    }

    /** The number the app hands to the dialer. */
    private static String dialed() {
        // The data string of a dial intent is its "tel:" URI, so callers compare the full
        // "tel:<number>" text.
        return nextStarted("dialer", i -> Intent.ACTION_DIAL.equals(i.getAction())).getDataString();
    }

    private static boolean shown(Activity a, int id) {
        // INVISIBLE and GONE both count as not shown.
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static Object stored(String id, String field) {
        // The field is read from the server's copy of the demand, so it shows what the app sent,
        // not what it displays.
        return server.demand(id).get(field);
    }

    @Test
    public void withoutLoginMyProjectsLeadsToLogin() {
        // No `logIn` here, so the personal entry must send the user to login instead of opening
        // the list.
        MainActivity main = start(MainActivity.class);
        click(main, R.id.iv_personal_iinfo);
        click(main, R.id.rl_myproject);
        assertEquals("请先登录,没有账户请先注册", toast());
        assertEquals(LoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        // the screen's own guard
        MineProjectActivity mine = Robolectric.buildActivity(MineProjectActivity.class).create().get();
        assertTrue(mine.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listsShowTheAccountsDemandsAndPullToRefreshReloads() throws Exception {
        logIn();
        MyApp.authToken = ""; // logged in on an earlier run: only the stored token is left
        MineProjectActivity mine = myProjects();
        waitForRows(mine, FragmentUnStart.class, UNSTARTED);
        List<String> rows = rows(mine, FragmentUnStart.class);
        // Row 0 shows its area in "㎡", while row 3 shows a length in "m". The unit follows the
        // demand's stored unit.
        assertEquals(UNSTARTED[0] + "|" + day(12) + "|整房装修 4人|126  ㎡|52000 元|郑州市金水区北三环与文化路交叉口绿地新都会5号楼1单元902", rows.get(0));
        assertEquals(UNSTARTED[3] + "|" + day(3) + "|水电工 2人|95  m|6300 元|郑州市管城回族区紫荆山路与城东路交叉口东方鑫城7号楼801", rows.get(3));
        waitForRows(mine, ProjectWorkingFragment.class, D1005, D1006);
        assertEquals(D1005 + "|" + day(-6) + "|油漆工 2人|68  ㎡|3400 元|涧西区南昌路与联盟路交叉口泉舜财富中心2号楼1105",
                rows(mine, ProjectWorkingFragment.class).get(0));

        // Cancelling demand 1001 and moving 1006 to flow status 6 elsewhere means that only a pull
        // down can show the change.
        otherDevice("notGrabCancel", "id=1001");
        otherDevice("passVerification", "id=1006&flowStatus=6");
        pull(list(mine, FragmentUnStart.class), false);
        waitForRows(mine, FragmentUnStart.class, UNSTARTED[1], UNSTARTED[2], UNSTARTED[3]);
        // The refresh must have ended once the new rows arrive.
        assertFalse(list(mine, FragmentUnStart.class).isRefreshing());
        pull(list(mine, ProjectWorkingFragment.class), false);
        waitForRows(mine, ProjectWorkingFragment.class, D1005);
        assertFalse(list(mine, ProjectWorkingFragment.class).isRefreshing());

        click(mine, R.id.tv_done_mine_project);
        // Demand 1006 now shows among the accepted demands, ahead of 1007.
        waitForRows(mine, ProjectDoneFragment.class, D1006, D1007);
        assertEquals(D1007 + "|" + day(-45) + "|防水工 1名|9  ㎡|2600 元|朝阳区望京街道望京西园三区312号楼1单元601",
                rows(mine, ProjectDoneFragment.class).get(1));
        // Data row 1 of the accepted list is demand 1007, which is passed as the `id` extra.
        DetailProjectDoneActivity done = tapRow(mine, ProjectDoneFragment.class, 1, DetailProjectDoneActivity.class);
        assertEquals("1007", done.getIntent().getStringExtra("id"));
        waitUntil("done detail", () -> text(done, R.id.tv_project_name).equals(D1007));
    }

    /** A pull whose load fails or is refused: the header goes away and the answer is shown. */
    private static void pullFails(Activity mine, Class<?> fragment, String shown) {
        PullToRefreshListView v = list(mine, fragment);
        // Earlier toasts are cleared so that `toast()` returns only this pull's message.
        ShadowToast.reset();
        pull(v, false);
        waitRefreshEnds(v);
        assertEquals(shown, toast());
    }

    @Test
    public void aFailedOrRefusedListLoadEndsThePullAndKeepsTheApp() {
        logIn();
        MineProjectActivity mine = myProjects();
        waitForRows(mine, FragmentUnStart.class, UNSTARTED);
        waitForRows(mine, ProjectWorkingFragment.class, D1005, D1006);
        // Each list path gets its own failure: status 500, code "9500" and code "9410". Messages
        // for refused codes carry the code as a prefix.
        server.answer("/1/user/aboutConstruction", 500, "");
        server.answer("/1/user/underConstruction", 200, "{\"code\":\"9500\",\"msg\":\"x\",\"data\":null}");
        server.answer("/1/user/completeConstruction", 200, "{\"code\":\"9410\",\"msg\":\"x\",\"data\":null}");
        pullFails(mine, FragmentUnStart.class, "加载数据失败，请检查网络稍后重试！");
        assertEquals(UNSTARTED.length, rows(mine, FragmentUnStart.class).size());
        pullFails(mine, ProjectWorkingFragment.class, " 9500 服务器错误:x");
        assertEquals(2, rows(mine, ProjectWorkingFragment.class).size());
        click(mine, R.id.tv_done_mine_project);
        // The accepted list's first load already hits the "9410" answer, so that toast is awaited
        // before the pull.
        waitUntil("refused list of accepted demands", () -> "9410 需要登录:x".equals(toast()));
        pullFails(mine, ProjectDoneFragment.class, "9410 需要登录:x");
        // Even the login-required code leaves the screen open.
        assertFalse(mine.isFinishing());
    }

    /** Opens not-started row i and waits until its detail is shown. */
    private static DetailProjectUnStartActivity unstarted(MineProjectActivity mine, int i) {
        waitForRows(mine, FragmentUnStart.class, UNSTARTED);
        DetailProjectUnStartActivity detail = tapRow(mine, FragmentUnStart.class, i, DetailProjectUnStartActivity.class);
        // The content view and the project name are both awaited, so the detail has finished
        // loading before any assertion.
        waitUntil("detail of " + UNSTARTED[i], () -> shown(detail, R.id.ll_goto_start_project_content)
                && text(detail, R.id.tv_project_name).equals(UNSTARTED[i]));
        return detail;
    }

    @Test
    public void notStartedDetailFollowsTheFlowStatus() {
        logIn();
        MineProjectActivity mine = myProjects();
        int[] views = {R.id.rl_project_contact_person, R.id.tv_cancel_order, R.id.update_price_project,
                R.id.tv_apply_price, R.id.tv_applyed_price};
        boolean[][] expected = {
                {false, true, true, false, false}, // 0 published
                {true, true, true, false, false},  // 1 grabbed
                {true, true, true, true, false},   // 2 payment asked
                {true, false, false, false, true}}; // 3 paid
        for (int i = 0; i < 4; i++) {
            DetailProjectUnStartActivity detail = unstarted(mine, i);
            for (int v = 0; v < views.length; v++) {
                // Each row of `expected` gives the visibility of `views`, in order, for the demand
                // at that flow state.
                assertEquals("state " + i + " view " + v, expected[i][v], shown(detail, views[v]));
            }
            if (i == 0) {
                assertEquals(day(12), text(detail, R.id.tv_project_start_time));
                assertEquals("整房装修 4人", text(detail, R.id.tv_workers_type_numbers));
                assertEquals("126  ㎡", text(detail, R.id.tv_project_area));
                assertEquals("52000  元", text(detail, R.id.tv_project_price));
            }
            // Each grabbing worker's name is followed by two spaces, including the last one.
            if (i == 1) assertEquals("王德明  陈志强  ", text(detail, R.id.tv_person_project));
        }
    }

    /** Cancels from the detail screen, answers the dialog and hands the result to the list. */
    private static void cancel(MineProjectActivity mine, DetailProjectUnStartActivity detail, int button) {
        click(detail, R.id.tv_cancel_order);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定要取消订单吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        // Answering no must leave the detail open with nothing sent, so there is nothing to wait
        // for.
        if (button == AlertDialog.BUTTON_NEGATIVE) return;
        waitUntil("detail closes", detail::isFinishing);
        assertEquals("您已经成功取消订单该订单!", toast());
        // The detail's intent and result code are handed to the list screen, which reloads and
        // drops the cancelled demand.
        shadowOf(mine).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), null);
    }

    @Test
    public void cancelOrderTakesTheDemandOffTheList() {
        logIn();
        MineProjectActivity mine = myProjects();
        DetailProjectUnStartActivity detail = unstarted(mine, 0);
        cancel(mine, detail, AlertDialog.BUTTON_NEGATIVE);
        settle();
        assertFalse(detail.isFinishing());
        // The server still records demand 1001 as not cancelled after the dialog is refused.
        assertEquals(false, stored("1001", "cancelled"));

        cancel(mine, detail, AlertDialog.BUTTON_POSITIVE); // state 0: notGrabCancel
        assertEquals(true, stored("1001", "cancelled"));
        waitForRows(mine, FragmentUnStart.class, UNSTARTED[1], UNSTARTED[2], UNSTARTED[3]);

        // With 1001 gone, data row 1 is now demand 1003, in the payment-asked state.
        DetailProjectUnStartActivity grabbed = tapRow(mine, FragmentUnStart.class, 1, DetailProjectUnStartActivity.class);
        waitUntil("detail of 1003", () -> shown(grabbed, R.id.tv_apply_price));
        cancel(mine, grabbed, AlertDialog.BUTTON_POSITIVE); // state 2: grabCancel
        assertEquals(true, stored("1003", "cancelled"));
        waitForRows(mine, FragmentUnStart.class, UNSTARTED[1], UNSTARTED[3]);
    }

    @Test
    public void changeQuantityAndPriceShowsTheNewValues() {
        logIn();
        DetailProjectUnStartActivity detail = unstarted(myProjects(), 1);
        click(detail, R.id.update_price_project);
        Intent request = startedIntent(UpdatePriceProjectActivity.class);
        UpdatePriceProjectActivity update = start(UpdatePriceProjectActivity.class, request);
        Spinner units = (Spinner) update.findViewById(R.id.sp_update_price_area);
        // The spinner holds two units once the dictionary answer arrives; the project name shows
        // that the detail has loaded.
        waitUntil("units and detail", () -> units.getCount() == 2 && text(update, R.id.tv_project_update_name).equals(UNSTARTED[1]));
        assertEquals("米", units.getItemAtPosition(1));

        click(update, R.id.tv_confirm_update_submit);
        // The checks run in order: an empty area is reported first, and with an area typed in, the
        // empty price is reported next.
        assertEquals("工程面积不能为空，请填写工程面积大小", toast());
        type(update, R.id.et_project_update_area, "40");
        click(update, R.id.tv_confirm_update_submit);
        assertEquals("工程报价不能空，请填写工程报价，数字", toast());
        settle();
        // Neither failed check sends anything: the stored quantity of 1002 is still "38".
        assertEquals("38", stored("1002", "decorateCount"));

        units.setSelection(1);
        type(update, R.id.et_project_update_price, "4500");
        click(update, R.id.tv_confirm_update_submit);
        // A successful change opens a new detail screen, and the old detail finishes once it
        // receives the result.
        DetailProjectUnStartActivity fresh = open(DetailProjectUnStartActivity.class);
        assertEquals("修改成功", toast());
        assertTrue(update.isFinishing());
        shadowOf(detail).receiveResult(request, shadowOf(update).getResultCode(), null);
        assertTrue(detail.isFinishing());
        // Choosing the second unit stores unit "2", and the fresh detail then shows the area as
        // "40  m".
        assertEquals(Arrays.asList("40", "2", "4500"), Arrays.asList(stored("1002", "decorateCount"), stored("1002", "unit"), stored("1002", "cost")));
        waitUntil("new values", () -> text(fresh, R.id.tv_project_area).equals("40  m"));
        assertEquals("4500  元", text(fresh, R.id.tv_project_price));
        assertEquals("瓦工 2人", text(fresh, R.id.tv_workers_type_numbers));
    }

    @Test
    public void changingThePriceBeforeTheUnitsCameSaysSoAndSendsNothing() {
        logIn();
        // A refused dictionary answer leaves the unit spinner empty, and the refusal's `msg` is
        // shown.
        server.answer("/1/user/findDict", 200, "{\"code\":\"9500\",\"msg\":\"x\",\"data\":null}");
        UpdatePriceProjectActivity update = start(UpdatePriceProjectActivity.class,
                new Intent(app(), UpdatePriceProjectActivity.class).putExtra("id", "1002").putExtra("numbersOfWorker", "2"));
        waitUntil("refused units", () -> "x".equals(toast()));
        type(update, R.id.et_project_update_area, "40");
        type(update, R.id.et_project_update_price, "4500");
        click(update, R.id.tv_confirm_update_submit);
        // The submit checks that the units have loaded before it sends anything, so demand 1002
        // keeps its stored quantity.
        assertEquals("工程单位未加载，请稍后重试", toast());
        settle();
        assertFalse(update.isFinishing());
        assertEquals("38", stored("1002", "decorateCount"));
    }

    /** Opens a detail screen of demand 1002 and waits until its loading view goes away. */
    private static void loadingEnds(Class<? extends Activity> cls, int loading, String shown) {
        // Toasts are cleared so that only the message from this screen's load is compared.
        ShadowToast.reset();
        Activity detail = start(cls, new Intent(app(), cls).putExtra("id", "1002"));
        waitUntil(cls.getSimpleName() + " leaves loading", () -> !shown(detail, loading));
        assertEquals(shown, toast());
    }

    @Test
    public void detailScreensLeaveLoadingWhenTheDetailFailsOrIsRefused() {
        logIn();
        server.answer("/1/user/findDemandById", 500, "");
        loadingEnds(DetailProjectUnStartActivity.class, R.id.ll_loading, "网络连接失败请重试");
        loadingEnds(UpdatePriceProjectActivity.class, R.id.ll_loading, "网络连接失败请重试");
        loadingEnds(DetailProjectWorkingActivity.class, R.id.ll_working_project_loading, "网络连接失败请重试");
        loadingEnds(DetailProjectDoneActivity.class, R.id.ll_done_project_loading, "网络连接失败请重试");
        // A refusal shows the server's message after a fixed prefix, while the failed load above
        // shows the network message.
        server.answer("/1/user/findDemandById", 200, "{\"code\":\"9500\",\"msg\":\"x\",\"data\":null}");
        loadingEnds(DetailProjectDoneActivity.class, R.id.ll_done_project_loading, "服务器出错x");
    }

    @Test
    public void callingTheContactOpensTheDialerWithTheWorkersNumber() {
        logIn();
        DetailProjectUnStartActivity detail = unstarted(myProjects(), 1);
        click(detail, R.id.iv_project_conteat_tel);
        // Demand 1002's contact worker is dialed, with the number taken from the loaded detail.
        assertEquals("tel:13903710004", dialed());
    }

    /** Pay: the pay-mode dialog, the Alipay screen, its answer handed back to the detail screen. */
    private static void pay(DetailProjectUnStartActivity detail) {
        click(detail, R.id.tv_apply_price);
        // Confirming the pay-mode dialog with its positive button starts the Alipay screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent request = startedIntent(PayAliActivity.class);
        PayAliActivity pay = start(PayAliActivity.class, request);
        // Demand 1003 asks for 4800 元.
        assertEquals("4800 元", text(pay, R.id.product_price));
        click(pay, R.id.pay);
        waitUntil("payment answer", pay::isFinishing);
        // The pay screen's result code and intent are handed back to the detail, which then
        // updates its state.
        shadowOf(detail).receiveResult(request, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        settle();
    }

    @Test
    public void payingStaysUnpaidUntilBillingSaysPaid() {
        logIn();
        DetailProjectUnStartActivity detail = unstarted(myProjects(), 2);
        pay(detail); // the billing stand-in answers "not paid"
        assertEquals("支付失败请重新支付", toast());
        // Flow status stays "2" after a failed payment, so the pay button stays shown.
        assertEquals("2", stored("1003", "flowStatus"));
        assertTrue(shown(detail, R.id.tv_apply_price));
        assertFalse(shown(detail, R.id.tv_applyed_price));

        // `answerForTests` sets the status that the next PayTask answers with. With "8000" the
        // detail shows its payment-channel message and the status still stays "2".
        PayTask.answerForTests("8000");
        pay(detail);
        assertTrue(toast().startsWith("详情页提示：支付结果因为支付渠道原因"));
        assertEquals("2", stored("1003", "flowStatus"));

        PayTask.answerForTests("9000");
        pay(detail);
        // With "9000" the payment counts as paid: the status becomes "3", and the paid label
        // replaces the pay and cancel buttons.
        waitUntil("paid state", () -> shown(detail, R.id.tv_applyed_price));
        assertEquals("3", stored("1003", "flowStatus"));
        assertFalse(shown(detail, R.id.tv_apply_price));
        assertFalse(shown(detail, R.id.tv_cancel_order));
    }

    /** Opens in-progress row i and waits for its detail. */
    private static DetailProjectWorkingActivity working(int i, String name) {
        MineProjectActivity mine = myProjects();
        // Clicking this tab switches the pager to the in-progress list before its rows are
        // awaited.
        click(mine, R.id.tv_wroking_mine_project);
        waitForRows(mine, ProjectWorkingFragment.class, D1005, D1006);
        DetailProjectWorkingActivity detail = tapRow(mine, ProjectWorkingFragment.class, i, DetailProjectWorkingActivity.class);
        waitUntil("detail of " + name, () -> text(detail, R.id.tv_project_name).equals(name));
        return detail;
    }

    @Test
    public void passingTheCheckSendsTheDeductionTypedAfterChoosingYes() {
        logIn();
        DetailProjectWorkingActivity detail = working(1, D1006);
        assertTrue(shown(detail, R.id.ll_pringjia_project));
        assertFalse(shown(detail, R.id.ll_submit_pingjia));
        EditText amount = (EditText) detail.findViewById(R.id.et_price_koukuan);
        // The deduction field stays disabled until the "yes" option is chosen.
        assertFalse(amount.isEnabled());
        click(detail, R.id.rb_yes);
        assertTrue(amount.isEnabled());

        click(detail, R.id.tv_yanzhou_tongguo); // no amount yet: the server refuses, nothing moves on
        settle();
        // Status "5" is 1006's state before the check, so an unchanged status means the refused
        // pass was not applied.
        assertEquals("5", stored("1006", "flowStatus"));
        assertFalse(shown(detail, R.id.ll_submit_pingjia));

        amount.setText("300");
        click(detail, R.id.tv_yanzhou_tongguo);
        waitUntil("rating form", () -> shown(detail, R.id.ll_submit_pingjia));
        assertEquals("操作成功", toast());
        // A pass with a deduction stores status "6", isCutPay "1" and the amount typed in.
        assertEquals(Arrays.asList("6", "1", "300"),
                Arrays.asList(stored("1006", "flowStatus"), stored("1006", "isCutPay"), stored("1006", "cutPayment")));
    }

    @Test
    public void reworkKeepsNoDeductionThenRatingOpensTheAcceptedScreen() {
        logIn();
        DetailProjectWorkingActivity detail = working(1, D1006);
        click(detail, R.id.rb_yes); // a deduction chosen, but it does not apply to a rework
        type(detail, R.id.et_price_koukuan, "150");
        click(detail, R.id.tv_xuyaofangong);
        waitUntil("rating form", () -> shown(detail, R.id.ll_submit_pingjia));
        // A rework stores status "4", and the chosen deduction of 150 is dropped to "0" with
        // isCutPay "0".
        assertEquals(Arrays.asList("4", "0", "0"),
                Arrays.asList(stored("1006", "flowStatus"), stored("1006", "isCutPay"), stored("1006", "cutPayment")));

        ((RatingBar) detail.findViewById(R.id.rb_quality_project_wroking)).setRating(4f);
        ((RatingBar) detail.findViewById(R.id.rb_service_project_working)).setRating(3.5f);
        type(detail, R.id.et_gongcheng_pingyu, "柜门缝隙不齐");
        click(detail, R.id.tv_submit_pringjia);
        DetailProjectDoneActivity done = open(DetailProjectDoneActivity.class);
        assertEquals("评价成功", toast());
        assertTrue(detail.isFinishing());
        // Ratings are stored as doubled whole numbers: 4 stars becomes "8" and 3.5 stars becomes
        // "7".
        assertEquals(Arrays.asList("8", "7", "柜门缝隙不齐"), Arrays.asList(stored("1006", "qualityRemark"),
                stored("1006", "serviceRemark"), stored("1006", "feedbackRemark")));
        waitUntil("accepted screen of 1006", () -> text(done, R.id.tv_project_name).equals(D1006));
        assertEquals("否", text(done, R.id.tv_cutpayment));
        // The accepted screen shows the 3.5-star service rating again, and "否" because no
        // deduction was stored.
        assertEquals(3.5f, ((RatingBar) done.findViewById(R.id.rb_project_service)).getRating(), 0);
        assertEquals("柜门缝隙不齐", text(done, R.id.tv_feedbackremark));
    }

    /** Taps photo i of the site grid: the picture screen opens on it. */
    private static void tapPhoto(Activity detail, int i, String demand) {
        GridView grid = (GridView) detail.findViewById(R.id.gv_pictures_shigongtu);
        // The grid holds three site photos once loaded, and tapping one passes all three URLs to
        // the viewer.
        waitUntil("photos", () -> grid.getAdapter().getCount() == 3);
        grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        ImagePagerActivity pager = open(ImagePagerActivity.class);
        List<String> urls = pager.getIntent().getStringArrayListExtra(ImagePagerActivity.EXTRA_IMAGE_URLS);
        assertEquals(3, urls.size());
        // Photo i is file number i + 1, so tapping photo 2 of demand 1005 shows "3/3".
        assertTrue(urls.get(i), urls.get(i).endsWith("/site-" + demand + "-" + (i + 1) + ".png"));
        assertEquals((i + 1) + "/3", text(pager, R.id.indicator));
    }

    @Test
    public void sitePhotosOpenOnTheTappedPhoto() {
        logIn();
        tapPhoto(working(0, D1005), 2, "1005");
    }

    @Test
    public void acceptedDetailShowsRatingDeductionPhotosAndCalls() {
        logIn();
        MineProjectActivity mine = myProjects();
        click(mine, R.id.tv_done_mine_project);
        // In a fresh run 1006 is still in progress, so 1007 is the only accepted demand.
        waitForRows(mine, ProjectDoneFragment.class, D1007);
        DetailProjectDoneActivity done = tapRow(mine, ProjectDoneFragment.class, 0, DetailProjectDoneActivity.class);
        waitUntil("accepted detail", () -> shown(done, R.id.ll_done_project_content));
        assertEquals(D1007, text(done, R.id.tv_project_name));
        // The detail labels the worker count with "人", while the list row for the same demand uses
        // "名".
        assertEquals("防水工 1人", text(done, R.id.tv_workers_type_numbers));
        // A stored deduction shows as "是" followed by its amount.
        assertEquals("是 200 元", text(done, R.id.tv_cutpayment));
        assertEquals(4f, ((RatingBar) done.findViewById(R.id.rb_project_quality)).getRating(), 0);
        assertEquals(5f, ((RatingBar) done.findViewById(R.id.rb_project_service)).getRating(), 0);
        assertEquals("师傅做事仔细，闭水试验无渗漏；工期晚了两天，扣款200元。", text(done, R.id.tv_feedbackremark));
        tapPhoto(done, 0, "1007");

        click(done, R.id.iv_project_conteat_tel);
        // The number dialed is that of demand 1007's worker.
        assertEquals("tel:13903710006", dialed());
    }
}
