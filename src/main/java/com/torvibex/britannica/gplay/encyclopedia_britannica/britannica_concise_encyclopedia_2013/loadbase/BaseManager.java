package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013.loadbase;

import android.content.Context;

import com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013.ManagerDictId;
import com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013.StartThread;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The active bases of the configuration (id, download URL and size at the same position) and
 * where each one stands on storage.
 */
public final class BaseManager
{
	public static final class Base
	{
		public final String id;
		public final String url;
		public final int size;
		/** Storage type (1, 2 or 3 as StartThread.getStoragePath takes) holding id.prc, 0 when none. */
		public int storage;
		/** The installed file, or null. */
		public File file;

		Base(String id, String url, int size)
		{
			this.id = id;
			this.url = url;
			this.size = size;
		}

		/** Looks for id.prc on each storage again. */
		public void refresh(Context context)
		{
			storage = 0;
			file = null;
			for (int type = 1; type <= 3 && file == null; type++)
			{
				File f = new File(StartThread.getStoragePath(context, type), id + ".prc");
				if (f.isFile())
				{
					storage = type;
					file = f;
				}
			}
		}

		public boolean isAvailable(Context context)
		{
			refresh(context);
			return file != null;
		}

		/** Installed, but its size differs from the configured one: a newer version is out. */
		public boolean isOutdated()
		{
			return file != null && size > 0 && file.length() != size;
		}
	}

	private static BaseManager instance;
	private final List<Base> bases = new ArrayList<Base>();

	private BaseManager(Context context)
	{
		List<String> ids = ManagerDictId.loadConfigStrings(context, ManagerDictId.TypeArray.BASE);
		List<String> urls = ManagerDictId.loadConfigStrings(context, ManagerDictId.TypeArray.URL);
		List<String> sizes = ManagerDictId.loadConfigStrings(context, ManagerDictId.TypeArray.SIZE);
		for (int i = 0; i < ids.size(); i++)
			bases.add(new Base(ids.get(i), i < urls.size() ? urls.get(i) : "",
					i < sizes.size() ? Integer.parseInt(sizes.get(i).trim()) : 0));
	}

	public static synchronized BaseManager getInstance(Context context)
	{
		if (instance == null)
			instance = new BaseManager(context.getApplicationContext());
		return instance;
	}

	public List<Base> getBases()
	{
		return bases;
	}
}
