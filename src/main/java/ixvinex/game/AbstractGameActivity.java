/*
 * Base activity for the game screens. onCreate builds a MessageHandler that hands posted messages
 * back to the subclass's handleMessage, and points the volume keys at the music stream.
 * initScreenLandscape fills the shared GameSettings screen fields, and sleepFixedTime paces a
 * frame loop through mLastFrameStart and mFrameCost. Both sendMessage overloads need onCreate to
 * have run first, since mHandler is null until then.
 */
package ixvinex.game;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;

import ixvinex.game.fruitcut3d.fruit.GameContext;

public abstract class AbstractGameActivity extends Activity {
	public long mFrameCost = 0;
	protected Handler mHandler = null;
	public long mLastFrameStart = 0;
	/**
	 * Target frame time in milliseconds: RADIO is 50, so 25.
	 */
	public long mRadio = GameSettings.RADIO / 2;
	
	protected GameContext gameContext = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHandler = new MessageHandler(this);
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}
	protected void initScreenLandscape() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = Math.max(metrics.widthPixels, metrics.heightPixels);
		int height = Math.min(metrics.widthPixels, metrics.heightPixels);
		metrics.widthPixels = width;
		metrics.heightPixels = height;
		// The shorter side maps to 320 game units; for a 1280x720 display, scale = 720 / 320 =
		// 2.25, screenWidth = (int)(1280 / 2.25) = 568 and screenParam = 568 / 320 = 1.775.
		GameSettings.scale = metrics.heightPixels
				/ GameSettings.GAME_PHYSICAL_WIDTH;
		GameSettings.screenHeight = (int) GameSettings.GAME_PHYSICAL_WIDTH;
		GameSettings.screenWidth = (int) (metrics.widthPixels / GameSettings.scale);
		GameSettings.screenParam = ((float) GameSettings.screenWidth)
				/ GameSettings.screenHeight;
		GameSettings.onchangeHeight = GameSettings.screenHeight;
		GameSettings.onchangeWidth = GameSettings.screenWidth;
		GameSettings.screenRealHeight = metrics.heightPixels;
		GameSettings.screenRealWidth = metrics.widthPixels;
	}

	public void sendMessage(int what, int arg1, int arg2) {
		mHandler.sendMessage(mHandler.obtainMessage(what, arg1, arg2));
	}

	protected abstract boolean handleMessage(Message msg);
	

	public void sendMessage(int what) {
		mHandler.sendMessage(mHandler.obtainMessage(what, 0, 0));
	}

	protected void sleepFixedTime() {
		mFrameCost = System.currentTimeMillis() - mLastFrameStart;
		try {
			// Sleeps out the rest of the frame, but at least 2 ms: a 10 ms cost sleeps 15 and a 30
			// ms cost sleeps 2; while mLastFrameStart is still 0 the cost is huge, so it sleeps 2.
			Thread.sleep(Math.max(2, mRadio - mFrameCost));
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Stamped after the sleep, so the next call's cost counts only the work done in between.
		mLastFrameStart = System.currentTimeMillis();
	}
	public abstract void changeAdapter(IGameAdapter game);
	public GameContext getGameContext() {
		return gameContext;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	public abstract boolean loadingGL();
}
