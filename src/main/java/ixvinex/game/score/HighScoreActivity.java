/*
 * Shows the server's ranking for one game mode at a time. onCreate publishes this screen in the
 * static field, wires the mode tabs and the log-in button, then selects mode 0. Each tab choice
 * records the position, lets TopScore fill the label, empties the list and starts an asynchronous
 * rank request. Every answer, including failures, goes through showRank, which applies it only if
 * its mode is still the chosen one. A successful log-in hides the button.
 */
package ixvinex.game.score;

import activities.Interface.ILoadData;
import activities.model.Rank;
import activities.util.CountryCodeUtil;
import activities.util.ServiceGenerator;
import activities.util.TimeRegUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyterix.quangcaoads.util.DeviceUtil;
import com.fruitslice.slicefruit2211.R;

import java.util.ArrayList;
import java.util.List;

import ixvinex.game.fruitcut3d.fruit.view3d.GLiActivity;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * High score screen: a TopScore tab per mode, the player's "score: X - played: Y" for the chosen
 * mode (written by TopScore.setPosition) and the server's ranking of that mode, plus the Facebook
 * log-in.
 */
public class HighScoreActivity extends Activity implements TopScore.OnClickTopScore {
    /**
     * Request code that onActivityResult uses to recognise the return from the log-in screen.
     */
    private static final int CODE_LOGIN = 1;

    /**
     * The shown screen, read by TopScore; null when there is none.
     */
    public static HighScoreActivity highScoreActivity;
    public TextView lbl_score;
    private TopScore topScore;
    private ListView list_score;
    private View btn_login;
    /**
     * The currently chosen mode; showRank compares each answer's mode with it, so a slow answer
     * for an earlier tab cannot replace the list of the current one.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_high_score);
        // Assigned before onTopScorePosition(0) runs, so the static field already points at this
        // screen when TopScore.setPosition writes lbl_score.
        highScoreActivity = this;
        lbl_score = (TextView) findViewById(R.id.lbl_score);
        list_score = (ListView) findViewById(R.id.list_score);
        topScore = (TopScore) findViewById(R.id.top_score);
        topScore.setOnClickTopScore(this);

        btn_login = findViewById(R.id.btn_login);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HighScoreActivity.this, GLiActivity.class);
                // The "login" extra asks GLiActivity to log in; its result comes back to
                // onActivityResult under CODE_LOGIN.
                intent.putExtra("login", true);
                startActivityForResult(intent, CODE_LOGIN);
            }
        });

        // Opens on the classic mode, which fills the label and starts loading its ranking.
        onTopScorePosition(0);
    }

    /**
     * position is a StatusHighScore value: 0 classic, 1 time, 2 one shot, 3 pipeline; the server's
     * types are the same modes counted from 1.
     */
    @Override
    public void onTopScorePosition(int position) {
        this.position = position;
        topScore.setPosition(position);
        // Empties the previous mode's ranking while the new one loads.
        list_score.setAdapter(null);
        loadRank(position);
    }

    private void loadRank(final int position) {
        Context ctx = getApplicationContext();
        // The server counts modes from 1, so position 2 (one shot) is sent as "3"; the remaining
        // arguments describe the app and the device.
        Call<Rank> call = ServiceGenerator.createService(ILoadData.class).getRank(String.valueOf(position + 1),
                DeviceUtil.getDeviceId(ctx), "72321", "8.4", CountryCodeUtil.getCountryCode(ctx),
                TimeRegUtil.getTimeRegister(ctx), "com.fruitslice.slicefruit2211", DeviceUtil.getVersionOS(),
                DeviceUtil.getDeviceName());
        call.enqueue(new Callback<Rank>() {
            @Override
            public void onResponse(Call<Rank> call, Response<Rank> response) {
                Rank rank = response.body();
                // A non-2xx reply, an empty body or a missing list all become an empty list, which
                // shows an empty ranking instead of leaving the list blank.
                if (response.isSuccessful() && rank != null && rank.getList() != null) {
                    showRank(position, rank.getList());
                } else {
                    showRank(position, new ArrayList<Rank.data>());
                }
            }

            @Override
            public void onFailure(Call<Rank> call, Throwable t) {
                // A network failure is shown the same way as an empty ranking.
                showRank(position, new ArrayList<Rank.data>());
            }
        });
    }

    private void showRank(final int position, final List<Rank.data> list) {
        // The ListView may only be changed on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An answer for a tab no longer chosen is dropped.
                if (position != HighScoreActivity.this.position) return;
                list_score.setAdapter(new ScoreAdapter(list, HighScoreActivity.this));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed log-in hides the button; a cancelled one keeps it.
        if (requestCode == CODE_LOGIN && resultCode == RESULT_OK) {
            btn_login.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared so the static field does not keep a destroyed screen reachable.
        highScoreActivity = null;
        super.onDestroy();
    }
}
