/*
 * Builds the lists of writable storage mount points. discoverStorage starts with the external
 * storage directory and the vold mounts in /proc/mounts. It keeps only paths also listed in
 * vold.fstab, drops those that are not writable directories, then sorts the rest into primary and
 * secondary lists and joins them in allPaths. candidates and voldPaths are emptied at the end but
 * the result lists are not, so each call appends to them.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Scanner;

public class StorageOptions
{
    // Order is important: define constant before it is used.	
	private static final String externalPath;
	private static ArrayList candidates;
	private static ArrayList voldPaths;
	public static ArrayList primaryPaths;
	public static ArrayList secondaryPaths;
	public static ArrayList allPaths;
	public static int pathCount;
	
	static
    {
		externalPath = Environment.getExternalStorageDirectory().getPath();
		candidates = new ArrayList();
		voldPaths = new ArrayList();
		primaryPaths = new ArrayList(1);
		secondaryPaths = new ArrayList(1);
		allPaths = new ArrayList(2);
		pathCount = 0;
    }

	public static void discoverStorage()
	{
		// Added first so that, if it survives the filters, it is index 0, the entry classifyPaths
		// treats specially.
		candidates.add(externalPath);
		try
		{
			Scanner scanner = new Scanner(new File("/proc/mounts"));
			while (scanner.hasNext())
			{
				String line = scanner.nextLine();
				if (line.startsWith("/dev/block/vold/"))
				{
					// The second field of a mounts line is the mount point, e.g.
					// "/dev/block/vold/179:1 /mnt/sdcard vfat ..." gives "/mnt/sdcard".
					String path = line.split(" ")[1];
					if (!path.equals(externalPath))
						candidates.add(path);
				}
			}
			scanner.close();
		} catch (Exception ex)
		{
			// If /proc/mounts cannot be read, only the external path stays a candidate.
			ex.printStackTrace();
		}
		scanVoldFstab();
		retainFstabPaths();
		removeUnusable();
		classifyPaths();
	}
	
	// Scan /system/etc/vold.fstab (if it exists) for devices marked "dev_mount" (with the exception of the primary)
	private static void scanVoldFstab()
	{
		voldPaths.add(externalPath);
		try
		{
			Scanner scanner = new Scanner(new File("/system/etc/vold.fstab"));
			while (scanner.hasNext())
			{
				String line = scanner.nextLine();
				if (line.startsWith("dev_mount"))
				{
					// The third field of a dev_mount line is the mount point, with any ":" suffix
					// cut off.
					String path = line.split(" ")[2];
					if (path.contains(":"))
						path = path.substring(0, path.indexOf(":"));
					if (!path.equals(externalPath))
						voldPaths.add(path);
				}
			}
			scanner.close();
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	// Remove any paths that were NOT present in vold.fstab.
	private static void retainFstabPaths()
	{
		// Stepping i back after a removal keeps the element that shifted into slot i from being
		// skipped.
		for (int i = 0; i < candidates.size(); i++)
		{
			String path = (String)candidates.get(i);
			if (!voldPaths.contains(path))
			{
				candidates.remove(i);
				i--;
			}
		}
		// Without vold.fstab, voldPaths holds only the external path, so at most that path
		// survives.
		voldPaths.clear();
	}
	
	// Remove anything that is not a writable, existing directory.
	private static void removeUnusable()
	{
		for (int i = 0; i < candidates.size(); i++)
		{
			String path = (String)candidates.get(i);
			File f = new File(path);
			if (!f.exists() || !f.isDirectory() || !f.canWrite())
			{
				candidates.remove(i);
				i--;
			}
		}
	}
	
	// Add primary storage and all secondary devices to their respective lists.
	private static void classifyPaths()
	{
		if (candidates.size() > 0)
		{
			// The external path, or the first surviving vold mount if it was filtered out.
			String primary = (String)candidates.get(0);
			
			// If unable to determine if primary is secondary
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
				primaryPaths.add(primary);
			
			else
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			{
				// Removable storage goes to primary and non-removable to secondary. From Honeycomb
				// on, emulated storage also counts as secondary.
				if (Environment.isExternalStorageRemovable())
					primaryPaths.add(primary);
				else
					secondaryPaths.add(primary);
			}
			else
				if (Environment.isExternalStorageRemovable() && !Environment.isExternalStorageEmulated())
					primaryPaths.add(primary);
				else
					secondaryPaths.add(primary);
			
			// Every other surviving mount is listed as primary.
			if (candidates.size() > 1)
				for (int i = 1; i < candidates.size(); i++)
					primaryPaths.add(candidates.get(i));
		}
		// allPaths lists primary paths before secondary ones.
		allPaths.addAll(primaryPaths);
		allPaths.addAll(secondaryPaths);
		pathCount = allPaths.size();
		candidates.clear();
	}
}
