/*
 * Runs once per process as the Android Application. onCreate first stores this running instance in
 * the static field, then starts Crashlytics, Firebase and the Facebook SDK, and then builds the
 * score client with the four mode titles and a local list size of 45. After that it makes the
 * remaining setup calls. MultiDex is installed earlier, in attachBaseContext.
 */
package ixvinex.game.fruitcut3d.fruit;

import activities.util.PrintKeyCode;
import activities.util.TimeRegUtil;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.cyterix.quangcaoads.QuangCaoSetup;

import io.fabric.sdk.android.Fabric;

import ixvinex.game.score.ScoreClientManager;
import ixvinex.game.score.ScoreClientManagerSingleton;

public class FruitApplication extends Application {
    public static FruitApplication application;
    /**
     * The titles go to the score client in this order, so each mode's position in the array is its
     * position in that list.
     */
    public static final String[] _modeTitles = { "Time","Classic", "Pipeline", "One Shot"};
    public boolean isUpdateTimeMode = true;
    public boolean isUpdateClassicMode = true;
    public boolean isUpdateOneShotMode = true;
    public boolean isUpdatePipelineMode = true;

    /**
     * The running application once onCreate has run; before that, an instance made with new.
     */
    public static FruitApplication getInstance(){
        synchronized (FruitApplication.class) {
            if (application == null) {
                application = new FruitApplication();
            }
            return application;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any other setup, so a getInstance call made during the calls below returns
        // this running instance and not a separate one made with new.
        application = this;
        Fabric.with(this, new Crashlytics());
        FirebaseApp.initializeApp(this);
        FacebookSdk.sdkInitialize(this);

        ScoreClientManager clientManager = ScoreClientManagerSingleton.init(this);
        clientManager.setModes(_modeTitles);
        clientManager.setLocalScoreListSize(45);
        QuangCaoSetup.setConfig(this, "YOUR_GAME_ID", "8.4");
        QuangCaoSetup.setLinkServer(this, "http://control.example/api/control_s.php");
        TimeRegUtil.setTimeRegister(this);
        PrintKeyCode.printKeyHash(getApplicationContext());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after the base context is attached and before onCreate, so classes held in
        // secondary dex files can be loaded by the time onCreate runs.
        MultiDex.install(this);
    }
}
