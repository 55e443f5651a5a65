package ixvinex.game.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

/**
 * Static helpers that move primitives to and from bytes and NIO buffers. Stream and array methods
 * without "LittleEndian" in the name write big-endian, high byte first. Direct-buffer factories
 * use native byte order.
 */
public class ByteUtil {
	/**
	 * Create a direct {@link FloatBuffer}.
	 * 
	 * @param size
	 * @return
	 */
	public static FloatBuffer floatBuffer(int size) {
		// The size is in floats, so the byte count is size * 4. For example, 256 floats allocate
		// 1024 bytes.
		final ByteBuffer buffer = ByteBuffer.allocateDirect(size * 4);
		// Native order must be set before asFloatBuffer(), because the view takes its order from
		// the ByteBuffer at the moment it is created.
		buffer.order(ByteOrder.nativeOrder());
		return buffer.asFloatBuffer();
	}

	public static FloatBuffer asFloatBuffer(ByteBuffer buffer) {
		// This changes the order of the caller's buffer as a side effect. The returned view reads
		// floats in native order.
		buffer.order(ByteOrder.nativeOrder());
		return buffer.asFloatBuffer();
	}

	/**
	 * Create an {@link IntBuffer}.
	 * 
	 * @param size
	 * @return
	 */
	public static IntBuffer intBuffer(int size) {
		// The size is in ints, so 4 bytes each.
		final ByteBuffer buffer = ByteBuffer.allocateDirect(size * 4);
		buffer.order(ByteOrder.nativeOrder());
		return buffer.asIntBuffer();
	}

	public static IntBuffer asIntBuffer(ByteBuffer buffer) {
		// This also changes the order of the caller's buffer.
		buffer.order(ByteOrder.nativeOrder());
		return buffer.asIntBuffer();
	}

	/**
	 * Create a direct {@link ShortBuffer}.
	 * 
	 * @param size
	 * @return
	 */
	public static ShortBuffer shortBuffer(int size) {
		// The size is in shorts, so 2 bytes each. For example, 6 indices need 12 bytes.
		final ByteBuffer buffer = ByteBuffer.allocateDirect(size * 2);
		buffer.order(ByteOrder.nativeOrder());
		return buffer.asShortBuffer();
	}

	public static ShortBuffer asShortBuffer(ByteBuffer buffer) {
		// This also changes the order of the caller's buffer.
		buffer.order(ByteOrder.nativeOrder());
		return buffer.asShortBuffer();
	}

	/**
	 * Create a direct {@link ByteBuffer}.
	 * 
	 * @param size
	 * @return
	 */
	public static ByteBuffer byteBuffer(int size) {
		final ByteBuffer buffer = ByteBuffer.allocateDirect(size);
		buffer.order(ByteOrder.nativeOrder());
		return buffer;
	}

	/**
	 * Test read/write integer operation
	 * 
	 * @param test
	 */
	public static void testInt(int test) {
		// Round-trips the value through the big-endian array writer and reader. Throws with the
		// value as the message if it does not come back unchanged.
		byte[] buf = new byte[4];
		writeInt(test, buf);
		if (test != readInt(buf)) {
			throw new RuntimeException(test + "");
		}
	}

	/**
	 * Test read/write short operation
	 * 
	 * @param test
	 */
	public static void testShort(short test) {
		// Only the first two bytes of this buffer are used.
		byte[] buf = new byte[4];
		writeShort(test, buf);
		if (test != readShort(buf)) {
			throw new RuntimeException(test + "");
		}
	}

	// ==================================== Write/Read short utility
	// ============================================

	/**
	 * Write short into {@link OutputStream}.
	 * 
	 * @param value
	 * @param os
	 * @throws IOException
	 */
	public static void writeShort(short value, OutputStream os) throws IOException {
		// High byte first. OutputStream.write keeps only the low 8 bits of its argument.
		os.write((byte) (value >> 8));
		os.write((byte) value);
	}

	/**
	 * Read short from {@link InputStream}.
	 * 
	 * @param is
	 * @return
	 * @throws IOException
	 */
	public static short readShort(InputStream is) throws IOException {
		// InputStream.read() returns -1 at end of stream, which & 0xFF turns into 0xFF. A short
		// stream therefore yields 0xFF bytes, not an exception. The masks stop sign extension. For
		// example, bytes 0x12, 0x34 give 0x1234.
		return (short) (((is.read() & 0xFF) << 8) + ((is.read()) & 0xFF));
	}

	/**
	 * Write short into byte array.
	 * 
	 * @param value
	 * @param buff
	 */
	public static void writeShort(short value, byte[] buff) {
		// Always writes indices 0 and 1, so buff needs at least 2 elements.
		buff[0] = (byte) (value >> 8);
		buff[1] = (byte) value;
	}

	/**
	 * Write short into byte array with specific offset.
	 * 
	 * @param value
	 * @param buff
	 * @param offset
	 */
	public static void writeShort(short value, byte[] buff, int offset) {
		// Writes buff[offset] and buff[offset + 1]. Needs offset + 2 <= buff.length.
		buff[offset + 0] = (byte) (value >> 8);
		buff[offset + 1] = (byte) value;
	}

	/**
	 * Write short in little-endian order into byte array with specific offset.
	 * 
	 * @param value
	 * @param buff
	 * @param offset
	 */
	public static void writeShortLittleEndian(short value, byte[] buff, int offset) {
		// Low byte first, which is the mirror of writeShort.
		buff[offset + 0] = (byte) value;
		buff[offset + 1] = (byte) (value >> 8);
	}

	/**
	 * Read short from byte array.
	 * 
	 * @param buff
	 * @return
	 */
	public static short readShort(byte[] buff) {
		// Reads buff[0] as the high byte. The cast back to short restores the sign: 0xFF, 0xFE
		// gives -2.
		return (short) (((buff[0] & 0xFF) << 8) + ((buff[1] & 0xFF)));
	}

	// ==================================== Write/Read integer utility
	// ===========================================

	/**
	 * Write integer into {@link OutputStream}.
	 * 
	 * @param integer
	 * @param os
	 * @throws IOException
	 */
	public static void writeInt(int integer, OutputStream os) throws IOException {
		// Big-endian order. For example, 0x01020304 is written as 01 02 03 04.
		os.write((byte) (integer >> 24));
		os.write((byte) (integer >> 16));
		os.write((byte) (integer >> 8));
		os.write((byte) integer);
	}

	/**
	 * Read integer from {@link InputStream}.
	 * 
	 * @param is
	 * @return
	 * @throws IOException
	 */
	public static int readInt(InputStream is) throws IOException {
		// End of stream is not detected. Each -1 from read() becomes a 0xFF byte.
		int result = ((is.read() & 0xFF) << 24);
		result += ((is.read() & 0xFF) << 16);
		result += ((is.read() & 0xFF) << 8);
		// Adding works like OR here because each masked byte fills its own 8 bits and the parts
		// cannot carry into each other.
		result += ((is.read()) & 0xFF);
		return result;
	}

	/**
	 * Write integer into byte array.
	 * 
	 * @param integer
	 * @param data
	 */
	public static void writeInt(int integer, byte[] data) {
		// Always writes indices 0 to 3, so data needs at least 4 elements.
		data[0] = (byte) (integer >> 24);
		data[1] = (byte) (integer >> 16);
		data[2] = (byte) (integer >> 8);
		data[3] = (byte) integer;
	}

	/**
	 * Write integer into byte array with specific offset.
	 * 
	 * @param integer
	 * @param data
	 * @param offset
	 */
	public static void writeInt(int integer, byte[] data, int offset) {
		// Needs offset + 4 <= data.length.
		data[offset + 0] = (byte) (integer >> 24);
		data[offset + 1] = (byte) (integer >> 16);
		data[offset + 2] = (byte) (integer >> 8);
		data[offset + 3] = (byte) integer;
	}

	/**
	 * Write integer in little-endian order into byte array with given offset.
	 * 
	 * @param integer
	 * @param data
	 * @param offset
	 */
	public static void writeIntLittleEndian(int integer, byte[] data, int offset) {
		// Little-endian order. For example, 0x01020304 is stored as 04 03 02 01 starting at
		// offset.
		data[offset + 3] = (byte) (integer >> 24);
		data[offset + 2] = (byte) (integer >> 16);
		data[offset + 1] = (byte) (integer >> 8);
		data[offset + 0] = (byte) integer;
	}

	/**
	 * Read integer from byte array.
	 * 
	 * @param data
	 * @return
	 */
	public static int readInt(byte[] data) {
		// Inverse of writeInt(int, byte[]). Reads data[0] as the most significant byte.
		int result = ((data[0] & 0xFF) << 24);
		result += ((data[1] & 0xFF) << 16);
		result += ((data[2] & 0xFF) << 8);
		result += ((data[3]) & 0xFF);
		return result;
	}

	// ==================================== Long utility
	// =============================================

	public static long getLong(int[] longBuf) {
		// The high word goes in index 0. Its sign extension is pushed out by the 32-bit shift that
		// follows.
		long value = ((long) longBuf[0]);
		value <<= 32;
		// The low word is masked to an unsigned value so a negative int does not subtract from the
		// high half. For example, {1, -1} gives 0x1FFFFFFFF.
		value += (longBuf[1] & 0xFFFFFFFFL);
		return value;
	}

	public static void setLong(int[] longBuf, long value) {
		// An unsigned shift splits the long into high and low ints, which is the inverse of
		// getLong.
		longBuf[0] = (int) (value >>> 32);
		longBuf[1] = (int) value;
	}

	public static byte[] toBytes(float[] arr) {
		return toBytes(arr, 0, arr.length);
	}

	public static byte[] toBytes(float[] arr, int arrlen) {
		return toBytes(arr, 0, arrlen);
	}

	/**
	 * Converts floats to bytes in the platform's native byte order.
	 */
	public static byte[] toBytes(float[] arr, int startindex, int arrlen) {
		// arrlen counts floats, not an end index. The result always holds arrlen * 4 bytes,
		// whatever startindex is.
		byte[] bytes = new byte[arrlen * 4];
		int offset = 0;
		// arrlen becomes the exclusive end index in arr, so arr needs startindex + arrlen
		// elements.
		arrlen += startindex;
		// The byte layout matches what a native-order ByteBuffer would hold. For example, on
		// little-endian hardware 1.0f (0x3F800000) becomes 00 00 80 3F.
		if (ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN) {
			for (int index = startindex; index < arrlen; index++) {
				ByteUtil.writeInt(Float.floatToIntBits(arr[index]), bytes, offset);
				offset += 4;
			}
		} else {
			for (int index = startindex; index < arrlen; index++) {
				ByteUtil.writeIntLittleEndian(Float.floatToIntBits(arr[index]), bytes, offset);
				offset += 4;
			}
		}

		return bytes;
	}

	/**
	 * Puts the whole array n times, then rewinds to 0. The buffer needs values.length * n remaining
	 * shorts, or put() throws.
	 */
	public static void fillBuffer(ShortBuffer buffer, short[] values, int n) {
		for (int index = 0; index < n; index++) {
			buffer.put(values);
		}
		((Buffer) buffer).position(0);
	}

	/**
	 * Puts values n times, adding offset more to each value on every repetition.
	 */
	public static void fillBuffer(ShortBuffer buffer, short[] values, int n, int offset) {
		// The shift grows by offset on each repetition. For example, values {0,1,2}, n=2, offset=3
		// gives 0,1,2,3,4,5. The arithmetic is 16-bit, so values wrap past 32767.
		short off = 0;
		for (int index = 0; index < n; index++) {
			for (short value : values) {
				buffer.put((short) (value + off));
			}
			off += offset;
		}
		((Buffer) buffer).position(0);
	}

	/**
	 * Same as the version above, but repeats only values[start .. start+length).
	 */
	public static void fillBuffer(ShortBuffer buffer, short[] values, int start, int length, int n, int offset) {
		short off = 0;
		length += start;
		for (int index = 0; index < n; index++) {
			for (int ix = start; ix < length; ix++) {
				buffer.put((short) (values[ix] + off));
			}
			off += offset;
		}
		((Buffer) buffer).position(0);
	}

	/**
	 * Puts the whole array n times, then rewinds to 0. There is no offset for floats.
	 */
	public static void fillBuffer(FloatBuffer buffer, float[] values, int n) {
		for (int index = 0; index < n; index++) {
			buffer.put(values);
		}
		((Buffer) buffer).position(0);
	}

	/**
	 * Repeats values[start .. start+length) n times with no shift, then rewinds.
	 */
	public static void fillBuffer(FloatBuffer buffer, float[] values, int start, int length, int n) {
		for (int index = 0; index < n; index++) {
			buffer.put(values, start, length);
		}
		((Buffer) buffer).position(0);
	}
}
