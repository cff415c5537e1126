package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Locale;

/**
 * Static helpers: screen class flags, build and licence mode (from config resources), dialogs,
 * dates, word normalisation and opening articles.
 */
public final class Utils {
	public static boolean activityVisible;
	/** Set by BritannicaTabActivity from the screen size. */
	public static boolean isTablet, isLargeScreen, useMenuPanel;
	public static final int[] monthNameIds = { R.string.month_1, R.string.month_2, R.string.month_3, R.string.month_4,
			R.string.month_5, R.string.month_6, R.string.month_7, R.string.month_8, R.string.month_9, R.string.month_10,
			R.string.month_11, R.string.month_12 };

	private Utils() {}

	private static String buildType(Context c) {
		return c.getString(R.string.build_type);
	}

	private static String licenseMode(Context c) {
		return c.getString(R.string.license_mode);
	}

	public static boolean isFreeVersion(Context c) {
		return "free".equals(buildType(c));
	}

	public static boolean isFullBuild(Context c) {
		return "full".equals(buildType(c));
	}

	public static boolean isPreviewBuild(Context c) {
		return "preview".equals(buildType(c));
	}

	public static boolean isLicenseFree(Context c) {
		return "none".equals(licenseMode(c));
	}

	public static boolean isLicenseCheckEnabled(Context c) {
		return !isLicenseFree(c);
	}

	public static boolean isLvlMode(Context c) {
		return "lvl".equals(licenseMode(c));
	}

	public static boolean isGuardMode(Context c) {
		return "guard".equals(licenseMode(c));
	}

	public static boolean isGuardTrialMode(Context c) {
		return "guard_trial".equals(licenseMode(c));
	}

	public static boolean isGuardV4Supported(Context c) {
		return c.getResources().getBoolean(R.bool.guard_v4);
	}

	/** Guard licences carry an end time; the other modes have none. */
	public static boolean hasLicenseTime(Context c) {
		return isGuardMode(c) || isGuardTrialMode(c);
	}

	/** The trial starts at the first call and lasts R.integer.trial_days days. */
	public static boolean isTrialPeriodExpired(Context c) {
		SharedPreferences p = c.getSharedPreferences("Britannica", Context.MODE_PRIVATE);
		long now = System.currentTimeMillis();
		long first = p.getLong("firstRun", -1L);
		if (first == -1L) {
			first = now;
			p.edit().putLong("firstRun", first).commit();
		}
		return now - first >= c.getResources().getInteger(R.integer.trial_days) * 86400000L;
	}

	/** Hidden values stay hidden: nothing is decoded, the stored value is passed on as it is. */
	public static String decode(String value) {
		return value;
	}

	public static int dpToPx(int dp) {
		return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
	}

	public static float getEmptyListPadding(Context c) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, c.getResources().getDisplayMetrics());
	}

	public static Spanned getEmptyFavoritesText(Context c) {
		return Html.fromHtml(c.getString(R.string.emptyFavoritePanelText), new ResourceImageGetter(c), null);
	}

	public static Dialog createDialog(Context c, String message, DialogInterface.OnClickListener ok) {
		return new AlertDialog.Builder(c).setMessage(message).setCancelable(ok == null)
				.setPositiveButton(R.string.ok, ok).create();
	}

	public static Dialog createDialog(Context c, int message, DialogInterface.OnClickListener ok) {
		return createDialog(c, c.getString(message), ok);
	}

	public static void showMessage(Context c, String message) {
		Toast.makeText(c, message, Toast.LENGTH_SHORT).show();
	}

	/** A toast with an icon beside the text. */
	public static void showTip(Context c, String message, int icon) {
		LinearLayout l = new LinearLayout(c);
		ImageView iv = new ImageView(c);
		iv.setImageResource(icon);
		TextView tv = new TextView(c);
		tv.setText(message);
		l.addView(iv);
		l.addView(tv);
		Toast t = new Toast(c);
		t.setView(l);
		t.setDuration(Toast.LENGTH_LONG);
		t.show();
	}

	/** "January 5": the title of a day. */
	public static String formatDate(Context c, long time) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		return c.getString(monthNameIds[cal.get(Calendar.MONTH)]) + " " + cal.get(Calendar.DAY_OF_MONTH);
	}

	/** The key of a day in the this-day bases: month and day, "MM-dd" (e.g. "01-05"). */
	public static String formatDayKey(Context c, long time) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		return String.format(Locale.US, "%02d-%02d", cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
	}

	/** Lower case, trimmed, inner runs of blanks made one space. */
	public static String normalizeWord(String word) {
		return word.trim().replaceAll("\\s+", " ").toLowerCase(Locale.ROOT);
	}

	/** The normalised word with typographic apostrophes and dashes made plain, as the native library takes them. */
	public static String prepareWord(String word) {
		return normalizeWord(word).replace('\u2019', '\'').replace('\u2013', '-').replace('\u2014', '-');
	}

	public static void openActivity(Context c, Intent intent, boolean forResult, int requestCode) {
		if (c instanceof Activity) {
			if (forResult)
				((Activity) c).startActivityForResult(intent, requestCode);
			else
				c.startActivity(intent);
		} else
			c.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	/** Opens an article: on large screens in the tab activity's pane, elsewhere as its own screen. */
	private static void openArticle(Context c, Intent intent) {
		if (isLargeScreen && BritannicaTabActivity.instance != null)
			BritannicaTabActivity.instance.showArticle(intent);
		else
			openActivity(c, intent, false, 0);
	}

	/** Opens the article of a whole item (type 101). */
	public static void openWord(Context c, WordItem item) {
		if (item != null)
			openArticle(c, new Intent(c, TranslateActivity.class).putExtra("type", 101).putExtra("item", item));
	}

	/** Opens the article of a word by text, dictionary and index (type 100). */
	public static void showWord(Context c, WordItem item) {
		if (item != null)
			openArticle(c, new Intent(c, TranslateActivity.class).putExtra("type", 100).putExtra("word", item.getWord())
					.putExtra("dictId", item.getDictId()).putExtra("wordId", item.getWordId()));
	}

	/**
	 * Result of the history screen opened for result 100: RESULT_FIRST_USER means the history was
	 * cleared, so the search pane is refreshed; an "item" extra is opened.
	 */
	public static void handleActivityResult(Activity a, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_FIRST_USER && BritannicaTabActivity.instance != null)
			BritannicaTabActivity.instance.refreshSearch(BritannicaTabActivity.instance.searchEdit);
		if (data != null && data.hasExtra("item"))
			openWord(a, (WordItem) data.getSerializableExtra("item"));
	}
}
