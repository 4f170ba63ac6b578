/*
 * A fixed-size byte array with a public read cursor. The read methods decode big-endian values at
 * the cursor and then move it forward. put copies into the array at the cursor but leaves the
 * cursor where it is. Nothing checks bounds beyond Java's own array checks.
 */
package com.akamai.media.decoder;

import java.nio.ByteBuffer;

public class ExtractorByteBuffer {

	private byte[] _data = null;

	public ExtractorByteBuffer(int size) {
		_data = new byte[size];
	}
	
	public byte[] getData() {
		return _data;
	}
	
	public int length() {
		return _data.length;
	}
	
	/**
	 * Shared by every read method. clear only resets this cursor, so the bytes in _data stay as
	 * they were.
	 */
	public int position = 0;

	public void setPosition(int pos) {
		position = pos;
	}

	public void skip(int amount) {
		position += amount;
	}

	public void rewind(int amount) {
		position -= amount;
	}

	/**
	 * Writes at the cursor without moving it, so a caller that puts data and then reads must set
	 * or skip the position itself.
	 */
	public void put(byte[] src, int offset, int length) {
		System.arraycopy(src, offset, this._data, position, length);
	}

	public void readBytes(byte[] dst, int offset, int length) {
		System.arraycopy(_data, position, dst, offset, length);
		position += length;
	}

	public void readBytes(ByteBuffer bb, int length) {
		bb.put(_data, position, length);
		position += length;
	}

	public int readUnsignedByte() {
		int byteInt = shiftIntoInt(_data, position, 1);
		position++;
		return byteInt;
	}

	public int readUnsignedShort() {
		int shortInt = shiftIntoInt(_data, position, 2);
		position += 2;
		return shortInt;
	}

	/**
	 * Returned as a long so all four bytes stay unsigned; bytes FF FF FF FF give 4294967295 here,
	 * where readInt gives -1.
	 */
	public long readUnsignedInt() {
		long uInt = shiftIntoLong(_data, position, 4);
		position += 4;
		return uInt;
	}

	public int readInt() {
		int i = shiftIntoInt(_data, position, 4);
		position += 4;
		return i;
	}

	public long readLong() {
		long l = shiftIntoLong(_data, position, 8);
		position += 8;
		return l;
	}

	/**
	 * Reads only the two high bytes, which hold the integer part, and skips all four; bytes 00 02
	 * 80 00 give 2 and drop the .5 fraction.
	 */
	public int readUnsignedFixedPoint1616() {
		int i = shiftIntoInt(_data, position, 2);
		position += 4;
		return i;
	}

	public int readUnsignedIntToInt() {
		int i = shiftIntoInt(_data, position, 4);
		position += 4;
		// A set top bit means the value is above Integer.MAX_VALUE, e.g. 80 00 00 00; the cursor
		// has already moved when this throws.
		if (i < 0) {
			throw new IllegalArgumentException("Top bit not zero: " + i);
		}
		return i;
	}

	public long readUnsignedLongToLong() {
		long l = shiftIntoLong(_data, position, 8);
		position += 8;
		if (l < 0) {
			throw new IllegalArgumentException("Top bit not zero: " + l);
		}
		return l;
	}

	/**
	 * Big-endian: bytes 01 02 give 0x0102 = 258. With four bytes, values from 0x80000000 up wrap
	 * to negative ints, which readInt returns as signed.
	 */
	private static int shiftIntoInt(byte[] data, int offset, int bytes) {
		int value = data[offset] & 0xff;
		for (int i = offset + 1; i < offset + bytes; i++) {
			value = value << 8;
			value = value | (data[i] & 0xff);
		}
		return value;
	}

	private static long shiftIntoLong(byte[] data, int offset, int bytes) {
		long value = data[offset] & 0xff;
		for (int i = offset + 1; i < offset + bytes; i++) {
			value = value << 8;
			value = value | (data[i] & 0xff);
		}
		return value;
	}

	public void clear() {
		position = 0;
	}
}
