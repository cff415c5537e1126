/*
 * Html image getter that ignores the image source and returns the app icon for every image. Bounds
 * are set to the icon's intrinsic size because a drawable with empty bounds draws nothing.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

final class ResourceImageGetter implements Html.ImageGetter {
	final int resourceId;
	final Context context;

	ResourceImageGetter(Context context) {
		this.context = context;
		resourceId = R.drawable.icon;
	}

	@Override
	public final Drawable getDrawable(String source) {
		Drawable drawable = context.getResources().getDrawable(resourceId);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		return drawable;
	}
}
