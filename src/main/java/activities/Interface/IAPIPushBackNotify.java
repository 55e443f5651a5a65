/*
 * Retrofit interface that posts a raw request body to apps/update_time_push_notify.php and returns
 * the raw response unparsed.
 */
package activities.Interface;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IAPIPushBackNotify {

    @POST("apps/update_time_push_notify.php")
    Call<ResponseBody> pushBack(@Body RequestBody object);

}
