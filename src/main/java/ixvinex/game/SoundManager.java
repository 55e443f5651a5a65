/*
 * getSilent hands out one shared instance, created on the first call under the class lock, for
 * callers that need a sound manager without audio.
 */
package ixvinex.game;

import android.content.Context;

/**
 * Silent sound manager; every method does nothing.
 * Subclasses provide the actual playback.
 */
public class SoundManager {
	/**
	 * Effect id that means no sound; SoundManagerImpl returns early when given it.
	 */
	public final static int SOUND_SILENT = -1;

	private static SoundManager INSTANCE = null;

	protected static class SoundRequest {
		public int effectIndex = 0;
		public SoundCallback callback = null;
	}

	/**
	 * SoundManagerImpl's playback thread passes the stream id from SoundPool.play to setStreamID,
	 * so the caller can later stop or pause that stream.
	 */
	public interface SoundCallback {
		void setStreamID(int streamID);
	}

	public synchronized void playEffect(int sGameID, SoundCallback callback) {

	}

	public void playEffect(int sGameID) {

	}

	public int playEffectSyn(int sGameID) {
		return 0;
	}

	public int loopEffect(int sGameID) {
		return 0;
	}

	public void stopEffect(int soundID) {

	}

	public void pauseEffect(int soundID) {

	}

	public synchronized void endBackground() {
	}

	public synchronized void playBackground() {
	}

	public void release() {
	}

	public synchronized void start() {
	}

	public synchronized void stop() {
	}
	public static SoundManager getSilent(Context context){
		synchronized (SoundManager.class) {
			if (INSTANCE == null) {
				if (INSTANCE == null) {
					INSTANCE = new SoundManager();
				}
			}
		}
		return INSTANCE;
	}
}
