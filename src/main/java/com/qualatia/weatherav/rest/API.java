/*
 * Declares the two GET calls on the weather endpoint that Retrofit turns into requests: one by
 * place name in q, one by lat and lon. Both also send mode, units and appid as query parameters.
 */
package com.qualatia.weatherav.rest;

import com.qualatia.weatherav.model.Model_Weather_By_City;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface API {

    @GET("weather")
    Call<Model_Weather_By_City> getWeather_by_city(@Query("q") String city, @Query("mode") String mode,
                                                   @Query("units") String units, @Query("appid") String appid);

    /**
     * lat and lon are strings, so the caller formats the numbers; MainActivity builds them by
     * string concatenation.
     */
    @GET("weather")
    Call<Model_Weather_By_City> getWeather_by_latlng(@Query("lat") String lat, @Query("lon") String lng, @Query("mode") String mode,
                                                     @Query("units") String units, @Query("appid") String appid);
}
