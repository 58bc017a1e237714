/*
 * Drives the app's start sequence end to end under Robolectric: each test seeds SharedPreferences
 * or the server stub, calls launch(), then open() with the activity it expects next. Preferences
 * and the static MyApp.authToken carry state across launches within one test, so the order of
 * steps matters.
 */
package com.wz.worker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;

import com.wz.worker.activity.GuideActivity;
import com.wz.worker.activity.MainActivity;
import com.wz.worker.application.MyApp;

import org.junit.Test;

/** The start job: splash animation, version check, guide on first boot, auto-login. */
public class StartTest extends AppTestBase {

    @Test
    public void firstBootShowsGuideOnceThenMain() {
        launch();
        GuideActivity guide = open(GuideActivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        // Jumps to the third page, where the go button is expected to be visible.
        pager.setCurrentItem(2);
        assertTrue(guide.findViewById(R.id.btn_go).isShown());
        click(guide, R.id.btn_go);
        open(MainActivity.class);
        assertFalse(prefs("IS_FIRST_IN_SP_NAME").getBoolean("isFirstBoot", true));

        // Relaunching after the first-boot flag is cleared must lead straight to MainActivity.
        launch();
        open(MainActivity.class);
        assertNull(shadowOf(app()).peekNextStartedActivity());
    }

    @Test
    public void storedTokenLogsInByItself() {
        guideDone();
        String token = server.login(USER, PASSWORD);
        // commit() writes synchronously, so the token is stored before launch() reads it.
        prefs("auto_login_sp_name").edit().putString("authToken", token).commit();
        launch();
        open(MainActivity.class);
        assertEquals(token, MyApp.authToken);
    }

    @Test
    public void unknownTokenIsClearedAndMainOpens() {
        guideDone();
        prefs("auto_login_sp_name").edit().putString("authToken", "no-such-token").commit();
        launch();
        open(MainActivity.class);
        assertEquals("", prefs("auto_login_sp_name").getString("authToken", ""));
        assertEquals("", MyApp.authToken);

        // a failed auto-login request opens the main screen too
        prefs("auto_login_sp_name").edit().putString("authToken", server.login(USER, PASSWORD)).commit();
        // The token is valid here, so only the 500 answer makes auto-login fail.
        server.answer("/1/user/autoLogin", 500, "");
        launch();
        open(MainActivity.class);
        assertEquals("", MyApp.authToken);
    }

    @Test
    public void failedVersionCheckGoesToGuideOrMain() {
        server.answer("/1/user/checkVersion", 500, "");
        launch();
        open(GuideActivity.class);
        guideDone();
        // Both an empty body and a JSON body with code 9500 and null data must still lead to
        // MainActivity.
        for (String body : new String[]{"", "{\"code\":\"9500\",\"msg\":\"x\",\"data\":null}"}) {
            server.answer("/1/user/checkVersion", 200, body);
            launch();
            open(MainActivity.class);
        }
    }
}
