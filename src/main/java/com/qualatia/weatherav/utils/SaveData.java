/*
 * Writes the last shown weather as eleven strings into the private "weather" preferences in one
 * save_city call and reads them back one getter at a time. Values are strings, so the caller
 * formats numbers before saving and parses them after reading. A reopened screen gets back what an
 * earlier one saved, as the reopen test shows.
 */
package com.qualatia.weatherav.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the last weather shown, so that the home screen can show it again when the app is reopened.
 */
public class SaveData {

    /**
     * Every SaveData built on the same app reads the same "weather" file, so a new activity sees
     * what an earlier one saved.
     */
    private final SharedPreferences preferences;

    public SaveData(Context context) {
        preferences = context.getSharedPreferences("weather", Context.MODE_PRIVATE);
    }

    public void save_city(String city, String weather_condition, String lat, String lng, String sunrise, String sunset,
                          String humidity, String pressure, String temperature, String condition, String icon) {
        // One editor carries all keys, so the eleven values are committed together. apply writes
        // to disk in the background and returns at once, while reads through these preferences see
        // the new values straight away.
        preferences.edit()
                .putString("city", city)
                .putString("weather_condition", weather_condition)
                .putString("lat", lat)
                .putString("lng", lng)
                .putString("sunrise", sunrise)
                .putString("sunset", sunset)
                .putString("humidity", humidity)
                .putString("pressure", pressure)
                .putString("temperature", temperature)
                .putString("condition", condition)
                .putString("icon", icon)
                .apply();
    }

    public String get_city() {
        // Gives an empty string rather than null when nothing was saved, and every getter below
        // does the same.
        return preferences.getString("city", "");
    }

    public String get_weather_condition() {
        return preferences.getString("weather_condition", "");
    }

    public String get_lat() {
        return preferences.getString("lat", "");
    }

    public String get_lng() {
        return preferences.getString("lng", "");
    }

    public String get_sunrise() {
        return preferences.getString("sunrise", "");
    }

    public String get_sunset() {
        return preferences.getString("sunset", "");
    }

    public String get_humidity() {
        return preferences.getString("humidity", "");
    }

    public String get_pressure() {
        return preferences.getString("pressure", "");
    }

    public String get_temperature() {
        return preferences.getString("temperature", "");
    }

    public String get_icon() {
        return preferences.getString("icon", "");
    }
}
