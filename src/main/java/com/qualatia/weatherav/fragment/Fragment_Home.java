/*
 * Shows the current weather for one place, fetched with Retrofit either by city name or by
 * latitude and longitude. get_weather_from_activity is the entry point: it checks connectivity,
 * shows the loading view and picks the request. Each successful response is drawn onto the views,
 * copied into SaveData so onCreateView can restore it on the next start, and inserted as a history
 * row through the UsersProvider content provider. weather_condition turns the response's icon code
 * into drawables and into the image_id field that add_to_db stores, so within a response it must
 * run before add_to_db.
 */
package com.qualatia.weatherav.fragment;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.qualatia.weatherav.R;
import com.qualatia.weatherav.database.UsersProvider;
import com.qualatia.weatherav.model.Model_Weather_By_City;
import com.qualatia.weatherav.rest.API;
import com.qualatia.weatherav.rest.APIClient;
import com.qualatia.weatherav.utils.GPSTracker;
import com.qualatia.weatherav.utils.Network_Util;
import com.qualatia.weatherav.utils.SaveData;
import com.github.loadingview.LoadingView;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import hari.bounceview.BounceView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every field below is assigned in init_widgets, which onCreateView calls first, so no other
 * method may run before the view is created.
 */
public class Fragment_Home extends Fragment {

    /**
     * Holds the last successful result between launches; an empty saved city means nothing has
     * been stored yet, which onCreateView treats as the empty state.
     */
    private SaveData saveData;
    private RelativeLayout rel_chart, rel_main, rel_emptystate,rel_content;
    private TextView txt_temperature, txt_celcius, txt_sunrise, txt_sunset, txt_pressure,
            txt_city_name, txt_humidity, txt_date, txt_condition;
    private ImageView img_weather, img_sunrise, img_sunset, img_humidity, img_pressure, img_search;
    private View parentLayout;
    private LoadingView dialog;
    /**
     * These start as empty strings rather than null so the string joins and checks work before the
     * first response; each successful response overwrites them, and onCreateView reloads them from
     * SaveData.
     */
    private String str_weather_condition = "", str_city = "", str_latitude = "", str_longitude = "", str_time = "";
    /**
     * Built from the response's Unix-second timestamps and used only to format the sunrise and
     * sunset labels.
     */
    private Date sunrise, sunset;
    private Gson gson;
    /**
     * Created fresh on each show_notification call, one for the collapsed layout and one for the
     * expanded layout.
     */
    private RemoteViews contentViewSmall, contentViewBig;
    /**
     * Day-variant drawable picked by weather_condition; it stays 0 until a known icon code arrives
     * and keeps its previous value when a code matches no case.
     */
    private int image_id;
    private GPSTracker gps;
    private static final int REQUEST_GET_MAP_LOCATION = 0;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_fragment__home, container, false);
        parentLayout = view;
        // Must come first: it creates saveData and looks up every view that the restore block
        // below writes to.
        init_widgets(view);

        // Defaults to the empty state; the block below flips it only when a previous result was
        // saved.
        rel_content.setVisibility(View.GONE);
        rel_emptystate.setVisibility(View.VISIBLE);

        if (!saveData.get_city().equalsIgnoreCase("")) {
            rel_content.setVisibility(View.VISIBLE);
            rel_emptystate.setVisibility(View.GONE);
            // Restores both the icons and image_id from the saved icon code. The sunrise and
            // sunset strings were saved from the TextViews, so they already carry their "Sunrise
            // on" and "Sunset on" prefixes and can be set back verbatim.
            weather_condition(saveData.get_icon());
            str_city = saveData.get_city();
            str_weather_condition = saveData.get_weather_condition();
            str_latitude = saveData.get_lat();
            str_longitude = saveData.get_lng();
            txt_sunrise.setText(saveData.get_sunrise());
            txt_sunset.setText(saveData.get_sunset());
            txt_humidity.setText(saveData.get_humidity());
            txt_pressure.setText(saveData.get_pressure());
            txt_temperature.setText(saveData.get_temperature());
            txt_city_name.setText(str_city);
            txt_condition.setText(str_weather_condition);
        }

        // A fixed en-US locale keeps the header date in the same wording whatever the device
        // language; the MEDIUM style gives an abbreviated month name, the day and the year.
        Locale locale = new Locale("en", "US");
        String dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, locale).format(new Date());

        txt_date.setText(dateFormat + " ");
        return view;
    }

    /**
     * Shown instead of a request when there is no connection; the action button opens the system
     * Wi-Fi settings screen.
     */
    private void go_to_settings() {

        Snackbar snackbar = Snackbar
                .make(parentLayout, "No Internet connections", Snackbar.LENGTH_LONG)
                .setAction("Settings", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                        startActivity(intent);
                    }
                });

        snackbar.setActionTextColor(getResources().getColor(R.color.colorPrimary));
        snackbar.show();
    }


    /**
     * Creates the helpers this fragment shares across methods and binds every view field; later
     * methods dereference these fields without null checks.
     */
    private void init_widgets(View v) {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // Adds a press-bounce animation to the weather card view.
        BounceView.addAnimTo(v.findViewById(R.id.cardview_weather));
        gps = new GPSTracker(getContext());
        saveData = new SaveData(getContext());
        gson = new GsonBuilder().create();
        dialog = v.findViewById(R.id.loadingView);

        rel_content = v.findViewById(R.id.rel_content);
        rel_main = v.findViewById(R.id.rel_main);
        rel_chart = v.findViewById(R.id.rel_chart);
        img_humidity = v.findViewById(R.id.img_humidity);
        img_pressure = v.findViewById(R.id.img_pressure);
        txt_temperature = v.findViewById(R.id.txt_temperature);
        txt_sunrise = v.findViewById(R.id.txt_sunrise);
        txt_city_name = v.findViewById(R.id.txt_city_name);
        txt_celcius = v.findViewById(R.id.txt_celcius);
        txt_humidity = v.findViewById(R.id.txt_humidity);
        txt_pressure = v.findViewById(R.id.txt_pressure);
        txt_date = v.findViewById(R.id.txt_date);
        txt_condition = v.findViewById(R.id.txt_condition);
        txt_sunset = v.findViewById(R.id.txt_sunset);
        img_weather = v.findViewById(R.id.img_weather);
        img_sunset = v.findViewById(R.id.img_sunset);
        img_sunrise = v.findViewById(R.id.img_sunrise);
        rel_emptystate = v.findViewById(R.id.rel_emptystate);
    }


    /**
     * Hides the empty state so that only the spinner shows; the caller hides rel_content before
     * calling this.
     */
    private void start_loading_animation() {
        rel_emptystate.setVisibility(View.GONE);
        dialog.setVisibility(View.VISIBLE);
        dialog.start();
    }

    /**
     * Both hides and stops the spinner, and every response and failure handler of the two screen
     * requests calls it before anything else.
     */
    private void stop_loading_animation() {
        dialog.setVisibility(View.GONE);
        dialog.stop();
    }

    /**
     * Enqueues an asynchronous lookup by city name. Retrofit on Android delivers the callbacks on
     * the main thread, which is why they can touch views directly.
     */
    private void get_weather_by_city_name(String city) {
        API api = APIClient.createAPI().create(API.class);
        // Asks for a JSON reply in metric units; the temperature, humidity and pressure are then
        // shown as the raw numbers the model returns.
        Call<Model_Weather_By_City> call = api.getWeather_by_city(city, "json", "metric", "YOUR_API_KEY");
        call.enqueue(new Callback<Model_Weather_By_City>() {
            @Override
            public void onResponse(final Call<Model_Weather_By_City> call, final Response<Model_Weather_By_City> response) {
                // Runs before the detached check so the spinner is stopped on every outcome.
                stop_loading_animation();
                // The screen may have been left before the answer came; a detached fragment has
                // no context to show or store it with.
                if (getContext() == null) {
                    return;
                }
                // Gson writes a null body as the text "null", so this catches a missing body, as
                // Retrofit gives for a non-2xx HTTP status, before any field is read.
                if (!gson.toJson(response.body()).equalsIgnoreCase("null")) {
                    // The payload's own cod field must also be 200; any other value gets the same
                    // error toast as a missing body.
                    if (response.body().getCod() == 200) {
                        rel_emptystate.setVisibility(View.GONE);
                        rel_content.setVisibility(View.VISIBLE);
                        // Sets the icons and image_id from the first weather entry; add_to_db
                        // below reads image_id, so this call has to stay ahead of it.
                        weather_condition(response.body().getWeather().get(0).getIcon());
                        // Pattern "h:mm a" gives 12-hour text in the default locale, for example
                        // 18:05 becomes "6:05 PM"; time is the moment of this fetch and goes into
                        // the history row.
                        SimpleDateFormat sdf = new SimpleDateFormat("h:mm a");
                        String time = sdf.format(Calendar.getInstance().getTime());
                        // The API gives seconds, so they are multiplied by 1000 to get Date's
                        // milliseconds, for example 1600000000 becomes 1600000000000; the 1000L
                        // literal keeps the product in long arithmetic.
                        long unix_seconds_sunset = Long.parseLong(response.body().getSys().getSunset() + "");
                        long unix_seconds_sunrise = Long.parseLong(response.body().getSys().getSunrise() + "");
                        sunset = new Date(unix_seconds_sunset * 1000L);
                        sunrise = new Date(unix_seconds_sunrise * 1000L);
                        // Appending "" turns a missing name into the text "null" rather than a
                        // null string.
                        str_city = response.body().getName() + "";
                        str_weather_condition = response.body().getWeather().get(0).getDescription();
                        // Coordinates are kept as strings, because both SaveData and the history
                        // row take them that way.
                        str_latitude = response.body().getCoord().getLat() + "";
                        str_longitude = response.body().getCoord().getLon() + "";
                        txt_sunrise.setText("Sunrise on " + sdf.format(sunrise));
                        txt_sunset.setText("Sunset on " + sdf.format(sunset));
                        txt_humidity.setText(response.body().getMain().getHumidity() + "");
                        txt_pressure.setText(response.body().getMain().getPressure() + "");
                        txt_temperature.setText(response.body().getMain().getTemp() + "");

                        txt_city_name.setText(str_city);
                        txt_condition.setText(str_weather_condition);

                        // Saves the label text exactly as displayed, prefixes included, together
                        // with the raw icon code, so onCreateView can restore the screen and its
                        // icons without another request.
                        saveData.save_city(str_city, str_weather_condition, str_latitude, str_longitude, txt_sunrise.getText().toString(),
                                txt_sunset.getText().toString(), txt_humidity.getText().toString(), txt_pressure.getText().toString(),
                                txt_temperature.getText().toString(), txt_condition.getText().toString(), response.body().getWeather().get(0).getIcon());
                        // Adds one history row per successful fetch, so repeated lookups of the
                        // same city add repeated rows.
                        add_to_db(str_city, str_latitude, str_longitude, str_weather_condition, time, image_id);
                    } else {
                        alert("Dicka Shkoi Gabim!");
                    }
                } else {
                    alert("Dicka Shkoi Gabim!");
                }
            }

            @Override
            public void onFailure(final Call<Model_Weather_By_City> call, final Throwable throwable) {
                // Called for network errors or a body that cannot be parsed; the toast appends the
                // throwable's text to a fixed message.
                stop_loading_animation();
                if (getContext() == null) {
                    return;
                }
                alert("Ndodhi nje gabim ne sistem" + throwable.toString());
            }
        });
    }

    /**
     * Same flow as the city-name request; only the query differs, taking latitude and longitude as
     * strings.
     */
    private void get_weather_by_lat_long(String lat, String lng) {
        API api = APIClient.createAPI().create(API.class);
        Call<Model_Weather_By_City> call = api.getWeather_by_latlng(lat, lng, "json", "metric", "YOUR_API_KEY");
        call.enqueue(new Callback<Model_Weather_By_City>() {
            @Override
            public void onResponse(final Call<Model_Weather_By_City> call, final Response<Model_Weather_By_City> response) {
                // As in the city-name handler, the spinner is stopped before the detached check.
                stop_loading_animation();
                if (getContext() == null) {
                    return;
                }
                // Same two checks as the city-name handler: a body must exist and its cod must be
                // 200.
                if (!gson.toJson(response.body()).equalsIgnoreCase("null")) {
                    if (response.body().getCod() == 200) {
                        rel_content.setVisibility(View.VISIBLE);
                        rel_emptystate.setVisibility(View.GONE);
                        // Must run before add_to_db below, which stores the image_id this call
                        // sets.
                        weather_condition(response.body().getWeather().get(0).getIcon());

                        SimpleDateFormat sdf = new SimpleDateFormat("h:mm a");
                        String time = sdf.format(Calendar.getInstance().getTime());

                        // Seconds are converted to milliseconds for Date in the same way as in the
                        // city-name handler.
                        long unix_seconds_sunset = Long.parseLong(response.body().getSys().getSunset() + "");
                        long unix_seconds_sunrise = Long.parseLong(response.body().getSys().getSunrise() + "");
                        sunset = new Date(unix_seconds_sunset * 1000L);
                        sunrise = new Date(unix_seconds_sunrise * 1000L);

                        str_city = response.body().getName() + "";
                        str_weather_condition = response.body().getWeather().get(0).getDescription();

                        str_latitude = response.body().getCoord().getLat() + "";
                        str_longitude = response.body().getCoord().getLon() + "";

                        txt_sunrise.setText("Sunrise on " + sdf.format(sunrise));
                        txt_sunset.setText("Sunset on " + sdf.format(sunset));
                        txt_humidity.setText(response.body().getMain().getHumidity() + "");
                        txt_pressure.setText(response.body().getMain().getPressure() + "");
                        txt_temperature.setText(response.body().getMain().getTemp() + "");
                        txt_city_name.setText(str_city);
                        txt_condition.setText(str_weather_condition);

                        // Stores the displayed text and icon code in SaveData so the next
                        // onCreateView shows this result.
                        saveData.save_city(str_city, str_weather_condition, str_latitude, str_longitude, txt_sunrise.getText().toString(),
                                txt_sunset.getText().toString(), txt_humidity.getText().toString(), txt_pressure.getText().toString(),
                                txt_temperature.getText().toString(), txt_condition.getText().toString(), response.body().getWeather().get(0).getIcon());
                        add_to_db(str_city, str_latitude, str_longitude, str_weather_condition, time, image_id);

                    } else {
                        alert("Dicka Shkoi Gabim!");
                    }
                } else {
                    alert("Dicka Shkoi Gabim!");
                }
            }

            @Override
            public void onFailure(final Call<Model_Weather_By_City> call, final Throwable throwable) {
                // Stops the spinner, then skips the toast if the fragment has already left the
                // screen.
                stop_loading_animation();
                if (getContext() == null) {
                    return;
                }
                alert("Ndodhi nje gabim ne sistem" + throwable.toString());
            }
        });
    }

    /**
     * Shows a short toast; it needs a context, which is why every callback checks getContext
     * before calling it.
     */
    public void alert(final String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Same coordinate request without the spinner or any view updates: a good response only
     * replaces str_city and str_weather_condition and reports them to the user.
     */
    private void get_weather_for_push(String lat, String lng) {
        API api = APIClient.createAPI().create(API.class);
        Call<Model_Weather_By_City> call = api.getWeather_by_latlng(lat, lng, "json", "metric", "YOUR_API_KEY");
        call.enqueue(new Callback<Model_Weather_By_City>() {
            @Override
            public void onResponse(final Call<Model_Weather_By_City> call, final Response<Model_Weather_By_City> response) {
                if (getContext() == null) {
                    return;
                }
                if (!gson.toJson(response.body()).equalsIgnoreCase("null")) {
                    if (response.body().getCod() == 200) {
                        str_city = response.body().getName() + "";
                        str_weather_condition = response.body().getWeather().get(0).getDescription();
                        // On Lollipop and newer the result is posted as a notification; older
                        // versions get a toast with the condition text only.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            show_notification("Weather in " + str_city, str_weather_condition);
                        } else {
                            Toast.makeText(getContext(), str_weather_condition, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        alert("Dicka Shkoi Gabim!");
                    }
                } else {
                    alert("Dicka Shkoi Gabim!");
                }
            }

            @Override
            public void onFailure(final Call<Model_Weather_By_City> call, final Throwable throwable) {
                if (getContext() == null) {
                    return;
                }
                alert("Ndodhi nje gabim ne sistem" + throwable.toString());
            }
        });
    }

    /**
     * The code is a two-digit group plus a d or n suffix. Night codes show night drawables but
     * still set image_id to the day drawable, so "10n" shows ic_rain_night while image_id becomes
     * ic_rain_day. A code that matches no case changes nothing, and a null code throws
     * NullPointerException from the string switch.
     */
    private void weather_condition(String code) {

        switch (code) {

            case "01d":
                image_id = R.drawable.ic_clear_sky_day;
                change_image(R.drawable.ic_clear_sky_day, R.drawable.ic_sunrise_day, R.drawable.ic_sunset_day);
                break;
            case "01n":
                image_id = R.drawable.ic_clear_sky_day;
                change_image(R.drawable.ic_clear_sky_night, R.drawable.ic_sunrise_night, R.drawable.ic_sunset_night);
                break;
            case "02d":
                image_id = R.drawable.ic_few_clouds_day;
                change_image(R.drawable.ic_few_clouds_day, R.drawable.ic_sunrise_day, R.drawable.ic_sunset_day);
                break;
            case "02n":
                image_id = R.drawable.ic_few_clouds_day;
                change_image(R.drawable.ic_few_clouds_night, R.drawable.ic_sunrise_night, R.drawable.ic_sunset_night);
                break;
            case "03d":
                image_id = R.drawable.ic_scattered_clouds_day;
                change_image(R.drawable.ic_scattered_clouds_day, R.drawable.ic_sunrise_day, R.drawable.ic_sunset_day);
                break;
            case "03n":
                image_id = R.drawable.ic_scattered_clouds_day;
                change_image(R.drawable.ic_scattered_clouds_night, R.drawable.ic_sunrise_night, R.drawable.ic_sunset_night);
                break;
            case "04d":
                image_id = R.drawable.ic_broken_clouds_day;
                change_image(R.drawable.ic_broken_clouds_day, R.drawable.ic_sunrise_day, R.drawable.ic_sunset_day);
                break;
            case "04n":
                image_id = R.drawable.ic_broken_clouds_day;
                change_image(R.drawable.ic_broken_clouds_night, R.drawable.ic_sunrise_night, R.drawable.ic_sunset_night);
                break;
            case "09d":
                image_id = R.drawable.ic_shower_rain_day;
                change_image(R.drawable.ic_shower_rain_day, R.drawable.ic_sunrise_day, R.drawable.ic_sunset_day);
                break;
            case "09n":
                image_id = R.drawable.ic_shower_rain_day;
                change_image(R.drawable.ic_shower_rain_night, R.drawable.ic_sunrise_night, R.drawable.ic_sunset_night);
                break;
            case "10d":
                image_id = R.drawable.ic_rain_day;
                change_image(R.drawable.ic_rain_day, R.drawable.ic_sunrise_day, R.drawable.ic_sunset_day);
                break;
            case "10n":
                image_id = R.drawable.ic_rain_day;
                change_image(R.drawable.ic_rain_night, R.drawable.ic_sunrise_night, R.drawable.ic_sunset_night);
                break;
            case "11d":
                image_id = R.drawable.ic_thunderstorm_day;
                change_image(R.drawable.ic_thunderstorm_day, R.drawable.ic_sunrise_day, R.drawable.ic_sunset_day);
                break;
            case "11n":
                image_id = R.drawable.ic_thunderstorm_day;
                change_image(R.drawable.ic_thunderstorm_night, R.drawable.ic_sunrise_night, R.drawable.ic_sunset_night);
                break;
            case "13d":
                image_id = R.drawable.ic_snow_day;
                change_image(R.drawable.ic_snow_day, R.drawable.ic_sunrise_day, R.drawable.ic_sunset_day);
                break;
            case "13n":
                image_id = R.drawable.ic_snow_day;
                change_image(R.drawable.ic_snow_night, R.drawable.ic_sunrise_night, R.drawable.ic_sunset_night);
                break;
            case "50d":
                image_id = R.drawable.ic_mist_day;
                change_image(R.drawable.ic_mist_day, R.drawable.ic_sunrise_day, R.drawable.ic_sunset_day);
                break;
            case "50n":
                image_id = R.drawable.ic_mist_day;
                change_image(R.drawable.ic_mist_night, R.drawable.ic_sunrise_night, R.drawable.ic_sunset_night);
                break;
        }
    }

    /**
     * Writes one history row through the content provider. The keys must match the provider's
     * column names, and getContext must be non-null, which the callers guarantee by returning
     * early when detached.
     */
    private void add_to_db(String city, String lat, String lng, String condition, String time, int image) {
        ContentValues values = new ContentValues();
        values.put("city", city);
        values.put("lat", lat);
        values.put("lon", lng);
        values.put("condition", condition);
        values.put("time", time);
        values.put("image_id", image);

        // The provider returns the new row's URI, which is only printed to standard output.
        Uri myuri = getContext().getContentResolver().insert(UsersProvider.CONTENT_URI, values);

        System.out.println("myuri " + myuri);
    }

    /**
     * Builds a custom notification with collapsed and expanded layouts, each showing the title
     * line and the condition text.
     */
    private void show_notification(String city, String weather) {

        long when = System.currentTimeMillis();
        NotificationManager notificationManager;
        notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);

        contentViewBig = new RemoteViews(getContext().getPackageName(), R.layout.custom_notification);
        contentViewSmall = new RemoteViews(getContext().getPackageName(), R.layout.custom_notification_small);

        // Both layouts get the same title and text, so they differ only in their layout resources.
        contentViewBig.setTextViewText(R.id.title, city);
        contentViewSmall.setTextViewText(R.id.title, city);
        contentViewBig.setTextViewText(R.id.text, weather);
        contentViewSmall.setTextViewText(R.id.text, weather);


        android.app.Notification notification = new NotificationCompat.Builder(getContext())
                .setSmallIcon(R.drawable.ic_clear_sky_day)
                .setCustomContentView(contentViewSmall)
                .setCustomBigContentView(contentViewBig)
                .setContentTitle("Weather")
                .setAutoCancel(true)
                .setWhen(when)
                .build();

        // The fixed id 15 makes each new weather notification replace the previous one instead of
        // stacking.
        notificationManager.notify(15, notification);

    }

    /**
     * Takes drawable resource ids for the main weather icon and the sunrise and sunset icons and
     * applies them with a tint.
     */
    private void change_image(int weather, int sunrise, int sunset) {
        // The theme-aware getDrawable overload exists only from Lollipop on, so older versions use
        // the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            img_weather.setImageDrawable(getResources().getDrawable(weather, getContext().getTheme()));
            img_sunrise.setImageDrawable(getResources().getDrawable(sunrise, getContext().getTheme()));
            img_sunset.setImageDrawable(getResources().getDrawable(sunset, getContext().getTheme()));
        } else {
            img_weather.setImageDrawable(getResources().getDrawable(weather));
            img_sunrise.setImageDrawable(getResources().getDrawable(sunrise));
            img_sunset.setImageDrawable(getResources().getDrawable(sunset));
        }

        // SRC_IN keeps each drawable's shape but replaces its colors: the weather icon takes the
        // primary color, and the sunrise and sunset icons become black.
        img_weather.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        img_sunrise.setColorFilter(ContextCompat.getColor(getContext(), R.color.black), PorterDuff.Mode.SRC_IN);
        img_sunset.setColorFilter(ContextCompat.getColor(getContext(), R.color.black), PorterDuff.Mode.SRC_IN);
    }

    /**
     * "d" (any case) switches to a light theme with day icons and black text on white; "n"
     * switches to white text on black with night icons; any other value leaves the views
     * unchanged.
     */
    private void change_colors(String which) {
        if (which.equalsIgnoreCase("d")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                img_pressure.setImageDrawable(getResources().getDrawable(R.drawable.ic_barometer_day, getContext().getTheme()));
                img_humidity.setImageDrawable(getResources().getDrawable(R.drawable.ic_humidity_day, getContext().getTheme()));
                rel_chart.setBackground(getResources().getDrawable(R.drawable.chart_day, getContext().getTheme()));
            } else {
                img_pressure.setImageDrawable(getResources().getDrawable(R.drawable.ic_barometer_day));
                img_humidity.setImageDrawable(getResources().getDrawable(R.drawable.ic_humidity_day));
                rel_chart.setBackground(getResources().getDrawable(R.drawable.chart_day));
            }

            rel_main.setBackgroundColor(getResources().getColor(R.color.white));
            txt_temperature.setTextColor(getResources().getColor(R.color.black));
            txt_sunrise.setTextColor(getResources().getColor(R.color.black));
            txt_sunset.setTextColor(getResources().getColor(R.color.black));
            txt_city_name.setTextColor(getResources().getColor(R.color.black));
            txt_celcius.setTextColor(getResources().getColor(R.color.black));
            txt_condition.setTextColor(getResources().getColor(R.color.black));
            txt_humidity.setTextColor(getResources().getColor(R.color.black));
            txt_pressure.setTextColor(getResources().getColor(R.color.black));

        } else if (which.equalsIgnoreCase("n")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                img_pressure.setImageDrawable(getResources().getDrawable(R.drawable.ic_barometer_night, getContext().getTheme()));
                img_humidity.setImageDrawable(getResources().getDrawable(R.drawable.ic_humidity_night, getContext().getTheme()));
                rel_chart.setBackground(getResources().getDrawable(R.drawable.chart_night, getContext().getTheme()));
            } else {
                img_pressure.setImageDrawable(getResources().getDrawable(R.drawable.ic_barometer_night));
                img_humidity.setImageDrawable(getResources().getDrawable(R.drawable.ic_humidity_night));
                rel_chart.setBackground(getResources().getDrawable(R.drawable.chart_night));
            }
            rel_main.setBackgroundColor(getResources().getColor(R.color.black));
            txt_temperature.setTextColor(getResources().getColor(R.color.white));
            txt_sunrise.setTextColor(getResources().getColor(R.color.white));
            txt_sunset.setTextColor(getResources().getColor(R.color.white));
            txt_city_name.setTextColor(getResources().getColor(R.color.white));
            txt_celcius.setTextColor(getResources().getColor(R.color.white));
            txt_condition.setTextColor(getResources().getColor(R.color.white));
            txt_humidity.setTextColor(getResources().getColor(R.color.white));
            txt_pressure.setTextColor(getResources().getColor(R.color.white));


        }
    }

    /**
     * Public entry point for the hosting activity. Both arguments must be non-empty or nothing
     * happens. A type of "city" in any case means data is a city name; any other type is passed on
     * as the latitude, with data as the longitude.
     */
    public void get_weather_from_activity(String type, String data) {
        if (!type.equalsIgnoreCase("") && !data.equalsIgnoreCase("")) {
            // Offline, no request is made and the settings snackbar is shown instead; online, the
            // content is hidden and the spinner started before the call is enqueued, and the
            // callbacks stop it.
            if (Network_Util.hasInternetAccess(getContext())) {
                rel_content.setVisibility(View.GONE);
                start_loading_animation();
                if (type.equalsIgnoreCase("city")) {
                    get_weather_by_city_name(data);
                } else {
                    get_weather_by_lat_long(type, data);
                }
            } else {
                go_to_settings();
            }
        }
    }
}
