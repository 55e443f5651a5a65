/*
 * Declares a Retrofit POST endpoint that sends a caller-built request body to the shortcut-install
 * path and hands back the raw response.
 */
package com.cyterix.quangcaoads.Interface;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IAPISendShortcut {
    @POST("apps/shortcut_user_install.php")
    Call<ResponseBody> postShortcut(@Body RequestBody request);
}
