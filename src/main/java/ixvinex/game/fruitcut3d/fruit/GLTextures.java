/*
 * Gives every image the game draws a fixed integer slot, builds a Texture for each slot and
 * attaches sampling settings before handing the whole table to the inherited preloading step. The
 * int constants are indices into an array of MAX_TEXTURE entries that prepareLoading fills one
 * assignment at a time. The static int arrays group some of those indices into ordered lists. Two
 * static TextureParameters objects are configured once in the static initializer and shared by
 * reference across entries in initLoadingPreffer. prepareLoading must fill every slot before
 * calling initLoadingPreffer, because that method reads every element of the array.
 */
package ixvinex.game.fruitcut3d.fruit;

import javax.microedition.khronos.opengles.GL10;

import android.content.res.Resources;

import ixvinex.game.model3d.AbstractGLTextures;
import ixvinex.game.model3d.Texture;
import ixvinex.game.model3d.TextureParameters;
import ixvinex.game.ui.Frame;

/**
 * Subclass of AbstractGLTextures that overrides prepareLoading and initLoadingPreffer. It adds no
 * per-instance state beyond the two Frame fields, so all texture data lives in the array built
 * inside prepareLoading.
 */
public class GLTextures extends AbstractGLTextures {

	/**
	 * Each constant is an index into the Texture array built in prepareLoading. The values cover 0
	 * through 178 with none repeated, so every slot below MAX_TEXTURE is named by exactly one
	 * constant. A new image needs a new unused number, an assignment in prepareLoading and, if the
	 * number is 179 or more, a larger MAX_TEXTURE.
	 */
	public static final int BLACKBOON = 0;
	public static final int BOLUO = 1;
	public static final int CAOMEI = 2;
	public static final int HUOHUA_01 = 3;
	public static final int HUOHUA_02 = 4;
	public static final int HUOHUA_03 = 5;
	public static final int JUICE_BOLUO_1 = 6;
	public static final int JUICE_BOLUO_4 = 7;
	public static final int JUICE_BOLUO_5 = 8;
	public static final int JUICE_FLY_BOLUO_00 = 9;
	public static final int JUICE_FLY_BOLUO_01 = 10;
	public static final int JUICE_FLY_BOLUO_02 = 11;
	public static final int JUICE_FLY_BOLUO_03 = 12;
	public static final int JUICE_FLY_BOLUO_04 = 13;
	public static final int JUICE_FLY_BOLUO_05 = 14;
	public static final int JUICE_FLY_BOLUO_06 = 15;
	public static final int JUICE_FLY_BOLUO_07 = 16;
	public static final int JUICE_FLY_BOLUO_08 = 17;
	public static final int JUICE_FLY_BOLUO_09 = 18;
	public static final int JUICE_FLY_BOLUO_10 = 19;
	public static final int JUICE_FLY_BOLUO_11 = 20;
	public static final int JUICE_FLY_GREEN_00 = 21;
	public static final int JUICE_FLY_GREEN_01 = 22;
	public static final int JUICE_FLY_GREEN_02 = 23;
	public static final int JUICE_FLY_GREEN_03 = 24;
	public static final int JUICE_FLY_GREEN_04 = 25;
	public static final int JUICE_FLY_GREEN_05 = 26;
	public static final int JUICE_FLY_GREEN_06 = 27;
	public static final int JUICE_FLY_GREEN_07 = 28;
	public static final int JUICE_FLY_GREEN_08 = 29;
	public static final int JUICE_FLY_GREEN_09 = 30;
	public static final int JUICE_FLY_GREEN_10 = 31;
	public static final int JUICE_FLY_GREEN_11 = 32;
	public static final int JUICE_FLY_KIWIFRUIT_01 = 33;
	public static final int JUICE_FLY_KIWIFRUIT_02 = 34;
	public static final int JUICE_FLY_KIWIFRUIT_03 = 35;
	public static final int JUICE_FLY_KIWIFRUIT_04 = 36;
	public static final int JUICE_FLY_KIWIFRUIT_05 = 37;
	public static final int JUICE_FLY_KIWIFRUIT_06 = 38;
	public static final int JUICE_FLY_KIWIFRUIT_07 = 39;
	public static final int JUICE_FLY_KIWIFRUIT_08 = 40;
	public static final int JUICE_FLY_KIWIFRUIT_09 = 41;
	public static final int JUICE_FLY_KIWIFRUIT_10 = 42;
	public static final int JUICE_FLY_KIWIFRUIT_11 = 43;
	public static final int JUICE_FLY_KIWIFRUIT_12 = 44;
	public static final int JUICE_FLY_RED_01 = 45;
	public static final int JUICE_FLY_RED_02 = 46;
	public static final int JUICE_FLY_RED_03 = 47;
	public static final int JUICE_FLY_RED_04 = 48;
	public static final int JUICE_FLY_RED_05 = 49;
	public static final int JUICE_FLY_RED_06 = 50;
	public static final int JUICE_FLY_RED_07 = 51;
	public static final int JUICE_FLY_RED_08 = 52;
	public static final int JUICE_FLY_RED_09 = 53;
	public static final int JUICE_FLY_RED_10 = 54;
	public static final int JUICE_FLY_RED_11 = 55;
	public static final int JUICE_FLY_RED_12 = 56;
	public static final int JUICE_FLY_WHITE_00 = 57;
	public static final int JUICE_FLY_WHITE_01 = 58;
	public static final int JUICE_FLY_WHITE_02 = 59;
	public static final int JUICE_FLY_WHITE_03 = 60;
	public static final int JUICE_FLY_WHITE_04 = 61;
	public static final int JUICE_FLY_WHITE_05 = 62;
	public static final int JUICE_FLY_WHITE_06 = 63;
	public static final int JUICE_FLY_WHITE_07 = 64;
	public static final int JUICE_FLY_WHITE_08 = 65;
	public static final int JUICE_FLY_WHITE_09 = 66;
	public static final int JUICE_FLY_WHITE_10 = 67;
	public static final int JUICE_FLY_WHITE_11 = 68;
	public static final int JUICE_FLY_YELLOW_01 = 69;
	public static final int JUICE_FLY_YELLOW_02 = 70;
	public static final int JUICE_FLY_YELLOW_03 = 71;
	public static final int JUICE_FLY_YELLOW_04 = 72;
	public static final int JUICE_FLY_YELLOW_05 = 73;
	public static final int JUICE_FLY_YELLOW_06 = 74;
	public static final int JUICE_FLY_YELLOW_07 = 75;
	public static final int JUICE_FLY_YELLOW_08 = 76;
	public static final int JUICE_FLY_YELLOW_09 = 77;
	public static final int JUICE_FLY_YELLOW_10 = 78;
	public static final int JUICE_FLY_YELLOW_11 = 79;
	public static final int JUICE_FLY_YELLOW_12 = 80;
	public static final int JUICE_GREEN_1 = 81;
	public static final int JUICE_GREEN_4 = 82;
	public static final int JUICE_GREEN_5 = 83;
	public static final int JUICE_KIWIFRUIT_1 = 84;
	public static final int JUICE_KIWIFRUIT_4 = 85;
	public static final int JUICE_KIWIFRUIT_5 = 86;
	public static final int JUICE_RED_1 = 87;
	public static final int JUICE_RED_4 = 88;
	public static final int JUICE_RED_5 = 89;
	public static final int JUICE_WHITE_1 = 90;
	public static final int JUICE_WHITE_4 = 91;
	public static final int JUICE_WHITE_5 = 92;
	public static final int JUICE_YELLOW_1 = 93;
	public static final int JUICE_YELLOW_4 = 94;
	public static final int JUICE_YELLOW_5 = 95;
	/**
	 * The constants from here to 165 are a second block, numbered on from the end of the first.
	 * Code that loops over index ranges must not assume that slots past 110 belong to the same
	 * kind of image as those before.
	 */
	public static final int LI = 96;
	public static final int MIHOUTAO = 97;
	public static final int PINGGUO = 98;
	public static final int SCRATCH_SHINING_LONG = 99;
	public static final int SCRATCH_SHINING_SHORT = 100;
	public static final int SLICE_BODY_01 = 101;
	public static final int SLICE_BODY_02 = 102;
	public static final int SLICE_BODY_03 = 103;
	public static final int SLICE_BODY_04 = 104;
	public static final int SLICE_BODY_05 = 105;
	public static final int SLICE_BODY_06 = 106;
	public static final int XIANGJIAO = 107;
	public static final int XIGUA = 108;
	public static final int XIHONGSHI = 109;
	public static final int YEZI = 110;
	public static final int ACHIVEMENT = 111;
	public static final int ALARM = 112;
	public static final int BELT = 113;
	public static final int BORDER = 114;
	public static final int BUTTON_BG_BLUE = 115;
	public static final int BUTTON_BG_GREEN = 116;
	public static final int BUTTON_BG_ORANGE = 117;
	public static final int BUTTON_BG_RED = 118;
	public static final int CLASSIC = 119;
	public static final int COMBO = 120;
	public static final int COMINGSOON = 121;
	public static final int FRUITOUT_TIP = 122;
	public static final int GAME_BACKGROUND = 123;
	public static final int GAMEOVER_SCORE_BACK = 124;
	public static final int HELP_1 = 125;
	public static final int HELP_2 = 126;
	public static final int HELP_3 = 127;
	public static final int HIGHSCORE = 128;
	public static final int ICON_APPLE = 129;
	public static final int LIFE = 130;
	public static final int LOGO = 131;
	public static final int MODE_SELECT = 132;
	public static final int MOREGAMES = 133;
	public static final int MOREGAMES_H = 134;
	public static final int NEWBEST = 135;
	public static final int NEWGAME = 136;
	public static final int NUMBER_3 = 137;
	public static final int NUMBER_BIG = 138;
	public static final int NUMBER_SMALL = 139;
	public static final int ONESHOT = 140;
	public static final int PAUSE_BUTTON = 141;
	public static final int PIPELINE = 142;
	public static final int PLAY = 143;
	public static final int POINTS = 144;
	public static final int RETRY = 145;
	public static final int ROCK_24H = 146;
	public static final int SCORES = 147;
	public static final int SHUIGUO = 148;
	public static final int STAGE = 149;
	public static final int STAGES = 150;
	public static final int START_GENERAL = 151;
	public static final int SUBMIT = 152;
	public static final int SUPER_COMBO = 153;
	public static final int TASK_HELP1 = 154;
	public static final int TASK_LEVELUP = 155;
	public static final int TASK_NUMBER = 156;
	public static final int TASKBORDER = 157;
	public static final int TIME_MODE = 158;
	public static final int TIMER_GREEN = 159;
	public static final int TIMER_LIGHT = 160;
	public static final int TIMER_RED = 161;
	public static final int TIP_BEST = 162;
	public static final int TIP_GAMEOVER = 163;
	public static final int TIP_GONGRATS = 164;
	public static final int TIP_GUIDE = 165;
	/**
	 * This slot sits after the 111–165 block rather than beside the other single-image entries
	 * numbered up to 110. Only the number matters, so moving the declaration changes nothing.
	 */
	public static final int CHENGZI = 166;
	
	/**
	 * Slots 167 to 170 are loaded near the end of prepareLoading, each with equal width and height
	 * pairs.
	 */
	public static final int TIME_MODE_GAME = 167;
	public static final int CLASS_MODE_GAME = 168;
	public static final int ONE_MODE_GAME = 169;
	public static final int PIPELINE_MODE_GAME = 170;
	
	/**
	 * Slots 171 to 173 are the three 1024 by 512 entries loaded last in prepareLoading.
	 */
	public static final int BG01 = 171;
	public static final int BG02 = 172;
	public static final int BG03 = 173;
	
	/**
	 * From here on the values are not declared in numeric order. 174 is here, 177 is SHARE on the
	 * next line, 175 and 176 are the two button backgrounds below, and 178 is RATE. Together they
	 * still fill 174..178 with no gaps or repeats.
	 */
	public static final int TIP_SCORE = 174;
	/**
	 * Slot 177 is declared ahead of 175 and 176. Nothing depends on declaration order, only on the
	 * value.
	 */
	public static final int SHARE = 177;

	public static final int BUTTON_BG_SHARE = 175;
	public static final int BUTTON_BG_RATE = 176;  
	public static final int RATE = 178;
	/**
	 * Length of the texture array and one past the highest index, 178. It must stay larger than
	 * every constant above, or the matching assignment in prepareLoading throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final int MAX_TEXTURE = 179;
	
	
	/**
	 * Public, static and not final, so any code can overwrite it and every reader sees the new
	 * value. This class never reads it.
	 */
	public static float SLICE_HEIGHT = 64;
	
	/**
	 * Three entries in the order _1, _4, _5. Index 0 maps to slot 6, 1 to 7 and 2 to 8, so array
	 * positions do not match the numeric suffixes.
	 */
	public static final int[] JUICE_BOLUO = {JUICE_BOLUO_1, JUICE_BOLUO_4, JUICE_BOLUO_5,};
	/**
	 * Frames _01 through _11 in order, 11 entries. Slot JUICE_FLY_BOLUO_00 is loaded in
	 * prepareLoading but is not in this list, so stepping from index 0 starts at _01 (slot 10).
	 */
	public static final int[] JUICE_FLY_BOLUO = {JUICE_FLY_BOLUO_01, JUICE_FLY_BOLUO_02, JUICE_FLY_BOLUO_03,
		JUICE_FLY_BOLUO_04, JUICE_FLY_BOLUO_05, JUICE_FLY_BOLUO_06, JUICE_FLY_BOLUO_07, JUICE_FLY_BOLUO_08,
		JUICE_FLY_BOLUO_09, JUICE_FLY_BOLUO_10,JUICE_FLY_BOLUO_11}; 
	/**
	 * Also 11 entries, _01 to _11, without JUICE_FLY_GREEN_00. Code walking these lists has to use
	 * each array's own length, because they are not all the same size.
	 */
	public static final int[] JUICE_FLY_GREEN = {JUICE_FLY_GREEN_01, JUICE_FLY_GREEN_02, JUICE_FLY_GREEN_03, 
		JUICE_FLY_GREEN_04, JUICE_FLY_GREEN_05, JUICE_FLY_GREEN_06, JUICE_FLY_GREEN_07,	JUICE_FLY_GREEN_08,
		JUICE_FLY_GREEN_09, JUICE_FLY_GREEN_10,JUICE_FLY_GREEN_11}; 
	/**
	 * Twelve entries, _01 to _12. The kiwifruit series has no _00 constant, so slots 33 to 44 are
	 * listed in full and the last index is 11.
	 */
	public static final int[] JUICE_FLY_KIWIFRUIT = {JUICE_FLY_KIWIFRUIT_01, JUICE_FLY_KIWIFRUIT_02, JUICE_FLY_KIWIFRUIT_03,
		JUICE_FLY_KIWIFRUIT_04, JUICE_FLY_KIWIFRUIT_05, JUICE_FLY_KIWIFRUIT_06, JUICE_FLY_KIWIFRUIT_07,	JUICE_FLY_KIWIFRUIT_08,
		JUICE_FLY_KIWIFRUIT_09, JUICE_FLY_KIWIFRUIT_10, JUICE_FLY_KIWIFRUIT_11, JUICE_FLY_KIWIFRUIT_12}; 
	/**
	 * Twelve entries, _01 to _12, slots 45 through 56 with no gap.
	 */
	public static final int[] JUICE_FLY_RED = {JUICE_FLY_RED_01, JUICE_FLY_RED_02, JUICE_FLY_RED_03,
		JUICE_FLY_RED_04, JUICE_FLY_RED_05, JUICE_FLY_RED_06, JUICE_FLY_RED_07, JUICE_FLY_RED_08,	
		JUICE_FLY_RED_09, JUICE_FLY_RED_10,	JUICE_FLY_RED_11, JUICE_FLY_RED_12}; 
	/**
	 * Eleven entries, _01 to _11. JUICE_FLY_WHITE_00 (slot 57) is loaded but not listed here, the
	 * same pattern as the boluo and green lists.
	 */
	public static final int[] JUICE_FLY_WHITE = {JUICE_FLY_WHITE_01, JUICE_FLY_WHITE_02, JUICE_FLY_WHITE_03,
		JUICE_FLY_WHITE_04, JUICE_FLY_WHITE_05, JUICE_FLY_WHITE_06,	JUICE_FLY_WHITE_07, JUICE_FLY_WHITE_08,
		JUICE_FLY_WHITE_09,	JUICE_FLY_WHITE_10,	JUICE_FLY_WHITE_11}; 
	/**
	 * Twelve entries, _01 to _12, slots 69 through 80.
	 */
	public static final int[] JUICE_FLY_YELLOW = {JUICE_FLY_YELLOW_01, JUICE_FLY_YELLOW_02, JUICE_FLY_YELLOW_03,
		JUICE_FLY_YELLOW_04, JUICE_FLY_YELLOW_05, JUICE_FLY_YELLOW_06, JUICE_FLY_YELLOW_07, JUICE_FLY_YELLOW_08,
		JUICE_FLY_YELLOW_09, JUICE_FLY_YELLOW_10, JUICE_FLY_YELLOW_11, JUICE_FLY_YELLOW_12}; 
	/**
	 * Each of these five lists holds three entries with suffixes 1, 4 and 5, since no _2 or _3
	 * constants exist. For example, JUICE_RED[2] is JUICE_RED_5, slot 89.
	 */
	public static final int[] JUICE_GREEN = {JUICE_GREEN_1, JUICE_GREEN_4, JUICE_GREEN_5}; 
	public static final int[] JUICE_KIWIFRUIT = {JUICE_KIWIFRUIT_1, JUICE_KIWIFRUIT_4, JUICE_KIWIFRUIT_5}; 
	public static final int[] JUICE_RED = {JUICE_RED_1, JUICE_RED_4, JUICE_RED_5}; 
	public static final int[] JUICE_WHITE = {JUICE_WHITE_1, JUICE_WHITE_4, JUICE_WHITE_5}; 
	public static final int[] JUICE_YELLOW = {JUICE_YELLOW_1, JUICE_YELLOW_4, JUICE_YELLOW_5};
	
	
	/**
	 * Three entries, slots 3, 4 and 5, in that order. All three are loaded at 256 by 256.
	 */
	public static final int[]SPARKS = new int[]{HUOHUA_01, HUOHUA_02,HUOHUA_03};
	
	/**
	 * A single static instance that initLoadingPreffer stores into many Texture entries by
	 * reference. Changing one of its fields later changes it for every texture that holds it, in
	 * every GLTextures instance.
	 */
	public static TextureParameters linearRepeat = new TextureParameters();
	/**
	 * Shared the same way as linearRepeat, but only by the nine slots switched in
	 * initLoadingPreffer.
	 */
	public static TextureParameters nearestRepeat = new TextureParameters();
	
	/**
	 * Forwards resources, path and maxSize to the base class unchanged. It sets nothing itself, so
	 * the table is not built until prepareLoading is called.
	 */
	public GLTextures(Resources resources, String path, int maxSize){
		super(resources, path, maxSize);
		
	}
	
	static{
		
		
		// Static initializers run once, in textual order, so both objects above already exist when
		// this block fills them. GL_LINEAR blends neighbouring texels when the image is drawn
		// larger or smaller than its size. GL_REPEAT on both S and T wraps coordinates outside
		// 0..1 so the image tiles.
		linearRepeat.textureMagFilter = GL10.GL_LINEAR;
		linearRepeat.textureMinFilter = GL10.GL_LINEAR;
		linearRepeat.textureWrapS = GL10.GL_REPEAT;
		linearRepeat.textureWrapT = GL10.GL_REPEAT;
	
		// GL_NEAREST takes the single closest texel with no blending, so scaled images keep hard
		// pixel edges. The wrap mode is the same repeat as linearRepeat, so the two objects differ
		// only in filtering.
		nearestRepeat.textureMagFilter = GL10.GL_NEAREST;
		nearestRepeat.textureMinFilter = GL10.GL_NEAREST;
		nearestRepeat.textureWrapS = GL10.GL_REPEAT;
		nearestRepeat.textureWrapT = GL10.GL_REPEAT;
	}
	
	/**
	 * Overrides the base method that assigns sampling settings to the table. Every element must be
	 * non-null, or the first null throws NullPointerException. The array must also be longer than
	 * 160, the highest index set individually (TIMER_LIGHT), or the explicit assignments throw
	 * ArrayIndexOutOfBoundsException. With an empty array the loop does nothing and the first
	 * explicit line throws.
	 */
	@Override
	protected void initLoadingPreffer(Texture[] textures){
		int i=0;
		// The default pass gives every entry the shared linear object first. It must run before
		// the explicit assignments below, or it would overwrite them with linear settings.
		for (i=0;i<textures.length; i++){
			textures[i]._parameter = linearRepeat;
		}
		
		// Nine entries are switched to nearest filtering afterwards: slot 123, slot 113, the six
		// slice bodies in slots 101 to 106, and slot 160. Each assignment replaces the reference
		// the loop stored, so only these nine end up sharing nearestRepeat.
		textures[GAME_BACKGROUND]._parameter = nearestRepeat;
		textures[BELT]._parameter = nearestRepeat;
		textures[SLICE_BODY_01]._parameter = nearestRepeat;
		textures[SLICE_BODY_02]._parameter = nearestRepeat;
		textures[SLICE_BODY_03]._parameter = nearestRepeat;
		textures[SLICE_BODY_04]._parameter = nearestRepeat;
		textures[SLICE_BODY_05]._parameter = nearestRepeat;
		textures[SLICE_BODY_06]._parameter = nearestRepeat;
		// Slot 160 is the only timer image switched. TIMER_GREEN and TIMER_RED, which are loaded
		// at the same sizes, keep linear filtering.
		textures[TIMER_LIGHT]._parameter = nearestRepeat;
	}
	
	/**
	 * Public Frame fields that no code in this class assigns, so they hold null until other code
	 * sets them.
	 */
	public Frame circleFrame;
	public Frame rectFrame;
	/**
	 * Builds the full table in a fresh local array on every call, then runs initLoadingPreffer and
	 * initPreloading on it in that order. It keeps no reference to the array in a field of this
	 * class.
	 */
	@Override
	public void prepareLoading() {
		
		// A new array starts with every element null. Every index from 0 to 178 gets exactly one
		// assignment below, which initLoadingPreffer depends on. Dropping an assignment leaves a
		// null that fails in that method's loop.
		Texture textures[] = new Texture[MAX_TEXTURE];
		
		// Each Texture takes a file name followed by two width and height pairs. Throughout this
		// first group, up to slot 166, every call passes the same pair twice.
		textures[BLACKBOON] = new Texture("blackboon.png",256f,256f,256f,256f);
		textures[BOLUO] = new Texture("boluo.png",256f,256f,256f,256f);
		textures[CAOMEI] = new Texture("caomei.png",256f,256f,256f,256f);
		textures[HUOHUA_01] = new Texture("huohua_01.png", 256f, 256f, 256f, 256f);
		textures[HUOHUA_02] = new Texture("huohua_02.png", 256f, 256f, 256f, 256f);
		textures[HUOHUA_03] = new Texture("huohua_03.png", 256f, 256f, 256f, 256f);
		// The three-entry juice lists mix sizes: each _1 image is 64 by 64, while _4 and _5 are
		// 128 by 128.
		textures[JUICE_BOLUO_1] = new Texture("juice_boluo_1.png", 64f, 64f, 64f, 64f);
		textures[JUICE_BOLUO_4] = new Texture("juice_boluo_4.png", 128f, 128f, 128f, 128f);
		textures[JUICE_BOLUO_5] = new Texture("juice_boluo_5.png", 128f, 128f, 128f, 128f);
		// The _00 frames are loaded like the others even where the JUICE_FLY lists above leave
		// them out, so their slots stay non-null.
		textures[JUICE_FLY_BOLUO_00] = new Texture("juice_fly_boluo_00.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_BOLUO_01] = new Texture("juice_fly_boluo_01.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_BOLUO_02] = new Texture("juice_fly_boluo_02.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_BOLUO_03] = new Texture("juice_fly_boluo_03.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_BOLUO_04] = new Texture("juice_fly_boluo_04.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_BOLUO_05] = new Texture("juice_fly_boluo_05.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_BOLUO_06] = new Texture("juice_fly_boluo_06.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_BOLUO_07] = new Texture("juice_fly_boluo_07.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_BOLUO_08] = new Texture("juice_fly_boluo_08.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_BOLUO_09] = new Texture("juice_fly_boluo_09.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_BOLUO_10] = new Texture("juice_fly_boluo_10.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_BOLUO_11] = new Texture("juice_fly_boluo_11.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_GREEN_00] = new Texture("juice_fly_green_00.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_GREEN_01] = new Texture("juice_fly_green_01.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_GREEN_02] = new Texture("juice_fly_green_02.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_GREEN_03] = new Texture("juice_fly_green_03.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_GREEN_04] = new Texture("juice_fly_green_04.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_GREEN_05] = new Texture("juice_fly_green_05.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_GREEN_06] = new Texture("juice_fly_green_06.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_GREEN_07] = new Texture("juice_fly_green_07.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_GREEN_08] = new Texture("juice_fly_green_08.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_GREEN_09] = new Texture("juice_fly_green_09.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_GREEN_10] = new Texture("juice_fly_green_10.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_GREEN_11] = new Texture("juice_fly_green_11.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_KIWIFRUIT_01] = new Texture("juice_fly_kiwifruit_01.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_KIWIFRUIT_02] = new Texture("juice_fly_kiwifruit_02.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_KIWIFRUIT_03] = new Texture("juice_fly_kiwifruit_03.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_KIWIFRUIT_04] = new Texture("juice_fly_kiwifruit_04.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_KIWIFRUIT_05] = new Texture("juice_fly_kiwifruit_05.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_KIWIFRUIT_06] = new Texture("juice_fly_kiwifruit_06.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_KIWIFRUIT_07] = new Texture("juice_fly_kiwifruit_07.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_KIWIFRUIT_08] = new Texture("juice_fly_kiwifruit_08.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_KIWIFRUIT_09] = new Texture("juice_fly_kiwifruit_09.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_KIWIFRUIT_10] = new Texture("juice_fly_kiwifruit_10.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_KIWIFRUIT_11] = new Texture("juice_fly_kiwifruit_11.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_KIWIFRUIT_12] = new Texture("juice_fly_kiwifruit_12.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_RED_01] = new Texture("juice_fly_red_01.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_RED_02] = new Texture("juice_fly_red_02.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_RED_03] = new Texture("juice_fly_red_03.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_RED_04] = new Texture("juice_fly_red_04.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_RED_05] = new Texture("juice_fly_red_05.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_RED_06] = new Texture("juice_fly_red_06.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_RED_07] = new Texture("juice_fly_red_07.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_RED_08] = new Texture("juice_fly_red_08.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_RED_09] = new Texture("juice_fly_red_09.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_RED_10] = new Texture("juice_fly_red_10.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_RED_11] = new Texture("juice_fly_red_11.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_RED_12] = new Texture("juice_fly_red_12.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_WHITE_00] = new Texture("juice_fly_white_00.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_WHITE_01] = new Texture("juice_fly_white_01.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_WHITE_02] = new Texture("juice_fly_white_02.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_WHITE_03] = new Texture("juice_fly_white_03.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_WHITE_04] = new Texture("juice_fly_white_04.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_WHITE_05] = new Texture("juice_fly_white_05.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_WHITE_06] = new Texture("juice_fly_white_06.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_WHITE_07] = new Texture("juice_fly_white_07.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_WHITE_08] = new Texture("juice_fly_white_08.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_WHITE_09] = new Texture("juice_fly_white_09.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_WHITE_10] = new Texture("juice_fly_white_10.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_WHITE_11] = new Texture("juice_fly_white_11.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_YELLOW_01] = new Texture("juice_fly_yellow_01.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_YELLOW_02] = new Texture("juice_fly_yellow_02.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_YELLOW_03] = new Texture("juice_fly_yellow_03.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_YELLOW_04] = new Texture("juice_fly_yellow_04.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_YELLOW_05] = new Texture("juice_fly_yellow_05.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_YELLOW_06] = new Texture("juice_fly_yellow_06.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_YELLOW_07] = new Texture("juice_fly_yellow_07.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_YELLOW_08] = new Texture("juice_fly_yellow_08.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_YELLOW_09] = new Texture("juice_fly_yellow_09.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_YELLOW_10] = new Texture("juice_fly_yellow_10.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_YELLOW_11] = new Texture("juice_fly_yellow_11.png", 128f, 128f, 128f, 128f);
		textures[JUICE_FLY_YELLOW_12] = new Texture("juice_fly_yellow_12.png", 128f, 128f, 128f, 128f);
		textures[JUICE_GREEN_1] = new Texture("juice_green_1.png", 64f, 64f, 64f, 64f);
		textures[JUICE_GREEN_4] = new Texture("juice_green_4.png", 128f, 128f, 128f, 128f);
		textures[JUICE_GREEN_5] = new Texture("juice_green_5.png", 128f, 128f, 128f, 128f);
		textures[JUICE_KIWIFRUIT_1] = new Texture("juice_kiwifruit_1.png", 64f, 64f, 64f, 64f);
		textures[JUICE_KIWIFRUIT_4] = new Texture("juice_kiwifruit_4.png", 128f, 128f, 128f, 128f);
		textures[JUICE_KIWIFRUIT_5] = new Texture("juice_kiwifruit_5.png", 128f, 128f, 128f, 128f);
		textures[JUICE_RED_1] = new Texture("juice_red_1.png", 64f, 64f, 64f, 64f);
		textures[JUICE_RED_4] = new Texture("juice_red_4.png", 128f, 128f, 128f, 128f);
		textures[JUICE_RED_5] = new Texture("juice_red_5.png", 128f, 128f, 128f, 128f);
		textures[JUICE_WHITE_1] = new Texture("juice_white_1.png", 64f, 64f, 64f, 64f);
		textures[JUICE_WHITE_4] = new Texture("juice_white_4.png", 128f, 128f, 128f, 128f);
		textures[JUICE_WHITE_5] = new Texture("juice_white_5.png", 128f, 128f, 128f, 128f);
		textures[JUICE_YELLOW_1] = new Texture("juice_yellow_1.png", 64f, 64f, 64f, 64f);
		textures[JUICE_YELLOW_4] = new Texture("juice_yellow_4.png", 128f, 128f, 128f, 128f);
		textures[JUICE_YELLOW_5] = new Texture("juice_yellow_5.png", 128f, 128f, 128f, 128f);
		textures[LI] = new Texture("li.png", 256f, 256f, 256f, 256f);
		textures[MIHOUTAO] = new Texture("mihoutao.png", 256f, 256f, 256f, 256f);
		textures[PINGGUO] = new Texture("pingguo.png", 256f, 256f, 256f, 256f);
		// The two scratch images are taller than wide, 64 by 256, again with equal pairs.
		textures[SCRATCH_SHINING_LONG] = new Texture("scratch_shining_long.png", 64f, 256f, 64f, 256f);
		textures[SCRATCH_SHINING_SHORT] = new Texture("scratch_shining_short.png", 64f, 256f, 64f, 256f);
		// The six slice bodies are 64 by 32, and initLoadingPreffer gives each one nearest
		// filtering.
		textures[SLICE_BODY_01] = new Texture("slice_body_01.png", 64f, 32f, 64f, 32f);
		textures[SLICE_BODY_02] = new Texture("slice_body_02.png", 64f, 32f, 64f, 32f);
		textures[SLICE_BODY_03] = new Texture("slice_body_03.png", 64f, 32f, 64f, 32f);
		textures[SLICE_BODY_04] = new Texture("slice_body_04.png", 64f, 32f, 64f, 32f);
		textures[SLICE_BODY_05] = new Texture("slice_body_05.png", 64f, 32f, 64f, 32f);
		textures[SLICE_BODY_06] = new Texture("slice_body_06.png", 64f, 32f, 64f, 32f);
		textures[XIANGJIAO] = new Texture("xiangjiao.png", 256f, 256f, 256f, 256f);
		textures[XIGUA] = new Texture("xigua.png", 256f, 256f, 256f, 256f);
		textures[XIHONGSHI] = new Texture("xihongshi.png", 256f, 256f, 256f, 256f);
		textures[YEZI] = new Texture("yezi.png", 256f, 256f, 256f, 256f);
		textures[CHENGZI] = new Texture("chengzi.png", 256f, 256f, 256f, 256f);
		
		// From here on the second pair often differs from the first. For example, 135 by 31 is
		// paired with 256 by 32. Wherever the pairs differ in the calls below, the second pair is
		// a power of two in both dimensions and is never smaller than the first.
		textures[ACHIVEMENT] = new Texture("achivement.png", 135f, 31f, 256f, 32f);
		textures[ALARM] = new Texture("alarm.png", 296f, 65f, 512f, 128f);
		textures[BELT] = new Texture("belt.png", 66f, 65f, 128f, 128f);
		textures[BORDER] = new Texture("border.png", 296f, 65f, 512f, 128f);
		textures[BUTTON_BG_BLUE] = new Texture("button_bg_blue.png", 76f, 76f, 128f, 128f);
		textures[BUTTON_BG_GREEN] = new Texture("button_bg_green.png", 110f, 110f, 128f, 128f);
		textures[BUTTON_BG_ORANGE] = new Texture("button_bg_orange.png", 76f, 76f, 128f, 128f);
		textures[BUTTON_BG_RED] = new Texture("button_bg_red.png", 76f, 76f, 128f, 128f);
		
		// Slots 176 and 175 are assigned among much lower slots. Assignment order here is free,
		// because only the index decides where each Texture lands.
		textures[BUTTON_BG_RATE] = new Texture("button_bg_rate.png", 76f, 76f, 128f, 128f);
		textures[BUTTON_BG_SHARE] = new Texture("button_bg_share.png", 76f, 76f, 128f, 128f);
		
		textures[CLASSIC] = new Texture("classic.png", 89f, 31f, 128f, 32f );
		textures[COMBO] = new Texture("combo.png", 131f, 78f, 256f, 128f);
		textures[COMINGSOON] = new Texture("comingsoon.png", 135f, 31f, 256f, 32f);
		textures[FRUITOUT_TIP] = new Texture("fruitout_tip.png", 58f, 58f, 64f, 64f);
		// The background is 480 by 320 with a 512 by 512 second pair. Together with slot 113, it
		// is one of the two non-slice entries outside the timers that initLoadingPreffer switches
		// to nearest filtering.
		textures[GAME_BACKGROUND] = new Texture("game_background.png", 480f, 320f, 512f, 512f);
		
		// A gap line separates this entry, and its pairs are equal (235 by 147), unlike most of
		// its neighbours.
		textures[GAMEOVER_SCORE_BACK] = new Texture("gameover_score_back.png", 235f, 147f, 235f, 147f);
		textures[HELP_1] = new Texture("help_1.png", 275f, 84f, 512f, 128f);
		textures[HELP_2] = new Texture("help_2.png", 342f, 50f, 512f, 64f);
		textures[HELP_3] = new Texture("help_3.png", 488f, 50f, 512f, 64f);
		textures[HIGHSCORE] = new Texture("highscore.png", 135f, 31f, 256f, 32f);
		// Slot 178, the highest index, is filled here, so MAX_TEXTURE of 179 is exactly large
		// enough.
		textures[RATE] = new Texture("rate.png", 135f, 31f, 256f, 32f);
		textures[ICON_APPLE] = new Texture("icon_apple.png", 43f, 43f, 64f, 64f);
		// Seven calls pass two extra ints after the sizes, and the first is always 1. LIFE and
		// POINTS pass 2, NUMBER_3, NUMBER_SMALL and SHUIGUO pass 10, and NUMBER_BIG and
		// TASK_NUMBER pass 11. These use a different Texture constructor overload from the
		// five-argument calls.
		textures[LIFE] = new Texture("life.png", 67f, 34f, 128f, 64f, 1, 2);
		// Float arguments accept fractional sizes such as 243.6 by 94.666664. These are passed
		// twice unchanged, as are those for slots 133, 177 and 167 to 170.
		textures[LOGO] = new Texture("logo.png", 243.6f, 94.666664f, 243.6f, 94.666664f);
		textures[MODE_SELECT] = new Texture("mode_select.png", 249f, 62f, 256f, 64f);
		// MOREGAMES and SHARE pass identical sizes but different files, so they are two
		// independent Texture objects.
		textures[MOREGAMES] = new Texture("more_game.png", 162.66667f, 44.666668f, 162.66667f, 44.666668f);
		textures[SHARE] = new Texture("share.png", 162.66667f, 44.666668f, 162.66667f, 44.666668f);
		// TIP_SCORE loads apple.png, not icon_apple.png, with the same sizes as ICON_APPLE. File
		// names here do not always follow the constant names, so look up the file from this table
		// rather than from the constant.
		textures[TIP_SCORE] = new Texture("apple.png", 43f, 43f, 64f, 64f);
		
		// Slot 134 loads new.png, another case where the file name differs from the constant.
		textures[MOREGAMES_H] = new Texture("new.png", 60f, 42f, 64f, 64f);
		textures[NEWBEST] = new Texture("newbest.png", 62f, 62f, 64f, 64f);
		textures[NEWGAME] = new Texture("newgame.png", 148f, 31f, 256f, 32f);
		// Among the calls with extra ints, NUMBER_3 is 214 by 43 in a 256 by 64 second pair. The
		// other number strips are 32 high in their second pair.
		textures[NUMBER_3] = new Texture("number_3.png", 214f, 43f, 256f, 64f, 1, 10);
		textures[NUMBER_BIG] = new Texture("number_big.png", 214f, 26f, 256f, 32f, 1, 11);
		textures[NUMBER_SMALL] = new Texture("number_small.png", 154f, 19f, 256f, 32f, 1, 10);
		textures[ONESHOT] = new Texture("oneshot.png", 120f, 25f, 128f, 32f);
		textures[PAUSE_BUTTON] = new Texture("pause_button.png", 36f, 36f, 64f, 64f);
		textures[PIPELINE] = new Texture("pipeline.png", 173f, 60f, 173f, 60f);
		textures[PLAY] = new Texture("play.png", 89f, 31f, 128f, 32f);
		textures[POINTS] = new Texture("points.png", 36f, 13f, 64f, 16f, 1, 2);
		textures[RETRY] = new Texture("retry.png", 89f, 31f, 128f, 32f);
		textures[ROCK_24H] = new Texture("rock_24h.png", 135f, 31f, 256f, 32f);
		textures[SCORES] = new Texture("scores.png", 62f, 15f, 64f, 16f);
		textures[SHUIGUO] = new Texture("shuiguo.png", 400f, 43f, 512f, 64f, 1, 10);
		textures[STAGE] = new Texture("stage.png", 58f, 18f, 64f, 32f);
		textures[STAGES] = new Texture("stages.png", 62f, 15f, 64f, 16f);
		// One of the few entries taller than wide: 253 by 279 in a 256 by 512 second pair.
		textures[START_GENERAL] = new Texture("start_general.png", 253f, 279f, 256f, 512f);
		textures[SUBMIT] = new Texture("submit.png", 87f, 26f, 128f, 32f);
		textures[SUPER_COMBO] = new Texture("super_combo.png", 131f, 78f, 256f, 128f);
		textures[TASK_HELP1] = new Texture("task_help1.png", 410f, 58f, 512f, 64f);
		textures[TASK_LEVELUP] = new Texture("task_levelup.png", 289f, 45f, 512f, 64f);
		textures[TASK_NUMBER] = new Texture("task_number.png", 213f, 26f, 256f, 32f, 1, 11);
		textures[TASKBORDER] = new Texture("taskborder.png", 245f, 65f, 256f, 128f);
		textures[TIME_MODE] = new Texture("time_mode.png", 147f, 147f, 147f, 147f);
		textures[TIMER_GREEN] = new Texture("timer_green.png", 45f, 50f, 64f, 64f);
		textures[TIMER_LIGHT] = new Texture("timer_light.png", 45f, 50f, 64f, 64f);
		textures[TIMER_RED] = new Texture("timer_red.png", 45f, 50f, 64f, 64f);
		textures[TIP_BEST] = new Texture("tip_best.png", 66f, 21f, 128f, 32f);
		textures[TIP_GAMEOVER] = new Texture("tip_gameover.png", 343f, 86f, 512f, 128f);
		textures[TIP_GONGRATS] = new Texture("tip_gongrats.png", 343f, 86f, 512f, 128f);
		textures[TIP_GUIDE] = new Texture("tip_guide.png", 97f, 97f, 128f, 128f);
		textures[TIME_MODE_GAME] = new Texture("time_mode_game.png", 98f, 98f, 98f, 98f);
		textures[CLASS_MODE_GAME] = new Texture("classic_c.png", 110.666664f, 110.0f, 110.666664f, 110.0f);
		// Uses oneshot.png, the same file as ONESHOT in slot 140 but with different, equal-pair
		// fractional sizes. The two slots get separate Texture objects.
		textures[ONE_MODE_GAME] = new Texture("oneshot.png", 106.666664f, 107.333336f, 106.666664f, 107.333336f);
		textures[PIPELINE_MODE_GAME] = new Texture("pipline_c.png", 109.333336f, 110.666664f, 109.333336f, 110.666664f);
		// The three largest entries, 1024 by 512 with equal pairs. Like every slot not named in
		// initLoadingPreffer, they keep linear filtering.
		textures[BG01] = new Texture("bg01.png", 1024f, 512f, 1024f, 512f);
		textures[BG02] = new Texture("bg02.png", 1024f, 512f, 1024f, 512f);
		textures[BG03] = new Texture("bg03.png", 1024f, 512f, 1024f, 512f);
		
		// Parameters are attached only after every slot is filled, so the loop in
		// initLoadingPreffer finds no nulls. Calling it earlier in this method would throw on the
		// first unassigned slot.
		initLoadingPreffer(textures);
		// The table is handed to the inherited initPreloading only after initLoadingPreffer, so
		// every entry already holds the _parameter set by this class when it arrives there.
		this.initPreloading(textures);
		
	}
	
	
}
