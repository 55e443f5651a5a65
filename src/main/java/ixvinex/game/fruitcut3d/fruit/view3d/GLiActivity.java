/*
 * Sets no content view and works as a short-lived step that either signs the player in with
 * Facebook or submits stored high scores. onCreate first requires a network connection, then uses
 * the "login" extra to choose a path. The login path asks for the public_profile permission and
 * reports success through the activity result. The score path reads up to four high scores and
 * play counts from the intent extras and hands each nonzero score to its own ScoreUploadTask.
 * Login results come back through onActivityResult, which forwards them to the CallbackManager
 * created in onCreate.
 */
package ixvinex.game.fruitcut3d.fruit.view3d;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.fruitslice.slicefruit2211.R;

import java.util.Arrays;

import ixvinex.game.fruitcut3d.fruit.FruitApplication;
import ixvinex.game.fruitcut3d.fruit.shot.ScoreUploadTask;
import ixvinex.game.utils.NetworkUtils;

public class GLiActivity extends Activity {
    private CallbackManager callbackManager;
    private Profile profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a network the activity shows a message and finishes before callbackManager is
        // created.
        if (!NetworkUtils.isCheckNetwork(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), R.string.connect_network_send_score, Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // Created before the branch because onActivityResult forwards every result to it.
        callbackManager = CallbackManager.Factory.create();

        boolean isLogin = getIntent().getBooleanExtra("login", false);
        if (isLogin) {
            loginWithFacebook();
        } else {
            // profile is null when no Facebook profile is current; sendHighScore then uploads
            // without an ID or name.
            profile = Profile.getCurrentProfile();

            Bundle bundle = getIntent().getExtras();
            // With no extras there is nothing to send, so the activity just finishes.
            if (bundle == null) {
                finish();
                return;
            }

            // Each score missing from the extras stays 0, and sendHighScore does not upload a
            // score of 0.
            int highScore_classic = 0;
            int highScore_time = 0;
            int highScore_oneshot = 0;
            int highScore_pipline = 0;
            if (bundle.containsKey("highScore_classic")) {
                highScore_classic = bundle.getInt("highScore_classic", 0);
            }
            if (bundle.containsKey("highScore_time")) {
                highScore_time = bundle.getInt("highScore_time", 0);
            }
            if (bundle.containsKey("highScore_oneshot")) {
                highScore_oneshot = bundle.getInt("highScore_oneshot", 0);
            }
            if (bundle.containsKey("highScore_pipline")) {
                highScore_pipline = bundle.getInt("highScore_pipline", 0);
            }

            int count_play_classic = 0;
            int count_play_time = 0;
            int count_play_oneshot = 0;
            int count_play_pipline = 0;
            if (bundle.containsKey("count_play_classic")) {
                count_play_classic = bundle.getInt("count_play_classic", 0);
            }
            if (bundle.containsKey("count_play_time")) {
                count_play_time = bundle.getInt("count_play_time", 0);
            }
            if (bundle.containsKey("count_play_oneshot")) {
                count_play_oneshot = bundle.getInt("count_play_oneshot", 0);
            }
            if (bundle.containsKey("highScore_pipline")) {
                count_play_pipline = bundle.getInt("count_play_pipline", 0);
            }

            boolean is_increase_count_play = false;
            if (bundle.containsKey("is_increase_count_play")) {
                is_increase_count_play = bundle.getBoolean("is_increase_count_play", false);
            }

            sendHighScore(highScore_classic, highScore_time, highScore_oneshot, highScore_pipline,
                    count_play_classic, count_play_time, count_play_oneshot, count_play_pipline, is_increase_count_play);
        }
    }

    public void loginWithFacebook() {
        // Starts the login flow; its outcome arrives later through onActivityResult and the
        // callback registered next.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.i("facebookLogin()", "onSuccess");

                // Also drops the result if the activity is already finishing.
                if (loginResult != null && !isFinishing()) {
                    AccessToken accessToken = AccessToken.getCurrentAccessToken();
                    boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
                    if (isLoggedIn) {
                        // Only this path sets RESULT_OK; every other outcome finishes without
                        // setting a result, so the caller sees Activity's default RESULT_CANCELED.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.error, Toast.LENGTH_SHORT).show();
                        Log.i("facebookLogin()", "isLoggedIn == false");
                        finish();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), R.string.error, Toast.LENGTH_SHORT).show();
                    Log.i("facebookLogin()", "loginResult null || isFinishing()");
                    finish();
                }
            }

            @Override
            public void onCancel() {
                Log.i("facebookLogin()", "onCancel");
                Toast.makeText(getApplicationContext(), R.string.login_cancel, Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError(FacebookException exception) {
                Log.i("facebookLogin()", "onError: " + exception.getMessage());
                Toast.makeText(getApplicationContext(), exception.getMessage(), Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The forward must reach the CallbackManager for the registered FacebookCallback to fire.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void sendHighScore(int highScore_classic, int highScore_time, int highScore_oneshot, int highScore_pipline,
                              int count_play_classic, int count_play_time, int count_play_oneshot, int count_play_pipline, boolean is_increase_count_play) {

        String TAG = "sendHighScore";

        // Both stay null without a profile, and ScoreUploadTask accepts null for each.
        String fb_id = null;
        String name = null;
        if (profile != null) {
            fb_id = profile.getId();
            name = profile.getName();
        }

        // Each mode is sent as its own upload with a fixed type code: 1 classic, 2 time, 3 one
        // shot, 4 pipeline. The tasks get the application context, because this activity finishes
        // right after starting them while they still need a context for their toasts.
        if (highScore_classic > 0) {
            ScoreUploadTask uploadTask = new ScoreUploadTask(getApplicationContext(), fb_id, name, highScore_classic, 1, count_play_classic, is_increase_count_play);
            uploadTask.execute();
            // The mode's update flag in FruitApplication is set true whether or not a score was
            // sent.
            FruitApplication.getInstance().isUpdateClassicMode = true;
            Log.i(TAG, "Classic sent");
        } else {
            FruitApplication.getInstance().isUpdateClassicMode = true;
            Log.i(TAG, "Classic 0");
        }

        if (highScore_time > 0) {
            ScoreUploadTask uploadTask = new ScoreUploadTask(getApplicationContext(), fb_id, name, highScore_time, 2, count_play_time, is_increase_count_play);
            uploadTask.execute();
            FruitApplication.getInstance().isUpdateTimeMode = true;
            Log.i(TAG, "Time sent");
        } else {
            FruitApplication.getInstance().isUpdateTimeMode = true;
            Log.i(TAG, "Time 0");
        }

        if (highScore_oneshot > 0) {
            ScoreUploadTask uploadTask = new ScoreUploadTask(getApplicationContext(), fb_id, name, highScore_oneshot, 3, count_play_oneshot, is_increase_count_play);
            uploadTask.execute();
            FruitApplication.getInstance().isUpdateOneShotMode = true;
            Log.i(TAG, "OneShot sent");
        } else {
            FruitApplication.getInstance().isUpdateOneShotMode = true;
            Log.i(TAG, "OneShot 0");
        }

        if (highScore_pipline > 0) {
            ScoreUploadTask uploadTask = new ScoreUploadTask(getApplicationContext(), fb_id, name, highScore_pipline, 4, count_play_pipline, is_increase_count_play);
            uploadTask.execute();
            FruitApplication.getInstance().isUpdatePipelineMode = true;
            Log.i(TAG, "PipLine sent");
        } else {
            FruitApplication.getInstance().isUpdatePipelineMode = true;
            Log.i(TAG, "PipLine 0");
        }

        // Finishes at once; the uploads keep running and report through their own toasts.
        finish();
    }
}
