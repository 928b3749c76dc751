/*
 * Retrofit interface that posts two form-encoded token fields to the app_list/ path, resolved
 * against the Retrofit base URL, and returns the parsed AppModelResponse.
 */
package com.melriria.galtavia.utils;

import com.melriria.galtavia.model.App.AppModelResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AppListApi {

    @FormUrlEncoded
    @POST("app_list/")
    Call<AppModelResponse> fetchAppList(
            @Field("token") String token,
            @Field("token2") String token2);
}
