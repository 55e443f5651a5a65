/*
 * Retrofit interface that posts a raw request body to apps/register_token.php and returns the raw
 * response unparsed.
 */
package activities.Interface;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IAPISendToken {

    @POST("apps/register_token.php")
    Call<ResponseBody> postToken(@Body RequestBody object);


}
