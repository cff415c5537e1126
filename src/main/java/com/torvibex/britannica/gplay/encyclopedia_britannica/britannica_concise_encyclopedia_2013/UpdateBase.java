package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.content.Context;

import com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013.loadbase.BaseManager;

import java.io.File;

/**
 * Updates installed bases. A base is outdated when its file size differs from the configured
 * one; LoadBase downloads the new version beside it as id.upd.prc, and apply() puts it in place.
 */
public class UpdateBase
{
	private final Context context;

	public UpdateBase(Context context)
	{
		this.context = context;
	}

	static File staged(BaseManager.Base base)
	{
		return new File(base.file.getParentFile(), base.id + ".upd.prc");
	}

	/** Some installed base is outdated. */
	public boolean hasUpdate()
	{
		for (BaseManager.Base base : BaseManager.getInstance(context).getBases())
			if (base.isAvailable(context) && base.isOutdated())
				return true;
		return false;
	}

	/** Every outdated base has its new version downloaded in full. */
	public boolean isUpdateReady()
	{
		for (BaseManager.Base base : BaseManager.getInstance(context).getBases())
			if (base.isAvailable(context) && base.isOutdated() && staged(base).length() != base.size)
				return false;
		return true;
	}

	/** Replaces each outdated base whose new version is complete; true when all went in. */
	public boolean apply()
	{
		boolean ok = true;
		for (BaseManager.Base base : BaseManager.getInstance(context).getBases())
		{
			if (!base.isAvailable(context) || !base.isOutdated())
				continue;
			File next = staged(base);
			if (next.length() == base.size && base.file.delete() && next.renameTo(base.file))
				base.refresh(context);
			else
				ok = false;
		}
		return ok;
	}
}
