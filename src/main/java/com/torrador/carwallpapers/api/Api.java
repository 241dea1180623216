/*
 * Retrofit interface for the wallpaper server, with four form-encoded POST endpoints that each
 * return one CarList page. ApiImpl builds the implementation against BASE_URL. Every call sends
 * key, a zero-based page and the page size total, and /collections also sends a brand.
 */
package com.torrador.carwallpapers.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface Api {

    /**
     * The system property api.base.url points the app at another server, such as the one in stubs/.
     */
    String BASE_URL = System.getProperty("api.base.url", "https://wallpaper-api.example");

    /**
     * FormUrlEncoded is required for the Field parameters, which are sent as form fields in the
     * request body.
     */
    @FormUrlEncoded
    @POST("/latest")
    Call<CarList> getLatestCarList(@Field("key") String key,
                                   @Field("page") int page,
                                   @Field("total") int total);

    @FormUrlEncoded
    @POST("/popular")
    Call<CarList> getPopularCarList(@Field("key") String key,
                                    @Field("page") int page,
                                    @Field("total") int total);

    /**
     * ApiImpl passes the brand it was given, which WallpaperFragment sets from the brand title.
     */
    @FormUrlEncoded
    @POST("/collections")
    Call<CarList> getCollectionByBrand(@Field("key") String key,
                                       @Field("brand") String brand,
                                       @Field("page") int page,
                                       @Field("total") int total);

    @FormUrlEncoded
    @POST("/featured")
    Call<CarList> getFeaturedCarList(@Field("key") String key,
                                     @Field("page") int page,
                                     @Field("total") int total);

}
