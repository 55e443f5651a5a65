/*
 * Shows the server's event list in a RecyclerView. onCreate builds and attaches the EventAdapter
 * first, then queues one asynchronous request through the ILoadData Retrofit service, passing the
 * device's identifying fields. When the body arrives with a list, that list replaces the adapter's
 * contents on the UI thread. An HTTP error, a missing body or a missing list takes the same path
 * as a network failure, which only shows an error toast.
 */
package activities;

import activities.Interface.ILoadData;
import activities.adapter.EventAdapter;
import activities.model.Event;
import activities.util.CountryCodeUtil;
import activities.util.ServiceGenerator;
import activities.util.TimeRegUtil;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.cyterix.quangcaoads.util.DeviceUtil;
import com.fruitslice.slicefruit2211.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The events list (list_event.php); a tap on an event opens WebviewActivity through EventAdapter.
 */
public class EventActivity extends Activity {
    /**
     * Assigned in onCreate before the request is queued, so both callbacks always find it set.
     */
    private EventAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);
        adapter = new EventAdapter(this);
        ((RecyclerView) findViewById(R.id.list_event)).setAdapter(adapter);

        Context ctx = getApplicationContext();
        // Country and first-launch time come from preferences and are null until
        // CountryCodeUtil.setCountryCode and TimeRegUtil.setTimeRegister have run once.
        Call<Event> call = ServiceGenerator.createService(ILoadData.class).getEvent(DeviceUtil.getDeviceId(ctx),
                "72321", "8.4", CountryCodeUtil.getCountryCode(ctx), TimeRegUtil.getTimeRegister(ctx),
                "com.fruitslice.slicefruit2211", DeviceUtil.getVersionOS(), DeviceUtil.getDeviceName());
        call.enqueue(new Callback<Event>() {
            @Override
            public void onResponse(Call<Event> call, Response<Event> response) {
                // Read before the success check; for a non-2xx response Retrofit leaves the body
                // null.
                final Event event = response.body();
                if (!response.isSuccessful() || event == null || event.getList() == null) {
                    // Reuses the failure branch with a null Throwable; onFailure never reads t, so
                    // this only shows the toast.
                    onFailure(call, null);
                    return;
                }
                // If the callback already runs on the main thread, runOnUiThread runs the Runnable
                // at once instead of posting it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing first makes a repeated load replace the list rather than append
                        // to it.
                        adapter.clearAllData();
                        adapter.addItem(event.getList());
                    }
                });
            }

            @Override
            public void onFailure(Call<Event> call, Throwable t) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(EventActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
