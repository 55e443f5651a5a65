package ixvinex.game;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import java.io.IOException;

/**
 * Sound manager that queues effect requests and plays them on its own thread.
 */
public class SoundManagerImpl extends SoundManager implements Runnable {
	public static final int RADIO = 100;
	protected Context context;/* the passed-application context */
	protected SoundPool soundPool;/* sound pool */
	protected MediaPlayer player;/* background music player */
	protected int maxSound;
	protected int capacity;

	/* in-class variables */
	protected boolean backgroundPlaying = false;
	private boolean debug = false;
	private boolean interrupt = false;
	protected boolean running = false;

	/* runnable section */
	protected volatile Thread soundThread;

	protected int soundids[] = null;

	protected float volume = 1f;

	protected volatile Entry _current = null;
	protected volatile Entry _linkHead = null;
	protected volatile Entry _linkTail = null;
	protected Entry _allEntity[];
	private volatile boolean _newlyadded;

	public SoundManagerImpl(int maxSound, int capacity) {
		this.maxSound = maxSound;
		this.capacity = capacity;

		// One extra entry is always left at the tail, so at most capacity requests can be pending.
		_allEntity = new Entry[capacity + 1];
		for (int i = 0; i <= capacity; i++) {
			_allEntity[i] = new Entry(i);
		}
		resetEntities();
	}

	/**
	 * Chains entries 0 to capacity; head and current start at 0 and tail at capacity. Any pending
	 * requests are discarded.
	 */
	public void resetEntities() {
		for (int i = 0; i < capacity; i++) {
			_allEntity[i]._next = _allEntity[i + 1];
		}
		_allEntity[capacity]._next = null;
		_current = _linkHead = _allEntity[0];
		_linkTail = _allEntity[capacity];
	}

	/**
	 * init sound manager: loads the background music from assets and the
	 * effect resources into a sound pool.
	 * 
	 * threads limits the max number of sounds that can be played at the
	 * same time.
	 */
	public void init(Context context, int[] resids, String backgroundSound,
			int threads) {
		this.context = context.getApplicationContext();
		if (backgroundSound != null) {
			try {
				AssetFileDescriptor afd = context
						.getAssets().openFd(backgroundSound);
				player = new MediaPlayer();
				player.setDataSource(afd.getFileDescriptor(),
						afd.getStartOffset(), afd.getLength());
				afd.close();
				player.setLooping(true);
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		/* init sound pool */
		final int len = resids.length;
		soundPool = new SoundPool(threads, AudioManager.STREAM_MUSIC, 0);
		soundids = new int[len];
		for (int i = 0; i < len; i++) {
			soundids[i] = soundPool.load(context, resids[i], 1);
		}
	}

	@Override
	public synchronized void playEffect(int sGameID, SoundCallback callback) {
		if (sGameID == SOUND_SILENT)
			return;
		// Queue full: the request is dropped silently.
		if (_current == _linkTail)
			return;
		Entry e = _current._next;
		if (e == null)
			return;
		// The request is written into the entry at _current before _current advances, and the
		// flag is raised after that. The thread reads only entries before _current.
		SoundRequest d = _current._element;
		d.effectIndex = sGameID;
		d.callback = callback;
		_current = e;
		_newlyadded = true;
	}

	@Override
	public void playEffect(int sGameID) {
		playEffect(sGameID, null);
	}

	@Override
	public int playEffectSyn(int sGameID) {
		if (sGameID == SOUND_SILENT)
			return 0;
		// sGameID indexes soundids, so it must lie in [0, resids.length). Priority is 1, no loop
		// and normal rate.
		int id = soundPool.play(soundids[sGameID], volume, volume, 1, 0, 1.0f);
		if (debug)
			Log.i("playEffectSyn", "id:" + id);
		return id;
	}

	/**
	 * play an effect in looping mode, see {@link SoundPool}
	 */
	@Override
	public int loopEffect(int sGameID) {
		if (sGameID == SOUND_SILENT)
			return 0;
		// Loop -1 makes SoundPool repeat the stream until stopEffect or pause.
		return soundPool.play(soundids[sGameID], volume, volume, 1, -1, 1.0f);
	}

	/**
	 * stop looping mode.
	 */
	@Override
	public void stopEffect(int soundID) {
		// Rather than cutting the loop off, the loop count is set to 0 so the stream ends after
		// the current play.
		if (soundID != SOUND_SILENT)
			soundPool.setLoop(soundID, 0);
	}

	/**
	 * pause the sound identified by soundID.
	 */
	@Override
	public void pauseEffect(int soundID) {
		if (soundID != SOUND_SILENT)
			soundPool.pause(soundID);
	}

	@Override
	public synchronized void endBackground() {
		if (player != null) {
			try {
				if (player.isPlaying())
					player.stop();
			} catch (Exception e) {
			}
		}
		backgroundPlaying = false;
	}

	@Override
	public synchronized void playBackground() {
		if (backgroundPlaying == true)// playing.
			return;
		backgroundPlaying = true;
		/* play background if have players and is not playing */
		if (player != null) {
			try {
				// prepare runs before every start because stop() in endBackground leaves the
				// MediaPlayer needing prepare again.
				player.prepare();
				player.start();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Release resource when exit Game.
	 */
	@Override
	public void release() {
		// Stops the sound thread first so it never plays into the released pool.
		this.stop();
		if (player != null) {
			// stop is valid only once the player was prepared, i.e. while it plays.
			if (player.isPlaying())
				player.stop();
			player.release();
		}
		soundPool.release();
	}

	@Override
	public synchronized void start() {
		// A restart stops the running thread before clearing the queue.
		if (soundThread != null) {
			coreStop();
		}
		resetEntities();
		interrupt = false;
		soundThread = new Thread(this);
		soundThread.start();
	}

	/**
	 * Sets the flag and waits 100 ms, then interrupts to break the 10 ms sleep and waits another
	 * 100 ms. The reference is dropped even if the thread is still alive.
	 */
	private void coreStop() {
		Thread temp = soundThread;
		if (temp != null) {
			interrupt = true;
			try {
				temp.join(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			temp.interrupt();
			try {
				temp.join(100);
			} catch (InterruptedException e) {
			}
		}
		soundThread = null;
	}

	@Override
	public synchronized void stop() {
		coreStop();
	}

	@Override
	public void run() {
		while (interrupt != true && !Thread.interrupted()) {
			if (_newlyadded) {
				_newlyadded = false;
				Entry local = _linkHead;
				// Snapshot of _current: requests added after this are handled in the next round.
				Entry current = _current;
				Entry last = null, pointer = local;
				int requestID = 0;
				SoundRequest req;
				while (pointer != current) {
					last = pointer;
					if (last != null && (req = pointer._element) != null) {
						if (req == null)
							return;
						requestID++;
						// requestID starts at 1, so at most maxSound - 1 effects play per batch.
						// With maxSound 4 and 6 queued, 3 play, and the rest still have their
						// callback cleared.
						if (requestID < maxSound) {// need to play
							int streamid = playEffectSyn(req.effectIndex);
							SoundCallback cb = req.callback;
							if (cb != null) {
								cb.setStreamID(streamid);
							}
						}
						req.callback = null;
					}
					pointer = pointer._next;
				}
				// move the handled entries back to the tail of the free list
				if (last != null) {
					// The handled chain from the old head to last is appended after the tail, and
					// the head moves to the snapshot. Entries are reused, never reallocated.
					last._next = null;
					_linkHead = current;
					_linkTail._next = local;
					_linkTail = last;
				}
				continue;
			}
			try {
				// Polls every 10 ms, so a request waits up to about 10 ms before it plays.
				Thread.sleep(10);// allow more sound request
			} catch (InterruptedException e) {
				e.printStackTrace();
				// An interrupt during the sleep ends the thread.
				return;
			}
		}
	}

	// ---------------------------------- classes

	protected static class Entry {
		public final int _id;
		public Entry _next = null;
		public SoundRequest _element = null;

		public Entry(int id) {
			_element = new SoundRequest();
			_id = id;
		}

		@Override
		public String toString() {
			return "entry:" + _id + ", next["
					+ (_next == null ? "-1" : _next._id) + "]"
					+ super.toString();
		}
	}

}
