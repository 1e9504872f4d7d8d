/*
 * Holds one weather answer as Gson fills it from JSON, matching each field to a JSON key by its
 * name, so renaming a field breaks the mapping. The nested classes map the coord, weather, main
 * and sys objects. Only getters exist; Gson sets the private fields by reflection, and keys absent
 * from the JSON leave objects null and numbers zero.
 */
package com.qualatia.weatherav.model;

import java.util.List;

/**
 * The weather service's answer for one place, as Gson reads it.
 */
public class Model_Weather_By_City {

    private int cod;
    private String name;
    private Coord coord;
    /**
     * A list because the service sends weather as a JSON array; the local test server sends
     * exactly one element.
     */
    private List<Weather> weather;
    private Main main;
    private Sys sys;

    public int getCod() {
        return cod;
    }

    public String getName() {
        return name;
    }

    public Coord getCoord() {
        return coord;
    }

    public List<Weather> getWeather() {
        return weather;
    }

    public Main getMain() {
        return main;
    }

    public Sys getSys() {
        return sys;
    }

    public static class Coord {
        /**
         * Degrees as sent; the history test reads Tirana back as "41.33" and "19.82".
         */
        private double lat, lon;

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }
    }

    public static class Weather {
        /**
         * icon is a short code such as "01d" or "10n"; the tests show a code ending in n choosing
         * night drawables on screen.
         */
        private String description, icon;

        public String getDescription() {
            return description;
        }

        public String getIcon() {
            return icon;
        }
    }

    public static class Main {
        /**
         * temp is in the units asked for in the call; the test shows Tirana's 14.5 unchanged on
         * screen.
         */
        private double temp;
        private int humidity, pressure;

        public double getTemp() {
            return temp;
        }

        public int getHumidity() {
            return humidity;
        }

        public int getPressure() {
            return pressure;
        }
    }

    /**
     * Sunrise and sunset in whole seconds since the epoch.
     */
    public static class Sys {
        /**
         * Multiplied by 1000 for java.util.Date, e.g. 1765950420 becomes 1765950420000L in the
         * tests.
         */
        private long sunrise, sunset;

        public long getSunrise() {
            return sunrise;
        }

        public long getSunset() {
            return sunset;
        }
    }
}
