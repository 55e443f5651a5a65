/*
 * Runs the slicing game in one activity that is also its own GL renderer, touch listener and
 * adapter callback. It turns touches into game coordinates and keeps one active IGameAdapter
 * screen, picked by integer id, which the render thread draws each frame while the UI side swaps
 * it under menuLock. Screen changes and game events arrive as message codes in handleMessage,
 * which starts modes, ends rounds, pauses, shares and shows ads. Per-mode best scores and play
 * counts live in static fields, each with a companion value from Utils, and are mirrored to
 * preferences. A background thread started in onCreate restores them, fetches remote config and ad
 * settings, and registers the push token.
 */
package ixvinex.game.fruitcut3d.fruit;

import activities.EventActivity;
import activities.Interface.ILoadData;
import activities.ShareActivity;
import activities.Static;
import activities.handler.AdColonyHandler;
import activities.handler.AdmobHandler;
import activities.handler.AdsHandler;
import activities.handler.FBAdsHandler;
import activities.model.Ads;
import activities.model.App_event;
import activities.model.Event;
import activities.model.Video_ads;
import activities.service.MyFirebaseInstanceIDService;
import activities.util.CountryCodeUtil;
import activities.util.GetPackages;
import activities.util.LoadIconShortcut;
import activities.util.ServiceGenerator;
import activities.util.TimeRegUtil;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cache.Cache3d;

import com.facebook.CallbackManager;
import com.fruitslice.slicefruit2211.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.cyterix.quangcaoads.QuangCaoSetup;
import com.cyterix.quangcaoads.util.DeviceUtil;
import com.tarek360.instacapture.Instacapture;
import com.tarek360.instacapture.listener.SimpleScreenCapturingListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import listener.OnTouchClickListener;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.dyn4j.game2d.geometry.Vector2Pool;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

import ixvinex.game.AbstractGameActivity;
import ixvinex.game.GameSettings;
import ixvinex.game.IGameAdapter;
import ixvinex.game.PrefferHelper;
import ixvinex.game.SoundManager;
import ixvinex.game.fruitcut3d.fruit.adapter.AbstractGameAdapter;
import ixvinex.game.fruitcut3d.fruit.adapter.AdapterWrapper;
import ixvinex.game.fruitcut3d.fruit.adapter.ClassicGameAdapter;
import ixvinex.game.fruitcut3d.fruit.adapter.LoadingAdapter;
import ixvinex.game.fruitcut3d.fruit.adapter.PauseAdapter;
import ixvinex.game.fruitcut3d.fruit.adapter.PipelineGameAdapter;
import ixvinex.game.fruitcut3d.fruit.adapter.PipelineHelperAdapter;
import ixvinex.game.fruitcut3d.fruit.adapter.TaskGameAdapter;
import ixvinex.game.fruitcut3d.fruit.adapter.TaskHelperAdapter;
import ixvinex.game.fruitcut3d.fruit.menu.CoverMenu;
import ixvinex.game.fruitcut3d.fruit.menu.GameOverMenu;
import ixvinex.game.fruitcut3d.fruit.menu.StartMenu;
import ixvinex.game.fruitcut3d.fruit.view3d.GLiActivity;
import ixvinex.game.fruitcut3d.model3d.GLModels;
import ixvinex.game.layer.GLPerspective;
import ixvinex.game.score.HighScoreActivity;
import ixvinex.game.score.ScoreClientManagerSingleton;
import ixvinex.game.score.StandardScoreClientManager;
import ixvinex.game.setting.SettingActivity;
import ixvinex.game.utils.AdmobUtils;
import ixvinex.game.utils.AdsUtils;
import ixvinex.game.utils.ConfigServerUtil;
import ixvinex.game.utils.DCPublisherUtils;
import ixvinex.game.utils.FBAdsUtils;
import ixvinex.game.utils.FirebaseAnalyticsUtils;
import ixvinex.game.utils.MathUtil;
import ixvinex.game.utils.ShareUtils;
import ixvinex.game.utils.SharedPreferencesGlobalUtil;
import ixvinex.game.utils.Utils;

/**
 * The render thread calls onSurfaceCreated, onSurfaceChanged and onDrawFrame, while the UI thread
 * calls the touch, click, key and lifecycle methods, so both threads read currentAdapter.
 */
@SuppressLint("ClickableViewAccessibility")
public class GameActivity extends AbstractGameActivity implements View.OnClickListener, AdapterWrapper.AdapterCallBack, GLSurfaceView.Renderer, View.OnTouchListener {

	/**
	 * Set in onCreate to the newest instance so static code can reach the running activity.
	 */
	public static GameActivity gameActivity;
	/**
	 * Best score per mode (classic, time, pipeline, one-shot). recoverDataOffline loads them from
	 * preferences, getData replaces them with server values, startGameOverAdapter raises them, and
	 * onDestroy resets them to 0.
	 */
	public static int highscore_classic = 0, highscore_time = 0, highscore_pipline = 0, highscore_oneshot = 0;
	/**
	 * qw, er, ty and ui pair with the classic, time, one-shot and pipeline best scores and are
	 * stored under preference keys of the same names; as, df, gh and jk pair the same way with the
	 * play counts. The -11 and 25 here are also the defaults used when a key is missing, and
	 * onDestroy restores them.
	 */
	public static int qw = -11, er = -11, ty = -11,
			ui = -11, count_play_classic = 0, count_play_time = 0, count_play_pipline = 0,
			count_play_oneshot = 0, as = 25, df = 25, gh = 25,
			jk = 25;
	/**
	 * Persisted as "show_rate", so the rate dialog in message 18 appears at most once per install.
	 */
	public static boolean isShowRate = false;
	/**
	 * Last screenshot taken for message 67; it is stored before ShareActivity is started.
	 */
	public static Bitmap bitmap;
	public int count_not_read = 0;
	/**
	 * Sum of the four per-mode play counts, computed once on the startup thread after
	 * recoverDataOffline; message 18 offers the rate dialog once this reaches 5.
	 */
	int count_play = 0;
	/**
	 * Becomes true when a finished round lasted over 30 seconds, is sent to GLiActivity in the
	 * game-over bundle, and is cleared when a new mode starts.
	 */
	boolean isChangeCountPlay = false;
	/**
	 * Installed package names, filled on the startup thread before callAPI, which uses them to
	 * skip shortcuts for apps already present.
	 */
	private List<String> app_package_list = new ArrayList<>();
	/**
	 * Request code for the GLiActivity started at game over; its result triggers an interstitial
	 * when show_popup is 1.
	 */
	private final int CODE_GAME_OVER = 2;
	/**
	 * Back presses on the cover screen: the first shows a toast, the second or later ones close or
	 * show the exit ad. Other navigation resets it to 0.
	 */
	private int countBack = 0;
	protected GameContext gamecontext;
	public GLPerspective perspective;
	/**
	 * Guards writes to currentAdapter during screen swaps; several synchronized methods also hold
	 * the activity monitor around it.
	 */
	private Object menuLock = new Object();
	protected GLSurfaceView mGlSurfaceView;
	protected CoverMenu coverMenu;
	/**
	 * Volatile because the GL thread reads it in onDrawFrame while UI-side code replaces it;
	 * readers copy it to a local once per call.
	 */
	protected volatile IGameAdapter currentAdapter;
	/**
	 * Turn threshold of pi/3 radians (60 degrees): a swipe segment that turns more than this
	 * against the previous one counts as a reversal in addTouchPoint.
	 */
	protected double reverseAngle = Math.PI / 3.0D;
	/**
	 * True after a segment of at least 20 game units, so a straight continuation of a fast swipe
	 * plays no new sound.
	 */
	protected boolean wieldHighSpeed = false;
	protected double lastAngle = 0;
	private static SoundManager soundAdapter = null;
	/**
	 * Last touch position in game units, with the origin at the screen centre and y growing
	 * upward.
	 */
	private float lastX = 0.0f;
	private float lastY = 0.0f;
	/**
	 * Surface pixels per game unit, set to GameSettings.scale in onCreate and recomputed in
	 * onSurfaceChanged.
	 */
	private float mScaleX = 1;
	private float mScaleY = 1;
	private float halfScreenH = 0;
	private float halfScreenW = 0;
	private ClassicGameAdapter mGameAdapter;
	/**
	 * Reads the unread count from preferences on the calling thread and then posts the label
	 * update to the UI thread, so any thread can call it. A count of 0 hides the badge.
	 */
	public void drawCountNotRead(){
		final int count = PrefferHelper.getPreffer(getApplicationContext(), "count_not_read", 0);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				lbl_count_not_read.setText(String.valueOf(count));
				lbl_count_not_read.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
			}
		});
	}
	private TimeGameAdapter mTimeGameAdapter;
	private TaskGameAdapter taskAdapter;
	private PipelineGameAdapter pipelineAdapter;
	private PauseAdapter mPauseAdapter;
	private View mPauseView;
	private LoadingAdapter mLoadingAdapter;
	private StartMenu startMenu;
	private GameOverMenu gameOverMenu;
	private AlertDialog alertDialog;
	/**
	 * Record key of the last score handed to saveScore; saveNewScore compares against it so each
	 * game-over is saved only once.
	 */
	private volatile long lastRecord;
	/**
	 * Entry field whose companion button gets a new click handler in onCreate, in the pause-menu
	 * action and in setHighScore: the first two write highscore_classic, the last writes the
	 * active adapter's score.
	 */
	private EditText txt_hack;
	private TextView lbl_content;
	private TextView lbl_count_not_read;
	/**
	 * Play-time timer state: isPlaying marks a round in progress, continueCount keeps the
	 * once-per-second tick re-posting, and timePlay counts ticks.
	 */
	private boolean isPlaying = false;
	private int timePlay = 0;
	private boolean continueCount = false;
	private Handler handler = new Handler();
	/**
	 * Adds one to timePlay and re-posts itself every 1000 ms while continueCount holds. Once
	 * continueCount is false the chain ends at the next tick without adding.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (continueCount) {
				timePlay++;
				handler.postDelayed(this, 1000);
			}
		}
	};
	/**
	 * Receives activity results for request code 456 in onActivityResult.
	 */
	private CallbackManager callbackManager;

	private FirebaseAnalytics firebaseAnalytics;

	@SuppressWarnings("deprecation")
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Touches reach the adapter only while no screen is set or a main screen (79 to 85) is
		// active; wrapper screens get none, but lastX/lastY are still updated at the end so the
		// next swipe starts from the real finger position.
		int action = 0;
		IGameAdapter current = currentAdapter;
		if (current == null || isMainView(current.id)) {
			IGameAdapter adapter = currentAdapter;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				action = 0;
				// Pixels become game units with the origin at the centre and y negated so up is
				// positive. For example, with a scale of 2 and halfScreenW of 400, a touch at x =
				// 800 px maps to 800 / 2 - 400 = 0, the centre line.
				lastX = event.getX() / mScaleX - halfScreenW;
				lastY = -event.getY() / mScaleY + halfScreenH;

				if (adapter != null) {
					adapter.touched(lastX, lastY, action);
				}
			}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: {
				// Action codes passed to touched: 0 for down, 1 for up or cancel, 2 for move.
				action = 1;
				lastX = event.getX() / mScaleX - halfScreenW;
				lastY = -event.getY() / mScaleY + halfScreenH;

				if (adapter != null) {
					adapter.touched(lastX, lastY, action);
				}
			}
				break;
			case MotionEvent.ACTION_MOVE: {
				action = 2;
				// addTouchPoint updates lastX/lastY only when the move is long enough, so on a
				// short move the adapter receives the previous position.
				addTouchPoint(event.getX() / mScaleX - halfScreenW, -event.getY() / mScaleY + halfScreenH);
				if (adapter != null) {
					adapter.touched(lastX, lastY, action);
				}
			}
				break;
			}
		}
		// Runs after every event, including rejected short moves, so the next move is always
		// measured from this event's position and short moves never add up into one segment.
		lastX = event.getX() / mScaleX - halfScreenW;
		lastY = -event.getY() / mScaleY + halfScreenH;
		return true;
	}

	/**
	 * Turns one swipe segment into a game trail point and a swipe sound. Segments with a squared
	 * length under 18 (about 4.24 units) are dropped. Segments under 20 units reset the fast state
	 * and play nothing. Longer ones play a reversal sound when they turn more than reverseAngle,
	 * otherwise a normal sound only if the swipe was not already fast; both choose the high
	 * variant above 60 units. For example, dx = 30 and dy = 40 give a distance of 50, so a
	 * straight segment after a slow one plays WIELD_NORMAL_MIDDLE.
	 */
	public synchronized void addTouchPoint(final float now_x, final float now_y) {
		float dx = now_x - lastX;
		float dy = now_y - lastY;
		final double distance2 = getDistanceSquare(dx, dy);
		if (distance2 < 18) {
			return;
		}
		final double distance = Math.sqrt(distance2);
		// The result is used as radians: it is converted with Math.toDegrees below and compared
		// with reverseAngle, which is pi/3.
		double angle = MathUtil.getRotateDegreeP(distance, dx, dy);

		int playSound = -1;
		if (distance < 20) {
			wieldHighSpeed = false;
			lastAngle = angle;
		} else {
			double turnAngle = MathUtil.getIntersecAngleRd(angle, lastAngle);
			if (wieldHighSpeed) {
				if (Math.abs(turnAngle) > reverseAngle) {
					if (distance > 60) {
						playSound = SoundAdapter.WIELD_REVERSE_HIGH;
					} else {
						playSound = SoundAdapter.WIELD_REVERSE_MIDDLE;
					}
				}
			} else {
				if (Math.abs(turnAngle) > reverseAngle) {
					if (distance > 60) {
						playSound = SoundAdapter.WIELD_REVERSE_HIGH;
					} else {
						playSound = SoundAdapter.WIELD_REVERSE_MIDDLE;
					}
				} else {
					if (distance > 60) {
						playSound = SoundAdapter.WIELD_NORMAL_HIGH;
					} else {
						playSound = SoundAdapter.WIELD_NORMAL_MIDDLE;
					}
				}
			}
			wieldHighSpeed = true;
			lastAngle = angle;
		}
		// The sound is skipped while the touch layer refuses new touches, but the point is still
		// handed to the game context.
		if (playSound != -1 && !gamecontext.touchLayer.disableNewTouch) {
			soundAdapter.playEffect(playSound);
		}
		gamecontext.addTouchPoint(now_x, now_y, (float) distance, dx, dy, (float) Math.toDegrees(angle),
				(float) angle);
		lastX = now_x;
		lastY = now_y;
	}

	/**
	 * Squared length of (dx, dy), used for the cheap early rejection in addTouchPoint; for
	 * example, (3, 4) gives 25.
	 */
	public double getDistanceSquare(float dx, float dy) {
		return Math.pow(dx, 2) + Math.pow(dy, 2);
	}

	/**
	 * Restarts menu screens through assureMenuStart and re-posts the current screen's message. It
	 * also restarts sound and continuous rendering, which onPause turned off, and re-reads the
	 * Sound preference through refreshSound.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		IGameAdapter current = currentAdapter;
		if (current != null) {
			assureMenuStart(current);
			menuChanged(current.id);
		}
		soundAdapter.start();
		mGlSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		refreshSound();
		// Only the cover screen shows the unread badge, so it is refreshed only when the cover is
		// active.
		if (currentAdapter == coverMenu) drawCountNotRead();
	}

	@Override
	public void changeAdapter(IGameAdapter next) {
		if (next == null) {
			next = coverMenu;
		}
		synchronized (menuLock) {
			IGameAdapter current = currentAdapter;
			if (current == null) {
				next.onStart();
				next.onResume();
				currentAdapter = next;
				menuChanged(next.id);
			} else {
				if (current.id == next.id) {
					currentAdapter = next;
					menuChanged(next.id);
				} else {
					current.onPause();
					current.onStop();
					next.onStart();
					next.onResume();
					currentAdapter = next;
					menuChanged(next.id);
				}
			}
		}
	}

	@Override
	public boolean loadingGL() {
		return perspective.loadTextures(getResources());
	}

	private void showPause() {
		mPauseView.setVisibility(View.VISIBLE);
	}

	private void hidePause() {
		mPauseView.setVisibility(View.GONE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters: gamecontext must exist before refreshSound, which writes
		// gamecontext.sound, and before setupGame, which builds adapters on it. setupGame also
		// installs the cover screen before the GL view is created, so the first frames already
		// have a screen.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game);
		Static.activity = this;
		gameActivity = this;

		callbackManager = CallbackManager.Factory.create();

		firebaseAnalytics = FirebaseAnalytics.getInstance(this);
		FirebaseAnalyticsUtils.loadAnalytics(firebaseAnalytics, "1", "Main Screen");

		lbl_content = (TextView) findViewById(R.id.lbl_content);
		lbl_count_not_read = (TextView) findViewById(R.id.lbl_count_not_read);

		QuangCaoSetup.initiate(this);

		// Blocking work runs off the UI thread: restoring saved scores, the network config call
		// and push-token registration. callAPI needs app_package_list, so that list is filled
		// first.
		new Thread() {
			@Override
			public void run() {
				ConfigServerUtil.offset_notify = PrefferHelper.getPreffer(getApplicationContext(), "offset_notify", 24);
				isShowRate = PrefferHelper.getPreffer(getApplicationContext(), "show_rate", false);
				app_package_list = GetPackages.getAll(getApplicationContext());

				recoverDataOffline(1);
				recoverDataOffline(2);
				recoverDataOffline(3);
				recoverDataOffline(4);

				// Computed once here from the restored counts; later changes from getData or
				// finished rounds do not update it.
				count_play = count_play_classic + count_play_time + count_play_oneshot + count_play_pipline;

				callAPI();

				CountryCodeUtil.setCountryCode(getApplicationContext());

				String TAG = "MyFirebaseIDService";

				String refreshedToken = FirebaseInstanceId.getInstance().getToken();

				// Without a token nothing below runs, so no registration is attempted on this
				// launch.
				if (TextUtils.isEmpty(refreshedToken)) {
					return;
				}
				Log.i(TAG, "Refreshed token: " + refreshedToken);

				SharedPreferencesGlobalUtil.setValue(getApplicationContext(), "noti_token", refreshedToken);

				String old_os_version = SharedPreferencesGlobalUtil.getValue(getApplicationContext(), "os_version");

				// The send_token flag is reset when no OS version is stored or when the stored
				// version differs from the current one; only the second case stores the new
				// version.
				if (TextUtils.isEmpty(old_os_version)) {
					PrefferHelper.putPreffer(getApplicationContext(), "send_token", false);
				} else {
					String os_version = DeviceUtil.getVersionOS();
					if (!os_version.equals(old_os_version)) {
						PrefferHelper.putPreffer(getApplicationContext(), "send_token", false);
						SharedPreferencesGlobalUtil.setValue(getApplicationContext(), "os_version", os_version);
					}
				}
				MyFirebaseInstanceIDService.sendRegistrationToServer(getApplicationContext());
			}
		}.start();

		mPauseView = findViewById(R.id.pauseview);
		mPauseView.findViewById(R.id.pauseview_menu).setOnClickListener(this);
		mPauseView.findViewById(R.id.pauseview_resume).setOnClickListener(this);
		mPauseView.findViewById(R.id.pauseview_retry).setOnClickListener(this);

		initScreenLandscape();
		// Provisional scale until onSurfaceChanged computes the real ratio from the surface size.
		mScaleX = GameSettings.scale;
		mScaleY = GameSettings.scale;
		halfScreenH = GameConstant.screenHeight / 2;
		halfScreenW = GameConstant.screenWidth / 2;
		// The vector pool and the 3D cache are set up before models, textures and the GameContext
		// are created.
		Vector2Pool.initialize(40, false);
		Cache3d.init();
		GLTextures textures = getRegisteredTextures();
		GLModels models = new GLModels();
		models.loadModels(getResources());
		gamecontext = new GameContext(this, mHandler, models, textures);
		perspective = new GLPerspective(textures);
		refreshSound();
		setupGame();

		mGlSurfaceView = new GLSurfaceView(this);
		mGlSurfaceView.setRenderer(this);
		mGlSurfaceView.setOnTouchListener(this);
		mGlSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

		findViewById(R.id.iv_setting).setOnClickListener(this);

		findViewById(R.id.iv_rate).setOnClickListener(this);

		findViewById(R.id.lbl_count_not_read).setOnClickListener(this);

		txt_hack = (EditText) findViewById(R.id.txt_hack);
		txt_hack.setHint("Enter high_score");

		// Debug-style field: the button parses the entered number into highscore_classic and
		// stores it under class_highscore; input that is not a number returns without any change.
		findViewById(R.id.btn_click_me).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					highscore_classic = Integer.parseInt(txt_hack.getText().toString());
				} catch (NumberFormatException e) {
					return;
				}
				Toast.makeText(getApplicationContext(), "highscore_classic = " + highscore_classic, Toast.LENGTH_LONG).show();
				PrefferHelper.putPreffer(getApplicationContext(), "class_highscore", highscore_classic);
			}
		});

		((LinearLayout) findViewById(R.id.glview_wrap)).addView(mGlSurfaceView);

		// Low-profile system UI flag exists from API 14 on
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			mGlSurfaceView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		}
	}

	private GLTextures getRegisteredTextures() {
		GLTextures800 textures = null;
		// The texture folder name and count are passed through unchanged; prepareLoading only
		// prepares the set, and the GL upload happens later through loadingGL on the GL thread.
		textures = new GLTextures800(getResources(), "imgs_800_480/", 179);

		textures.prepareLoading();

		return textures;
	}

	/**
	 * Gets the sound manager for the current Sound preference and gives it to the game context
	 * too, so game code and this activity play through the same instance. If a different instance
	 * comes back, the old one is stopped, and the new one is always started.
	 */
	private void refreshSound() {
		SoundManager old = soundAdapter;
		SoundManager newS = SoundAdapter.getInstance(this,
				PrefferHelper.getPreffer(this, "Sound", true));
		soundAdapter = newS;
		gamecontext.sound = soundAdapter;
		if (old != null && old != newS) {
			old.stop();
		}
		if (newS != null) {
			newS.start();
		}
	}

	/**
	 * Builds every screen once against the shared gamecontext; the numbers passed to the menus are
	 * their screen ids (80 cover, 85 start, 84 game over). Pipeline and task modes use their
	 * helper variants until a pipeline best of 100 or a task stage of 10 is saved.
	 * startGameAdapter re-checks both so a player can move up during the session.
	 */
	private void setupGame() {
		mGameAdapter = new ClassicGameAdapter(gamecontext, this);
		mTimeGameAdapter = new TimeGameAdapter(gamecontext);

		coverMenu = new CoverMenu(gamecontext, this, 80);
		startMenu = new StartMenu(gamecontext, 85);
		gameOverMenu = new GameOverMenu(gamecontext, 84);
		mLoadingAdapter = new LoadingAdapter(this);
		mPauseAdapter = new PauseAdapter(this);

		if (PrefferHelper.getPreffer(this, "pipeline_highscore", 0) >= 100) {
			pipelineAdapter = new PipelineGameAdapter(gamecontext);
		} else
			pipelineAdapter = new PipelineHelperAdapter(gamecontext);

		if (PrefferHelper.getPreffer(this, "task_maxstage", 0) >= 10) {
			taskAdapter = new TaskGameAdapter(gamecontext);
		} else
			taskAdapter = new TaskHelperAdapter(gamecontext);

		changeAdapter(coverMenu);
	}

	/**
	 * Runs on the GL thread from onSurfaceCreated, so every new GL context passes through the
	 * loading screen, which is told which screen to return to. currentAdapter is set directly,
	 * with no lifecycle calls and without menuLock.
	 */
	private synchronized void prepareLoading(GL10 gl) {
		IGameAdapter adapter = getViewForLoading(currentAdapter);
		if (adapter == null)
			adapter = coverMenu;

		mLoadingAdapter.setNext(adapter);
		mLoadingAdapter.onGLCreate(gl, getResources());
		currentAdapter = mLoadingAdapter;
	}

	private IGameAdapter getViewForLoading(IGameAdapter current) {
		// With no screen set yet the target is the cover. Main screens and the 77 wrapper are kept
		// as they are, and anything else is unwrapped.
		if (current == null)
			return coverMenu;
		if (isMainView(current.id) || current.id == 77) {
			return current;
		}
		return getMainView(current);
	}

	/**
	 * Finds the real screen behind wrapper screens: main ids come back as they are, and ids 77 and
	 * 78 are cast to AdapterWrapper and followed through getNext, recursing when a 78 holds a 77.
	 * For example, a 78 wrapping a 77 wrapping mode 82 returns the mode 82 screen. Any other id is
	 * also cast, so it must be an AdapterWrapper; the cover is the fallback.
	 */
	private IGameAdapter getMainView(IGameAdapter current) {
		if (current == null) {
			return coverMenu;
		} else if (isMainView(current.id)) {
			return current;
		}
		AdapterWrapper wrap = (AdapterWrapper) current;
		IGameAdapter next = wrap.getNext();
		switch (current.id) {
		case 77:
			if (next != null) {
				if (isMainView(next.id)) {
					return next;
				}
			}
			// falls through
		case 78:
			if (next == null)
				return coverMenu;
			if (isMainView(next.id)) {
				return next;
			}
			if (next.id == 77) {
				return getMainView(next);
			}
		}
		return coverMenu;
	}

	/**
	 * Main screens are the four game modes (79, 81, 82, 83, the same set as isGamingView) plus the
	 * cover, game-over and start menus (80, 84, 85).
	 */
	private boolean isMainView(int id) {
		switch (id) {
		case 79:
		case 80:
		case 81:
		case 82:
		case 83:
		case 84:
		case 85:
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		Log.i("onClickView", "onClick(View v)");
		IGameAdapter adapter;
		switch (v.getId()) {
		case R.id.pauseview_menu:
			txt_hack.setHint("Enter high_score");
			findViewById(R.id.btn_click_me).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						highscore_classic = Integer.parseInt(txt_hack.getText().toString());
					} catch (NumberFormatException e) {
						return;
					}
					Toast.makeText(getApplicationContext(), "highscore_classic = " + highscore_classic, Toast.LENGTH_LONG).show();
					PrefferHelper.putPreffer(getApplicationContext(), "class_highscore", highscore_classic);
				}
			});

			// Leaving to the menu discards the round timer, so an abandoned round never raises a
			// play count.
			resetTime();
			adapter = getMainView(mPauseAdapter);
			adapter.onStop();
			coverMenu.onStart();
			coverMenu.onResume();
			// currentAdapter is set to the unwrapped game before changeAdapter, so the switch to
			// the cover pauses and stops that game rather than the pause wrapper.
			synchronized (menuLock) {
				currentAdapter = adapter;
			}
			drawCountNotRead();
			setSettingsVisible(true);
			changeAdapter(coverMenu);
			break;
		case R.id.pauseview_resume:
			// Restarts the play timer, then resumes the game behind the pause wrapper. Because it
			// becomes currentAdapter before changeAdapter with the same id, changeAdapter only
			// posts the game's screen message, which is code 3.
			resume();
			adapter = getMainView(mPauseAdapter);
			adapter.onResume();
			synchronized (menuLock) {
				currentAdapter = adapter;
			}
			changeAdapter(adapter);
			break;
		case R.id.pauseview_retry:
			// playAgain only zeroes the elapsed time; the timer keeps running because the round
			// continues.
			playAgain();
			adapter = getMainView(mPauseAdapter);
			adapter.onStop();
			adapter.onStart();
			adapter.onResume();
			synchronized (menuLock) {
				currentAdapter = adapter;
			}
			// Every mode adapter is reset, not just the one being retried: score 0, setQw(-13) and
			// the sent flag cleared.
			if (mGameAdapter != null) {
				mGameAdapter.setScore(0);
				mGameAdapter.setQw(-13);
				mGameAdapter.setHas_been_sent(false);
			}
			if (taskAdapter != null) {
				taskAdapter.setScore(0);
				taskAdapter.setQw(-13);
				taskAdapter.setHas_been_sent(false);
			}
			if (mTimeGameAdapter != null) {
				mTimeGameAdapter.setScore(0);
				mTimeGameAdapter.setQw(-13);
				mTimeGameAdapter.setHas_been_sent(false);
			}
			if (pipelineAdapter != null) {
				pipelineAdapter.setScore(0);
				pipelineAdapter.setQw(-13);
				pipelineAdapter.setHas_been_sent(false);
			}
			changeAdapter(adapter);
			AdsUtils.getInstance().displayInterstitial();
			break;
		case R.id.iv_setting:
			Intent intent = new Intent(this, SettingActivity.class);
			startActivity(intent);
			countBack = 0;
			return;
		case R.id.iv_rate:
			ShareUtils.shareApp(this);
			countBack = 0;
			return;
		case R.id.lbl_count_not_read:
			startActivity(new Intent(this, EventActivity.class));
			countBack = 0;
			return;
		}
		hidePause();
		soundAdapter.start();
		mGlSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {

		perspective.gl = gl;
		perspective.setupView(gl, GameConstant.screenWidth, GameConstant.screenHeight);

		menuChanged(78);

		prepareLoading(gl);
	}

	@Override
	public void finishLoading(IGameAdapter current, IGameAdapter waiter) {
		if (waiter == null) {
			synchronized (menuLock) {
				currentAdapter = coverMenu;
				coverMenu.onStart();
			}
		} else {
			switch (current.id) {
			case 77:
				if (waiter.id == 78 || waiter.id == 77) {
					gotoCover();
					return;
				}
				break;
			case 78:
				break;
			default:
				gotoCover();
				return;
			}

			if (waiter.id == 78) {
				gotoCover();
				return;
			}
			assureMenuStart(waiter);
			synchronized (menuLock) {
				currentAdapter = waiter;
			}
			menuChanged(waiter.id);

			setSettingsVisible(true);

			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String TAG = "finishLoading()";

					drawCountNotRead();

					final String country = CountryCodeUtil.getCountryCode(getApplicationContext());
					final String deviceID = DeviceUtil.getDeviceId(getApplicationContext());
					// These request values match the ones sent by callAPI.
					final String code = "72321";
					final String version = "8.4";
					final String packg = "com.fruitslice.slicefruit2211";
					final String os_version = DeviceUtil.getVersionOS();
					final String phone_name = DeviceUtil.getDeviceName();
					final String timeRegister = TimeRegUtil.getTimeRegister(getApplicationContext());

					Log.i(TAG, "deviceID = " + deviceID);
					Log.i(TAG, "code = " + code);
					Log.i(TAG, "version = " + version);
					Log.i(TAG, "package = " + packg);
					Log.i(TAG, "os_version = " + os_version);
					Log.i(TAG, "phone_name = " + phone_name);
					Log.i(TAG, "country = " + country);
					Log.i(TAG, "timeRegister = " + timeRegister);

					new Thread() {
						@Override
						public void run() {
							getData(1, deviceID, code, version, country, timeRegister, packg, os_version, phone_name);
							getData(2, deviceID, code, version, country, timeRegister, packg, os_version, phone_name);
							getData(3, deviceID, code, version, country, timeRegister, packg, os_version, phone_name);
							getData(4, deviceID, code, version, country, timeRegister, packg, os_version, phone_name);
						}
					}.start();

					// only the first configured video ad network is used
					if (ConfigServerUtil.video_ads.size() == 0) {
						Log.i(TAG, "Invalid");
						return;
					}
					final String type = ConfigServerUtil.video_ads.get(0).type;
					if (type == null) {
						Log.i(TAG, "type == null");
						return;
					}
					Log.i(TAG, "finishLoading()");

					if (type.equals("facebook")) {
						FBAdsHandler.getInstance().initInterstitial(GameActivity.this);
					}

					if (type.equals("admob")) {
						AdmobHandler.getInstance().initInterstitial(GameActivity.this);
					} else if (type.equals("adcolony")) {
						AdColonyHandler.getInstance().initInterstitial(GameActivity.this);
					}
				}
			});
		}
	}

	/**
	 * Installs the cover and restarts it fully with onStart and onResume; it also brings back the
	 * badge and the settings and rate buttons that game modes hide.
	 */
	private void gotoCover() {
		synchronized (menuLock) {
			currentAdapter = coverMenu;
		}

		drawCountNotRead();

		setSettingsVisible(true);
		coverMenu.onStart();
		coverMenu.onResume();
		menuChanged(coverMenu.id);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		perspective.gl = gl;
		perspective.viewPort(gl, width, height);
		GameSettings.onChange(width, height);
		mScaleX = ((float) width) / ((float) GameSettings.screenWidth);
		mScaleY = ((float) height) / ((float) GameSettings.screenHeight);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// Reads the volatile screen once so a swap during the frame cannot mix two screens.
		IGameAdapter tempAdapter = currentAdapter;
		if (tempAdapter != null) {
			sleepFixedTime();

			perspective.gl.glClearDepthf(1.0f);
			perspective.gl.glClear(GL10.GL_DEPTH_BUFFER_BIT);// clear depth
			perspective.viewOrtho(GameConstant.screenWidth, GameConstant.screenHeight);
			// A paused screen is only drawn: preDrawing, preUpdate and updateModel are skipped, so
			// the game state stays frozen while its last frame is still shown.
			if (tempAdapter.isPaused()) {
				tempAdapter.onDrawFrame(perspective);
				return;
			}
			perspective.preDrawing(this.gamecontext, gl);
			tempAdapter.preUpdate(this.gamecontext);
			tempAdapter.updateModel(this.gamecontext);
			tempAdapter.onDrawFrame(perspective);
		}
	}

	public boolean hasMore() {
		return true;
	}

	private void finishGame() {
		finish();
	}

	/**
	 * Opening the high-score screen resets the back-press count so the exit toast appears again
	 * afterwards.
	 */
	private void showHighScore() {
		Intent intent = new Intent(this, HighScoreActivity.class);
		startActivity(intent);
		countBack = 0;
	}

	/**
	 * Hides the badge, settings and banner ads, loads the mode's saved best, switches to the mode
	 * and starts the play timer. The ids are 81 classic, 82 time, 83 pipeline and 79 task. Ids
	 * without a case only hide the UI.
	 */
	public void startGameAdapter(int id) {
		Log.i("startGameAdapter()","startGameAdapter()");
		lbl_count_not_read.setVisibility(View.GONE);
		isChangeCountPlay = false;
		setSettingsVisible(false);
		AdsUtils.getInstance().setVisibility(false);
		switch (id) {
		case 81:
			setHighScore(mGameAdapter, "class_highscore");
			changeAdapter(mGameAdapter);
			FirebaseAnalyticsUtils.loadAnalytics(firebaseAnalytics,"5","Classic Game_Mode");
			startCount();
			break;
		case 82:
			setHighScore(mTimeGameAdapter, "zen_highscore");
			changeAdapter(mTimeGameAdapter);
			FirebaseAnalyticsUtils.loadAnalytics(firebaseAnalytics,"6","Time Game_Mode");
			startCount();
			break;
		case 83:
			setHighScore(pipelineAdapter, "pipeline_highscore");
			// The helper variant is replaced once the loaded best reaches 100. The best is copied
			// over because the new adapter starts empty.
			int currentHighscore = pipelineAdapter.getHighScore();
			if (currentHighscore >= 100 && pipelineAdapter instanceof PipelineHelperAdapter) {
				pipelineAdapter = new PipelineGameAdapter(gamecontext);
				pipelineAdapter.setHighScore(currentHighscore);
			}
			changeAdapter(pipelineAdapter);
			FirebaseAnalyticsUtils.loadAnalytics(firebaseAnalytics,"7","Pipline Game_Mode");
			startCount();
			break;
		case 79:
			// For the task mode the stage reached counts as the score, so stage index 9 gives 10
			// and triggers the move to TaskGameAdapter before its saved best is loaded.
			currentHighscore = taskAdapter.getStage() + 1;
			if (currentHighscore >= 10 && taskAdapter instanceof TaskHelperAdapter) {
				taskAdapter = new TaskGameAdapter(gamecontext);
			}
			setHighScore(taskAdapter, "task_maxstage");
			changeAdapter(taskAdapter);
			FirebaseAnalyticsUtils.loadAnalytics(firebaseAnalytics,"4","One_Shot Game_Mode");
			startCount();
			break;
		}
	}

	/**
	 * Points the entry button at this adapter's score, then loads the companion value for the key
	 * (qw, er, ty or ui, default -11) and resets the adapter's round state. The stored best for
	 * the key and that companion are checked through Utils.checkHackHighscore and handed to the
	 * adapter, the companion through setAs. For an unknown key the companion stays -11 and the
	 * round state is not reset.
	 */
	private void setHighScore(final AbstractGameAdapter adapter, String key) {

		txt_hack.setHint("Enter score");

		findViewById(R.id.btn_click_me).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int enteredScore;
				try {
					enteredScore = Integer.parseInt(txt_hack.getText().toString());
				} catch (NumberFormatException e) {
					return;
				}
				adapter.setScore(enteredScore);
				Toast.makeText(getApplicationContext(), "score_classic = " + enteredScore, Toast.LENGTH_LONG).show();
			}
		});

		// Uses the static classic fields; the local qw declared below shadows the static one only
		// from that point on.
		Utils.checkHackHighscore(highscore_classic, qw);

		int qw = -11;

		switch (key) {
		case "class_highscore":
			qw = PrefferHelper.getPreffer(this, "qw", -11);
			adapter.setScore(0);
			adapter.setQw(-13);
			adapter.setHas_been_sent(false);
			break;
		case "zen_highscore":
			qw = PrefferHelper.getPreffer(this, "er", -11);
			adapter.setScore(0);
			adapter.setQw(-13);
			adapter.setHas_been_sent(false);
			break;
		case "task_maxstage":
			qw = PrefferHelper.getPreffer(this, "ty", -11);
			adapter.setScore(0);
			adapter.setQw(-13);
			adapter.setHas_been_sent(false);
			break;
		case "pipeline_highscore":
			qw = PrefferHelper.getPreffer(this, "ui", -11);
			adapter.setScore(0);
			adapter.setQw(-13);
			adapter.setHas_been_sent(false);
			break;
		}

		int score = PrefferHelper.getPreffer(this, key, 0);
		Utils.checkHackHighscore(score, qw);
		adapter.setHighScore(score);
		adapter.setAs(qw);
	}

	/**
	 * Vibrates for 580 ms unless the Shake preference is off; it defaults to on.
	 */
	public void startVibrate() {
		if (PrefferHelper.getPreffer(this, "Shake", true)) {
			Vibrator vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vib.vibrate(580);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		IGameAdapter current;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			current = currentAdapter;
			if (current != null) {
				switch (current.id) {
				case 77:
					return true;
				case 79:
				case 81:
				case 82:
				case 83:
					prepareGamingPause();
					return true;
				case 80:
					Log.w("onKeyBack","onKeyBack()");
					countBack++;
					if (countBack == 1) {
						Toast.makeText(getApplicationContext(), R.string.press_back_again, Toast.LENGTH_LONG).show();
					} else if (countBack == 2) {
						if(ConfigServerUtil.show_close_app == 1){
							AdsUtils.getInstance().setShowPopupCloseApp(true);
							AdsUtils.getInstance().displayInterstitial();
						}else{
							finish();
						}
					} else
						finish();
					return true;
				case 85:
					setSettingsVisible(true);
					changeAdapter(coverMenu);
					drawCountNotRead();
					return true;
				case 84:
					setSettingsVisible(true);
					changeAdapter(coverMenu);
					drawCountNotRead();
					return true;
				}
			}
			break;
		case KeyEvent.KEYCODE_MENU:
		case KeyEvent.KEYCODE_SEARCH:
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Wraps the running game in the pause screen and posts that screen's message. It differs from
	 * preparePause only in that post, which shows the pause view right away. Screens that are not
	 * games are left alone.
	 */
	private synchronized void prepareGamingPause() {
		IGameAdapter adapter = getMainView(currentAdapter);
		if (isGamingView(adapter.id)) {
			adapter.onPause();
			mPauseAdapter.setNext(adapter);
			mPauseAdapter.init();

			synchronized (menuLock) {
				currentAdapter = mPauseAdapter;
			}
			menuChanged(mPauseAdapter.id);
		}
	}

	private boolean isGamingView(int id) {
		switch (id) {
		case 79:
		case 81:
		case 82:
		case 83:
			return true;
		}
		return false;
	}

	/**
	 * Posts message 11, which stops the play timer and switches the GL view to render-on-demand.
	 */
	public void noticeShowPause() {
		sendMessage(11);
	}

	/**
	 * Maps a screen id to a message code: 77 to 4 (pause view shown, sound stopped), 78 to 5
	 * (pause view hidden), game modes to 3, cover to 0 (ads shown), game over to 1 and start menu
	 * to 2. Codes 1, 2 and 3 have no case in handleMessage.
	 */
	private void menuChanged(int id) {
		Log.i("menuChanged",""+id);
		switch (id) {
		case 77:
			sendMessage(4);
			break;
		case 78:
			sendMessage(5);
			break;
		case 79:
		case 81:
		case 82:
		case 83:
			sendMessage(3);
			break;
		case 80:
			sendMessage(0);
			break;
		case 84:
			sendMessage(1);
			break;
		case 85:
			sendMessage(2);
			break;
		}
	}

	@Override
	protected boolean handleMessage(Message msg) {

		String TAG = "handleMessageMSG()";
		Log.i(TAG, "" + msg.what);
		switch (msg.what) {
		case 0:
			AdsUtils.getInstance().setVisibility(true);
			break;
		case 4: {
			Log.i(TAG, "case 4");
			soundAdapter.stop();
			showPause();
		}
			break;
		case 5: {
			hidePause();
		}
			break;
		case 8:
			prepareGamingPause();
			break;
		case 11: {
			Log.i(TAG, "case 11");
			pause();
			mGlSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		}
			break;
		case 17:
			showHighScore();
			if (ConfigServerUtil.show_popup == 1) {
				AdsUtils.getInstance().displayInterstitial();
			}
			break;
		case 18: {
			lbl_count_not_read.setVisibility(View.GONE);
			setSettingsVisible(false);
			changeAdapter(startMenu);
			countBack = 0;
			// Shown once per install, after five total plays, and remembered in preferences before
			// the dialog opens.
			if (!isShowRate && count_play >= 5) {
				isShowRate = true;
				PrefferHelper.putPreffer(getApplicationContext(), "show_rate", isShowRate);
				showRate();
			}
			if (ConfigServerUtil.show_popup == 1) {
				AdsUtils.getInstance().displayInterstitial();
			}
		}
			break;
		// Find Apps
		case 19: {
			ShareUtils.searchAppWithAuthor(this, getString(R.string.store_dev));
			if (ConfigServerUtil.show_popup == 1) {
				AdsUtils.getInstance().displayInterstitial();
			}
			countBack = 0;
		}
			break;
		case 35: {
			// Codes 35, 131, 140 and 153 end a round in classic, time, task and pipeline mode
			// respectively; background music stops before the game-over screen.
			soundAdapter.endBackground();
			startGameOverAdapter(81);
		}
			break;
		case 40: {
			// 40 and 42 both call perspective.quake, with 0 and 60, paired with the game-over
			// sound and a vibration respectively.
			perspective.quake(0);
			soundAdapter.playEffect(SoundAdapter.GAMEOVER_MUSIC);
		}
			break;
		case 42: {
			perspective.quake(60);
			startVibrate();
		}
			break;
		// rate application
		case 65:
			ShareUtils.rateApp(this);
			break;
		// back into previous menu
		case 66: {
			// Replays the mode recorded on the game-over screen by startGameOverAdapter.
			startGameAdapter(gameOverMenu.getPreviousMenu());
		}
			break;
		case 67: {
			AdsUtils.getInstance().setVisibility(false);
			countBack = 0;
			// Banner ads are hidden so they are not in the screenshot and are shown again once the
			// capture is ready, just before the share screen opens.
			Instacapture.INSTANCE.capture(GameActivity.this, new SimpleScreenCapturingListener() {
				@Override
				public void onCaptureComplete(Bitmap bit) {
					bitmap = bit;
					AdsUtils.getInstance().setVisibility(true);
					startActivity(new Intent(GameActivity.this, ShareActivity.class));
				}
			});
		}
			break;
		case 79:
			startGameAdapter(79);
			break;
		case 81:
			startGameAdapter(81);
			break;
		case 82:
			startGameAdapter(82);
			break;
		case 83:
			startGameAdapter(83);
			break;
		case 131: {
			soundAdapter.endBackground();
			startGameOverAdapter(82);
		}
			break;
		case 140: {
			soundAdapter.endBackground();
			startGameOverAdapter(79);
		}
			break;
		case 153: {
			soundAdapter.endBackground();
			startGameOverAdapter(83);
		}
			break;
		case 180: {
			findViewById(R.id.second_chance).setVisibility(View.VISIBLE);
		}
			break;
		case 181: {
			findViewById(R.id.second_chance).setVisibility(View.GONE);
		}
			break;
		case 201: {
			// 201 to 203 and 301 to 303 show the same two texts with the count 1, 2 or 3 between
			// them.
			lbl_content.setText(getString(R.string.text_slice_bomb) + " 1 " + getString(R.string.view));
		}
			break;
		case 202: {
			lbl_content.setText(getString(R.string.text_slice_bomb) + " 2 " + getString(R.string.view));
		}
			break;
		case 203: {
			lbl_content.setText(getString(R.string.text_slice_bomb) + " 3 " + getString(R.string.view));
		}
			break;
		case 301: {
			lbl_content.setText(getString(R.string.text_zero_heart) + " 1 " + getString(R.string.view));
		}
			break;
		case 302: {
			lbl_content.setText(getString(R.string.text_zero_heart) + " 2 " + getString(R.string.view));
		}
			break;
		case 303: {
			lbl_content.setText(getString(R.string.text_zero_heart) + " 3 " + getString(R.string.view));
		}
			break;
		case 400: {
			// Same steps as the pause-view resume button, including hiding the pause view and
			// restarting sound and rendering, for callers that post a message instead of clicking.
			resume();
			IGameAdapter adapter = getMainView(mPauseAdapter);
			adapter.onResume();
			synchronized (menuLock) {
				currentAdapter = adapter;
			}
			changeAdapter(adapter);
			hidePause();
			soundAdapter.start();
			mGlSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		}
			break;
		}
		return false;
	}

	/**
	 * increaseCountPlay must run first because it reads and then resets the round's play time. For
	 * the chosen mode it reads the score and best from that mode's adapter, using stage + 1 for
	 * mode 79. A score equal to or above the best counts as a new record and updates the static
	 * best, its companion from Utils.hashHighScore, and both preferences. For example, a classic
	 * score of 120 over a best of 100 stores 120. The score goes to the game-over menu and to
	 * GLiActivity.
	 */
	public void startGameOverAdapter(int gameId) {
		increaseCountPlay(gameId);

		gameOverMenu.setNewRecord(false);

		// Classic values are read first as defaults; for an id without a case they reach the
		// game-over menu unchanged, since none of its setters are called.
		int currentScore = mGameAdapter.getScore();
		int currentHighscore = mGameAdapter.getHighScore();
		String key = "";
		Intent intent = new Intent(this, GLiActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putBoolean("is_increase_count_play", isChangeCountPlay);

		switch (gameId) {
		case 82:
			key = "zen_highscore";
			currentScore = mTimeGameAdapter.getScore();
			currentHighscore = mTimeGameAdapter.getHighScore();
			FruitApplication.getInstance().isUpdateTimeMode = false;

			mBundle.putInt("highScore_time", currentScore);
			mBundle.putInt("count_play_time", count_play_time);

			if (currentScore >= currentHighscore) {
				gameOverMenu.setNewRecord(true);
				currentHighscore = currentScore;

				highscore_time = currentHighscore;
				er = Utils.hashHighScore(currentHighscore);
				PrefferHelper.putPreffer(this, key, highscore_time);
				PrefferHelper.putPreffer(this, "er", er);
			}

			gameOverMenu.setScore(currentScore);
			gameOverMenu.setBestScore(currentHighscore);
			break;
		case 81:
			key = "class_highscore";
			currentScore = mGameAdapter.getScore();
			currentHighscore = mGameAdapter.getHighScore();
			FruitApplication.getInstance().isUpdateClassicMode = false;

			// Only the classic branch passes its values through these Utils checks before showing
			// them.
			Utils.checkHackScore(currentScore, mGameAdapter.getQw(), currentHighscore, mGameAdapter.getAs());
			Utils.checkHackCountPlay(count_play_classic, as);

			mBundle.putInt("highScore_classic", currentScore);
			mBundle.putInt("count_play_classic", count_play_classic);

			if (currentScore >= currentHighscore) {
				gameOverMenu.setNewRecord(true);
				currentHighscore = currentScore;

				highscore_classic = currentHighscore;
				qw = Utils.hashHighScore(currentHighscore);
				PrefferHelper.putPreffer(this, key, highscore_classic);
				PrefferHelper.putPreffer(this, "qw", qw);
			}

			gameOverMenu.setScore(currentScore);
			gameOverMenu.setBestScore(currentHighscore);
			break;
		case 79:
			key = "task_maxstage";
			currentScore = taskAdapter.getStage() + 1;
			currentHighscore = taskAdapter.getHighScore();
			FruitApplication.getInstance().isUpdateOneShotMode = false;

			mBundle.putInt("highScore_oneshot", currentScore);
			mBundle.putInt("count_play_oneshot", count_play_oneshot);

			if (currentScore >= currentHighscore) {
				gameOverMenu.setNewRecord(true);
				currentHighscore = currentScore;

				highscore_oneshot = currentHighscore;
				ty = Utils.hashHighScore(currentHighscore);
				PrefferHelper.putPreffer(this, key, highscore_oneshot);
				PrefferHelper.putPreffer(this, "ty", ty);
			}

			gameOverMenu.setScore(currentScore);
			gameOverMenu.setBestScore(currentHighscore);
			break;
		case 83:
			key = "pipeline_highscore";
			currentScore = pipelineAdapter.getScore();
			currentHighscore = pipelineAdapter.getHighScore();
			FruitApplication.getInstance().isUpdatePipelineMode = false;

			mBundle.putInt("highScore_pipline", currentScore);
			mBundle.putInt("count_play_pipline", count_play_pipline);

			if (currentScore >= currentHighscore) {
				gameOverMenu.setNewRecord(true);
				currentHighscore = currentScore;

				highscore_pipline = currentHighscore;
				ui = Utils.hashHighScore(currentHighscore);
				PrefferHelper.putPreffer(this, key, highscore_pipline);
				PrefferHelper.putPreffer(this, "ui", ui);
			}

			gameOverMenu.setScore(currentScore);
			gameOverMenu.setBestScore(currentHighscore);
			break;
		}
		gameOverMenu.setPreviousMenu(gameId);
		// A fresh timestamp key marks this game-over so saveNewScore stores it once.
		gameOverMenu.setRecordKey(System.currentTimeMillis());
		gameOverMenu.showSubmit();
		saveNewScore();
		changeAdapter(gameOverMenu);
		AdsUtils.getInstance().setVisibility(true);
		intent.putExtras(mBundle);
		startActivityForResult(intent, CODE_GAME_OVER);
	}

	public static int playBurning() {
		return 0;
	}

	public static void stopBombSounds(int streamid) {
	}

	@Override
	protected void onPause() {

		if (mGlSurfaceView != null) {
			mGlSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		}

		preparePause();
		if (soundAdapter != null)
			soundAdapter.stop();

		Utils.setAlarm(this, ConfigServerUtil.offset_notify);

		pause();
		super.onPause();
	}

	/**
	 * getMainView falls back to the cover rather than returning null, so only game screens (79, 81
	 * to 83) are wrapped. No screen message is posted; onResume posts it later.
	 */
	private synchronized void preparePause() {
		IGameAdapter adapter = getMainView(currentAdapter);
		if (adapter == null)
			return;
		if (isGamingView(adapter.id)) {
			adapter.onPause();
			mPauseAdapter.setNext(adapter);
			mPauseAdapter.init();
			synchronized (menuLock) {
				currentAdapter = mPauseAdapter;
			}
		}
	}

	/**
	 * Posted to the UI thread because it is also called on the GL thread through finishLoading.
	 */
	private void setSettingsVisible(final boolean isActive) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				findViewById(R.id.iv_setting).setVisibility(isActive ? View.VISIBLE : View.GONE);
				findViewById(R.id.iv_rate).setVisibility(isActive ? View.VISIBLE : View.GONE);
			}
		});
	}

	/**
	 * Only the cover, game-over and start menus are restarted; games and wrappers keep their
	 * current state so a paused game stays paused.
	 */
	private void assureMenuStart(IGameAdapter adapter) {
		switch (adapter.id) {
		case 80:
		case 84:
		case 85:
			adapter.onStart();
			adapter.onResume();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AdsUtils.getInstance().cancelDownCount();
		AdsUtils.getInstance().setInstance(null);
		AdmobUtils.getInstance().setInstance(null);
		FBAdsUtils.getInstance().setInstance(null);
		DCPublisherUtils.getInstance().setInstance(null);
		AdsHandler.getInstance().setInstance(null);
		AdmobHandler.getInstance().setInstance(null);
		FBAdsHandler.getInstance().setInstance(null);
		AdColonyHandler.getInstance().setInstance(null);
		if (gamecontext != null) {
			gamecontext.release();
		}
		SoundAdapter.releaseInstance();
		highscore_classic = 0;
		highscore_time = 0;
		highscore_pipline = 0;
		highscore_oneshot = 0;
		qw = -11;
		er = -11;
		ty = -11;
		ui = -11;
		count_play_classic = 0;
		count_play_time = 0;
		count_play_pipline = 0;
		count_play_oneshot = 0;
		as = 25;
		df = 25;
		gh = 25;
		jk = 25;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		switch (requestCode) {
		case 0:
			alertDialog.dismiss();
			break;
		case CODE_GAME_OVER:
			if (ConfigServerUtil.show_popup == 1) {
				AdsUtils.getInstance().displayInterstitial();
			}
			break;

		case 123:
			finish();
			break;

		case 456:
			if (callbackManager != null) {
				callbackManager.onActivityResult(requestCode, resultCode, data);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Runs on the UI thread; the key check means repeated calls for the same game-over save the
	 * score only once.
	 */
	private void saveNewScore() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				long key = gameOverMenu.getRecordKey();

				if (key != lastRecord) {
					lastRecord = key;

					saveScore((float) gameOverMenu.getScore(), getClientGameMode(gameOverMenu.getPreviousMenu()));
				}
			}
		});
	}

	private void saveScore(Float score, int gameMode) {
		// The timestamp uses the pattern hours:minutes, then day/month/year, in the device's
		// default time zone.
		String date = getDate(System.currentTimeMillis(), "HH:mm-dd/MM/yyyy");
		final StandardScoreClientManager clientManager = StandardScoreClientManager
				.getFactory(ScoreClientManagerSingleton.get());
		clientManager.onGamePlayEnded(score, gameMode, date);
	}

	public static String getDate(long milliSeconds, String dateFormat) {
		SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(milliSeconds);
		return formatter.format(calendar.getTime());
	}

	/**
	 * Maps screen ids to score-client modes: 81 to 0, 82 to 1, 79 to 2, 83 to 3. Unknown ids count
	 * as classic (0).
	 */
	private int getClientGameMode(int previousMenu) {
		switch (previousMenu) {
		case 81:
			return 0;
		case 82:
			return 1;
		case 79:
			return 2;
		case 83:
			return 3;
		}
		return 0;
	}

	/**
	 * A round counts only when timePlay exceeds 30 ticks. Because the first tick lands right after
	 * startCount, that is a little over 30 seconds. The old count is checked against its
	 * companion, then increased, and a new companion is stored with it. The timer is reset whether
	 * or not the round counted; for example, a 25-second round changes nothing but the timer.
	 */
	private void increaseCountPlay(int gameId) {

		if (timePlay > 30) {
			isChangeCountPlay = true;
			switch (gameId) {
			case 81:
				Utils.checkHackCountPlay(count_play_classic, as);
				count_play_classic += 1;
				as = Utils.hashCountPlay(count_play_classic);
				PrefferHelper.putPreffer(getApplicationContext(), "count_play_classic", count_play_classic);
				PrefferHelper.putPreffer(getApplicationContext(), "as", as);
				break;
			case 82:
				Utils.checkHackCountPlay(count_play_time, df);
				count_play_time += 1;
				df = Utils.hashCountPlay(count_play_time);
				PrefferHelper.putPreffer(getApplicationContext(), "count_play_time", count_play_time);
				PrefferHelper.putPreffer(getApplicationContext(), "df", df);
				break;
			case 79:
				Utils.checkHackCountPlay(count_play_oneshot, gh);
				count_play_oneshot += 1;
				gh = Utils.hashCountPlay(count_play_oneshot);
				PrefferHelper.putPreffer(getApplicationContext(), "count_play_oneshot", count_play_oneshot);
				PrefferHelper.putPreffer(getApplicationContext(), "gh", gh);
				break;
			case 83:
				Utils.checkHackCountPlay(count_play_pipline, jk);
				count_play_pipline += 1;
				jk = Utils.hashCountPlay(count_play_pipline);
				PrefferHelper.putPreffer(getApplicationContext(), "count_play_pipline", count_play_pipline);
				PrefferHelper.putPreffer(getApplicationContext(), "jk", jk);
				break;
			}
		}
		resetTime();
	}

	/**
	 * timePlay is zeroed and the first tick is posted at once, so it reads 1 almost immediately
	 * and 31 after about 30 seconds.
	 */
	private void startCount() {
		isPlaying = true;
		timePlay = 0;
		continueCount = true;
		handler.post(runnable);
	}

	/**
	 * Restarts the ticking only while a round is in progress; after resetTime it does nothing.
	 */
	private void resume() {
		if (isPlaying) {
			continueCount = true;
			handler.post(runnable);
		}
	}

	/**
	 * Only stops the re-posting; the tick already scheduled runs once, sees continueCount false
	 * and ends without adding.
	 */
	private void pause() {
		if (isPlaying) {
			continueCount = false;
		}
	}

	private void resetTime() {
		isPlaying = false;
		continueCount = false;
		timePlay = 0;
	}

	/**
	 * Keeps isPlaying and the running tick, so a retried round is timed from zero without
	 * restarting the handler chain.
	 */
	private void playAgain() {
		timePlay = 0;
	}

	/**
	 * Makes a blocking HTTP call, so it must stay off the UI thread; here it runs on the startup
	 * thread. Any failure, whether network, parsing or a missing key, jumps to the catch and
	 * leaves the remaining config fields as they were. The ad setup posted at the end runs either
	 * way. The fields filled here drive shortcuts, the event list, the ad and popup switches,
	 * update dialogs, the reset flag, the notify alarm and the unread-event count.
	 */
	public void callAPI() {
		String TAG = "callAPI()";
		final String deviceID = DeviceUtil.getDeviceId(getApplicationContext());
		final String code = "72321";
		final String version = "8.4";
		final String packg = "com.fruitslice.slicefruit2211";
		final String timeRegister = TimeRegUtil.getTimeRegister(getApplicationContext());
		final String country_code = CountryCodeUtil.getCountryCode(getApplicationContext());
		String os_version = DeviceUtil.getVersionOS();
		String phone_name = DeviceUtil.getDeviceName();

		Log.i(TAG, "deviceID = " + deviceID);
		Log.i(TAG, "code = " + code);
		Log.i(TAG, "version = " + version);
		Log.i(TAG, "package = " + packg);
		Log.i(TAG, "os_version = " + os_version);
		Log.i(TAG, "phone_name = " + phone_name);
		Log.i(TAG, "country_code = " + country_code);
		Log.i(TAG, "timeRegister = " + timeRegister);

		try {

			String url = "http://backend.example/api/control.php?deviceID=" + Uri.encode(deviceID) + "&code=" + code + "&version=" + version + "&country=" + Uri.encode(country_code) + "&timereg=" + Uri.encode(timeRegister) + "&package=" + packg + "&os_version=" + Uri.encode(os_version) + "&phone_name=" + Uri.encode(phone_name);

			Log.i(TAG,"url_control.php = " + url);

			OkHttpClient client = new OkHttpClient();
			Request request = new Request.Builder()
					.url(url)
					.build();
			Response response = client.newCall(request).execute();
			String strResponse = response.body().string();

			JSONObject jsonObject = new JSONObject(strResponse);

			JSONArray shortcuts = jsonObject.getJSONArray("shortcut");

			for (int i = 0; i < shortcuts.length(); i++) {

				JSONObject objLine = shortcuts.getJSONObject(i);
				String name = objLine.getString("name");
				String icon = objLine.getString("icon");
				String link = objLine.getString("url");
				String pack = objLine.getString("package");

				// The name is saved as a marker before the install check, so each shortcut name is
				// considered at most once per install, whether or not its icon is created.
				String test = SharedPreferencesGlobalUtil.getValue(getApplicationContext(), name);
				if (TextUtils.isEmpty(test)) {
					SharedPreferencesGlobalUtil.setValue(getApplicationContext(), name, name);

					boolean checkExist = false;

					for (String apl : app_package_list) {
						if (pack.equals(apl)) {
							checkExist = true;
							break;
						}
					}
					Log.i(TAG, "checkExist = " + checkExist);
					if (!checkExist) {
						new LoadIconShortcut(getApplicationContext(),name,icon,link).execute();
					}
				}
			}

			JSONArray list_app_event = jsonObject.getJSONArray("list_app_event");

			for (int i = 0; i < list_app_event.length(); i++) {
				App_event appEvent = new App_event();

				JSONObject objLine = list_app_event.getJSONObject(i);
				String name = objLine.getString("name");
				String icon = objLine.getString("icon");
				String link = objLine.getString("url");
				String pack = objLine.getString("package");

				appEvent.setName(name);
				appEvent.setIcon(icon);
				appEvent.setUrl(link);
				appEvent.setPackg(pack);

				ConfigServerUtil.list_app_event.add(appEvent);
			}

			ConfigServerUtil.url_fanpage = jsonObject.getString("url_fanpage");
			ConfigServerUtil.url_fanpage_id = jsonObject.getString("url_fanpage_id");

			String link_dev = jsonObject.getString("link_dev");

			ConfigServerUtil.ads_netword = jsonObject.getString("ads_netword");
			ConfigServerUtil.update_status = jsonObject.getInt("update_status");
			ConfigServerUtil.show_banner = jsonObject.getInt("show_banner");
			ConfigServerUtil.show_popup = jsonObject.getInt("show_popup");
			ConfigServerUtil.time_start_show_popup = jsonObject.getInt("tim_start_show_popup");
			ConfigServerUtil.offset_time_show_popup = jsonObject.getInt("offset_time_show_popup");
			ConfigServerUtil.offset_notify = jsonObject.getInt("offset_notify");
			ConfigServerUtil.show_open_app = jsonObject.getInt("show_open_app");
			ConfigServerUtil.show_close_app = jsonObject.getInt("show_close_app");
			ConfigServerUtil.score_postback = jsonObject.getInt("score_postback");

			PrefferHelper.putPreffer(getApplicationContext(), "offset_notify", ConfigServerUtil.offset_notify);

			SharedPreferencesGlobalUtil.setValue(getApplicationContext(), "link_dev", link_dev);

			int reset_data_fruit = jsonObject.getInt("reset_data_fruit");

			// A server value of 1 makes Utils.clearData run on this launch.
			if (reset_data_fruit == 1) {
				Utils.clearData(getApplicationContext());
			}

			JSONArray listAds = jsonObject.getJSONArray("ads");
			for(int i = 0; i < listAds.length(); i++){
				Ads ad = new Ads();
				ad.type = listAds.getJSONObject(i).getString("type");
				ad.key.banner = listAds.getJSONObject(i).getJSONObject("key").getString("banner");
				ad.key.popup = listAds.getJSONObject(i).getJSONObject("key").getString("popup");
				ConfigServerUtil.ads.add(ad);
			}

			JSONArray listVideoAds = jsonObject.getJSONArray("video_ads");
			for(int i = 0; i < listVideoAds.length(); i++){
				Video_ads ad = new Video_ads();
				ad.type = listVideoAds.getJSONObject(i).getString("type");
				ad.key.appid = listVideoAds.getJSONObject(i).getJSONObject("key").getString("appid");
				ad.key.video = listVideoAds.getJSONObject(i).getJSONObject("key").getString("video");
				ad.key.banner = listVideoAds.getJSONObject(i).getJSONObject("key").getString("banner");
				ad.key.popup = listVideoAds.getJSONObject(i).getJSONObject("key").getString("popup");
				ConfigServerUtil.video_ads.add(ad);
			}

			// Retrofit
			ILoadData api = ServiceGenerator.createService(ILoadData.class);

			Call<Event> call = api.getEvent(deviceID, code, version, country_code, timeRegister, packg, os_version, phone_name);

			// Runs asynchronously. Every event whose id has no true "read_<id>" preference counts
			// as unread, and the total is stored for drawCountNotRead; the badge is redrawn only
			// if the cover is showing.
			call.enqueue(new Callback<Event>() {
				@Override

				public void onResponse(Call<Event> call, retrofit2.Response<Event> response) {
					if (response.isSuccessful()) {

						int total_not_read = 0;
						int size = response.body().getList().size();
						for (int i = 0; i < size; i++) {
							int id = response.body().getList().get(i).getId();
							boolean check = PrefferHelper.getPreffer(getApplicationContext(), "read_" + id, false);
							if (!check) {
								total_not_read += 1;
							}
						}
						PrefferHelper.putPreffer(getApplicationContext(),"count_not_read",total_not_read);
						if (currentAdapter == coverMenu) drawCountNotRead();

					} else {
						Log.i(TAG, "response.failed");
					}

				}

				@Override
				public void onFailure(Call<Event> call, Throwable t) {
					Log.i(TAG, "onFailure()");
				}
			});

			// Status 1 offers an update that can be closed, 2 shows a dialog that cannot be
			// dismissed; both read the same three keys.
			if (ConfigServerUtil.update_status == 1) {
				String update_title_vn = jsonObject.getString("update_title_vn");
				String update_message_vn = jsonObject.getString("update_message_vn");
				String update_url = jsonObject.getString("update_url");
				showUpdate(update_title_vn, update_message_vn, update_url);
			}

			if (ConfigServerUtil.update_status == 2) {
				String update_title_vn = jsonObject.getString("update_title_vn");
				String update_message_vn = jsonObject.getString("update_message_vn");
				String update_url = jsonObject.getString("update_url");
				showRequireUpdate(update_title_vn, update_message_vn, update_url);
			}

			if (ConfigServerUtil.offset_notify != 0)
				Utils.setAlarm(getApplicationContext(), ConfigServerUtil.offset_notify);
		} catch (Exception e) {
			Log.i(TAG,"catch");
		}

		// Posted after the try block, so it runs even when the config call failed. The countdown
		// always starts, but with no ad entries it returns before any banner or interstitial is
		// set up.
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AdsUtils.getInstance().initCountDown();

				// only the first configured ad network is used
				if (ConfigServerUtil.ads.size() == 0) {
					Log.i(TAG, "Invalid");
					return;
				}
				final String type = ConfigServerUtil.ads.get(0).type;
				if (type == null) {
					Log.i(TAG, "type == null");
					return;
				}

				// Only the first ad entry's type is used: two named networks, with
				// DCPublisherUtils handling every other type, for both the banner and the
				// interstitial.
				if (ConfigServerUtil.show_banner == 1) {
					if (type.equals("facebook")) {
						FBAdsUtils.getInstance().initBanner(
								GameActivity.this, R.id.banner);
					} else if (type.equals("admob")) {
						AdmobUtils.getInstance().initBanner(
								GameActivity.this, R.id.banner);
					} else {
						DCPublisherUtils.getInstance().initBanner(
								GameActivity.this, R.id.banner);
					}
				}

				if (type.equals("facebook")) {
					FBAdsUtils.getInstance().initInterstitial(GameActivity.this);
				} else if (type.equals("admob")) {
					AdmobUtils.getInstance().initInterstitial(GameActivity.this);
				} else {
					DCPublisherUtils.getInstance().initInterstitial(GameActivity.this);
				}
			}
		});
	}
	
	/**
	 * Loads one mode's best, count and their companions from preferences: 1 classic, 2 time (zen
	 * key), 3 task, 4 pipeline. Defaults are 0 and -11 for the score pair and 0 and 25 for the
	 * count pair. Each pair is checked through Utils before use, and other modes do nothing.
	 */
	public void recoverDataOffline(int mode) {
		switch (mode) {
		case 1:
			highscore_classic = PrefferHelper.getPreffer(this, "class_highscore", 0);
			qw = PrefferHelper.getPreffer(this, "qw", -11);
			count_play_classic = PrefferHelper.getPreffer(this, "count_play_classic", 0);
			as = PrefferHelper.getPreffer(this, "as", 25);
			Utils.checkHackHighscore(highscore_classic, qw);
			Utils.checkHackCountPlay(count_play_classic, as);
			break;
		case 2:
			highscore_time = PrefferHelper.getPreffer(this, "zen_highscore", 0);
			er = PrefferHelper.getPreffer(this, "er", -11);
			count_play_time = PrefferHelper.getPreffer(this, "count_play_time", 0);
			df = PrefferHelper.getPreffer(this, "df", 25);
			Utils.checkHackHighscore(highscore_time, er);
			Utils.checkHackCountPlay(count_play_time, df);
			break;
		case 3:
			highscore_oneshot = PrefferHelper.getPreffer(this, "task_maxstage", 0);
			ty = PrefferHelper.getPreffer(this, "ty", -11);
			count_play_oneshot = PrefferHelper.getPreffer(this, "count_play_oneshot", 0);
			gh = PrefferHelper.getPreffer(this, "gh", 25);
			Utils.checkHackHighscore(highscore_oneshot, ty);
			Utils.checkHackCountPlay(count_play_oneshot, gh);
			break;
		case 4:
			highscore_pipline = PrefferHelper.getPreffer(this, "pipeline_highscore", 0);
			ui = PrefferHelper.getPreffer(this, "ui", -11);
			count_play_pipline = PrefferHelper.getPreffer(this, "count_play_pipline", 0);
			jk = PrefferHelper.getPreffer(this, "jk", 25);
			Utils.checkHackHighscore(highscore_pipline, ui);
			Utils.checkHackCountPlay(count_play_pipline, jk);
			break;
		default:
			break;
		}
	}

	/**
	 * Blocking fetch of the server's score and play count for one mode, using the same mode
	 * numbers as recoverDataOffline. When both values parse, they replace the local best and count
	 * even if smaller, the companions are recomputed, and all four are stored. A response without
	 * those values returns and keeps the local data, and any other failure is only logged.
	 */
	public void getData(int mode, String deviceID, String code, String version, String country, String timeRegister, String packg, String os_version, String phone_name) {
		try {

			String url = "http://backend.example/fruitcut/rank_details.php?type=" + mode + "&deviceID=" + Uri.encode(deviceID) + "&code=" + code + "&version=" + version + "&country=" + Uri.encode(country) + "&timereg=" + Uri.encode(timeRegister) + "&package=" + packg + "&os_version=" + Uri.encode(os_version) + "&phone_name=" + Uri.encode(phone_name);
			Log.i("onGetCountry", "url_rank_details = " + url);

			OkHttpClient client = new OkHttpClient();
			Request request = new Request.Builder()
					.url(url)
					.build();
			Response response = client.newCall(request).execute();
			String strResponse = response.body().string();
			JSONObject jsonObject = new JSONObject(strResponse);

			int score = 0;
			int count_play = 0;
			try {
				score = Integer.parseInt(jsonObject.getJSONObject("data").getString("score"));
				count_play = Integer.parseInt(jsonObject.getJSONObject("data").getString("count_play"));
			} catch (Exception e) {
				Log.i("onGetCountry", "catch()");
				return;
			}

			Log.i("onGetCountry", "score = " + score);
			Log.i("onGetCountry", "count_play = " + count_play);

			switch (mode){
			case 1:
				highscore_classic = score;
				qw = Utils.hashHighScore(highscore_classic);
				count_play_classic = count_play;
				as = Utils.hashCountPlay(count_play_classic);
				PrefferHelper.putPreffer(getApplicationContext(), "class_highscore", highscore_classic);
				PrefferHelper.putPreffer(getApplicationContext(), "qw", qw);
				PrefferHelper.putPreffer(getApplicationContext(), "count_play_classic", count_play_classic);
				PrefferHelper.putPreffer(getApplicationContext(), "as", as);
				break;
			case 2:
				highscore_time = score;
				er = Utils.hashHighScore(highscore_time);
				count_play_time = count_play;
				df = Utils.hashCountPlay(count_play_time);
				PrefferHelper.putPreffer(getApplicationContext(), "zen_highscore", highscore_time);
				PrefferHelper.putPreffer(getApplicationContext(), "er", er);
				PrefferHelper.putPreffer(getApplicationContext(), "count_play_time", count_play_time);
				PrefferHelper.putPreffer(getApplicationContext(), "df", df);
				break;
			case 3:
				highscore_oneshot = score;
				ty = Utils.hashHighScore(highscore_oneshot);
				count_play_oneshot = count_play;
				gh = Utils.hashCountPlay(count_play_oneshot);
				PrefferHelper.putPreffer(getApplicationContext(), "task_maxstage", highscore_oneshot);
				PrefferHelper.putPreffer(getApplicationContext(), "ty", ty);
				PrefferHelper.putPreffer(getApplicationContext(), "count_play_oneshot", count_play_oneshot);
				PrefferHelper.putPreffer(getApplicationContext(), "gh", gh);
				break;
			case 4:
				highscore_pipline = score;
				ui = Utils.hashHighScore(highscore_pipline);
				count_play_pipline = count_play;
				jk = Utils.hashCountPlay(count_play_pipline);
				PrefferHelper.putPreffer(getApplicationContext(), "pipeline_highscore", highscore_pipline);
				PrefferHelper.putPreffer(getApplicationContext(), "ui", ui);
				PrefferHelper.putPreffer(getApplicationContext(), "count_play_pipline", count_play_pipline);
				PrefferHelper.putPreffer(getApplicationContext(), "jk", jk);
				break;
			}
		} catch (Exception e) {
			Log.i("onGetCountry", "catch()");
		}
	}

	/**
	 * Optional update prompt built on the UI thread. Close cancels it; apply cancels it and opens
	 * the update link with request code 0. The dialog is created twice, and the second instance,
	 * the one shown, replaces the first in alertDialog.
	 */
	public void showUpdate(final String title, final String content, final String url) {
		this.runOnUiThread(new Runnable() {
			public void run() {
				LayoutInflater inflater = getLayoutInflater();
				View alertLayout = inflater.inflate(R.layout.layout_dialog, null);
				TextView lbl_title = (TextView) alertLayout.findViewById(R.id.lbl_title);
				lbl_title.setText(title);
				TextView lbl_content = (TextView) alertLayout.findViewById(R.id.lbl_content);
				lbl_content.setText(content);
				AlertDialog.Builder alert = new AlertDialog.Builder(GameActivity.this);
				alert.setView(alertLayout);
				alertDialog = alert.create();

				alertLayout.findViewById(R.id.img_close).setOnTouchListener(new OnTouchClickListener(new OnTouchClickListener.OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.cancel();
					}
				}, 20, getApplicationContext()));

				alertLayout.findViewById(R.id.btn_apply).setOnClickListener(new View.OnClickListener() {
					@Override
							public void onClick(View v) {
						alertDialog.cancel();
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(url));
						startActivityForResult(intent, 0);
					}
				});
				alertDialog = alert.create();
				alertDialog.show();
			}
		});
	}

	/**
	 * Required update prompt: its close action does nothing, touches outside are ignored, and the
	 * key listener consumes every key, back included. Apply opens the link with request code 1 and
	 * leaves the dialog up.
	 */
	public void showRequireUpdate(final String title, final String content, final String url) {
		this.runOnUiThread(new Runnable() {
			public void run() {
				LayoutInflater inflater = getLayoutInflater();
				View alertLayout = inflater.inflate(R.layout.layout_dialog, null);
				TextView lbl_title = (TextView) alertLayout.findViewById(R.id.lbl_title);
				lbl_title.setText(title);
				TextView lbl_content = (TextView) alertLayout.findViewById(R.id.lbl_content);
				lbl_content.setText(content);
				AlertDialog.Builder alert = new AlertDialog.Builder(GameActivity.this);
				alert.setView(alertLayout);
				alertDialog = alert.create();

				alertLayout.findViewById(R.id.img_close).setOnTouchListener(new OnTouchClickListener(new OnTouchClickListener.OnClickListener() {
					@Override
					public void onClick(View v) {
						// a required update cannot be dismissed
					}
				}, 20, getApplicationContext()));

				alertLayout.findViewById(R.id.btn_apply).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
									Intent intent = new Intent(Intent.ACTION_VIEW);
									intent.setData(Uri.parse(url));
									startActivityForResult(intent, 1);
					}

				});
				alertDialog = alert.create();
				alertDialog.show();
				alertDialog.setCanceledOnTouchOutside(false);
				alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						return true;
					}
				});
			}
		});
	}

	/**
	 * Builds the dialog on the calling thread; it is only called from handleMessage. Any key press
	 * dismisses it and touches outside do not. Apply opens the store rating page and then
	 * dismisses it.
	 */
	public void showRate() {
		LayoutInflater inflater = getLayoutInflater();
				View alertLayout = inflater.inflate(R.layout.layout_dialog, null);
		((TextView) alertLayout.findViewById(R.id.lbl_title)).setText(R.string.rate);
		((TextView) alertLayout.findViewById(R.id.lbl_content)).setText(R.string.do_you_want_rate);

		alertLayout.findViewById(R.id.img_close).setOnTouchListener(new OnTouchClickListener(new OnTouchClickListener.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		}, 20, getApplicationContext()));

		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setView(alertLayout);
		alertDialog = alert.create();
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				alertDialog.dismiss();
				return true;
			}
		});

		alertLayout.findViewById(R.id.btn_apply).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareUtils.rateApp(GameActivity.this);
				alertDialog.dismiss();
			}
		});
		alertDialog = alert.create();
		alertDialog.show();
	}
}
