/*
 * Owns the one GlobalResource, made in the constructor, initialized in onCreate and released in
 * onTerminate. Activities get it through getResourceFor, which attaches the caller.
 * getLicensedResource returns it at once if it is already loaded.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.app.Activity;
import android.app.Application;

import com.torvibex.lvl.LVLChecker;

public class BritannicaApplication extends Application {
	private GlobalResource resource;

	public BritannicaApplication() {
		this.resource = new GlobalResource();
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		this.resource.init(this);
	}
		
	@Override
	public void onTerminate() {
		super.onTerminate();		
		if(resource != null) {
			resource.release();
		}
	}

    public final GlobalResource getResource() {
        return resource;
    }

    public final GlobalResource getResourceFor(Activity activity) {
    	return resource.attachActivity(activity);
    }

    public final GlobalResource getLicensedResource(Activity actualSource) {
    	GlobalResource ret = this.getResourceFor(actualSource);
    	if(ret.isLoaded()) {
    		return ret;
    	}
    	// The flag is true only when licence checking is on, the build is not a preview, and
    	// LVLChecker reports a licence; the result of loadDictionaries decides between returning
    	// the resource and returning null.
    	return ret.loadDictionaries(
    			Utils.isLicenseCheckEnabled(this) 
    			&& !Utils.isPreviewBuild(this)
    			&& (new LVLChecker(this)).isLicensed()) ? ret : null;
    }
}
