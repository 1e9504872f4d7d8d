package com.qualatia.weatherav;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualatia.weatherav.rest.APIClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.weather.WeatherServer;

/**
 * The start (see README): MainActivity under Robolectric, against the stand-in weather service of stubs/.
 * -Dcity=NAME types NAME and presses Search; -Dlat=.. -Dlon=.. presses My location there. Then it prints
 * what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        WeatherServer service = WeatherServer.start();
        System.setProperty(APIClient.URL_SETTING, service.url());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (System.getProperty("lat") != null) {
            myLocation(activity, Double.parseDouble(System.getProperty("lat")), Double.parseDouble(System.getProperty("lon")));
        } else if (System.getProperty("city") != null) {
            search(activity, System.getProperty("city"));
        }
        print(activity.getWindow().getDecorView());
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        service.stop();
    }

    /** Types the city, presses Search and waits for the answer. */
    static void search(MainActivity activity, String city) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.edt_city)).setText(city);
        activity.findViewById(R.id.btn_search).performClick();
        waitForAnswer(activity);
    }

    /** Grants the location permission, puts the device at lat, lon, presses My location and waits for the answer. */
    static void myLocation(MainActivity activity, double lat, double lon) throws InterruptedException {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        activity.findViewById(R.id.btn_location).performClick();
        waitForAnswer(activity);
    }

    /** Runs the main thread, where answers are handed, until the loading view has stopped (10 s at most). */
    static void waitForAnswer(MainActivity activity) throws InterruptedException {
        View loading = activity.findViewById(R.id.loadingView);
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (loading.getVisibility() != View.VISIBLE) {
                return;
            }
            Thread.sleep(50);
        }
    }

    /** The drawable an image view shows, by its resource id. */
    static int shown(ImageView image) {
        Drawable drawable = image.getDrawable();
        return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId()) + ": ";
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println(name + ((TextView) view).getText());
        } else if (view instanceof ImageView && shown((ImageView) view) != 0) {
            System.out.println(name + view.getResources().getResourceEntryName(shown((ImageView) view)));
        } else if (view.getId() == R.id.rel_emptystate) {
            System.out.println(name + "shown");
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
