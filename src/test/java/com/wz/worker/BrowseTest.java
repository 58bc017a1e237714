/*
 * Robolectric tests drive the app's browsing screens against the `server` object, whose answers
 * some tests override per path and later `reset`. The screens covered are the home banner and
 * entries, the workers grid with its trade filter, name search and details, the decoration albums
 * and single pictures with paging and filters, and the knowledge articles of each tab. Each test
 * starts or builds an activity, acts through clicks, taps, pulls and popup picks, then waits for
 * rows, toasts or started intents. Tests that destroy an ActivityController before an answer is
 * handled check that the late answer starts nothing.
 */
package com.wz.worker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.wz.worker.activity.DecorateKnowledgeActivity;
import com.wz.worker.activity.DecorateKnowledgeInfoActivity;
import com.wz.worker.activity.DecoratePicturesActivity;
import com.wz.worker.activity.ImagePagerActivity;
import com.wz.worker.activity.MainActivity;
import com.wz.worker.activity.PlatformIntroductionActvity;
import com.wz.worker.activity.PublishDemandActivity;
import com.wz.worker.activity.WorkerInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** Browsing: the home tab, the workers tab, decoration pictures and decoration knowledge. */
public class BrowseTest extends AppTestBase {

    // ---- helpers ----

    /** A tap on the row at the adapter view's position. */
    private static void tap(AdapterView<?> list, int position) {
        // `getChildAt` indexes only the laid-out children, so the adapter position is shifted by
        // the first visible position. Position 3 with the first visible row at 0 uses child 3.
        // Idling the main looper runs the click's posted work before the caller asserts.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        // Without this idle, a toast or started intent posted by the click handler may not yet
        // exist when the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a filter button of a page, then a choice in the popup it opens. */
    private static void pick(View page, int button, int choice) {
        // The popup is shown through the main looper, so the looper is idled before the latest
        // popup is read from the application shadow.
        page.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertTrue("popup shown", popup != null && popup.isShowing());
        // The popup must already be dismissed when the choice's click returns, because the next
        // line checks this without idling.
        popup.getContentView().findViewById(choice).performClick();
        assertFalse(popup.isShowing());
    }

    /** The view of the page at that position of the activity's fragment pager. */
    private static View page(FragmentActivity activity, int position) {
        // This is the tag the support FragmentPagerAdapter gives each page. If no fragment with
        // that tag has been added, `f` is null and the next line throws.
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
        return f.getView();
    }

    /**
     * The cast is unchecked because the view's generic type cannot be verified at run time; grids
     * and lists both fit `AbsListView`.
     */
    @SuppressWarnings("unchecked")
    private static PullToRefreshBase<AbsListView> ptr(View page, int id) {
        return (PullToRefreshBase<AbsListView>) page.findViewById(id);
    }

    /** MainActivity on the workers tab, once the grid shows every worker. */
    private static MainActivity workersTab() {
        // The default worker answer must fill the grid before any test acts on it, so every worker
        // name is awaited in order.
        MainActivity main = start(MainActivity.class);
        click(main, R.id.ll_worker_scenery);
        waitForRows(workerGrid(main), R.id.tv_name, WORKERS);
        return main;
    }

    private static AdapterView<?> workerGrid(MainActivity main) {
        // The grid lives in a fragment, so it is looked up from the window's decor view;
        // `getRefreshableView` returns the inner grid that holds the rows.
        return ptr(main.getWindow().getDecorView(), R.id.worker_gridview).getRefreshableView();
    }

    /**
     * This is the order of the default worker answer. Tests rely on grid position 3 being the
     * worker whose userId is "2004".
     */
    private static final String[] WORKERS = {"张建国", "张建军", "李秀英", "王德明", "刘海涛", "陈志强"};

    // ---- home tab ----

    @Test
    public void bannerTurnsByItselfAndTheDotsFollow() {
        MainActivity main = start(MainActivity.class);
        ViewPager banner = (ViewPager) main.findViewById(R.id.head_viewpager);
        LinearLayout dots = (LinearLayout) main.findViewById(R.id.ll);
        // The waits accumulate on the paused looper clock, giving 1.5, 2, 6, 10 and 14 seconds. So
        // the first turn falls between 1.5 and 2 s, each later turn comes within the next 4 s, and
        // after page 3 the banner wraps back to 0.
        long[] waits = {1500, 500, 4000, 4000, 4000};
        int[] pages = {0, 1, 2, 3, 0};
        for (int step = 0; step < pages.length; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(waits[step], TimeUnit.MILLISECONDS);
            assertEquals(pages[step], banner.getCurrentItem());
            for (int i = 0; i < 4; i++) {
                // The dot of the current page is disabled and the other three are enabled. At page
                // 2, for example, dots 0, 1 and 3 are enabled.
                assertEquals("dot " + i, i != pages[step], dots.getChildAt(i).isEnabled());
            }
        }
    }

    @Test
    public void homeEntriesOpenTheirScreens() {
        logIn();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.ll_platform_introduction);
        // Each entry's started intent is checked before the next click, so every click is matched
        // to its own screen.
        startedIntent(PlatformIntroductionActvity.class);
        click(main, R.id.ll_decorate_pictures);
        startedIntent(DecoratePicturesActivity.class);
        click(main, R.id.ll_decorate_knowledge);
        startedIntent(DecorateKnowledgeActivity.class);
        click(main, R.id.ll_publish_needs);
        startedIntent(PublishDemandActivity.class);
    }

    // ---- workers tab ----

    @Test
    public void workersTabShowsEveryWorkerWithPictureNameAndTrade() {
        AdapterView<?> grid = workerGrid(workersTab());
        // The trades come in the same row order as `WORKERS`. A worker with two trades shows both
        // in one text, separated by a space.
        assertEquals(Arrays.asList("木工", "木工 油漆工", "油漆工", "瓦工", "水电工", "瓦工 防水工"),
                texts(grid, R.id.tv_workerType));
        ImageView picture = (ImageView) grid.getChildAt(0).findViewById(R.id.iv_pic);
        // The picture loads asynchronously, so the test waits. Any drawable that is not a bitmap
        // 96 pixels wide keeps the wait going.
        waitUntil("worker's picture", () -> picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 96);
    }

    @Test
    public void pullingTheWorkerGridReloadsEndsAndCanBeDoneAgain() {
        MainActivity main = workersTab();
        PullToRefreshBase<AbsListView> ptr = ptr(main.getWindow().getDecorView(), R.id.worker_gridview);
        // Two rounds show that a pull still works after the previous refresh has ended.
        for (int round = 0; round < 2; round++) {
            Adapter before = ptr.getRefreshableView().getAdapter();
            // The text returned by `pull` is compared with the release label, and the header then
            // keeps the loading label until the refresh ends.
            assertEquals("松开即可刷新", pull(ptr, false));
            assertEquals("玩命加载中...", headerLabel(ptr));
            waitRefreshEnds(ptr);
            // A reload installs a new adapter rather than changing the old one, so the adapter is
            // compared by identity.
            assertNotSame(before, ptr.getRefreshableView().getAdapter());
            assertEquals(Arrays.asList(WORKERS), texts(ptr.getRefreshableView(), R.id.tv_name));
        }
    }

    @Test
    public void aFailedPullOfTheWorkerGridEndsTheRefreshAndKeepsTheWorkers() {
        MainActivity main = workersTab();
        PullToRefreshBase<AbsListView> ptr = ptr(main.getWindow().getDecorView(), R.id.worker_gridview);
        // Only this path fails with status 500 and an empty body. The grid must end its refresh,
        // show the network message and keep the rows it had.
        server.answer("/1/user/findAllWorker", 500, "");
        pull(ptr, false);
        waitRefreshEnds(ptr);
        assertEquals("数据加载失败，请检查您的网络在重试一次。", toast());
        assertEquals(Arrays.asList(WORKERS), texts(ptr.getRefreshableView(), R.id.tv_name));
    }

    @Test
    public void pickingATradeShowsOnlyItsWorkers() {
        MainActivity main = workersTab();
        // Each entry holds a position in the trades popup, followed by the workers whose trade
        // text contains that trade, in grid order. Position 1 is the second trade of the popup
        // list, and position 3 is the fourth.
        String[][] picks = {{"1", "王德明", "陈志强"}, {"3", "张建军", "李秀英"}};
        for (String[] pick : picks) {
            PopupWindow old = shadowOf(app()).getLatestPopupWindow();
            click(main, R.id.btn_General);
            // On the first round no popup exists yet, so any popup is awaited. On later rounds the
            // wait succeeds only when the earlier popup instance shows again.
            waitUntil("trades popup", () -> old == null ? shadowOf(app()).getLatestPopupWindow() != null : old.isShowing());
            PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
            AdapterView<?> trades = (AdapterView<?>) popup.getContentView().findViewById(R.id.gvworkerstyle);
            assertEquals(Arrays.asList("木工", "瓦工", "水电工", "油漆工", "防水工"), texts(trades, R.id.tv_poptext));
            tap(trades, Integer.parseInt(pick[0]));
            assertFalse(popup.isShowing());
            waitForRows(workerGrid(main), R.id.tv_name, pick[1], pick[2]);
        }
    }

    @Test
    public void answersArrivingAfterTheWorkersScreenClosedOpenNothing() {
        // A controller is built instead of using `start`, so that the activity can be destroyed
        // while requests are in flight.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        click(main, R.id.ll_worker_scenery);
        waitForRows(workerGrid(main), R.id.tv_name, WORKERS);
        // The trades request and the search are sent without waiting, so both answers arrive only
        // after the teardown that follows.
        main.findViewById(R.id.btn_General).performClick();
        main.findViewById(R.id.rl_search_t2).performClick();
        controller.pause().stop().destroy(); // before either answer is handled
        // The toast shows that at least one answer was handled after destroy; `settle` lets the
        // other one finish too.
        waitUntil("trades answer", () -> toast() != null);
        settle();
        // A null here means no popup was created for the late trades answer.
        assertNull(shadowOf(app()).getLatestPopupWindow());
    }

    @Test
    public void searchingANameShowsTheMatchingWorkers() {
        MainActivity main = workersTab();
        // The search matches part of a name: the two-character query returns the two workers whose
        // names start with it.
        type(main, R.id.et_sercher, "张建");
        click(main, R.id.rl_search_t2);
        waitForRows(workerGrid(main), R.id.tv_name, "张建国", "张建军");
        type(main, R.id.et_sercher, "李");
        click(main, R.id.tv_search); // the word 搜索, which lies on rl_search_t2, searches too
        waitForRows(workerGrid(main), R.id.tv_name, "李秀英");
        type(main, R.id.et_sercher, "赵");
        click(main, R.id.rl_search_t2);
        // A query with no match leaves the grid with no rows at all.
        waitForRows(workerGrid(main), R.id.tv_name);
    }

    @Test
    public void tappingAWorkerShowsTheWorkersDetails() {
        // Grid position 3 is `WORKERS[3]`, and the intent carries that worker's id as the `userId`
        // extra.
        tap(workerGrid(workersTab()), 3);
        Intent intent = startedIntent(WorkerInfoActivity.class);
        assertEquals("2004", intent.getStringExtra("userId"));
        WorkerInfoActivity info = start(WorkerInfoActivity.class, intent);
        waitUntil("details", () -> text(info, R.id.tv_worker_name).equals("王德明"));
        assertEquals("男", text(info, R.id.tv_sex));
        assertEquals("13903710004", text(info, R.id.tv_phone_num));
        assertEquals("郑州市", text(info, R.id.tv_now_city));
        assertEquals("瓦工", text(info, R.id.tv_good_at_for));
        assertEquals("20", text(info, R.id.tv_work_years));
        // Ratings are compared exactly, with a delta of 0, so 4 and 3 must come through unchanged.
        assertEquals(4f, ((RatingBar) info.findViewById(R.id.rb_quality)).getRating(), 0f);
        assertEquals(3f, ((RatingBar) info.findViewById(R.id.rb_service)).getRating(), 0f);
    }

    @Test
    public void aSearchAnsweredWithoutWorkersLeavesTheGridAndItsTapsAsTheyWere() {
        MainActivity main = workersTab();
        // A success code with null data counts as no workers. Only the message is shown.
        server.answer("/1/user/findWorkerByName", 200, "{\"code\":\"9200\",\"msg\":\"没有找到工人\",\"data\":null}");
        click(main, R.id.rl_search_t2);
        waitUntil("answer", () -> "没有找到工人".equals(toast()));
        // The grid keeps its rows, and tapping position 3 still opens userId "2004". So the tap
        // handler still reads the old worker list, not an empty one.
        assertEquals(Arrays.asList(WORKERS), texts(workerGrid(main), R.id.tv_name));
        tap(workerGrid(main), 3);
        assertEquals("2004", startedIntent(WorkerInfoActivity.class).getStringExtra("userId"));
    }

    // ---- decoration pictures ----

    private static DecoratePicturesActivity pictures() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.ll_decorate_pictures);
        // `open` checks that the click started the pictures screen and returns that activity for
        // the test to drive.
        return open(DecoratePicturesActivity.class);
    }

    /**
     * This is the default album order. Pages hold five albums, so three pulls up give 5, 10 and
     * then all 12.
     */
    private static final String[] ALBUMS = {"简约北欧风两居室", "欧式奢华独栋别墅", "田园风温馨小户型", "新中式雅致三居",
            "地中海蓝白复式", "混搭风一居室", "日式原木单身公寓", "现代简洁大平层", "简约白灰三居", "现代轻奢两居", "欧式小户型公寓", "中式庭院别墅"};

    @Test
    public void albumsPageByFivesAndPullingDownClearsTheFilter() {
        View page = page(pictures(), 0);
        PullToRefreshBase<AbsListView> ptr = ptr(page, R.id.cover_gridview);
        AdapterView<?> grid = ptr.getRefreshableView();
        waitForRows(grid, R.id.tv_titel, Arrays.copyOf(ALBUMS, 5));
        // `pull(ptr, true)` pulls up to load the next page, while `pull(ptr, false)` pulls down to
        // reload from page one.
        pull(ptr, true);
        waitForRows(grid, R.id.tv_titel, Arrays.copyOf(ALBUMS, 10));
        pull(ptr, true);
        waitForRows(grid, R.id.tv_titel, ALBUMS);
        // After the last album a further pull up only ends the refresh and shows the no-more-data
        // toast. The 12 rows stay as they are.
        pull(ptr, true);
        waitRefreshEnds(ptr);
        assertEquals("没有更多数据", toast());
        assertEquals(Arrays.asList(ALBUMS), texts(grid, R.id.tv_titel));

        // The style filter replaces the list with matching albums only.
        pick(page, R.id.btn_stytle, R.id.btn_simple);
        waitForRows(grid, R.id.tv_titel, "简约北欧风两居室", "简约白灰三居");
        // A pull down drops the filter: page one returns with five rows, and the next pull up
        // appends page two.
        pull(ptr, false);
        waitForRows(grid, R.id.tv_titel, Arrays.copyOf(ALBUMS, 5));
        pull(ptr, true);
        waitForRows(grid, R.id.tv_titel, Arrays.copyOf(ALBUMS, 10));
    }

    @Test
    public void albumFiltersReloadPageOneAndTheNextPullLoadsPageTwo() {
        View page = page(pictures(), 0);
        PullToRefreshBase<AbsListView> ptr = ptr(page, R.id.cover_gridview);
        AdapterView<?> grid = ptr.getRefreshableView();
        waitForRows(grid, R.id.tv_titel, Arrays.copyOf(ALBUMS, 5));
        // each answer differs from the one before, so that each pick is waited for
        pick(page, R.id.btn_stytle, R.id.btn_european_style);
        // Filters combine: the style pick is followed by a house-type pick, which narrows the same
        // result.
        waitForRows(grid, R.id.tv_titel, "欧式奢华独栋别墅", "欧式小户型公寓");
        pick(page, R.id.btn_house_type, R.id.btn_villa_house);
        waitForRows(grid, R.id.tv_titel, "欧式奢华独栋别墅");
        // Adding the acreage choice empties the result. The empty grid is hidden rather than shown
        // with no rows, and the no-more-data toast appears.
        pick(page, R.id.btn_acreage, R.id.btn_less_than60);
        waitUntil("empty grid hidden", () -> ptr.getVisibility() == View.GONE);
        assertEquals("没有更多数据", toast());
        // Picking another acreage reloads and shows the grid again, so an empty result does not
        // stop later filters.
        pick(page, R.id.btn_acreage, R.id.btn_more_than150);
        waitUntil("grid back", () -> ptr.getVisibility() == View.VISIBLE);
        waitForRows(grid, R.id.tv_titel, "欧式奢华独栋别墅");

        // Unsetting the style keeps the house type and acreage already chosen, so the result
        // widens to two albums.
        pick(page, R.id.btn_stytle, R.id.btn_unlimited);
        waitForRows(grid, R.id.tv_titel, "欧式奢华独栋别墅", "中式庭院别墅");
        pick(page, R.id.btn_house_type, R.id.btn_housetype_unlimited);
        waitForRows(grid, R.id.tv_titel, "欧式奢华独栋别墅", "现代简洁大平层", "中式庭院别墅");
        pick(page, R.id.btn_acreage, R.id.btn_acrage_unlimited);
        // With all three filters unset the first five albums return, and paging continues from
        // there.
        waitForRows(grid, R.id.tv_titel, Arrays.copyOf(ALBUMS, 5));
        pull(ptr, true);
        waitForRows(grid, R.id.tv_titel, Arrays.copyOf(ALBUMS, 10));
    }

    /** A pull whose load fails, then one that is refused: each ends its refresh and shows its message. */
    private static void failedAndRefusedPullsEndWithTheirMessages(PullToRefreshBase<AbsListView> ptr, String path) {
        // Status 500 stands for a failed load. The refused case answers 200 with code "9500", and
        // its `msg` becomes the toast.
        server.answer(path, 500, "");
        pull(ptr, false);
        waitRefreshEnds(ptr);
        assertEquals("加载数据失败，请检查网络稍后重试！", toast());
        server.answer(path, 200, "{\"code\":\"9500\",\"msg\":\"服务器繁忙\",\"data\":null}");
        // The second pull goes up while the first goes down, so both directions must end their
        // refresh on a bad answer.
        pull(ptr, true);
        waitRefreshEnds(ptr);
        assertEquals("服务器繁忙", toast());
    }

    /** The first page came empty: the grid is hidden; a filter shows five rows again, then pulls fail. */
    private static void emptyFirstPageThenFailedPulls(View page, int gridId, String path, String[] rows) {
        PullToRefreshBase<AbsListView> ptr = ptr(page, gridId);
        // The empty first page hides the grid, just as an empty filter result does.
        waitUntil("empty grid hidden", () -> ptr.getVisibility() == View.GONE);
        assertEquals("没有更多数据", toast());
        // Resetting the server restores its default answers, so the next pick loads real rows.
        server.reset();
        pick(page, R.id.btn_stytle, R.id.btn_unlimited);
        waitForRows(ptr.getRefreshableView(), R.id.tv_titel, Arrays.copyOf(rows, 5));
        failedAndRefusedPullsEndWithTheirMessages(ptr, path);
    }

    @Test
    public void anEmptyFirstAlbumPageOrAFailedPullEndsWithItsMessage() {
        // A success code with null data on the first request counts as an empty first page.
        server.answer("/1/photoCover/list", 200, "{\"code\":\"9200\",\"msg\":\"没有更多数据\",\"data\":null}");
        View page = page(pictures(), 0);
        emptyFirstPageThenFailedPulls(page, R.id.cover_gridview, "/1/photoCover/list", ALBUMS);
    }

    @Test
    public void tappingAnAlbumPagesThroughItsPhotos() {
        // The pager's first page holds the albums and its second page the single pictures.
        AdapterView<?> grid = ptr(page(pictures(), 0), R.id.cover_gridview).getRefreshableView();
        waitForRows(grid, R.id.tv_titel, Arrays.copyOf(ALBUMS, 5));
        tap(grid, 1); // not the first album: its place in the grid is no photo's index
        Intent intent = startedIntent(ImagePagerActivity.class);
        // The second album is album 302. Its photo URLs are built from the server's base URL and
        // numbered from 1 to 4.
        String base = server.baseUrl() + "/files/img/album-302-";
        assertEquals(Arrays.asList(base + "1.png", base + "2.png", base + "3.png", base + "4.png"),
                intent.getStringArrayListExtra("image_urls"));
        ImagePagerActivity viewer = start(ImagePagerActivity.class, intent);
        assertEquals("欧式奢华独栋别墅", text(viewer, R.id.tv_info));
        // The indicator is 1-based and shows position/total: item 3 shows "4/4" and item 1 shows
        // "2/4".
        assertEquals("1/4", text(viewer, R.id.indicator));
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
        pager.setCurrentItem(3);
        assertEquals("4/4", text(viewer, R.id.indicator));
        pager.setCurrentItem(1);
        assertEquals("2/4", text(viewer, R.id.indicator));
    }

    @Test
    public void leavingBeforeTheAlbumAnswersOpensNothing() {
        ActivityController<DecoratePicturesActivity> controller = Robolectric.buildActivity(DecoratePicturesActivity.class).setup();
        AdapterView<?> grid = ptr(page(controller.get(), 0), R.id.cover_gridview).getRefreshableView();
        waitForRows(grid, R.id.tv_titel, Arrays.copyOf(ALBUMS, 5));
        // The toast count is noted so that the wait below can tell when the album's answer has
        // been handled.
        int toasts = ShadowToast.shownToastCount();
        grid.performItemClick(grid.getChildAt(1), 1, 1); // an album, and at once back
        controller.pause().stop().destroy();
        waitUntil("the album's answer", () -> ShadowToast.shownToastCount() > toasts);
        // A null here means the answer that arrived after destroy started no viewer.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    /**
     * This is the default single-picture order. Page one holds five pictures, and one pull up
     * shows all ten.
     */
    private static final String[] PICTURES = {"简约客厅电视背景墙", "欧式餐厅圆形吊顶", "田园风玄关鞋柜", "现代餐厅小吧台",
            "日式卧室榻榻米", "混搭儿童房书柜", "简约卧室照片墙", "中式卧室实木衣柜", "现代卫生间铝扣板吊顶", "地中海厨房吊顶"};

    @Test
    public void singlePicturesOpenInTheViewerPageAndFilterByStyleSpaceAndPart() {
        DecoratePicturesActivity activity = pictures();
        // Clicking the tab switches the pager to page 1, whose fragment holds the single-picture
        // grid.
        click(activity, R.id.tv_single_picture);
        View page = page(activity, 1);
        PullToRefreshBase<AbsListView> ptr = ptr(page, R.id.gridview);
        AdapterView<?> grid = ptr.getRefreshableView();
        waitForRows(grid, R.id.tv_titel, Arrays.copyOf(PICTURES, 5));
        // A single picture opens the viewer with exactly one URL, named after the picture's id, so
        // the indicator reads "1/1".
        tap(grid, 2);
        Intent intent = startedIntent(ImagePagerActivity.class);
        assertEquals(Arrays.asList(server.baseUrl() + "/files/img/pic-403.png"), intent.getStringArrayListExtra("image_urls"));
        ImagePagerActivity viewer = start(ImagePagerActivity.class, intent);
        assertEquals("田园风玄关鞋柜", text(viewer, R.id.tv_info));
        assertEquals("1/1", text(viewer, R.id.indicator));

        pull(ptr, true);
        waitForRows(grid, R.id.tv_titel, PICTURES);
        pull(ptr, false);
        waitForRows(grid, R.id.tv_titel, Arrays.copyOf(PICTURES, 5));
        pick(page, R.id.btn_stytle, R.id.btn_european_style);
        // A filtered answer may hold pictures beyond the default ten, so the expected rows are
        // listed explicitly.
        waitForRows(grid, R.id.tv_titel, "欧式餐厅圆形吊顶", "欧式阳台照片墙");
        pick(page, R.id.btn_stytle, R.id.btn_simple); // the style popup opens a second time
        waitForRows(grid, R.id.tv_titel, "简约客厅电视背景墙", "简约卧室照片墙");
        pick(page, R.id.btn_acreage, R.id.btn_photo_wall);
        waitForRows(grid, R.id.tv_titel, "简约卧室照片墙");
        // The space, part and style filters combine. The last pick leaves no match, so the grid is
        // hidden.
        pick(page, R.id.btn_house_type, R.id.btn_living_room);
        waitUntil("empty grid hidden", () -> ptr.getVisibility() == View.GONE);
        assertEquals("没有更多数据", toast());
    }

    @Test
    public void anEmptyFirstPicturePageOrAFailedPullEndsWithItsMessage() {
        // Demand paths differ per page: this overrides only the single-picture list, so the albums
        // load as usual.
        server.answer("/1/photoChild/list", 200, "{\"code\":\"9200\",\"msg\":\"没有更多数据\",\"data\":null}");
        DecoratePicturesActivity activity = pictures();
        click(activity, R.id.tv_single_picture);
        View page = page(activity, 1);
        emptyFirstPageThenFailedPulls(page, R.id.gridview, "/1/photoChild/list", PICTURES);
    }

    // ---- decoration knowledge ----

    private static final int[] TABS = {R.id.tv_decorate_befor, R.id.tv_decorate_now, R.id.tv_decorate_after};

    /**
     * The knowledge screen is reached through the home entry, so the path the user takes is
     * covered too.
     */
    private static DecorateKnowledgeActivity knowledge() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.ll_decorate_knowledge);
        return open(DecorateKnowledgeActivity.class);
    }

    private static PullToRefreshBase<AbsListView> articles(DecorateKnowledgeActivity activity, int tab) {
        // `TABS` indexes match the pager positions, so a tab's index also finds its page fragment.
        click(activity, TABS[tab]);
        return ptr(page(activity, tab), R.id.pull_refresh_list);
    }

    @Test
    public void knowledgeTabsListTheirArticlesAndPageByPullingUp() {
        DecorateKnowledgeActivity activity = knowledge();
        PullToRefreshBase<AbsListView> before = articles(activity, 0);
        String[] all = {"装修材料选购的常见误区", "小户型装修前的空间规划", "装修合同签订前必看条款", "量房时需要注意的细节",
                "半包、全包和清包的区别", "选装修公司要看哪几点", "装修前如何做好预算"};
        // The first tab holds seven articles: five on page one and the remaining two after a pull
        // up.
        waitForRows(before.getRefreshableView(), R.id.tv_title, Arrays.copyOf(all, 5));
        pull(before, true);
        waitForRows(before.getRefreshableView(), R.id.tv_title, all);
        // A third pull up finds no more articles. It must end the refresh and leave the seven rows
        // as they are.
        pull(before, true);
        waitRefreshEnds(before);
        assertEquals(Arrays.asList(all), texts(before.getRefreshableView(), R.id.tv_title));

        // Selecting a tab shows that tab's own list; the second and third tabs hold three articles
        // each.
        waitForRows(articles(activity, 1).getRefreshableView(), R.id.tv_title, "木工吊顶施工注意事项", "瓷砖铺贴的质量检查", "水电改造验收要点");
        waitForRows(articles(activity, 2).getRefreshableView(), R.id.tv_title, "入住前的家电安装与检查", "装修后保洁的正确顺序", "新房甲醛治理与通风");
    }

    @Test
    public void aFailedOrRefusedArticlePullEndsWithItsMessage() {
        DecorateKnowledgeActivity activity = knowledge();
        // Selecting the middle tab lets the pager's default offscreen limit of one create the
        // pages on both sides, so all three lists can be found.
        articles(activity, 1);
        for (int tab = 0; tab < 3; tab++) {
            AdapterView<?> list = ptr(page(activity, tab), R.id.pull_refresh_list).getRefreshableView();
            waitUntil("articles", () -> !texts(list, R.id.tv_title).isEmpty());
        }
        for (int tab : new int[] {1, 0, 2}) { // in this order no tab's first page is on its way while the list fails
            PullToRefreshBase<AbsListView> ptr = articles(activity, tab);
            waitUntil("articles", () -> !texts(ptr.getRefreshableView(), R.id.tv_title).isEmpty());
            failedAndRefusedPullsEndWithTheirMessages(ptr, "/1/article/list");
            // Each tab's failures run against overridden answers, so defaults are restored before
            // the next tab.
            server.reset();
        }
    }

    @Test
    public void tappingAnArticleShowsThatArticlesPage() {
        DecorateKnowledgeActivity activity = knowledge();
        // tab, rows, position tapped (row 0 of the list view is the pull-down header), article
        int[][] taps = {{0, 5, 1, 507}, {1, 3, 3, 508}, {2, 3, 2, 512}};
        // Only the last started intent is kept, so only the third tab's article is opened in the
        // page screen.
        Intent opened = null;
        for (int[] t : taps) {
            AdapterView<?> list = articles(activity, t[0]).getRefreshableView();
            // A tab must show its full row count before the tap, or the position could fall on a
            // row not yet loaded.
            waitUntil("articles", () -> texts(list, R.id.tv_title).size() == t[1]);
            tap(list, t[2]);
            opened = startedIntent(DecorateKnowledgeInfoActivity.class);
            assertEquals(server.baseUrl() + "/files/article/" + t[3] + ".html", opened.getStringExtra("url"));
        }
        DecorateKnowledgeInfoActivity page = start(DecorateKnowledgeInfoActivity.class, opened);
        // The page loads the URL passed in the intent's `url` extra, with nothing added to it.
        assertEquals(opened.getStringExtra("url"), shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void anArticleThatAnswersAnErrorOrAfterLeavingOpensNothing() {
        for (int tab = 0; tab < 3; tab++) {
            // Each tab gets a fresh activity, because the previous one is destroyed at the end of
            // its round.
            ActivityController<DecorateKnowledgeActivity> controller = Robolectric.buildActivity(DecorateKnowledgeActivity.class).setup();
            AdapterView<?> list = articles(controller.get(), tab).getRefreshableView();
            waitUntil("articles", () -> !texts(list, R.id.tv_title).isEmpty());
            // An error code for the article body must show its message and open nothing.
            server.answer("/1/article/bodyText", 200, "{\"code\":\"9500\",\"msg\":\"文章不存在\",\"data\":null}");
            tap(list, 1);
            waitUntil("the error's message", () -> "文章不存在".equals(toast()));
            server.reset();
            int toasts = ShadowToast.shownToastCount();
            list.performItemClick(list.getChildAt(1), 1, 1); // the first article, and at once back
            controller.pause().stop().destroy();
            waitUntil("the article's answer", () -> ShadowToast.shownToastCount() > toasts);
            // The late answer still shows its toast, but no article page is started.
            assertEquals("成功", toast());
            assertNull(shadowOf(app()).getNextStartedActivity());
        }
    }
}
