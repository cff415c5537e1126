package com.torvibex.lvl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCallback;
import com.android.vending.licensing.ServerManagedPolicy;
import com.android.vending.licensing.ServerManagedPolicy.LicenseResponse;
import com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013.R;

public class LVLChecker {

	private static final byte[] salt = new byte[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19 };
	
	private LicenseChecker licenseChecker;
	private ServerManagedPolicy policy;
	
	private LicenseCheckerCallback callback;
	private Context context;

	public LVLChecker(Context c) {
		this.context = c;
		setup(false);
	}

	public LVLChecker(Context c, LicenseCheckerCallback callback) {
		this.callback = callback;
		this.context = c;
		setup(true);
	}

	private void setup(boolean withChecker)
	{
		String deviceId = Settings.Secure.getString(context.getContentResolver(), 
                Settings.Secure.ANDROID_ID);

        policy = new ServerManagedPolicy(context,
                new AESObfuscator(salt, context.getPackageName(), deviceId));

        if (withChecker) {
        licenseChecker = new LicenseChecker(
                context, policy, context.getString(R.string.base64_public_key));
        }
	}
	
	public static boolean isNetworkAvailable(Context c)
	{
        ConnectivityManager connectivity = 
                (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeInfo = connectivity.getActiveNetworkInfo();
        return (activeInfo != null) && activeInfo.isConnected();
	}
	
	public final boolean isLicensed(){
		return policy.allowAccess() || (!isNetworkAvailable(context) && policy.b() != LicenseResponse.NOT_LICENSED);
	}
	
	public final void checkLicense(){
		if(callback != null){
			licenseChecker.checkAccess(callback);
		}
	}
	
	public final void destroy() {
		if (licenseChecker != null) {
			licenseChecker.onDestroy();
		}
	}

}
