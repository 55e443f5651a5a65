package ixvinex.game.fruitcut3d.fruit;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import activities.handler.AdsHandler;
import ixvinex.game.GameSettings;
import ixvinex.game.IGameAdapter;
import ixvinex.game.cache.ListBuffer;
import ixvinex.game.model.AbstractContext;
import ixvinex.game.model3d.FruitDrawable;
import ixvinex.game.score.ScoreClientManagerSingleton;
import ixvinex.game.utils.ConfigServerUtil;
import renderer.NullGL10;
import server.GameServer;

/**
 * Runs the game the way the device does: the server stand-in behind the JVM's proxy setting,
 * GameActivity created by Robolectric from the manifest, and the renderer driven on this thread with
 * the GL10 stand-in while the main looper and the background tasks run. Screens are adapter ids
 * (78 loading, 80 cover, 85 mode select, 81 classic, 82 time, 83 pipeline, 79 one shot, 84 game over,
 * 77 pause). Positions are the game's logical units: origin at the centre, y up.
 */
public class GameDriver {
	public final GameServer server;
	public final ActivityController<GameActivity> controller;
	public final GameActivity activity;
	public final GL10 gl = NullGL10.create();
	private long downTime;

	private GameDriver(GameServer server) {
		this.server = server;
		// A fixed ANDROID_ID, so every run reads the same device id.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "robolectric-device");
		// setup() takes the activity through create, start and resume.
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		activity.mRadio = 0; // no frame pacing: in debug mode every frame is 50 ms of game time anyway
		// The renderer callbacks are called on this thread, with no GL thread behind them.
		activity.onSurfaceCreated(gl, null);
		activity.onSurfaceChanged(gl, GameSettings.screenRealWidth, GameSettings.screenRealHeight);
	}

	/** Starts the server stand-in and the game; frames run at a fixed 50 ms game step. */
	public static GameDriver launch() {
		return launch(server -> { });
	}

	/** As launch(), with the server's answers set up (setAnswer, setFields) before the game starts. */
	public static GameDriver launch(Consumer<GameServer> before) {
		GameServer server = GameServer.start();
		// The proxy and the answers are in place before the activity makes its first request.
		server.useAsProxy();
		before.accept(server);
		// Set before the activity is built so the very first frame already uses the fixed debug
		// step.
		AbstractContext.debug = true;
		return new GameDriver(server);
	}

	/** Starts the game and waits for the cover menu after loading. */
	public static GameDriver atCover() {
		return atCover(server -> { });
	}

	public static GameDriver atCover(Consumer<GameServer> before) {
		GameDriver d = launch(before);
		if (!d.runUntil(() -> d.screen() == 80, 2000)) {
			throw new AssertionError("the cover menu was not reached, screen " + d.screen());
		}
		return d;
	}

	public IGameAdapter adapter() {
		return activity.currentAdapter;
	}

	public int screen() {
		IGameAdapter a = activity.currentAdapter;
		// 0 while no adapter is set yet.
		return a == null ? 0 : a.id;
	}

	public GameContext context() {
		return activity.gamecontext;
	}

	/** One rendered frame, then the messages and callbacks that are due on the main looper. */
	public void frame() {
		activity.onDrawFrame(gl);
		idle();
	}

	public void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Draws frames until the condition holds; false when it still fails after max frames. */
	public boolean runUntil(BooleanSupplier condition, int max) {
		for (int i = 0; i < max; i++) {
			if (condition.getAsBoolean()) {
				return true;
			}
			frame();
			// Frames do not advance loading work on other threads, so while loading (78) each
			// frame also lets 5 ms of real time pass.
			if (activity.currentAdapter == null || activity.currentAdapter.id == 78) {
				SystemClock.sleep(5);
			}
		}
		return condition.getAsBoolean();
	}

	/** Waits (without drawing) for work on other threads, idling the main looper. */
	public boolean waitFor(BooleanSupplier condition, long millis) {
		// A wall-clock deadline: the condition depends on other threads, not on frames.
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			idle();
			SystemClock.sleep(10);
		}
		return true;
	}

	/** A finger stroke through the given logical points (x0, y0, x1, y1, ...), a frame every two moves. */
	public void slice(float... xy) {
		touch(MotionEvent.ACTION_DOWN, xy[0], xy[1]);
		int moves = 0;
		for (int i = 2; i < xy.length; i += 2) {
			float fx = xy[i - 2], fy = xy[i - 1], tx = xy[i], ty = xy[i + 1];
			// Moves of about 12 units; a 90-unit segment becomes 7 moves of about 12.9.
			int steps = Math.max(1, (int) (Math.hypot(tx - fx, ty - fy) / 12));
			for (int s = 1; s <= steps; s++) {
				touch(MotionEvent.ACTION_MOVE, fx + (tx - fx) * s / steps, fy + (ty - fy) * s / steps);
				if (++moves % 2 == 0) {
					frame();
				}
			}
		}
		touch(MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
		frame();
	}

	/** The fruits now flying (alive and not yet cut), buttons of the menus included. */
	public List<FruitDrawable> fruits() {
		List<FruitDrawable> list = new ArrayList<>();
		ListBuffer<FruitDrawable> all = context().fruitlayer.getFruits();
		// Read under the list's lock so no other thread can change it mid-loop.
		synchronized (all) {
			for (int i = 0; i < all.size(); i++) {
				FruitDrawable f = all.get(i);
				if (f.alive && !f.touched) {
					list.add(f);
				}
			}
		}
		return list;
	}

	/** A stroke straight across a fruit where it is now. */
	public void sliceAcross(FruitDrawable f) {
		// About 90 units long, sloping 6 units downward.
		slice(f.getX() - 45, f.getY() + 3, f.getX() + 45, f.getY() - 3);
	}

	/** Slices the menu button fruit that sends this id, once the buttons have grown in (touch is off until then). */
	public void choose(int id) {
		// Menu buttons take frames to grow in; 100 frames at most.
		if (!runUntil(() -> !context().touchLayer.disableTouch && button(id) != null, 100)) {
			throw new AssertionError("no button " + id + " on screen " + screen());
		}
		sliceAcross(button(id));
	}

	private FruitDrawable button(int id) {
		for (FruitDrawable f : fruits()) {
			if (f.userData == id) {
				return f;
			}
		}
		return null;
	}

	/** The next activity the game starts, drawing frames until it does (menus send their id after ~30). */
	public Intent nextStarted() {
		if (!runUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 200)) {
			throw new AssertionError("no activity was started");
		}
		return shadowOf(activity).getNextStartedActivity();
	}

	/** A tap at a logical point. */
	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		frame();
	}

	void touch(int action, float x, float y) {
		// Logical units have the origin at the centre and y up; screen pixels have the origin at
		// the top left and y down, with this scale. E.g. (0, 0) maps to the centre of the real
		// screen.
		float sx = (float) GameSettings.screenRealWidth / GameSettings.screenWidth;
		float sy = (float) GameSettings.screenRealHeight / GameSettings.screenHeight;
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN) {
			// Moves and the up keep the down's time, so they belong to the same gesture.
			downTime = now;
		}
		MotionEvent e = MotionEvent.obtain(downTime, now, action, (x + GameSettings.screenWidth / 2f) * sx,
				(GameSettings.screenHeight / 2f - y) * sy, 0);
		activity.onTouch(activity.mGlSurfaceView, e);
		// The event is recycled as soon as onTouch returns.
		e.recycle();
	}

	/** The device's network, as the connectivity service reports it. */
	public static void setOnline(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true,
				online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
	}

	/** Ends the game and puts back what outlives one test in this JVM (statics, proxy, server). */
	public void close() {
		// the unpacking task runs on AsyncTask's one shared queue: let it end before the next test
		runUntil(() -> screen() != 78, 2000);
		// Lifecycle order: pause, then stop, then destroy.
		controller.pause().stop().destroy();
		server.stop();
		resetStatics();
	}

	/** The process-wide state a test leaves behind; Robolectric keeps one class loader for many tests. */
	public static void resetStatics() {
		AbstractContext.debug = false;
		GameActivity.bitmap = null;
		ConfigServerUtil.ads.clear();
		ConfigServerUtil.video_ads.clear();
		ConfigServerUtil.list_app_event.clear();
		ConfigServerUtil.show_popup = 0;
		ConfigServerUtil.show_close_app = 0;
		ConfigServerUtil.score_postback = 0;
		ConfigServerUtil.offset_notify = 0;
		AdsHandler.getInstance().setInstance(null);
		try {
			// The singleton is cleared by reflection so the next test builds a new one against its
			// own server.
			Field f = ScoreClientManagerSingleton.class.getDeclaredField("_singleton");
			f.setAccessible(true);
			f.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
