/*
 * A process-wide sound manager whose effect ids are the public constants below. Each constant is a
 * position in the resource array the constructor passes to init. getInstance returns a silent
 * manager when sound is off. Otherwise it builds one shared instance on first use, under the class
 * lock. releaseInstance releases that instance and clears it, so the next enabled call builds a
 * fresh one.
 */
package ixvinex.game.fruitcut3d.fruit;

import android.app.Activity;
import android.content.Context;

import com.fruitslice.slicefruit2211.R;

import ixvinex.game.SoundManager;
import ixvinex.game.SoundManagerImpl;

public class SoundAdapter extends SoundManagerImpl {

	/**
	 * Each value must equal the index of its resource in the constructor's soundIds array.
	 * Reordering one without the other plays the wrong sound.
	 */
	public static final int SOUND_SLICE_STRAWBERRY = 0;
	public static final int SOUND_SLICE_PEAR = 1;
	public static final int SOUND_SLICE_KIWIFRUIT = 2;
	public static final int SOUND_SLICE_APPLE= 3;
	public static final int SOUND_SLICE_BANANA = 4;
	public static final int SOUND_SLICE_WATERMELON= 5;
	public static final int SOUND_SLICE_TOMATO = 6;
	public static final int WIELD_NORMAL_MIDDLE = 7;
	public static final int WIELD_NORMAL_HIGH = 8;
	public static final int WIELD_REVERSE_MIDDLE = 9;
	public static final int WIELD_REVERSE_HIGH = 10;
	public static final int SHOOT_NORMAL = 11;
	public static final int BOMB_BURNING = 12;
	public static final int COMBO = 13;
	public static final int SUPER_COMBO = 14;
	public static final int FRUIT_FALLOUT = 15;
	public static final int GAMEOVER_MUSIC = 16;
	public static final int SLICE_BOMB = 17;
	public static final int STAGE_CLEAR = 18;
	
	/**
	 * In the shown code, every read and write of this field happens inside a block synchronized on
	 * the class.
	 */
	private static volatile SoundManager INSTANCE = null;
	/**
	 * The null check makes a second call harmless: it just leaves the field null.
	 */
	public static void releaseInstance() {
		synchronized (SoundAdapter.class) {
			if (INSTANCE != null) {

				INSTANCE.release();
			}
			INSTANCE = null;
		}

	}

	public static SoundManager getInstance(Activity activity, boolean enableSound) {
		// The disabled path leaves INSTANCE untouched, so an existing shared instance stays alive.
		if (enableSound == false) {
			return SoundManager.getSilent(activity);
		}
		synchronized (SoundAdapter.class) {
			if (INSTANCE == null) {
				if (INSTANCE == null) {
					INSTANCE = new SoundAdapter(activity);
				}
			}
			return INSTANCE;
		}
	}
	
	public SoundAdapter(Context context) {
		super(6, 12);
		// The array holds 19 entries, indices 0 to 18, matching the constants above.
		int[] soundIds = new int[]
		                       	{
				R.raw.slice_strawberry,//0
				R.raw.slice_pear,//1
				R.raw.slice_kiwifriut,//2
				R.raw.slice_apple,//3
				R.raw.slice_banana,//4
				R.raw.slice_watermelon,//5
				R.raw.slice_tomato,//6
				
				R.raw.wield_normal_middle,//7
				R.raw.wield_normal_high,//8
				R.raw.wield_reverse_middle,//9
				R.raw.wield_reverse_high,//10

				R.raw.shoot,//11

				R.raw.buring, // 12
				R.raw.combo,//13
				R.raw.super_combo,//14
				R.raw.fruit_fallout,//15
				R.raw.gameover,//16
				R.raw.slice_bomb,//17
				R.raw.stageup,//18
		};

		init(context, soundIds, null, 6);
	}


}
