/*
 * Loads the fruit and bomb meshes from three asset files into one table indexed by the MODEL_
 * constants, with score, sound, texture, juice and size settings for each type. The public
 * loadModels reads each file through the private overload. That overload sets the shared
 * MODEL_ORDER from the file's first byte, then for each record reads a 4-byte maxDistance, the
 * whole mesh and a byte count of part meshes. One 128 KiB scratch buffer serves every read and is
 * byte-swapped in place. getModel works only after loadModels has run.
 */
package ixvinex.game.fruitcut3d.model3d;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import ixvinex.game.fruitcut3d.fruit.GLTextures;
import ixvinex.game.fruitcut3d.fruit.SoundAdapter;
import ixvinex.game.utils.ByteUtil;

public class GLModels extends AbstractGLModels {
	public static final float MINDISTANCE = 7.0f;
	/**
	 * Hides AbstractGLModels.instance; after construction both point at this object, because
	 * super() sets the base field first.
	 */
	public static GLModels instance = null;

	/**
	 * Turns blength bytes of 16-bit values into a native-order ShortBuffer. When the file order
	 * differs from native, each byte pair in the source array is swapped first, so blength must be
	 * even and no larger than the array.
	 */
	public static ShortBuffer toShortBuffer(byte[] indicesData, int blength) {
		final ByteBuffer buffer = ByteBuffer.allocateDirect(blength);
		buffer.order(NATIVE_ORDER);
		byte t;
		if (MODEL_ORDER != NATIVE_ORDER) {
			for (int i = 0; i < blength; i += 2) {
				t = indicesData[i];
				indicesData[i] = indicesData[i + 1];
				indicesData[i + 1] = t;
			}
		}
		buffer.put(indicesData, 0, blength);
		((Buffer) buffer).position(0);
		return buffer.asShortBuffer();
	}

	/**
	 * Same for 32-bit floats: when the orders differ, each 4-byte group is reversed in place
	 * (bytes A B C D become D C B A), so blength must be a multiple of 4.
	 */
	public static FloatBuffer toFloatBuffer(byte[] data, int blength) {
		final ByteBuffer buffer = ByteBuffer.allocateDirect(blength);
		buffer.order(NATIVE_ORDER);
		byte t;
		if (MODEL_ORDER != NATIVE_ORDER) {
			for (int i = 0; i < blength; i += 4) {
				t = data[i];
				data[i] = data[i + 3];
				data[i + 3] = t;
				t = data[i + 1];
				data[i + 1] = data[i + 2];
				data[i + 2] = t;
			}
		}
		buffer.put(data, 0, blength);
		((Buffer) buffer).position(0);
		return buffer.asFloatBuffer();
	}

	/**
	 * MODEL_GOST and MODEL_RIGHT share 0, and MODEL_LEFT and MODEL_SPARK share 1. These are also
	 * fruit indices, so the values cannot be told apart from fruit types by number alone.
	 */
	public static final int MODEL_GOST = 0;

	public static final int MODEL_LEFT = 1;
	public static final int MODEL_RIGHT = 0;
	/**
	 * Fruit types take indices 0 to 9 and the bomb takes 10, which matches the MODEL_MAX slots of
	 * the models table; loadModels fills each slot.
	 */
	public static final int MODEL_FRUIT_STRAWBERRY = 0;
	public static final int MODEL_FRUIT_PEAR = 1;
	public static final int MODEL_FRUIT_KIWIFRUIT = 2;
	public static final int MODEL_FRUIT_APPLE = 3;
	public static final int MODEL_FRUIT_BANANA = 4;
	public static final int MODEL_FRUIT_WATERMELON = 5;
	public static final int MODEL_FRUIT_TOMATO = 6;
	public static final int MODEL_FRUIT_PINEAPPLE = 7;
	public static final int MODEL_FRUIT_COCONUT = 8;
	public static final int MODEL_BOMB = 10;
	public static final int MODEL_FRUIT_ORANGE = 9;
	public static final int MODEL_SPARK = 1;
	private static final int MODEL_MAX = 11;
	public static final int MODEL_ALL_FRUIT = MODEL_BOMB;
	public static final int[] FRUIT_SMALL = new int[] { MODEL_FRUIT_STRAWBERRY, MODEL_FRUIT_KIWIFRUIT };
	public static final int[] FRUIT_LARGE = new int[] { MODEL_FRUIT_WATERMELON };
	/**
	 * Union of FRUIT_SMALL and FRUIT_LARGE; together with FRUIT_MIDDLE it covers each of the ten
	 * fruit types once, and none of these groups includes the bomb.
	 */
	public static final int[] FRUIT_UNMIDDLE = new int[] { MODEL_FRUIT_STRAWBERRY, MODEL_FRUIT_KIWIFRUIT, MODEL_FRUIT_WATERMELON };
	public static final int[] FRUIT_MIDDLE = new int[] { MODEL_FRUIT_PEAR, MODEL_FRUIT_APPLE, MODEL_FRUIT_BANANA, MODEL_FRUIT_TOMATO, MODEL_FRUIT_PINEAPPLE, MODEL_FRUIT_COCONUT, MODEL_FRUIT_ORANGE, };
	public static final float maxDistance = 100.0f;

	public GLModels() {
		super();
		instance = this;
	}

	private Model lastmodel;

	/**
	 * Reports whether c is the same object as the model from the previous call, then remembers c.
	 * After clearLast, the next call returns false unless c is null.
	 */
	public boolean updateLast(Model c) {
		boolean same = c == lastmodel;
		lastmodel = c;
		return same;
	}

	public void clearLast() {
		this.lastmodel = null;
	}

	/**
	 * Maps a fruit type to a juice factor between 1.15 and 1.6; the bomb and any unlisted value
	 * fall through to 1.0.
	 */
	public static float getSuggestJuice(int type) {
		switch (type) {
			case MODEL_FRUIT_KIWIFRUIT: {
				return 1.3f;
			}
			case MODEL_FRUIT_STRAWBERRY:
			case MODEL_FRUIT_PEAR: {
				return 1.2f;
			}
			case MODEL_FRUIT_APPLE:
			case MODEL_FRUIT_ORANGE: {
				return 1.25f;
			}
			case MODEL_FRUIT_BANANA: {
				return 1.15f;
			}
			case MODEL_FRUIT_WATERMELON: {
				return 1.6f;
			}
			case MODEL_FRUIT_TOMATO: {
				return 1.35f;
			}
			case MODEL_FRUIT_PINEAPPLE: {
				return 1.3f;
			}
			case MODEL_FRUIT_COCONUT: {
				return 1.4f;
			}
		}
		return 1.0f;
	}

	/**
	 * Reads length meshes back to back from the same stream. A mesh whose leading int is 0 keeps
	 * exist false and null buffers, and the loop still moves on to the next one.
	 */
	private Model[] loadModel(InputStream is, byte[] buffer, int length) throws IOException {
		Model[] rs = new Model[length];
		for (int i = 0; i < length; i++) {
			Model fruit = new Model();
			rs[i] = fruit;
			loadModel(fruit, is, buffer);
		}
		return rs;
	}

	private FruitModel[] loadModels(Resources res, String modelfile, byte[] buffer) {
		try {
			System.out.println("loadModels");
			InputStream st = res.getAssets().open(modelfile, AssetManager.ACCESS_BUFFER);
			// The version byte picks the byte order for all following swaps: 1 means big-endian,
			// anything else little-endian. MODEL_ORDER is static, so the last file read also
			// decides it for later calls.
			int version_id = st.read();
			if (version_id == 1) {
				MODEL_ORDER = ByteOrder.BIG_ENDIAN;
			} else {
				MODEL_ORDER = ByteOrder.LITTLE_ENDIAN;
			}
			// Load model
			int count = st.read();
			FruitModel[] rs = new FruitModel[count];
			for (int i = 0; i < count; i++) {
				FruitModel model3d = new FruitModel();
				// Reads the 4-byte maxDistance into the start of the shared buffer and
				// reinterprets its int bits as a float.
				AbstractGLModels.read(st, 4, buffer);
				float maxDistance = Float.intBitsToFloat(ByteUtil.readInt(buffer));
				model3d.maxDistance = maxDistance;
				Model whole = new Model();
				model3d.modelWhole = whole;
				loadModel(whole, st, buffer);
				int len = st.read();
				Model[] parts = loadModel(st, buffer, len);
				len = buffer.length;
				Bitmap bitmap = BitmapFactory.decodeByteArray(buffer, 0, len);
				System.out.println("loadModel" + bitmap);
				model3d.models = parts;
				rs[i] = model3d;
			}
			st.close();
			return rs;
		} catch (IOException e) {
			e.printStackTrace();
			// On an I/O failure the trace is printed and null is returned. The public loadModels
			// indexes every result straight away, so all three asset files must load.
			return null;
		}
	}
	private FruitModel[] models = null;

	@Override
	public void loadModels(Resources res) {
		// Shared scratch buffer: every index, vertex, uv or normal block must fit in 131072 bytes,
		// which is at most 65536 indices or 32768 floats per block.
		byte[] buffer = new byte[128 * 1024];
		final FruitModel[] oldFruits = loadModels(res, "model3d.data", buffer);
		final FruitModel[] bombs = loadModels(res, "bomb.data", buffer);
		final FruitModel[] append = loadModels(res, "append.data", buffer);
		// Slots come from three files: apple is record 1 and orange record 0 of append.data, the
		// bomb is record 0 of bomb.data, and each other fruit is the record with its own index in
		// model3d.data.
		models = new FruitModel[MODEL_MAX];
		models[MODEL_FRUIT_STRAWBERRY] = oldFruits[MODEL_FRUIT_STRAWBERRY];
		models[MODEL_FRUIT_STRAWBERRY].textureid = GLTextures.CAOMEI;
		models[MODEL_FRUIT_STRAWBERRY].scale = 2.9f;
		models[MODEL_FRUIT_STRAWBERRY].score = 3;
		models[MODEL_FRUIT_STRAWBERRY].sliceSound = SoundAdapter.SOUND_SLICE_STRAWBERRY;
		models[MODEL_FRUIT_STRAWBERRY].juiceFlying = GLTextures.JUICE_FLY_RED;
		models[MODEL_FRUIT_STRAWBERRY].juiceSputtering = GLTextures.JUICE_RED;
		models[MODEL_FRUIT_STRAWBERRY].fastTouch = true;
		models[MODEL_FRUIT_PEAR] = oldFruits[MODEL_FRUIT_PEAR];
		models[MODEL_FRUIT_PEAR].textureid = GLTextures.LI;
		models[MODEL_FRUIT_PEAR].scale = 1.4f;
		models[MODEL_FRUIT_PEAR].score = 2;
		models[MODEL_FRUIT_PEAR].sliceSound = SoundAdapter.SOUND_SLICE_PEAR;
		models[MODEL_FRUIT_PEAR].juiceFlying = GLTextures.JUICE_FLY_YELLOW;
		models[MODEL_FRUIT_PEAR].juiceSputtering = GLTextures.JUICE_YELLOW;
		models[MODEL_FRUIT_PEAR].fastTouch = true;
		models[MODEL_FRUIT_KIWIFRUIT] = oldFruits[MODEL_FRUIT_KIWIFRUIT];
		models[MODEL_FRUIT_KIWIFRUIT].textureid = GLTextures.MIHOUTAO;
		models[MODEL_FRUIT_KIWIFRUIT].scale = 2.1f;
		models[MODEL_FRUIT_KIWIFRUIT].score = 2;
		models[MODEL_FRUIT_KIWIFRUIT].sliceSound = SoundAdapter.SOUND_SLICE_KIWIFRUIT;
		models[MODEL_FRUIT_KIWIFRUIT].juiceFlying = GLTextures.JUICE_FLY_KIWIFRUIT;
		models[MODEL_FRUIT_KIWIFRUIT].juiceSputtering = GLTextures.JUICE_KIWIFRUIT;
		models[MODEL_FRUIT_KIWIFRUIT].fastTouch = true;
		models[MODEL_FRUIT_APPLE] = append[1];
		models[MODEL_FRUIT_APPLE].textureid = GLTextures.PINGGUO;
		models[MODEL_FRUIT_APPLE].scale = 2.3f;
		models[MODEL_FRUIT_APPLE].score = 1;
		models[MODEL_FRUIT_APPLE].sliceSound = SoundAdapter.SOUND_SLICE_APPLE;
		models[MODEL_FRUIT_APPLE].juiceFlying = GLTextures.JUICE_FLY_GREEN;
		models[MODEL_FRUIT_APPLE].juiceSputtering = GLTextures.JUICE_GREEN;
		models[MODEL_FRUIT_APPLE].fastTouch = true;
		models[MODEL_FRUIT_BANANA] = oldFruits[MODEL_FRUIT_BANANA];
		models[MODEL_FRUIT_BANANA].textureid = GLTextures.XIANGJIAO;
		models[MODEL_FRUIT_BANANA].scale = 2.4f;
		models[MODEL_FRUIT_BANANA].score = 2;
		models[MODEL_FRUIT_BANANA].sliceSound = SoundAdapter.SOUND_SLICE_BANANA;
		models[MODEL_FRUIT_BANANA].juiceFlying = GLTextures.JUICE_FLY_YELLOW;
		models[MODEL_FRUIT_BANANA].juiceSputtering = GLTextures.JUICE_YELLOW;
		models[MODEL_FRUIT_BANANA].fastTouch = false;
		models[MODEL_FRUIT_WATERMELON] = oldFruits[MODEL_FRUIT_WATERMELON];
		models[MODEL_FRUIT_WATERMELON].textureid = GLTextures.XIGUA;
		models[MODEL_FRUIT_WATERMELON].scale = 1.8f;
		models[MODEL_FRUIT_WATERMELON].score = 1;
		models[MODEL_FRUIT_WATERMELON].sliceSound = SoundAdapter.SOUND_SLICE_WATERMELON;
		models[MODEL_FRUIT_WATERMELON].juiceFlying = GLTextures.JUICE_FLY_RED;
		models[MODEL_FRUIT_WATERMELON].juiceSputtering = GLTextures.JUICE_RED;
		models[MODEL_FRUIT_WATERMELON].fastTouch = false;
		models[MODEL_FRUIT_TOMATO] = oldFruits[MODEL_FRUIT_TOMATO];
		models[MODEL_FRUIT_TOMATO].textureid = GLTextures.XIHONGSHI;
		models[MODEL_FRUIT_TOMATO].scale = 1.7f;
		models[MODEL_FRUIT_TOMATO].score = 2;
		models[MODEL_FRUIT_TOMATO].sliceSound = SoundAdapter.SOUND_SLICE_TOMATO;
		models[MODEL_FRUIT_TOMATO].juiceFlying = GLTextures.JUICE_FLY_RED;
		models[MODEL_FRUIT_TOMATO].juiceSputtering = GLTextures.JUICE_RED;
		models[MODEL_FRUIT_TOMATO].fastTouch = true;
		models[MODEL_FRUIT_PINEAPPLE] = oldFruits[MODEL_FRUIT_PINEAPPLE];
		models[MODEL_FRUIT_PINEAPPLE].textureid = GLTextures.BOLUO;
		models[MODEL_FRUIT_PINEAPPLE].scale = 2.4f;
		models[MODEL_FRUIT_PINEAPPLE].score = 2;
		// Pineapple, coconut and orange reuse the tomato slice sound.
		models[MODEL_FRUIT_PINEAPPLE].sliceSound = SoundAdapter.SOUND_SLICE_TOMATO;
		models[MODEL_FRUIT_PINEAPPLE].juiceFlying = GLTextures.JUICE_FLY_BOLUO;
		models[MODEL_FRUIT_PINEAPPLE].juiceSputtering = GLTextures.JUICE_BOLUO;
		models[MODEL_FRUIT_PINEAPPLE].fastTouch = true;
		models[MODEL_FRUIT_COCONUT] = oldFruits[MODEL_FRUIT_COCONUT];
		models[MODEL_FRUIT_COCONUT].textureid = GLTextures.YEZI;
		models[MODEL_FRUIT_COCONUT].scale = 2.2f;
		models[MODEL_FRUIT_COCONUT].score = 2;
		models[MODEL_FRUIT_COCONUT].sliceSound = SoundAdapter.SOUND_SLICE_TOMATO;
		models[MODEL_FRUIT_COCONUT].juiceFlying = GLTextures.JUICE_FLY_WHITE;
		models[MODEL_FRUIT_COCONUT].juiceSputtering = GLTextures.JUICE_WHITE;
		models[MODEL_FRUIT_COCONUT].fastTouch = true;
		models[MODEL_FRUIT_ORANGE] = append[0];
		models[MODEL_FRUIT_ORANGE].textureid = GLTextures.CHENGZI;
		models[MODEL_FRUIT_ORANGE].scale = 2.2f;
		models[MODEL_FRUIT_ORANGE].score = 2;
		models[MODEL_FRUIT_ORANGE].sliceSound = SoundAdapter.SOUND_SLICE_TOMATO;
		models[MODEL_FRUIT_ORANGE].juiceFlying = GLTextures.JUICE_FLY_YELLOW;
		models[MODEL_FRUIT_ORANGE].juiceSputtering = GLTextures.JUICE_YELLOW;
		models[MODEL_FRUIT_ORANGE].fastTouch = true;
		models[MODEL_BOMB] = bombs[0];
		models[MODEL_BOMB].isBomb = true;
		models[MODEL_BOMB].textureid = GLTextures.BLACKBOON;
		models[MODEL_BOMB].scale = 2.08f;
		models[MODEL_BOMB].score = 0;
		// The bomb has no slice sound, marked by -1, and scores 0.
		models[MODEL_BOMB].sliceSound = -1;
		models[MODEL_BOMB].juiceFlying = GLTextures.JUICE_FLY_RED;
		models[MODEL_BOMB].juiceSputtering = GLTextures.JUICE_RED;
		models[MODEL_BOMB].fastTouch = true;
		// Widths are computed here, before the narrowing below, because scaleModel overwrites
		// width. For pear, width is maxDistance × 1.4 × 0.91 = 1.274 × maxDistance, and the later
		// × 0.75 gives 0.9555 × maxDistance.
		scaleModel(models[MODEL_FRUIT_STRAWBERRY], 0.91f);
		scaleModel(models[MODEL_FRUIT_PEAR], 0.91f);
		scaleModel(models[MODEL_FRUIT_KIWIFRUIT], 0.96f);
		scaleModel(models[MODEL_FRUIT_APPLE], 0.91f);
		scaleModel(models[MODEL_FRUIT_WATERMELON], 0.91f);
		scaleModel(models[MODEL_FRUIT_TOMATO], 0.91f);
		scaleModel(models[MODEL_FRUIT_COCONUT], 0.98f);
		scaleModel(models[MODEL_FRUIT_BANANA], 0.94f);
		scaleModel(models[MODEL_FRUIT_PINEAPPLE], 1.0f);
		scaleModel(models[MODEL_BOMB], 1.00f);
		scaleModel(models[MODEL_FRUIT_ORANGE], 1.00f);
		models[MODEL_BOMB].width *= 0.56f;// 15/27
		models[MODEL_FRUIT_PEAR].width *= 0.75f;// 12/16
		models[MODEL_FRUIT_PINEAPPLE].width *= 0.42f;// 11/26
		// Only pineapple, banana and watermelon get a height; every other type keeps the default
		// 0.
		models[MODEL_FRUIT_PINEAPPLE].height = 26f;
		models[MODEL_FRUIT_BANANA].height = 14.25f;
		models[MODEL_FRUIT_WATERMELON].width *= 0.36f;// 9/25
		models[MODEL_FRUIT_WATERMELON].height = 27f;
	}

	/**
	 * For strawberry, scale 2.9 and factor 0.91 with a maxDistance of 10 give a width of 26.39.
	 */
	private void scaleModel(FruitModel fm, float factor) {
		fm.width = fm.maxDistance * fm.scale * factor;
	}

	/**
	 * Indexes the table with a MODEL_ constant. Any value outside 0 to 10 throws, and the table is
	 * null until loadModels has run.
	 */
	public FruitModel getModel(int model) {
		return this.models[model];
	}
}
