/*
 * Retrofit interface that posts a raw request body to fruitcut/log_data_hack.php and returns the
 * raw response.
 */
package activities.Interface;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IAPILogHack {
    @POST("fruitcut/log_data_hack.php")
    Call<ResponseBody> logHack(@Body RequestBody data);
}
