/*
 * Holds process-wide game settings as static fields: preference keys, fixed game dimensions and
 * the screen sizes written by AbstractGameActivity.initScreenLandscape.
 */
package ixvinex.game;

public class GameSettings {
	
	public static final int RADIO = 50;
	
	public static final String SOUND_KEY = "Sound";
	public static final String SHAKE_KEY = "Shake";
	private static boolean onChange = false;
	public static int onchangeWidth = 0;
	public static int onchangeHeight = 0;

	public static int screenWidth = 0;
	public static int screenHeight = 0;
	public static float screenParam = 1;
	/**
	 * Real pixels per game unit.
	 */
	public static float scale = 1;
	public static int opacity = 255;
	public static int screenRealWidth = 0;
	public static int screenRealHeight = 0;
	public static final float GAME_PHYSICAL_WIDTH = 320.0f;
	public static final float GAME_PHYSICAL_HEIGHT = 480.0f;

	public static final float SLICE_MIN_WIDTH = 2.0f;

	public static final float SLICE_MAX_WIDTH = 12.0f;

	public static final boolean debug = true;

	public static boolean isOnChange() {
		return onChange;
	}

	/**
	 * The flag is set only when the reported size differs from the real landscape size: 1280x720
	 * against a real 1280x720 clears it, while 720x1280 sets it.
	 */
	public static void onChange(int width, int height) {
		onchangeWidth = width;
		onchangeHeight = height;
		if (onchangeHeight - screenRealHeight == 0
				&& onchangeWidth - screenRealWidth == 0) {
			onChange = false;
		} else {
			onChange = true;
		}
	}
}
