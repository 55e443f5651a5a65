/*
 * Shared constants for the fruit-slicing game, layered on GameSettings: context ids, screen and
 * launch ranges, combo scores and lifetimes, juice fading, the popup-score curve, task and
 * timed-mode settings, fruit icon ids and shared-preference keys. Most fields are final, but
 * SCRATCH_LIFE, continuePlay and resumeKey are plain statics that any code can reassign. The other
 * game classes read these values directly.
 */
package ixvinex.game.fruitcut3d.fruit;

import ixvinex.game.GameSettings;

/**
 * 游戏中的一些常量的定义
 */
public class GameConstant extends GameSettings {
	
	public final static int CONTEXT_BASE = 0;
	public final static int CONTEXT_FRUIT = 1;
	public final static int CONTEXT_PLANE = 2;
	
	/**
	 * 屏幕可见范围
	 */
	public static final float SHOW_RANGE = 200f;
	
	public static final float TOUCH_FREEZE = 3;
	//水果发射范围
	public static final float MAX_RANGE = 150;

	public static final float MAX_MOVE = 15;
	public static final int COMBO_SCORE = 5;
	public static final int SUPER_COMBO_SCORE = 10;
	public static final float COMBO = 3;

	/**
	 * The product is computed in double arithmetic and then cast to long, so the value is
	 * 220,000,000. The field is not final.
	 */
	public static long SCRATCH_LIFE = ((long)(220 * 1e6));
	
	//屏幕上新水果出来的速度
	public static final float FADE_STRIDES = 7;
	//水果被切后,降落加长过程中的衰减加速度
	public static final float FALL_ACCELERATE_BOOST = -2.2f;
	//果汁在屏幕上存活的时间
	public final static float JUICE_LASTING = 60;
	/**
	 * These scale JUICE_LASTING (60) to 24 for a combo and 30 for a super combo.
	 */
	public final static float COMBO_LASTING = JUICE_LASTING * 0.4f;
	public final static float SUPER_COMBO_LASTING = JUICE_LASTING *0.5f;
	//果汁消失过程中的fade系数
	public final static float JUICE_FADING = -0.02f;
	
	//弹出显示的分数所用的oscilliator最大值
	public final static float[] POPUP_CURVE = new float[] {
		0.15f, 0.45f, 0.65f, 0.8f, 0.93f, 1, 1.04f, 1.08f,1.135f, 1.07f, 0.98f, 0.935f, 0.97f, 1
	};
	
	/**
	 * clear this task use 
	 */
	public final static long TASK_MAXSLICE = 400;
	/**
	 * TimeGameAdapter divides this by 10 in long arithmetic, so it fires a volley every 40 stride
	 * units.
	 */
	public final static long TASK_SHOOT_WAITING = 400;

	public final static float TASK_TIP_SGATE = 10;
	public final static int TASKS_IN_STAGE = 6;
	
	public final static float TASK_SWITCH_SPEED = 6;
	
	//水果的抛物线轨迹的加速度为-0.8m/s2
	public final static float ACCLERATE = -0.8f;

	/**
	 * binding on this.wire[i]
	 */
	public final static int WIRE_FRUITBUTTON = 0;
	public final static int WIRE_FRUITMODEL = 1;
	
	public final static float ICON_BEATLASTING = 3;
	public final static float ICON_BEATSCALE = 1.2f;

	public final static String replayFile = "/data/data/com.example.fruit/replay.data";
	
	public static final int SHAPE_BALL = 0;
	public static final int SHAPE_PLANET = 1;
	public static final int SHAPE_STAR = 2;
	
	
	/**
	 * The ids are not declared in numeric order: tomato takes 4. Together the ten ids cover 0 to
	 * 9, and ICON_MAX is one past the highest.
	 */
	public static final int ICON_FRUIT_PEAR = 0;
	public static final int ICON_FRUIT_WATERMELON = 1;
	public static final int ICON_FRUIT_STRAWBERRY = 2;
	public static final int ICON_FRUIT_APPLE = 3;
	public static final int ICON_FRUIT_PINEAPPLE = 5;
	public static final int ICON_FRUIT_BANANA = 6;
	public static final int ICON_FRUIT_KIWIFRUIT = 7;
	public static final int ICON_FRUIT_COCONUT = 8;
	public static final int ICON_FRUIT_ORANGE = 9;
	public static final int ICON_FRUIT_TOMATO = 4;
	public static final int ICON_MAX = 10;
	
	public final static float SLICE_MIN_WIDTH = 2;
	public final static float SLICE_MAX_WIDTH = 12;
	public final static float PIPELINE_COMBO = 5;
	
	public final static int ACTIVE_SLICE = 5;
	public final static float SLICE_FREEZE_TIME =5;


	public final static float TOUCHPOINT_HIGHSPEED = 60;
	public final static float TOUCHPOINT_LOWSPEED = 20;
	
	/**
	 * TimeGameAdapter shows this value in its constructor, then adds 50 in onStart, so a started
	 * round lasts 150 seconds.
	 */
	public final static int ZEN_TIME = 100;
	
	/**
	 * shared preference key values
	 */
	public final static String CLASSIC_HIGHSCORE_KEY = "class_highscore";
	public final static String PIPELINE_HIGHSCORE_KEY = "pipeline_highscore";
	public final static String ZEN_HIGHSCORE_KEY = "zen_highscore";
	public final static String SOUND_KEY = "sound";
	public final static String MUSIC_KEY = "music";
	public final static String TASK_MAXSTAGE_KEY = "task_maxstage";

	public final static float PIPELINE_TIP_SCORE = 100;

	/**
	 * Unlike the keys above, these two strings are not final.
	 */
	public static String continuePlay = "continuePlay";
	
	public static String resumeKey = "resume";

	/**
	 * The value is 8 squared, for comparing a squared distance without taking a root.
	 */
	protected static final float TOUCHPOINT_DIST_SQUARED = 64;
	/**
	 * Each of the ten icon ids appears once here. The first seven follow the same fruit order as
	 * SoundAdapter's SOUND_SLICE indices 0 to 6 (strawberry, pear, kiwifruit, apple, banana,
	 * watermelon, tomato).
	 */
	public static final int[] ALL_ICONS = new int[]{
		ICON_FRUIT_STRAWBERRY, ICON_FRUIT_PEAR, ICON_FRUIT_KIWIFRUIT,
		ICON_FRUIT_APPLE , ICON_FRUIT_BANANA, ICON_FRUIT_WATERMELON,
		ICON_FRUIT_TOMATO, ICON_FRUIT_PINEAPPLE, ICON_FRUIT_COCONUT, ICON_FRUIT_ORANGE
	};

	/**
	 * The same ten values as the icon ids, in ascending order.
	 */
	public static final int[] ALL_FRUIT = new int[]{
		0, 1, 2, 3, 4, 5, 6, 7, 8, 9
	};
	
}
