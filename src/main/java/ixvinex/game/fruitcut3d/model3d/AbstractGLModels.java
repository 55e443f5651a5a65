package ixvinex.game.fruitcut3d.model3d;

import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import ixvinex.game.utils.NumberUtil;

public abstract class AbstractGLModels {

	public static ByteOrder MODEL_ORDER = ByteOrder.LITTLE_ENDIAN;
	public static ByteOrder NATIVE_ORDER = ByteOrder.nativeOrder();

	/**
	 * Reads up to l bytes into data and returns how many arrived, which may be fewer at end of
	 * stream.
	 */
	public static int read(InputStream is, int l, byte[] data) throws IOException {
		int offset = 0;
		// At most 100 read calls are made, so a stream that keeps returning tiny chunks cannot
		// loop forever.
		int readsLeft = 100;
		while (offset < l) {
			final int s = is.read(data, offset, l - offset);
			if (s == -1) {
				break;
			}
			offset += s;
			// A short read goes on with the rest; the loop stops once all l bytes arrived.
			if (offset == l) {
				break;
			}
			if (--readsLeft == 0) {
				// give up after too many partial reads
				break;
			}
		}
		return offset;
	}

	/**
	 * Converts 16-bit values from model byte order to native order; blength must be even and data
	 * is changed in place.
	 */
	public static ByteBuffer toByteBufferS(byte[] indicesData, int blength) {
		final ByteBuffer buffer = ByteBuffer.allocateDirect(blength);
		buffer.order(NATIVE_ORDER);
		if (MODEL_ORDER != NATIVE_ORDER) {
			byte t;
			for (int i = 0; i < blength; i += 2) {
				t = indicesData[i];
				indicesData[i] = indicesData[i + 1];
				indicesData[i + 1] = t;
			}
		}
		buffer.put(indicesData, 0, blength);
		((Buffer) buffer).position(0);
		return buffer;
	}

	/**
	 * Converts 32-bit values by reversing each group of 4 bytes; blength must be a multiple of 4
	 * and data is changed in place.
	 */
	public static ByteBuffer toByteBufferF(byte[] data, int blength) {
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
		return buffer;
	}
	public static AbstractGLModels instance = null;
	public AbstractGLModels() {
		instance = this;
	}


	/**
	 * Loads all models from the given resources.
	 */
	public abstract void loadModels(Resources res);

	protected void loadModel(Model model, InputStream is, byte[] buffer) throws IOException {
		// Load model
		if (NumberUtil.readInt(is) == 0) {
			model.exist = false;
			return;
		}
		model.exist = true;
		// load index
		int l = NumberUtil.readInt(is);
		// The count is in 16-bit indices, so the byte length is twice the count; the shared buffer
		// must hold it.
		read(is, l * 2, buffer);// Vì là l * 2 bytes
		model.indicesBuffer = toByteBufferS(buffer, l * 2);// Vì là l * 2 bytes
		model.indexNumber = l;
		// load vertices
		l = NumberUtil.readInt(is);
		// The vertex, uv and normal counts are in floats, 4 bytes each.
		read(is, l * 4, buffer);
		model.verticesBuffer = toByteBufferF(buffer, l * 4);// Vì là l * 4 bytes
		// load uv
		l = NumberUtil.readInt(is);
		read(is, l * 4, buffer);
		model.textureBuffer = toByteBufferF(buffer, l * 4);// Vì là l * 4 bytes
		// load normals
		l = NumberUtil.readInt(is);
		read(is, l * 4, buffer);
		model.normalsBuffer = toByteBufferF(buffer, l * 4);// Vì là l * 4 bytes
	}

}
