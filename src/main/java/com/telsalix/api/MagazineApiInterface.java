package com.telsalix.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MagazineApiInterface {

	/**
	 * The intro JSON: {"versions":[{"version":..}], "notices":[{"noticeType":..,"title":..,
	 * "contents":..,"url":..,"version":..}]}, or 204 when the app has none.
	 */
	@GET("app/intro")
	Call<String> getAppIntro(@Query("appName") String appName, @Query("os") String os);
}
