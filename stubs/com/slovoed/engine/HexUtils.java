// Stand-in for the dictionary engine's byte helpers: numbers in .prc files are big-endian.
package com.slovoed.engine;

import java.io.IOException;
import java.io.RandomAccessFile;

public final class HexUtils {
	public static int readIntPrc(RandomAccessFile f) throws IOException {
		return f.readInt();
	}

	public static int readShortPrc(RandomAccessFile f) throws IOException {
		return f.readUnsignedShort();
	}
}
