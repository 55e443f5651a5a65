/*
 * Retrofit interface for two GET calls that send the same device, version, country,
 * registration-time, package, OS and phone fields as query parameters. The calls return a parsed
 * Rank and a parsed Event. getRank also sends a type parameter.
 */
package activities.Interface;

import activities.model.Event;
import activities.model.Rank;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ILoadData {
    /**
     * Retrofit omits any query parameter passed as null.
     */
    @GET("rank.php")
    Call<Rank> getRank(
            @Query("type") String type,
            @Query("deviceID") String deviceId,
            @Query("code") String code,
            @Query("version") String version,
            @Query("country") String country,
            @Query("timereg") String time_reg,
            @Query("package") String bundle,
            @Query("os_version") String os_Ver,

            @Query("phone_name") String phone_name
    );

    /**
     * Each argument becomes a query parameter named as in its annotation, so the Java parameter
     * names can change without changing the request.
     */
    @GET("list_event.php")
    Call<Event> getEvent(
            @Query("deviceID") String deviceId,
            @Query("code") String code,
            @Query("version") String version,
            @Query("country") String country,
            @Query("timereg") String time,
            @Query("package") String bundle,
            @Query("os_version") String os_ver,

            @Query("phone_name") String phone_name
    );

}
