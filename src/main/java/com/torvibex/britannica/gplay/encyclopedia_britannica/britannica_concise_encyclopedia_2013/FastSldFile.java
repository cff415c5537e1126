/*
 * Reads named resources out of a single ".prc" file through a RandomAccessFile. open builds the
 * path, records where the data starts and reads the resource count at byte 76. getResource then
 * walks the index that begins at byte 78, one 10-byte entry per resource (4-byte type, 2-byte id,
 * 4-byte offset), and copies the matching bytes into the caller's sldResource. open must succeed
 * before getResource, otherwise it throws code 515; a lookup that misses or fails with an I/O
 * error throws 516.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import com.slovoed.engine.HexUtils;
import com.slovoed.engine.sldExceptionResource;
import com.slovoed.engine.sldPRC;
import com.slovoed.engine.sldResource;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FastSldFile implements sldPRC {
	private String path;
	private RandomAccessFile file;
	private long dataStart;
	private int fileLength;
	private boolean opened = false;
	private int resourceCount;

	/**
	 * Every offset in the file is measured from dataStart, so each lookup seeks back here before
	 * skipping forward.
	 */
	private void rewindToData() throws IOException {
		file.seek(dataStart);
	}

	/**
	 * Moves relative to the current pointer by seeking; the result is always true.
	 */
	private boolean skipBytes(long count) throws IOException {
		file.seek(file.getFilePointer() + count);
		return true;
	}

	public void close() {
		// Cleared before closing, so lookups are refused even if close itself fails.
		opened = false;
		try {
			if (file != null)
				file.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void getResource(sldResource resData, String type, int id) throws sldExceptionResource {
		if (!opened) {
			throw new sldExceptionResource(515);
		}
		// Packs the first four characters of type, one byte each, into a big-endian int; "abcd"
		// gives 0x61626364. type needs at least four characters.
		int typeCode = ((type.charAt(0) & 0xFF) << 24) + ((type.charAt(1) & 0xFF) << 16) + ((type.charAt(2) & 0xFF) << 8) + (type.charAt(3) & 0xFF);
		try {
			rewindToData();
			skipBytes(78); // header plus resource count
	        int entryId, entryType, offset, nextOffset;
			for (int i = 0; i < resourceCount; ++i) {
				entryType = HexUtils.readIntPrc(file);
				entryId = HexUtils.readShortPrc(file);
				offset = HexUtils.readIntPrc(file);
	            if (entryType == typeCode && entryId == id) {
	                int size;
	                // The size is the gap to the next entry's offset, which is read right after
	                // this entry; the last entry runs to the end of the file. Offsets 1000 and
	                // 1600 give a 600-byte resource.
	                if (i < resourceCount-1) { 
	            		entryType = HexUtils.readIntPrc(file);
	            		entryId = HexUtils.readShortPrc(file);
	            		nextOffset = HexUtils.readIntPrc(file);
	            		size = nextOffset - offset;
	                } else {
	                	size = fileLength - offset;
	                }
	                rewindToData();
	                skipBytes(offset);
	                if (resData != null) {
	                    resData.size = size;
	                    // The caller's buffer is reused when it is big enough, so data may be
	                    // longer than size.
	                    if (resData.data == null || resData.size > resData.data.length) {
	                        resData.data = new byte[resData.size];
	                    }
	                    file.readFully(resData.data, 0, size);
	                }
	                return;
	            }
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
        throw new sldExceptionResource(516);
	}

	public void open(String sldPath, String dictionaryName) throws sldExceptionResource {
		// "/dict" plus "en" becomes "/dict/en.prc"; a trailing slash is not doubled.
		path = ((sldPath.endsWith("/")) ? sldPath : sldPath + "/") + dictionaryName + ".prc";
		try {
			file = new RandomAccessFile(new File(path), "r");
			fileLength = (int) file.length();
			// A freshly opened file is at position 0, so offsets count from the start of the file.
			dataStart = file.getFilePointer();
	        skipBytes(76); // offset of the resource count
			resourceCount = HexUtils.readShortPrc(file);
		} catch (SecurityException e) {
			e.printStackTrace();
			throw new sldExceptionResource(516);
		} catch (IOException e) {
			e.printStackTrace();
			throw new sldExceptionResource(516);
		}
		opened = true;
	}
}
