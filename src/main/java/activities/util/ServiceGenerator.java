package activities.util;

import ixvinex.game.global.Constants;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One shared Retrofit on Constants.URL_BASE with the Gson converter, for the IAPI* and ILoadData
 * interfaces.
 */
public class ServiceGenerator {
    /**
     * The Retrofit is built once at class load. Retrofit rejects a base URL that does not end in
     * "/", so a bad Constants.URL_BASE fails here.
     */
    private static final Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(Constants.URL_BASE)
            .addConverterFactory(GsonConverterFactory.create())
            .build();

    public static <S> S createService(Class<S> serviceClass) {
        // Each call makes a new proxy over the same shared Retrofit.
        return retrofit.create(serviceClass);
    }
}
