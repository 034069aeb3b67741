/*
 * Retrofit interface where getUser posts a profile form field to a relative PHP path returning one
 * User, and searchUser GETs a caller-supplied URL returning a User list.
 */
package com.pelvedex.stalker2.model;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface FacebookUserService {

    @POST("services/get-facebook-id.php")
    @FormUrlEncoded
    Call<User> getUser(@Field("profile") String profile);
    @GET
    Call<ArrayList<User>> searchUser(@Url String url);

}
