/*
 * Robolectric tests drive publishing a demand end to end. The path runs from the home tab's
 * publish entry through the form and its server-filled lists, the calendar popup and the map site
 * picker, then the confirm screen, the server's saved record and the not-started project list. A
 * Geocoder shadow gives every geocoder one shared answer list. Tests replace that list, and its
 * class lock can hold a lookup back. Helpers feed GPS fixes through the shadow location manager,
 * send synthetic touches to calendar cells and maps, and read marker positions out of the map
 * object by reflection. Activity results are passed back to the form explicitly with
 * receiveResult.
 */
package com.wz.worker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wz.worker.activity.ConfirmPublishDemandActivity;
import com.wz.worker.activity.LoginActivity;
import com.wz.worker.activity.MainActivity;
import com.wz.worker.activity.MarkerMapActivity;
import com.wz.worker.activity.MineProjectActivity;
import com.wz.worker.activity.PublishDemandActivity;
import com.wz.worker.application.MyApp;
import com.wz.worker.utils.CalendarView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Publishing a demand: form, lists, start date, site on the map, confirm and save. */
@Config(shadows = PublishDemandTest.GeocoderAnswer.class)
public class PublishDemandTest extends AppTestBase {

    /** The platform geocoder's answer for every Geocoder (Robolectric's own shadow keeps one per instance). */
    @Implements(Geocoder.class)
    public static class GeocoderAnswer {
        /**
         * Tests replace this list rather than change it, and it is volatile so a lookup on any
         * thread reads the latest one. An empty list is the answer "no address" for every point.
         */
        static volatile List<Address> answer = new ArrayList<>();

        /**
         * The coordinates and max are ignored, so every point gets the same list.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            // Taking the class lock lets a test that holds it keep a lookup on another thread
            // waiting until the test releases it.
            synchronized (GeocoderAnswer.class) {
                return answer;
            }
        }
    }

    /**
     * This is the form's start-date text. The pattern has no time part, so parsing it back gives
     * midnight local time of that day, which is compared with the saved decorateTime.
     */
    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);

    @Before
    public void device() {
        // Clears any address a previous test set. The permission and both providers being on keep
        // the form from sending the user to location settings, which publishEntryChecksLoginAndGps
        // covers with GPS off.
        GeocoderAnswer.answer = new ArrayList<>();
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        gps(true);
    }

    private static ShadowLocationManager locations() {
        return shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE));
    }

    private static void gps(boolean on) {
        // Both the GPS and network providers are switched together, so no provider is left on when
        // a test turns location off.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            locations().setProviderEnabled(provider, on);
        }
    }

    /**
     * Pushes one GPS fix with 10 m accuracy to registered listeners. It then idles the main looper
     * so callbacks posted there have run before the caller asserts.
     */
    private static void fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(10);
        locations().simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Spinner spinner(Activity a, int id) {
        return (Spinner) a.findViewById(id);
    }

    /**
     * A spinner without an adapter yields an empty list, which the waits below treat as not loaded
     * yet. Items are compared as their String.valueOf text.
     */
    private static List<String> items(Spinner s) {
        List<String> list = new ArrayList<>();
        for (int i = 0; s.getAdapter() != null && i < s.getAdapter().getCount(); i++) {
            list.add(String.valueOf(s.getAdapter().getItem(i)));
        }
        return list;
    }

    /** The home tab's publish entry, from a fresh main screen. */
    private static void tapPublish() {
        // A fresh main screen is started on each call, so the login state at that moment decides
        // where the publish entry leads.
        MainActivity main = start(MainActivity.class);
        click(main, R.id.ll_publish_needs);
    }

    /** Opens the form from the home tab and waits until all its lists are loaded. */
    private static PublishDemandActivity openForm() {
        tapPublish();
        PublishDemandActivity form = open(PublishDemandActivity.class);
        // The form counts as ready only once the trade list, the unit list and the area list all
        // have items. The area list is the last in the province, city, area chain.
        waitUntil("lists", () -> !items(spinner(form, R.id.spinner_type_project_publish_demand)).isEmpty()
                && !items(spinner(form, R.id.sp_acreage_project_publish_demand)).isEmpty()
                && !items(spinner(form, R.id.spinner_area_project_publish_demand)).isEmpty());
        return form;
    }

    /** Pairs of view id and the text it shows. */
    private static void assertTexts(View root, Object... idsAndTexts) {
        // Arguments alternate view id and expected text, so an odd count throws
        // ArrayIndexOutOfBoundsException. Each id must be boxed as an Integer.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            assertEquals(idsAndTexts[i + 1], text(root, (Integer) idsAndTexts[i]));
        }
    }

    private static PopupWindow popup() {
        return shadowOf(app()).getLatestPopupWindow();
    }

    private static void touch(View view, int action, float x, float y, long downTime) {
        // The event time is now and the meta state is 0. The event is recycled after dispatch
        // because MotionEvent objects are pooled.
        MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Taps a day of the month the calendar shows (cells: 7 x 7, row 0 = weekday names). */
    private static void tapDay(CalendarView calendar, Calendar day) {
        // A popup's content is not laid out here, so its width can be 0. The view is then forced
        // to 700 by 700 px, which makes each of the 7 by 7 cells 100 px square.
        if (calendar.getWidth() == 0) {
            int size = View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY);
            calendar.measure(size, size);
            calendar.layout(0, 0, 700, 700);
        }
        Calendar first = (Calendar) day.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Columns run Sunday first, so the cell index is the weekday of the 1st (0 for Sunday)
        // plus the day minus 1. Example: the 1st falls on a Wednesday (DAY_OF_WEEK 4) and the day
        // is the 10th, so cell = 3 + 9 = 12.
        int cell = first.get(Calendar.DAY_OF_WEEK) - 1 + day.get(Calendar.DAY_OF_MONTH) - 1;
        float w = calendar.getWidth() / 7f, h = calendar.getHeight() / 7f;
        // Aims at the cell centre. The extra row skips the weekday names. For cell 12 that is
        // column 5 and row 1, so x = 100 × 5.5 = 550 and y = 100 × 2.5 = 250.
        float x = w * (cell % 7 + 0.5f), y = h * (cell / 7 + 1.5f);
        // Down and up share one downTime, so the pair forms a single tap. Idling afterwards runs
        // whatever the tap posted.
        long down = SystemClock.uptimeMillis();
        touch(calendar, MotionEvent.ACTION_DOWN, x, y, down);
        touch(calendar, MotionEvent.ACTION_UP, x, y, down);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String monthTitle(Calendar c) {
        // The month is 1-based and not zero-padded: Calendar.MONTH 2 gives "3月".
        return c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月";
    }

    /** The positions of the markers the map shows. */
    @SuppressWarnings("unchecked")
    private static List<LatLng> markers(BaiduMap map) throws Exception {
        // BaiduMap exposes no marker list, so the private "markers" field and each marker's
        // "position" field are read by reflection. This breaks if either field is renamed.
        Field markers = BaiduMap.class.getDeclaredField("markers");
        markers.setAccessible(true);
        List<LatLng> points = new ArrayList<>();
        for (Object marker : (List<Object>) markers.get(map)) {
            Field position = marker.getClass().getDeclaredField("position");
            position.setAccessible(true);
            points.add((LatLng) position.get(marker));
        }
        return points;
    }

    /** The map is centred on the point and shows one marker there. */
    private static void assertMarkerAt(BaiduMap map, double lat, double lng) throws Exception {
        // The centre and the single marker must both match to within 1e-9 degrees.
        assertEquals(lat, map.getMapStatus().target.latitude, 1e-9);
        assertEquals(lng, map.getMapStatus().target.longitude, 1e-9);
        List<LatLng> points = markers(map);
        assertEquals(1, points.size());
        assertEquals(lat, points.get(0).latitude, 1e-9);
        assertEquals(lng, points.get(0).longitude, 1e-9);
    }

    private static MapView map(Activity a, int id) {
        return (MapView) a.findViewById(id);
    }

    /** A touch on the form's map opens the site picker. */
    private static MarkerMapActivity openPicker(PublishDemandActivity form) {
        // One ACTION_DOWN at (10, 10) on the form's map is enough to start the picker; no up event
        // is sent.
        touch(map(form, R.id.bmapView_publish_demand), MotionEvent.ACTION_DOWN, 10, 10, SystemClock.uptimeMillis());
        return open(MarkerMapActivity.class);
    }

    private static void longPress(MapView view, float x, float y) {
        long down = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, x, y, down);
        // Holds the press for 2 s of main-looper time, so the long-press timeout passes before the
        // matching up event.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        touch(view, MotionEvent.ACTION_UP, x, y, down);
    }

    @Test
    public void publishFromHomeTabSavesDemandAndListsItUnderNotStarted() throws Exception {
        logIn();
        PublishDemandActivity form = openForm();
        // With GPS on, opening the form starts no other screen.
        assertNull("GPS is on: no settings", shadowOf(app()).peekNextStartedActivity());
        BaiduMap formMap = map(form, R.id.bmapView_publish_demand).getMap();
        // One fix both sets the map's location data and moves the map's centre to it.
        fix(34.76, 113.66);
        assertEquals(34.76, formMap.getLocationData().latitude, 1e-9);
        assertEquals(113.66, formMap.getMapStatus().target.longitude, 1e-9);

        Spinner province = spinner(form, R.id.spinner_province_project_publish_demand);
        // The server's province list has 31 entries. The default pick 河南, 郑州市, 中原区 matches the
        // area code 410102 checked in the saved record below.
        assertEquals(31, items(province).size());
        assertEquals("河南", province.getSelectedItem());
        assertEquals("郑州市", spinner(form, R.id.spinner_city_project_publish_demand).getSelectedItem());
        assertEquals("中原区", spinner(form, R.id.spinner_area_project_publish_demand).getSelectedItem());
        assertEquals(Arrays.asList("整房装修", "木工", "瓦工", "水电工", "油漆工", "防水工"),
                items(spinner(form, R.id.spinner_type_project_publish_demand)));
        assertEquals(Arrays.asList("平方米", "米"), items(spinner(form, R.id.sp_acreage_project_publish_demand)));

        type(form, R.id.et_name_project_publish_demand, "花园路吊顶");
        type(form, R.id.et_person_project_publish_demand, "王志刚");
        type(form, R.id.et_mobile_project_publish_demand, "13912345678");
        type(form, R.id.et_detail_address_project_publish_demand, "花园路88号");
        type(form, R.id.et_number_worker_project_publish_demand, "3");
        type(form, R.id.et_gongchengliang_project_publish_demand, "120");
        type(form, R.id.et_price_project_publish_demand, "8000");
        type(form, R.id.et_remark_project_publish_demand, "自带工具");
        // Index 1 of each list gives 木工 and 米, which the confirm screen shows and the server
        // stores as mugong and unit 2.
        spinner(form, R.id.spinner_type_project_publish_demand).setSelection(1);
        spinner(form, R.id.sp_acreage_project_publish_demand).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();

        // start date: the calendar opens on this month, turns both ways, and takes today
        click(form, R.id.tv_select_start_time_project_publish_demand);
        // The calendar is the application's most recently shown popup window.
        PopupWindow pop = popup();
        assertTrue(pop.isShowing());
        View content = pop.getContentView();
        TextView title = (TextView) content.findViewById(R.id.calendarCenter);
        Calendar today = Calendar.getInstance(), next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        assertEquals(monthTitle(today), title.getText().toString());
        // Turning forward then back must return to the current month's title before a day is
        // tapped.
        content.findViewById(R.id.calendarRight).performClick();
        assertEquals(monthTitle(next), title.getText().toString());
        content.findViewById(R.id.calendarLeft).performClick();
        assertEquals(monthTitle(today), title.getText().toString());
        // Tapping today both writes the date into the form and closes the popup.
        tapDay((CalendarView) content.findViewById(R.id.calendar), today);
        String day = DAY.format(today.getTime());
        assertEquals(day, text(form, R.id.tv_select_start_time_project_publish_demand));
        assertFalse(pop.isShowing());

        // site: the picker's long press shows the address and the point, and returns it
        MarkerMapActivity picker = openPicker(form);
        // The picker receives the form's last known latitude as the "latitude" extra.
        assertEquals(34.76, picker.getIntent().getDoubleExtra("latitude", 0), 1e-9);
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "河南省郑州市金水区花园路88号");
        // The answer is set before the long press, so the lookup made for the pressed point
        // returns this line.
        GeocoderAnswer.answer = Arrays.asList(address);
        fix(34.76, 113.66);
        MapView pickerView = map(picker, R.id.bmapView_mark_map);
        LatLng centre = pickerView.getMap().getMapStatus().target;
        assertEquals(34.76, centre.latitude, 1e-9);
        // The press lands at half the width and a quarter of the height, above the centre. So the
        // chosen point's latitude exceeds the centre's while its longitude equals it.
        longPress(pickerView, pickerView.getWidth() / 2f, pickerView.getHeight() / 4f);
        waitUntil("address", () -> picker.findViewById(R.id.ll_location_latlong).getVisibility() == View.VISIBLE);
        assertEquals("河南省郑州市金水区花园路88号", text(picker, R.id.tv_marker_address));
        List<LatLng> picked = markers(pickerView.getMap());
        assertEquals(1, picked.size());
        LatLng point = picked.get(0);
        assertTrue(point.latitude > centre.latitude);
        assertEquals(centre.longitude, point.longitude, 1e-9);
        assertEquals("纬度：" + point.latitude, text(picker, R.id.tv_marker_address_lat));
        assertEquals("经度：" + point.longitude, text(picker, R.id.tv_marker_address_long));
        click(picker, R.id.tv_submit_address_latlong);
        assertTrue(picker.isFinishing());
        // The picker's result is handed to the form, which must centre its map and put its one
        // marker on the chosen point.
        shadowOf(form).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertMarkerAt(formMap, point.latitude, point.longitude);

        // submit: the summary, then the server saves it
        click(form, R.id.btn_submit_project_publish_demand);
        // The confirm screen is built from the exact intent the form started, so it receives every
        // field the form passed.
        Intent confirmRequest = startedIntent(ConfirmPublishDemandActivity.class);
        ConfirmPublishDemandActivity confirm = start(ConfirmPublishDemandActivity.class, confirmRequest);
        // The confirm screen joins values with units: the quantity and unit make "120米", and the
        // worker count makes "3人".
        assertTexts(confirm.getWindow().getDecorView(), R.id.tv_name_project_confirm, "花园路吊顶",
                R.id.tv_person_contact_project_confirm, "王志刚", R.id.tv_tel_project_confirm, "13912345678",
                R.id.tv_province_city_area, "河南郑州市中原区", R.id.tv_detail_address, "花园路88号", R.id.tv_start_time, day,
                R.id.tv_type, "木工", R.id.tv_numberofworker, "3人", R.id.tv_area, "120米", R.id.tv_price, "8000",
                R.id.tv_remark_confirm, "自带工具");
        assertEquals(point.latitude, map(confirm, R.id.bmapView_confirm_map).getMap().getMapStatus().target.latitude, 1e-9);

        // Confirming saves the demand, opens the user's projects and finishes the confirm screen.
        // Its result code then makes the form finish too.
        click(confirm, R.id.btn_submit_confirm_publish_demand);
        MineProjectActivity mine = open(MineProjectActivity.class);
        assertTrue(confirm.isFinishing());
        shadowOf(form).receiveResult(confirmRequest, shadowOf(confirm).getResultCode(), null);
        assertTrue(form.isFinishing());

        Map<String, Object> saved = server.demand("1008");
        // The saved time is the chosen day's midnight in milliseconds. The coordinates must equal
        // the picked point exactly as strings, and flowStatus 0 is what puts the demand under not
        // started.
        String[][] fields = {{"decorateTime", String.valueOf(DAY.parse(day).getTime())}, {"decorateAreaCode", "410102"},
                {"workerTypeCode", "mugong"}, {"workerCount", "3"}, {"unit", "2"}, {"cost", "8000"}, {"phone", "13912345678"},
                {"lat", String.valueOf(point.latitude)}, {"lng", String.valueOf(point.longitude)}, {"flowStatus", "0"}, {"owner", USER}};
        for (String[] field : fields) {
            assertEquals(field[0], field[1], saved.get(field[0]));
        }

        // The pull-to-refresh wrapper holds the real ListView. The new demand is the first row
        // after any header views, once five project names are listed.
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.lv_content_mine_project)).getRefreshableView();
        waitUntil("not-started list", () -> texts(list, R.id.tv_project_item_project_name).size() == 5);
        assertTexts(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), R.id.tv_project_item_project_name, "花园路吊顶",
                R.id.tv_project_item_start_time, day, R.id.tv_project_item_type_number, "木工 3人",
                R.id.tv_project_item_project_gongchengliang, "120  m", R.id.tv_project_item_project_price, "8000 元",
                R.id.tv_project_item_project_address, "郑州市中原区花园路88号");
    }

    @Test
    public void publishEntryChecksLoginAndGps() {
        // Without a login the entry only opens the login screen and shows a toast. The form is not
        // started.
        tapPublish();
        startedIntent(LoginActivity.class);
        assertEquals("没有登录请先登录", toast());
        assertNull(shadowOf(app()).peekNextStartedActivity());

        String token = logIn();
        // Clearing the in-memory token checks that the form recovers it from the stored login.
        MyApp.authToken = "";
        gps(false);
        tapPublish();
        open(PublishDemandActivity.class);
        assertEquals("token taken from the stored login", token, MyApp.authToken);
        Intent settings = shadowOf(app()).getNextStartedActivity();
        // With both providers off, the form asks for the location source settings screen.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
    }

    @Test
    public void changingProvinceReloadsCitiesAndAreas() {
        logIn();
        PublishDemandActivity form = openForm();
        Spinner cities = spinner(form, R.id.spinner_city_project_publish_demand);
        Spinner areas = spinner(form, R.id.spinner_area_project_publish_demand);
        // Index 2 is 河北. Picking it replaces both the city list and the area list.
        spinner(form, R.id.spinner_province_project_publish_demand).setSelection(2);
        waitUntil("河北's cities and areas", () -> items(cities).equals(Arrays.asList("石家庄市", "保定市"))
                && items(areas).equals(Arrays.asList("长安区", "桥西区")));
        settle(); // under Robolectric the province pick fires twice: its second city answer must land before the next pick
        // Picking a city reloads only the area list, here 保定市's single area.
        cities.setSelection(1);
        waitUntil("保定市's areas", () -> items(areas).equals(Arrays.asList("竞秀区")));
    }

    private static void submitRefused(PublishDemandActivity form, String message) {
        // Each refused submit shows one toast and starts nothing. The checks run in field order,
        // so only the first missing field is reported.
        click(form, R.id.btn_submit_project_publish_demand);
        assertEquals(message, toast());
    }

    @Test
    public void submitRefusesEachMissingOrWrongFieldAndConfirmShowsServerRefusal() {
        logIn();
        PublishDemandActivity form = openForm();
        submitRefused(form, "项目名不能为空，请输入项目名");
        type(form, R.id.et_name_project_publish_demand, "卫生间防水");
        submitRefused(form, "联系人不能为空，请填写联系人名字");
        type(form, R.id.et_person_project_publish_demand, "王志刚");
        submitRefused(form, "联系电话不能为空，请填写联系人电话");
        // A number starting with 2 and a number of ten digits are both refused, and each time the
        // phone field is emptied.
        for (String phone : new String[]{"23912345678", "1391234567"}) {
            type(form, R.id.et_mobile_project_publish_demand, phone);
            submitRefused(form, "手机号格式不正确，请填写正确的手机号");
            assertEquals("", text(form, R.id.et_mobile_project_publish_demand));
        }
        type(form, R.id.et_mobile_project_publish_demand, "13912345678");
        submitRefused(form, "详细地址不能为空，请填写详细地址");
        type(form, R.id.et_detail_address_project_publish_demand, "金水路1号");

        // no date: the calendar opens; an earlier day is refused, today is taken
        submitRefused(form, "请选择施工时间，施工时间不能为空");
        PopupWindow pop = popup();
        assertTrue(pop.isShowing());
        View content = pop.getContentView();
        CalendarView calendar = (CalendarView) content.findViewById(R.id.calendar);
        Calendar today = Calendar.getInstance(), yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // On the 1st of a month yesterday is in the previous month, so the calendar is turned back
        // to show it and forward again afterwards.
        boolean otherMonth = yesterday.get(Calendar.MONTH) != today.get(Calendar.MONTH);
        if (otherMonth) {
            content.findViewById(R.id.calendarLeft).performClick();
        }
        // An earlier day is refused with a toast. The form keeps its placeholder text and the
        // popup stays open.
        tapDay(calendar, yesterday);
        assertEquals("施工时间不能选择之前的日期，只能选择从今天以后的日期", toast());
        assertEquals(form.getString(R.string.select_start_time), text(form, R.id.tv_select_start_time_project_publish_demand));
        assertTrue(pop.isShowing());
        if (otherMonth) {
            content.findViewById(R.id.calendarRight).performClick();
        }
        tapDay(calendar, today);
        assertEquals(DAY.format(today.getTime()), text(form, R.id.tv_select_start_time_project_publish_demand));
        assertFalse(pop.isShowing());

        submitRefused(form, "工人数量不能为空，请填写需要的工人数量");
        type(form, R.id.et_number_worker_project_publish_demand, "2");
        // An empty quantity and a quantity of 0 get the same refusal.
        for (String quantity : new String[]{"", "0"}) {
            type(form, R.id.et_gongchengliang_project_publish_demand, quantity);
            submitRefused(form, "工程面积不能为空，请填写工程面积大小");
        }
        type(form, R.id.et_gongchengliang_project_publish_demand, "15");
        submitRefused(form, "工程报价不能空，请填写工程报价，数字");
        // None of the refusals started the confirm screen.
        assertNull(shadowOf(app()).peekNextStartedActivity());

        type(form, R.id.et_price_project_publish_demand, "3000");
        click(form, R.id.btn_submit_project_publish_demand);
        ConfirmPublishDemandActivity confirm = open(ConfirmPublishDemandActivity.class);
        server.reset(); // the login is no longer valid
        // The server no longer accepts the login, so confirming shows 请先登录. The confirm screen
        // stays open, nothing else starts and no demand is stored.
        click(confirm, R.id.btn_submit_confirm_publish_demand);
        waitUntil("refusal", () -> "请先登录".equals(toast()));
        settle();
        assertFalse(confirm.isFinishing());
        assertNull(shadowOf(app()).peekNextStartedActivity());
        assertNull(server.demand("1008"));
    }

    @Test
    public void submitWithoutTheRegionListsFetchesThemAgain() {
        logIn();
        // The province list call returns HTTP 200 with an error code in the body, so the region
        // lists stay empty while the trade list still loads.
        server.answer("/1/user/province_list", 200, "{\"code\":\"9500\",\"msg\":\"服务器内部错误\",\"data\":null}");
        tapPublish();
        PublishDemandActivity form = open(PublishDemandActivity.class);
        Spinner province = spinner(form, R.id.spinner_province_project_publish_demand);
        waitUntil("trades", () -> !items(spinner(form, R.id.spinner_type_project_publish_demand)).isEmpty());
        settle();
        type(form, R.id.et_name_project_publish_demand, "卫生间防水");
        type(form, R.id.et_person_project_publish_demand, "王志刚");
        type(form, R.id.et_mobile_project_publish_demand, "13912345678");
        click(form, R.id.btn_submit_project_publish_demand);
        // Submitting while the regions are missing leaves the province list empty as long as the
        // server keeps refusing.
        settle();
        assertTrue(items(province).isEmpty());
        server.reset(); // the province list answers again
        // With the server answering again, a submit fetches the regions, selects 河南, fills the
        // area list and still starts no screen.
        click(form, R.id.btn_submit_project_publish_demand);
        waitUntil("regions", () -> "河南".equals(province.getSelectedItem())
                && !items(spinner(form, R.id.spinner_area_project_publish_demand)).isEmpty());
        assertNull(shadowOf(app()).peekNextStartedActivity());
    }

    @Test
    public void sitePickerNeedsAPointAndReportsAnUnknownAddress() throws Exception {
        logIn();
        PublishDemandActivity form = openForm();
        MarkerMapActivity picker = openPicker(form);
        // With no fix the picker opens on the form's default point.
        assertEquals("no fix: the default point", 34.755525, picker.getIntent().getDoubleExtra("latitude", 0), 1e-9);
        // Confirming before any point is chosen keeps the picker open.
        click(picker, R.id.tv_submit_address_latlong);
        assertFalse("nothing chosen yet", picker.isFinishing());
        // Back closes the picker, and its result makes the form mark the default point.
        picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(picker.isFinishing());
        shadowOf(form).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertMarkerAt(map(form, R.id.bmapView_publish_demand).getMap(), 34.755525, 113.63069);

        MarkerMapActivity again = openPicker(form);
        MapView view = map(again, R.id.bmapView_mark_map);
        // The geocoder answer is empty here, so the picker reports that nothing was found and
        // hides the address panel. The pressed point still gets one marker.
        longPress(view, view.getWidth() / 2f, view.getHeight() / 2f);
        waitUntil("not found", () -> "抱歉，未能找到结果".equals(toast()));
        assertEquals(View.GONE, again.findViewById(R.id.ll_location_latlong).getVisibility());
        assertEquals(1, markers(view.getMap()).size());
    }

    @Test
    public void anAddressArrivingAfterThePickerClosedIsDropped() {
        logIn();
        PublishDemandActivity form = openForm();
        touch(map(form, R.id.bmapView_publish_demand), MotionEvent.ACTION_DOWN, 10, 10, SystemClock.uptimeMillis());
        // The picker is built by hand so the test controls its lifecycle and can destroy it while
        // a lookup is pending.
        ActivityController<MarkerMapActivity> picker = Robolectric.buildActivity(MarkerMapActivity.class,
                startedIntent(MarkerMapActivity.class)).setup();
        // The toast count before the press is the baseline. An address arriving after destruction
        // must not raise it.
        int toasts = ShadowToast.shownToastCount();
        synchronized (GeocoderAnswer.class) { // the geocoder answers once the picker is closed
            MapView view = map(picker.get(), R.id.bmapView_mark_map);
            longPress(view, view.getWidth() / 2f, view.getHeight() / 2f);
            // The picker is paused, stopped and destroyed while getFromLocation is still waiting
            // for the lock held here.
            picker.pause().stop().destroy();
        }
        // Lets the late lookup finish and post its result before the toast count is compared.
        settle();
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
