/*
 * Drives MainActivity under Robolectric against a local HTTP weather server on the loopback
 * address, which answers from a fixed table of four places. The server starts once for the class.
 * Each test points APIClient at it through the system property before building a fresh activity,
 * since createAPI reads the property on each call. StartApp's helpers type and press, then idle
 * the main looper until the loading view hides, because answers are posted there. The tests then
 * check views, toasts, the history table and the saved weather.
 */
package com.qualatia.weatherav;

import static com.qualatia.weatherav.StartApp.myLocation;
import static com.qualatia.weatherav.StartApp.search;
import static com.qualatia.weatherav.StartApp.shown;
import static com.qualatia.weatherav.StartApp.waitForAnswer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qualatia.weatherav.database.UsersProvider;
import com.qualatia.weatherav.rest.APIClient;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import stub.weather.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Shared by every test in the class and stopped once in stopService.
     */
    private static WeatherServer service;
    private MainActivity activity;

    @BeforeClass
    public static void startService() throws Exception {
        service = WeatherServer.start();
    }

    @AfterClass
    public static void stopService() {
        service.stop();
    }

    @Before
    public void open() {
        // Set again before every test, because serviceErrorsShowTheirToastAndStopLoading points
        // the property at a closed server.
        System.setProperty(APIClient.URL_SETTING, service.url());
        // setup runs create, start and resume, so the fragment and both click listeners exist
        // before a test clicks.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String text(MainActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void startShowsTheEmptyStateAndToday() {
        assertEquals(View.VISIBLE, visibility(R.id.rel_emptystate));
        assertEquals(View.GONE, visibility(R.id.rel_content));
        // The expected text is today's medium-style US date followed by a single space, compared
        // exactly.
        assertEquals(DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US).format(new Date()) + " ", text(activity, R.id.txt_date));
    }

    @Test
    public void typedCityIsShownSavedAndAddedToHistory() throws Exception {
        search(activity, "tirana");

        assertEquals(View.VISIBLE, visibility(R.id.rel_content));
        assertEquals(View.GONE, visibility(R.id.rel_emptystate));
        assertEquals("Tirana", text(activity, R.id.txt_city_name));
        assertEquals("clear sky", text(activity, R.id.txt_condition));
        // Expected values come from the server's Tirana row; the temperature keeps its one
        // decimal, 14.5.
        assertEquals("14.5", text(activity, R.id.txt_temperature));
        assertEquals("62", text(activity, R.id.txt_humidity));
        assertEquals("1018", text(activity, R.id.txt_pressure));
        // Sunrise 1765950420 s times 1000 gives the millisecond Date, formatted as h:mm a in the
        // default time zone, so the check holds in any zone.
        assertEquals("Sunrise on " + new SimpleDateFormat("h:mm a").format(new Date(1765950420000L)), text(activity, R.id.txt_sunrise));
        assertEquals(R.drawable.ic_clear_sky_day, shown(activity.findViewById(R.id.img_weather)));

        // Robolectric starts each test with empty app storage, so one search leaves exactly one
        // history row.
        try (Cursor row = activity.getContentResolver().query(UsersProvider.CONTENT_URI, null, null, null, null)) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            assertEquals("Tirana", row.getString(row.getColumnIndex("city")));
            assertEquals("41.33", row.getString(row.getColumnIndex("lat")));
            assertEquals("19.82", row.getString(row.getColumnIndex("lon")));
            assertEquals("clear sky", row.getString(row.getColumnIndex("condition")));
            // time holds the clock time of the lookup, e.g. "9:05 AM", so only its shape is
            // checked.
            assertTrue(row.getString(row.getColumnIndex("time")).matches("\\d{1,2}:\\d\\d [AP]M"));
            assertEquals(R.drawable.ic_clear_sky_day, row.getInt(row.getColumnIndex("image_id")));
        }
    }

    @Test
    public void leavingBeforeTheAnswerArrivesDoesNotCrash() throws Exception {
        // A separate controller lets the test destroy this activity while its request is still in
        // flight.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        ((EditText) screen.get().findViewById(R.id.edt_city)).setText("Tirana");
        screen.get().findViewById(R.id.btn_search).performClick();
        // The activity is destroyed before the looper runs, so the answer arrives after its views
        // are gone. The test passes when the loading view is hidden and no toast appeared.
        screen.pause().stop().destroy();

        // Views of a destroyed activity can still be read, so waiting on its loading view still
        // works.
        waitForAnswer(screen.get());
        assertEquals(View.GONE, screen.get().findViewById(R.id.loadingView).getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyCityDoesNothing() throws Exception {
        // Loading never becomes visible for an empty name, so waitForAnswer returns on its first
        // pass.
        search(activity, "");
        assertEquals(View.GONE, visibility(R.id.loadingView));
        assertEquals(View.VISIBLE, visibility(R.id.rel_emptystate));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reopenShowsTheSavedWeather() throws Exception {
        search(activity, "London");
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(View.VISIBLE, again.findViewById(R.id.rel_content).getVisibility());
        assertEquals("London", text(again, R.id.txt_city_name));
        assertEquals("mist", text(again, R.id.txt_condition));
        assertEquals("7.9", text(again, R.id.txt_temperature));
        assertEquals("93", text(again, R.id.txt_humidity));
        assertEquals("1002", text(again, R.id.txt_pressure));
        // Compared with the first screen's own text rather than a literal, so the reopened screen
        // must format sunrise and sunset the same way.
        assertEquals(text(activity, R.id.txt_sunrise), text(again, R.id.txt_sunrise));
        assertEquals(text(activity, R.id.txt_sunset), text(again, R.id.txt_sunset));
        assertEquals(R.drawable.ic_mist_day, shown(again.findViewById(R.id.img_weather)));
    }

    @Test
    public void myLocationAsksForThePermissionThenShowsTheNearestPlace() throws Exception {
        // The permission is not granted yet, so this click only requests it, which the shadow
        // records as the last requested permission.
        activity.findViewById(R.id.btn_location).performClick();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // 42.6, 21.2 is nearest Prishtina (42.67, 21.17) by squared distance: 0.0049 + 0.0009 =
        // 0.0058, against Tirana's 1.6129 + 1.9044 = 3.5173.
        myLocation(activity, 42.6, 21.2);
        assertEquals("Prishtina", text(activity, R.id.txt_city_name));
        // A night code shows the night icons; the history row keeps the day icon.
        assertEquals(R.drawable.ic_rain_night, shown(activity.findViewById(R.id.img_weather)));
        assertEquals(R.drawable.ic_sunrise_night, shown(activity.findViewById(R.id.img_sunrise)));
        try (Cursor row = activity.getContentResolver().query(UsersProvider.CONTENT_URI, new String[]{"image_id"}, null, null, null)) {
            row.moveToFirst();
            // Column 0 is image_id, the only column in the projection.
            assertEquals(R.drawable.ic_rain_day, row.getInt(0));
        }
    }

    @Test
    public void serviceErrorsShowTheirToastAndStopLoading() throws Exception {
        // Atlantis is not in the server's table, so the server answers 404 and the fragment shows
        // the toast for an error answer.
        search(activity, "Atlantis");
        assertEquals("Dicka Shkoi Gabim!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, visibility(R.id.loadingView));

        // A server started and then stopped leaves a port nothing listens on, so the next call
        // fails with a connection error instead of an HTTP status and shows the other toast.
        WeatherServer gone = WeatherServer.start();
        System.setProperty(APIClient.URL_SETTING, gone.url());
        gone.stop();
        search(activity, "Tirana");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Ndodhi nje gabim ne sistem"));
        assertEquals(View.GONE, visibility(R.id.loadingView));
        // No search in this test has succeeded, so the content panel is still hidden.
        assertEquals(View.GONE, visibility(R.id.rel_content));
    }

    @Test
    public void noConnectionShowsASnackbarThatOpensWifiSettings() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo disconnected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        // A missing active network (null) and a present but disconnected one must both count as
        // offline, matching the two checks in hasInternetAccess.
        for (NetworkInfo network : new NetworkInfo[]{null, disconnected}) {
            shadowOf(connectivity).setActiveNetworkInfo(network);
            search(activity, "Tirana");
            assertEquals(View.GONE, visibility(R.id.loadingView));
            // snackbar_text and snackbar_action are the Material library's ids for the snackbar's
            // message and its button.
            assertEquals("No Internet connections", text(activity, com.google.android.material.R.id.snackbar_text));
            activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
            // getNextStartedActivity also removes the intent it returns, so the second loop pass
            // sees only the intent its own click started.
            assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        }
    }
}
