package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import java.io.File;
import java.util.List;

/**
 * The storages a base can be put on: EXTERNAL is the first removable card that StorageOptions
 * found, INTERNAL_SD the first built-in (non-removable or emulated) one.
 */
public enum Storage
{
	EXTERNAL, INTERNAL_SD;

	private List paths()
	{
		return this == EXTERNAL ? StorageOptions.primaryPaths : StorageOptions.secondaryPaths;
	}

	/** The mount point, or null when StorageOptions found none of this kind. */
	public String getPath()
	{
		List list = paths();
		return list.isEmpty() ? null : (String)list.get(0);
	}

	/** True while the mount point is there as a writable folder. */
	public boolean isMounted()
	{
		String path = getPath();
		if (path == null)
			return false;
		File dir = new File(path);
		return dir.isDirectory() && dir.canWrite();
	}
}
