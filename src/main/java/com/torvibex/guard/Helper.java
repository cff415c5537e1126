/*
 * Keeps the guard's persisted state (serial number, last activation time, registration-needed flag
 * and expiry time) in one private shared-preferences file, and starts guard checks. checkGuard
 * builds a V4 or V3 request depending on Utils.isGuardV4Supported and runs it off the main thread.
 * The reply goes through GuardResponseHandler, which may call activate or setLastActivation here
 * before the caller's handler receives its Message.
 */
package com.torvibex.guard;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013.ClientState;
import com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013.R;
import com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013.RegistrationService;
import com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013.Utils;

public class Helper {
    /**
     * Clears the stored serial, sets the last activation to 0 and marks the client unregistered.
     * It then passes the decoded serial resource to RegistrationService.update and reloads
     * ClientState from preferences so that ClientState reflects the change.
     */
    public static void activate(Context context) {

        setSerialNumber(context, null);
        setLastActivation(context, 0);

        ClientState.setRegistered(false);
        RegistrationService.getInstance(context.getSharedPreferences("Britannica", Context.MODE_PRIVATE)).update(Utils.decode(context.getString(R.string.serial)), new int[]{0, 0, 0}, true);
        ClientState.load(context.getSharedPreferences("Britannica", Context.MODE_PRIVATE));

    }

    public static void checkGuard(Context context, String snr, Handler handler) {
        // This Message targets the caller's handler and is the one GuardResponseHandler sends when
        // the check ends.
        Message message = Message.obtain(handler);
        HttpEngine engine = new HttpEngine();
        Request request = RequestUtils.newRequestFor(context, snr, Utils.isGuardV4Supported(context) ? RequestUtils.GuardVersion.V4 : RequestUtils.GuardVersion.V3);
        engine.execute(request, new GuardResponseHandler(Looper.getMainLooper(), context, message));
    }

    public static void setRegistrationNeeded(Context context, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Britannica", Context.MODE_PRIVATE).edit();
        editor.putBoolean("needRegistration", value);
        // commit writes synchronously, so the flag is stored before the method returns.
        editor.commit();
    }

    public static boolean setLastActivation(Context context, long timestamp) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Britannica", Context.MODE_PRIVATE).edit();
        editor.putLong("lastActivation", timestamp);
        // Returns whether commit succeeded; activate writes 0 here.
        return editor.commit();
    }

    public static boolean setSerialNumber(Context context, String snr) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Britannica", Context.MODE_PRIVATE).edit();
        editor.putString("sn", snr);
        // putString with null removes the key, so getSerialNumber then returns null.
        return editor.commit();
    }

    public static String getSerialNumber(Context context) {
        return context.getSharedPreferences("Britannica", Context.MODE_PRIVATE).getString("sn", null);
    }

    public static void setTimeExpired(Context context, long timestamp) {
        SharedPreferences mainSettings = context.getSharedPreferences("Britannica", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = mainSettings.edit();
        edit.putLong("timeExpired", timestamp);
        edit.commit();
    }

    public static long getTimeExpired(Context context) {
        // Returns -1 when no expiry time has been stored.
        return context.getSharedPreferences("Britannica", Context.MODE_PRIVATE).getLong("timeExpired", -1);
    }
}
