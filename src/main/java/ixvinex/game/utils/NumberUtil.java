/*
 * Converts shorts, ints and longs to and from big-endian bytes, on streams or inside byte arrays
 * at a given offset; each writer has a matching reader.
 */
package ixvinex.game.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class NumberUtil {
	public static void writeShort(short value,OutputStream out) throws IOException {
		// The most significant byte goes first: 0x1234 is written as 0x12, then 0x34.
		out.write((byte)(value >> 8));
		out.write((byte)(value))
		;
	}
	public static short readShort(InputStream in) throws IOException {
		// End of stream is not detected here: read() returning -1 becomes 0xFF after masking.
		return (short)((in.read()&255) << 8
	             | (in.read()&255));
	}
	public static void writeInt(int value,OutputStream out) throws IOException {
		out.write((byte)(value >> 24));
		out.write((byte)(value >> 16));
		out.write((byte)(value >> 8));
		out.write((byte)(value))
		;
	}	
	public static int readInt(InputStream in) throws IOException {
		return (in.read()&255) << 24
	             | (in.read()&255) << 16
	             | (in.read()&255) << 8
	             | (in.read()&255);
	}
	/**
	 * Writes barr[start] through barr[start+3]; the array must have room, or an
	 * ArrayIndexOutOfBoundsException is thrown.
	 */
	public static void toByteArrayI (int value,byte[] barr,int start){
		barr[start++]=(byte)(value >> 24);
		barr[start++]=(byte)(value >> 16);
		barr[start++]=(byte)(value >> 8);
		barr[start]=(byte)(value);
	}
	public static byte[] toByteArrayI(int value){
		byte[] barr = new byte[4];
		toByteArrayI( value, barr, 0);
		return barr;
	}
	public static void toByteArrayS (short value,byte[] barr,int start){
		barr[start++]=(byte)(value >> 8);
		barr[start]=(byte)(value);
	}
	public static byte[] toByteArrayS(short value){
		byte[] barr = new byte[2];
		toByteArrayS( value, barr, 0);
		return barr;
	}
	public static int toInt(byte[] barr,int start){
        return (barr[start++]&255) << 24
				| (barr[start++]&255) << 16
				| (barr[start++]&255) << 8
				| (barr[start]&255);
	}
	public static short toShort(byte[] barr,int start){
        return (short)((barr[start++]&255) << 8
				| (barr[start]&255));
	}
	public static long toLong(byte[] barr,int start){
		// The low int is masked to 32 bits so its sign extension cannot fill the upper half; low
		// bytes FF FF FF FF would otherwise turn the whole long into -1.
		return (((long)toInt(barr,start)) << 32)
	             | ((long)toInt(barr,start+4) &0xffffffffL);
	}
	public static byte[] toByteArrayL(long value){
		byte[] barr = new byte[8];
		toByteArrayL(value,barr,0);
		return barr;
	}
	public static void toByteArrayL(long value,byte[] barr,int start){
		// The cast keeps the low 32 bits, and the unsigned shift supplies the high 32, which are
		// written first.
		int i=(int) value;
        toByteArrayI((int)(value>>>32),barr, start);
        toByteArrayI(i, barr, start+4);
	}
}
