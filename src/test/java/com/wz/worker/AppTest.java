/*
 * Checks the app as a whole under Robolectric. Every activity in the manifest is opened with a
 * common set of intent extras and must show a layout. The main screen's three tabs are clicked and
 * swiped, checking the pager page and the highlighted tab text.
 */
package com.wz.worker;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wz.worker.activity.MainActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

/** The app as a whole: every declared screen opens, and the main screen's tabs. */
public class AppTest extends AppTestBase {

    @Test
    @SuppressWarnings("unchecked")
    public void everyDeclaredActivityOpensItsLayout() throws Exception {
        logIn();
        ActivityInfo[] activities = app().getPackageManager()
                .getPackageInfo(app().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // This is the number of activities the manifest declares. Adding or removing a screen
        // changes it.
        assertEquals(28, activities.length);
        for (ActivityInfo info : activities) {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.name);
            // The same extras go to every screen, covering the ids, coordinates, date, url and
            // image list read by the various screens.
            Intent intent = new Intent(app(), cls)
                    .putExtra("id", "1001").putExtra("userId", "2001")
                    .putExtra("lat", "34.75").putExtra("lng", "113.63").putExtra("decorateTime", "2030年01月01日")
                    .putExtra("url", server.baseUrl() + "/")
                    .putExtra("image_urls", new ArrayList<String>(Arrays.asList(server.baseUrl() + "/a.png")));
            Activity activity = start(cls, intent);
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            assertTrue(info.name, content.getChildCount() > 0);
        }
    }

    private static void assertTab(MainActivity main, int index) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        assertEquals(index, pager.getCurrentItem());
        int[] texts = {R.id.tv_home_page, R.id.tv_worker_scenery, R.id.tv_personal_iinfo};
        for (int i = 0; i < texts.length; i++) {
            int color = ((TextView) main.findViewById(texts[i])).getCurrentTextColor();
            // Only the current tab's text uses #1db39f. The other tabs use #848484.
            assertEquals(Color.parseColor(i == index ? "#1db39f" : "#848484"), color);
        }
    }

    @Test
    public void tabsAndSwipesMoveThePagerAndHighlightTheTab() {
        MainActivity main = start(MainActivity.class);
        // Each tab has a layout, an icon and a text that are all clickable. The order uses every
        // one of the nine views and switches between different tabs each time.
        int[][] tabs = {
                {R.id.tv_worker_scenery, 1}, {R.id.iv_personal_iinfo, 2}, {R.id.ll_home_page, 0},
                {R.id.iv_worker_scenery, 1}, {R.id.ll_personal_iinfo, 2}, {R.id.tv_home_page, 0},
                {R.id.ll_worker_scenery, 1}, {R.id.tv_personal_iinfo, 2}, {R.id.iv_home_page, 0}};
        for (int[] tab : tabs) {
            click(main, tab[0]);
            assertTab(main, tab[1]);
        }
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        for (int page : new int[]{1, 2, 0}) {
            // A swipe is simulated with a smooth setCurrentItem, which must update the highlighted
            // tab as clicks do.
            pager.setCurrentItem(page, true);
            assertTab(main, page);
        }
    }
}
