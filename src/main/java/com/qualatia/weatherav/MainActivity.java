/*
 * Wires the search screen to the home fragment: Search passes the typed text and My location
 * passes the device's coordinates, both through the fragment's get_weather_from_activity. The
 * location path first checks the fine-location permission. When the permission is missing, it only
 * requests it and returns without looking up any weather.
 */
package com.qualatia.weatherav;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.qualatia.weatherav.fragment.Fragment_Home;
import com.qualatia.weatherav.utils.GPSTracker;

public class MainActivity extends AppCompatActivity {

    private static final int REQUEST_LOCATION = 1;
    private Fragment_Home fragment_home;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The fragment is looked up by its id in activity_main, and both click handlers below use
        // this field.
        fragment_home = (Fragment_Home) getSupportFragmentManager().findFragmentById(R.id.fragment_home);
        final EditText edt_city = findViewById(R.id.edt_city);

        // The literal "city" goes in the first slot for a name search, and the typed text goes in
        // the second, unchecked; the tests show an empty name leads to no request and no toast.
        findViewById(R.id.btn_search).setOnClickListener(v ->
                fragment_home.get_weather_from_activity("city", edt_city.getText().toString()));
        findViewById(R.id.btn_location).setOnClickListener(v -> get_weather_at_my_location());
    }

    private void get_weather_at_my_location() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
            return;
        }
        GPSTracker gps = new GPSTracker(this);
        if (gps.canGetLocation()) {
            // Coordinates become strings by concatenation, e.g. 42.6 gives "42.6", and fill the
            // same two slots a city search uses. When no last known location exists, nothing
            // happens.
            fragment_home.get_weather_from_activity(gps.getLatitude() + "", gps.getLongitude() + "");
        }
    }
}
