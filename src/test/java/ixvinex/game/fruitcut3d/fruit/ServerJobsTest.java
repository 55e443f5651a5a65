package ixvinex.game.fruitcut3d.fruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.TextView;

import com.fruitslice.slicefruit2211.R;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ixvinex.game.PrefferHelper;
import ixvinex.game.fruitcut3d.fruit.adapter.AbstractGameAdapter;
import ixvinex.game.fruitcut3d.fruit.shot.ScoreUploadTask;
import ixvinex.game.fruitcut3d.fruit.view3d.GLiActivity;
import ixvinex.game.model3d.FruitDrawable;
import ixvinex.game.utils.ConfigServerUtil;
import ixvinex.game.utils.SharedPreferencesGlobalUtil;
import ixvinex.game.utils.Utils;
import receiver.AlarmReceiver;
import server.GameServer;

/**
 * The jobs that go through the server stand-in from the game's start: config fetch (17), best-score sync (18),
 * score upload (19), partner postback (20), push token (21) and the daily notification (22).
 */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
	public static final String DEVICE = "robolectric-device";
	private GameDriver game;
	private final Context app = RuntimeEnvironment.getApplication();

	@After
	public void end() {
		if (game != null) game.close(); else GameDriver.resetStatics();
	}

	// Every start goes on to the cover: the loading task (unpacking data.zip) shares the AsyncTask queue with the
	// uploads, so a start closed while still loading would hold up the next test's tasks.

	/** Waits for the threads GameActivity started (the start's config/token thread, the best-score sync). */
	static void joinGameThreads() {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Matches GameActivity's nested or anonymous Thread subclasses by class name. Each
			// gets up to 10 s; one still running after that is left as it is.
			if (t.getClass().getName().startsWith(GameActivity.class.getName() + "$")) {
				try {
					t.join(10000);
				} catch (InterruptedException e) {
					// An interrupt while waiting fails the test instead of being ignored.
					throw new AssertionError(e);
				}
			}
		}
	}

	private static String shortcut(String name, String pkg) {
		// One control.php shortcut entry with its name, icon, url and package.
		return "{\"name\":\"" + name + "\",\"icon\":\"http://cdn.example/" + pkg + ".png\",\"url\":\"http://store.example/app/"
				+ pkg + "\",\"package\":\"" + pkg + "\"}";
	}

	private List<Intent> pinnedShortcuts() {
		List<Intent> out = new ArrayList<>();
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			// Pinning is a broadcast with the launcher's INSTALL_SHORTCUT action, so it is found
			// among the application's broadcasts.
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())) out.add(i);
		}
		return out;
	}

	// 17: control.php fills ConfigServerUtil; a shortcut is pinned only for a listed app neither installed nor seen.
	@Test
	public void configFetchAtStart() {
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.installed";
		shadowOf(app.getPackageManager()).installPackage(installed);
		// The installed package and the "Seen Game" value leave only the third listed app to be
		// pinned.
		SharedPreferencesGlobalUtil.setValue(app, "Seen Game", "Seen Game");
		game = GameDriver.atCover(server -> server.setFields("control.php", "{\"offset_notify\":12,\"shortcut\":["
				+ shortcut("Installed Game", "com.example.installed") + "," + shortcut("Seen Game", "com.example.seen") + ","
				+ shortcut("Partner Game", "com.example.partnergame") + "]}"));

		// the tasks run in order, so the last entry's broadcast comes after any other's
		assertTrue(game.waitFor(() -> !pinnedShortcuts().isEmpty(), 5000));
		// Waits for every start thread to end, so a late second pin would be counted below.
		joinGameThreads();
		List<Intent> pinned = pinnedShortcuts();
		assertEquals(1, pinned.size());
		assertEquals("Partner Game", pinned.get(0).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent target = pinned.get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals("http://store.example/app/com.example.partnergame", target.getDataString());

		assertEquals(2, ConfigServerUtil.ads.size());
		assertEquals("admob", ConfigServerUtil.ads.get(0).type);
		assertEquals("ca-app-pub-banner", ConfigServerUtil.ads.get(0).key.banner);
		assertEquals("fb-popup", ConfigServerUtil.ads.get(1).key.popup);
		assertEquals(2, ConfigServerUtil.video_ads.size());
		assertEquals("adcolony", ConfigServerUtil.video_ads.get(1).type);
		assertEquals("adcolony-appid", ConfigServerUtil.video_ads.get(1).key.appid);
		assertEquals(1, ConfigServerUtil.show_popup);
		assertEquals(1, ConfigServerUtil.show_close_app);
		assertEquals(30, ConfigServerUtil.offset_time_show_popup);
		assertEquals(20, ConfigServerUtil.score_postback);
		assertEquals(12, ConfigServerUtil.offset_notify);
		assertEquals(12, PrefferHelper.getPreffer(app, "offset_notify", -1));
		assertEquals(1, ConfigServerUtil.list_app_event.size());
		assertEquals("http://store.example/dev/example", SharedPreferencesGlobalUtil.getValue(app, "link_dev"));
		assertNull(ShadowDialog.getLatestDialog()); // update_status 0
	}

	// 17: update_status 1 shows the update dialog, which back dismisses; 2 shows the forced one, which stays.
	@Test
	public void updateDialogs() {
		game = GameDriver.atCover(server -> server.setFields("control.php", "{\"update_status\":1}"));
		// The dialog shows after the config answer, on another thread, so the test waits for it.
		assertTrue(game.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
		Dialog update = ShadowDialog.getLatestDialog();
		assertEquals("New version", ((TextView) update.findViewById(R.id.lbl_title)).getText().toString());
		assertEquals("A new version of the game is ready.", ((TextView) update.findViewById(R.id.lbl_content)).getText().toString());
		pressBack(update);
		assertFalse(update.isShowing());
		game.close();

		game = GameDriver.atCover(server -> server.setFields("control.php", "{\"update_status\":2}"));
		// getLatestDialog still returns the first start's dialog until the new one shows, hence
		// the != update.
		assertTrue(game.waitFor(() -> ShadowDialog.getLatestDialog() != update && ShadowDialog.getLatestDialog().isShowing(), 5000));
		Dialog forced = ShadowDialog.getLatestDialog();
		assertEquals("New version", ((TextView) forced.findViewById(R.id.lbl_title)).getText().toString());
		pressBack(forced);
		assertTrue(forced.isShowing());
		assertFalse(shadowOf(forced).isCancelableOnTouchOutside());
		forced.findViewById(R.id.btn_apply).performClick();
		Intent store = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("http://store.example/app/com.fruitslice.slicefruit2211", store.getDataString());
		// Apply opens the store, but the forced dialog stays up.
		assertTrue(forced.isShowing());
	}

	private void pressBack(Dialog d) {
		// Both down and up are sent, because a dialog acts on back when the key comes up.
		d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		game.idle();
	}

	// 17, the harmless mistake: a field missing from control.php stops the reading there; what came before is kept.
	@Test
	public void configMissingFieldStopsReading() {
		// A null value counts as missing, so reading stops at show_popup.
		game = GameDriver.atCover(server -> server.setFields("control.php", "{\"show_popup\":null,\"offset_notify\":12}"));
		joinGameThreads();
		// A single request: the failed read is not retried.
		assertEquals(1, game.server.received("control.php").size());
		assertEquals(1, ConfigServerUtil.list_app_event.size()); // read before the missing field
		assertEquals(0, ConfigServerUtil.show_popup);
		assertEquals(24, ConfigServerUtil.offset_notify); // the stored default, not the server's 12
		assertEquals(-1, PrefferHelper.getPreffer(app, "offset_notify", -1));
		assertEquals(0, ConfigServerUtil.show_close_app);
		assertEquals(0, ConfigServerUtil.score_postback);
		assertTrue(ConfigServerUtil.ads.isEmpty());
		assertTrue(ConfigServerUtil.video_ads.isEmpty());
	}

	/** Puts local records (value and count with their hashes) as the game stores them. */
	private void putLocal(String key, String hashKey, int value, String countKey, String countHashKey, int count) {
		PrefferHelper.putPreffer(app, key, value);
		PrefferHelper.putPreffer(app, hashKey, Utils.hashHighScore(value));
		PrefferHelper.putPreffer(app, countKey, count);
		PrefferHelper.putPreffer(app, countHashKey, Utils.hashCountPlay(count));
	}

	/** Has this device post `times` rounds of one mode through the game's own uploader (score2.php). */
	public static void postRounds(GameServer server, int type, int score, int times) {
		Context app = RuntimeEnvironment.getApplication();
		// Set before the uploads so they post as DEVICE.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
		int before = server.received("score2.php").size();
		// The play count argument runs 1 to times, one per round.
		for (int i = 0; i < times; i++) new ScoreUploadTask(app, null, null, score, type, i + 1, true).execute();
		// Polls for up to 5 s of wall time, idling the main looper so the tasks' main-thread steps
		// run, with 10 ms pauses.
		long end = System.currentTimeMillis() + 5000;
		while (server.received("score2.php").size() < before + times) {
			if (System.currentTimeMillis() > end) throw new AssertionError("score2.php not received");
			shadowOf(Looper.getMainLooper()).idle();
			SystemClock.sleep(10);
		}
	}

	private void assertRecord(int value, int hash, int count, int countHash, int expectedValue, int expectedCount) {
		assertEquals(expectedValue, value);
		assertEquals(Utils.hashHighScore(expectedValue), hash);
		assertEquals(expectedCount, count);
		assertEquals(Utils.hashCountPlay(expectedCount), countHash);
	}

	private void assertStored(String key, String hashKey, String countKey, String countHashKey, int value, int count) {
		assertRecord(PrefferHelper.getPreffer(app, key, -1), PrefferHelper.getPreffer(app, hashKey, -1),
				PrefferHelper.getPreffer(app, countKey, -1), PrefferHelper.getPreffer(app, countHashKey, -1), value, count);
	}

	// 18: after loading, the server's best and play count of each mode replace the local ones (higher or lower).
	@Test
	public void bestScoreSyncAfterLoading() {
		putLocal("class_highscore", "qw", 500, "count_play_classic", "as", 9);
		putLocal("zen_highscore", "er", 10, "count_play_time", "df", 4);
		putLocal("task_maxstage", "ty", 7, "count_play_oneshot", "gh", 3);
		putLocal("pipeline_highscore", "ui", 33, "count_play_pipline", "jk", 5);
		// Only types 1 and 2 are posted. The other two modes have nothing on the server, and the
		// sync still replaces their local 7 and 33 with 0.
		game = GameDriver.atCover(server -> {
			postRounds(server, 1, 120, 2);
			postRounds(server, 2, 45, 1);
		});
		// One rank_details.php request per mode.
		assertTrue(game.waitFor(() -> game.server.received("rank_details.php").size() == 4, 5000));
		joinGameThreads();

		// Both the statics on GameActivity and the stored preferences must hold the synced values.
		assertRecord(GameActivity.highscore_classic, GameActivity.qw, GameActivity.count_play_classic, GameActivity.as, 120, 2);
		assertRecord(GameActivity.highscore_time, GameActivity.er, GameActivity.count_play_time, GameActivity.df, 45, 1);
		assertRecord(GameActivity.highscore_oneshot, GameActivity.ty, GameActivity.count_play_oneshot, GameActivity.gh, 0, 0);
		assertRecord(GameActivity.highscore_pipline, GameActivity.ui, GameActivity.count_play_pipline, GameActivity.jk, 0, 0);
		assertStored("class_highscore", "qw", "count_play_classic", "as", 120, 2);
		assertStored("zen_highscore", "er", "count_play_time", "df", 45, 1);
		assertStored("task_maxstage", "ty", "count_play_oneshot", "gh", 0, 0);
		assertStored("pipeline_highscore", "ui", "count_play_pipline", "jk", 0, 0);
	}

	// 18, the harmless mistake: an answer that is not JSON (an error page) leaves the local records as they are.
	@Test
	public void bestScoreSyncKeepsLocalOnErrorPage() {
		putLocal("class_highscore", "qw", 500, "count_play_classic", "as", 9);
		putLocal("zen_highscore", "er", 10, "count_play_time", "df", 4);
		game = GameDriver.atCover(server -> server.setAnswer("rank_details.php", "<html>busy</html>"));
		assertTrue(game.waitFor(() -> game.server.received("rank_details.php").size() == 4, 5000));
		joinGameThreads();
		assertRecord(GameActivity.highscore_classic, GameActivity.qw, GameActivity.count_play_classic, GameActivity.as, 500, 9);
		assertStored("class_highscore", "qw", "count_play_classic", "as", 500, 9);
		assertStored("zen_highscore", "er", "count_play_time", "df", 10, 4);
	}

	// 18: an answer without score data (nothing kept for this device) leaves the local records as they are.
	@Test
	public void bestScoreSyncKeepsLocalWithoutScoreData() {
		putLocal("pipeline_highscore", "ui", 33, "count_play_pipline", "jk", 5);
		// Valid JSON with no data object.
		game = GameDriver.atCover(server -> server.setAnswer("rank_details.php", "{\"status\":0}"));
		assertTrue(game.waitFor(() -> game.server.received("rank_details.php").size() == 4, 5000));
		joinGameThreads();
		assertStored("pipeline_highscore", "ui", "count_play_pipline", "jk", 33, 5);
	}

	private void sliceInto(int screen, int button) {
		game.choose(button);
		assertTrue(game.runUntil(() -> game.screen() == screen, 200));
	}

	// 20 and 19: a classic round sends the partner postback once, when the score reaches score_postback (20);
	// at game over GLiActivity uploads the round's score (score2.php, Xor payload and hash checked by the server)
	// and says so. Without network it says so and posts nothing.
	@Test
	public void roundPostbackAndScoreUpload() {
		// no rewarded video, so the last life ends the round without the second-chance offer
		game = GameDriver.atCover(server -> server.setFields("control.php", "{\"video_ads\":[]}"));
		sliceInto(85, 18);
		sliceInto(81, 81);
		AbstractGameAdapter classic = (AbstractGameAdapter) game.adapter();
		ModesPlay play = new ModesPlay(game);
		// Capped at 2000 frames and stopped by game over, so a lost round fails on the assert
		// below.
		for (int i = 0; i < 2000 && classic.getScore() < 40 && game.screen() == 81; i++) {
			game.frame();
			for (FruitDrawable f : play.cuttable()) {
				if (classic.getScore() < 40) {
					play.cut(f);
					// Checked after every cut below 20, so an early postback fails at once.
					if (classic.getScore() < 20) assertTrue("postback before 20", game.server.received("postback.php").isEmpty());
				}
				// From 20 on, exactly one postback must be received, however many more cuts
				// follow.
				if (classic.getScore() >= 20) assertTrue(game.waitFor(() -> game.server.received("postback.php").size() == 1, 5000));
			}
		}
		assertTrue(classic.getScore() >= 40);
		GameServer.Received postback = game.server.received("postback.php").get(0);
		assertEquals(DEVICE, postback.form.get("deviceID"));
		assertEquals("com.fruitslice.slicefruit2211", postback.form.get("appid"));

		// slicing nothing, the lives run out
		assertTrue(game.runUntil(() -> game.screen() == 84, 3000));
		int score = classic.getScore();
		// Game over starts GLiActivity for a result with the round's score.
		ShadowActivity.IntentForResult upload = shadowOf(game.activity).getNextStartedActivityForResult();
		assertEquals(GLiActivity.class.getName(), upload.intent.getComponent().getClassName());
		assertEquals(score, upload.intent.getIntExtra("highScore_classic", -1));

		// Robolectric does not launch started activities, so GLiActivity is built from the
		// captured intent.
		GLiActivity gli = Robolectric.buildActivity(GLiActivity.class, upload.intent).setup().get();
		assertTrue(game.waitFor(() -> game.server.received("score2.php").size() == 1, 5000));
		// the uploads run after the postback task on the same queue: a second postback would be in by now
		assertEquals(1, game.server.received("postback.php").size());
		JsonObject sent = JsonParser.parseString(game.server.received("score2.php").get(0).decoded).getAsJsonObject();
		assertEquals(score, sent.get("score").getAsInt());
		assertEquals(1, sent.get("type").getAsInt());
		assertEquals(0, sent.get("is_increase_count_play").getAsInt());
		assertTrue(sent.get("fb_id").isJsonNull());
		assertEquals(score, game.server.bestScore(1, DEVICE));
		assertTrue(game.waitFor(() -> "Score sent".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertTrue(gli.isFinishing());

		// offline: the toast, and the activity closes without a post (the next upload is the next request)
		GameDriver.setOnline(false);
		gli = Robolectric.buildActivity(GLiActivity.class, upload.intent).setup().get();
		assertEquals(app.getString(R.string.connect_network_send_score), ShadowToast.getTextOfLatestToast());
		assertTrue(gli.isFinishing());
		GameDriver.setOnline(true);
		// A time-mode result posts as type 2.
		Intent time = new Intent(app, GLiActivity.class).putExtra("highScore_time", 7).putExtra("count_play_time", 1);
		Robolectric.buildActivity(GLiActivity.class, time).setup();
		assertTrue(game.waitFor(() -> game.server.received("score2.php").size() == 2, 5000));
		assertEquals(2, JsonParser.parseString(game.server.received("score2.php").get(1).decoded).getAsJsonObject().get("type").getAsInt());
	}

	// 21: the push token is registered on the first start, not on the next, and again once the OS version changed.
	@Test
	public void pushTokenRegisteredOncePerOsVersion() {
		game = GameDriver.atCover();
		joinGameThreads();
		assertEquals(1, game.server.received("register_token.php").size());
		String token = FirebaseInstanceId.getInstance().getToken();
		assertEquals(token, JsonParser.parseString(game.server.received("register_token.php").get(0).body)
				.getAsJsonObject().get("token").getAsString());
		assertTrue(PrefferHelper.getPreffer(app, "send_token", false));
		String os = SharedPreferencesGlobalUtil.getValue(app, "os_version");
		assertNotNull(os);
		game.close();

		// The second start fetches config again but sends no token while the stored OS version
		// matches.
		game = GameDriver.atCover();
		joinGameThreads();
		assertEquals(1, game.server.received("control.php").size());
		assertTrue(game.server.received("register_token.php").isEmpty());
		game.close();

		// Any stored value other than the current one counts as a changed OS version.
		SharedPreferencesGlobalUtil.setValue(app, "os_version", "older-" + os);
		game = GameDriver.atCover();
		joinGameThreads();
		assertEquals(1, game.server.received("register_token.php").size());
		assertEquals(token, JsonParser.parseString(game.server.received("register_token.php").get(0).body)
				.getAsJsonObject().get("token").getAsString());
		// After registering again, the current OS version is stored once more.
		assertEquals(os, SharedPreferencesGlobalUtil.getValue(app, "os_version"));
	}

	// 22: pausing sets the alarm offset_notify hours ahead; it fires AlarmReceiver, whose notification opens the game.
	// With offset_notify 0 the pause cancels it.
	@Test
	public void dailyNotification() {
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		game = GameDriver.atCover();
		joinGameThreads();
		// Moves the clock an hour, so a reschedule can be told from the start's alarm.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1)); // the alarm set at the start is 1 h old
		game.controller.pause();
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
		assertNotNull(alarm);
		// Measured from now, with a 1000 ms margin for the time the test itself takes.
		assertEquals(24 * 3600000.0, alarm.triggerAtTime - System.currentTimeMillis(), 1000); // not the 23 h left of the start's
		assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

		shadowOf(alarms).fireAlarm(alarm);
		game.idle();
		List<Notification> shown = shadowOf(notifications).getAllNotifications();
		assertEquals(1, shown.size());
		Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
		assertEquals(GameActivity.class.getName(), open.getComponent().getClassName());
		assertTrue(shadowOf(shown.get(0).contentIntent).isActivity());
		game.controller.resume();
		game.close();

		// With offset_notify 0, the pause must leave no alarm scheduled.
		game = GameDriver.atCover(server -> server.setFields("control.php", "{\"offset_notify\":0}"));
		joinGameThreads();
		game.controller.pause();
		assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
	}
}
