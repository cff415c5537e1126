/*
 * open reads a whole .prc into one byte array, getResource finds a resource by a linear scan of
 * its entry table and copies it out, and close drops the array. Subclasses change only where the
 * bytes come from, by overriding openStream. getResource needs a successful open first; without
 * one it throws.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.content.Context;

import com.slovoed.engine.sldExceptionResource;
import com.slovoed.engine.sldPRC;
import com.slovoed.engine.sldResource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a ".prc" packed into the application (a class path resource "name.prc") into memory, with
 * the layout FastSldFile reads: the resource count at 76, then 10-byte entries (type, id, offset).
 */
public class sldPRCJar implements sldPRC {
	protected final Context context;
	private byte[] file;

	public sldPRCJar(Context context) {
		this.context = context;
	}

	protected InputStream openStream(String name) throws IOException {
		InputStream in = context.getClassLoader().getResourceAsStream(name + ".prc");
		if (in == null)
			throw new IOException(name + ".prc");
		return in;
	}

	/**
	 * Reads the bytes big-endian, so number(76, 2) over the bytes 0x01 0x02 gives 258; at plus
	 * bytes must stay within the array.
	 */
	private int number(int at, int bytes) {
		int v = 0;
		for (int i = 0; i < bytes; i++)
			v = (v << 8) | (file[at + i] & 0xFF);
		return v;
	}

	public void open(String path, String name) throws sldExceptionResource {
		try {
			InputStream in = openStream(name);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			in.close();
			file = out.toByteArray();
		} catch (IOException e) {
			throw new sldExceptionResource(516);
		}
	}

	public void getResource(sldResource res, String type, int id) throws sldExceptionResource {
		if (file == null)
			throw new sldExceptionResource(515);
		int count = number(76, 2);
		int wanted = 0;
		// Packs the first four characters the same way, so a type such as "INFO" compares as one
		// int with an entry's 4-byte type field; type needs at least four characters.
		for (int i = 0; i < 4; i++)
			wanted = (wanted << 8) | (type.charAt(i) & 0xFF);
		for (int i = 0; i < count; i++) {
			int e = 78 + i * 10;
			if (number(e, 4) == wanted && number(e + 4, 2) == id) {
				int offset = number(e + 6, 4);
				// A resource ends where the next entry's data starts (e + 16 is the next entry's
				// offset field), and the last one runs to the end of the file: offsets 200 and 260
				// give a size of 60.
				res.size = (i < count - 1 ? number(e + 16, 4) : file.length) - offset;
				// The caller's buffer is reused when it is big enough, so data can be longer than
				// size.
				if (res.data == null || res.data.length < res.size)
					res.data = new byte[res.size];
				System.arraycopy(file, offset, res.data, 0, res.size);
				return;
			}
		}
		throw new sldExceptionResource(516);
	}

	public void close() {
		file = null;
	}
}
