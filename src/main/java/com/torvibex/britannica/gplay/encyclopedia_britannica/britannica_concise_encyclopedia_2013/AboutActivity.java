/*
 * Builds and shows the about screen. onCreate sets up the window's progress indicator, the title
 * bar (its back button handled by the tab activity) and, on tablets only, two menu items. onResume
 * shows or hides those items by build and registration state, then starts an AboutLoadTask on the
 * content container each time. buildAboutHtml puts together one HTML string: the version, a status
 * line picked by licence state, credits, text and a link. The centring helpers wrap each part in
 * matching tags.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013.ui.CommonActivity;
import com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013.ui.RegistrationActivity;
import com.torvibex.guard.Helper;


public class AboutActivity extends CommonActivity {
	private Title title;
	private ViewGroup contentContainer;
	private View primaryMenuItem;
    private View secondaryMenuItem;
    public boolean active = true;
    
	    /**
	     * Reads versionName for this app's own package; if the package lookup fails it returns
	     * null, and that null is what gets formatted into the version line.
	     */
	    final String getAppVersion() {
	    	String appVersion = null;
	    	try {
	    		appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
	    	} catch (PackageManager.NameNotFoundException e) {
	    		e.printStackTrace();
	    	}
	    	
	    	return appVersion;
	    }
	    
	    /** Builds the HTML shown on the about screen. */
	    static String buildAboutHtml(final AboutActivity activity) {
	    	final StringBuffer sb = new StringBuffer();
	    	sb.append("<HTML><BODY>");
	    	appendCenterOpen(sb, true);
	    	sb.append("<font size=4>").append(activity.getString(R.string.about_version, activity.getAppVersion())).append("</font>");
	    	appendCenterClose(sb, true).append("<BR>");
	    	appendCenterOpen(sb, false);
	    	// The first matching branch wins: free build, then unregistered with licence checking
	    	// off, then a licence with an expiry time, otherwise the default text.
	    	if(Utils.isFreeVersion(activity)) {
	    		sb.append("<font color=\"#FF0000\">").append(activity.getString(R.string.about_free)).append("<BR><BR></font>");
	    	} else if(!ClientState.isRegistered() && !Utils.isLicenseCheckEnabled(activity)) {
	    		sb.append("<font color=\"#FF0000\">").append(activity.getString(R.string.about_unregistered)).append("<BR><BR></font>");
	    	} else if(Utils.hasLicenseTime(activity)) {
	    		final long time = Helper.getTimeExpired(activity);
	    		// A value of -1 means no expiry time is known, so this branch adds nothing, not
	    		// even the two line breaks the other branches end with.
	    		if(time != -1L) {
	    			sb.append(activity.getString(R.string.about_license_time, RegistrationActivity.formatDate(activity, time)));
	    		}
	    	} else {
	    		sb.append(activity.getString(R.string.about_default)).append("<BR><BR>");
	    	}
	    	appendCenterClose(sb, false);
	    	appendCenterOpen(sb, true);
	    	sb.append(activity.getString(R.string.about_credits, activity.getString(R.string.about_company)));
	    	appendCenterClose(sb, true);
	    	appendCenterOpen(sb, true);
	    	sb.append(activity.getString(R.string.about_text));
	    	appendCenterClose(sb, true).append("<BR><BR>");
	    	appendCenterOpen(sb, false);
	    	sb.append("<b>").append(activity.getString(R.string.about_link_caption)).append("</b>");
	    	final String link = activity.getString(R.string.about_link);
	    	sb.append("<a href=\"");
	    	if(link.startsWith("http")) {
	    		sb.append(link);
	    	} else {
	    		sb.append("http://").append(link);
	    	}
	    	sb.append("\">");
	    	sb.append(link);
	    	sb.append("</a>");
	    	appendCenterClose(sb, false).append("<BR><BR>");
	    	return sb.toString();
	    }
	    
	    /**
	     * Callers must pass the same bold flag to the open and close calls so that b and center
	     * close in reverse order; both helpers return sb so calls can be chained.
	     */
	    static StringBuffer appendCenterOpen(final StringBuffer sb, final boolean bold) {
	    	return sb.append("<center>").append(bold ? "<b>" : "");
	    }
	    static StringBuffer appendCenterClose(final StringBuffer sb, final boolean bold) {
	    	return sb.append(bold ? "</b>" : "").append("</center>");
	    }
	    
	    /**
	     * setFeatureInt on this feature only takes effect because onCreate requested
	     * FEATURE_INDETERMINATE_PROGRESS.
	     */
	    static void setProgressVisible(final AboutActivity activity, final boolean visible) {
	    	activity.getWindow().setFeatureInt(Window.FEATURE_INDETERMINATE_PROGRESS, visible ? Window.PROGRESS_VISIBILITY_ON : Window.PROGRESS_VISIBILITY_OFF);
	    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects feature requests once content
		// has been added.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.about);
		this.title = new Title(this);
		this.title.setup();
		this.title.setTitle(R.string.about_title);
		this.title.getBackButton().setOnClickListener(BritannicaTabActivity.instance);
		this.contentContainer = (ViewGroup) findViewById(R.id.about_content_container);
		
		final MenuPanel mp = title.getCurrentPanel();
		// The menu items exist only on tablets, so onResume must use the same check before
		// touching these fields, which stay null elsewhere.
		if(Utils.isTablet) {
			this.primaryMenuItem = mp.addItem(getResources().getDrawable(R.drawable.about_menu_primary), new PrimaryMenuListener(this, this));
			this.secondaryMenuItem = mp.addItem(getResources().getDrawable(R.drawable.about_menu_secondary), new SecondaryMenuListener(this, this));
		}
	}
	
	@Override
    protected void onResume() {
		super.onResume();
		if(Utils.isTablet) {
			// The secondary item is visible only in the free version; the primary one only in a
			// full build that is not yet registered.
			secondaryMenuItem.setVisibility(Utils.isFreeVersion(this)?View.VISIBLE:View.GONE);
			primaryMenuItem.setVisibility(Utils.isFullBuild(this) && !ClientState.isRegistered()?View.VISIBLE:View.GONE);
		}
		
		(new AboutLoadTask(this, contentContainer)).execute();
	}
	
	@Override
	public boolean onSearchRequested() {
		// Search is handed to the tab activity, and false stops the default search UI from opening
		// here.
		BritannicaTabActivity.instance.openSearch();
		return false;
	}
}
