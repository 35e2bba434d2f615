/*
 * Declares the posts API's two calls for Retrofit: a GET search by keywords and app id, answered
 * as a PostSearch, and a form-encoded POST of a report, answered as a Report.
 */
package com.brimetra.materializeyourapp.config;

import com.brimetra.materializeyourapp.model.PostSearch;
import com.brimetra.materializeyourapp.model.Report;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiInterface {
    @GET("search")
    Call<PostSearch> getPostSearch(@Query("keywords") String keywords, @Query("app_id") String appId);

    @FormUrlEncoded
    @POST("report")
    Call<Report> postReportLink(@Field("version") String version, @Field("post_id") String postId,
                                @Field("title") String title, @Field("message") String message,
                                @Field("link") String link);
}
