package com.wz.worker;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.wz.worker.activity.SplashActivity;
import com.wz.worker.application.MyApp;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import backend.BackendServer;

/** Runs the app under Robolectric against the stand-in backend on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String USER = "13800000000";
    protected static final String PASSWORD = "123456";
    protected static BackendServer server;

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("worker.server", server.baseUrl());
        }
    }

    @Before
    public void resetState() {
        server.reset();
        MyApp.authToken = "";
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds; background replies are waited for. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            pause();
        }
    }

    /** Lets pending work settle for a moment (used where nothing should happen). */
    protected static void settle() {
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            pause();
        }
    }

    /** Waits a moment, then runs what reached the main looper meanwhile. */
    private static void pause() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(app(), cls));
    }

    /** The next activity that the app starts (skipping others), opened as the system would. */
    protected static <T extends Activity> T open(final Class<T> cls) {
        return start(cls, startedIntent(cls));
    }

    protected static Intent startedIntent(final Class<?> cls) {
        return nextStarted("start of " + cls.getSimpleName(),
                next -> next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName()));
    }

    /** The next intent the app starts that matches, skipping others. */
    protected static Intent nextStarted(String what, Predicate<Intent> match) {
        final Intent[] found = new Intent[1];
        waitUntil(what, () -> {
            Intent next;
            while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
                if (match.test(next)) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Fills in an input field (an EditText) with the value. */
    protected static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /** The texts of the given view in every row the adapter view shows (header rows left out). */
    protected static List<String> texts(AdapterView<?> list, int id) {
        Adapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            texts.add(text(adapter.getView(i, null, list), id));
        }
        return texts;
    }

    protected static void waitForRows(AdapterView<?> list, int id, String... rows) {
        waitUntil("rows " + Arrays.toString(rows), () -> texts(list, id).equals(Arrays.asList(rows)));
    }

    protected static String headerLabel(PullToRefreshBase<?> ptr) {
        return text(ptr, com.handmark.pulltorefresh.library.R.id.pull_to_refresh_text);
    }

    /** Pulls down (or, at the end of the list, up) with the finger and lets go; gives the label shown just before. */
    protected static String pull(PullToRefreshBase<? extends AbsListView> ptr, boolean up) {
        AbsListView list = ptr.getRefreshableView();
        int footers = list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0; // a footer can't be selected
        list.setSelection(up ? list.getCount() - 1 - footers : 0);
        shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS); // a frame: the list is laid out
        int dy = up ? -300 : 300;
        long t = SystemClock.uptimeMillis();
        float x = ptr.getWidth() / 2f, y = ptr.getHeight() / 2f;
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        String label = headerLabel(ptr);
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + dy, 0));
        assertTrue("refreshing after the pull", ptr.isRefreshing());
        return label;
    }

    protected static void waitRefreshEnds(PullToRefreshBase<?> ptr) {
        waitUntil("refresh ends", () -> !ptr.isRefreshing());
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static SharedPreferences prefs(String name) {
        return app().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Logs in the seeded account as LoginActivity does: token in MyApp and in auto_login_sp_name. */
    protected static String logIn() {
        String token = server.login(USER, PASSWORD);
        MyApp.authToken = token;
        prefs("auto_login_sp_name").edit().putString("authToken", token).commit();
        return token;
    }

    /** The guide was seen on an earlier boot. */
    protected static void guideDone() {
        prefs("IS_FIRST_IN_SP_NAME").edit().putBoolean("isFirstBoot", false).commit();
    }

    /** Starts the launcher activity and lets its animation run to the end. */
    protected static void launch() {
        start(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }
}
