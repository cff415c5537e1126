/*
 * Builds guard requests and supplies the Blowfish helpers they use. buildRequest adds the protocol
 * number, the encrypted device id, the phone model and the encrypted serial number. The device id
 * comes from getDeviceId2, which derives a UUID once, stores it in preferences and caches it in a
 * static field. Later requests therefore send the same value, within the process and after
 * restarts.
 */
package com.torvibex.guard;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013.BritannicaApplication;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class RequestUtils {

    public static enum GuardVersion {
        V3,
        V4;

        /**
         * Maps each version to the number sent as the protocol parameter; the -1 return is not
         * reached for V3 or V4.
         */
        final int protocolNumber() {
            switch (this) {
                case V3:
                    return 3;
                case V4:
                    return 4;
            }
            return -1;
        }
    }

    /**
     * Cached after the first lookup; null until getDeviceId2 has run.
     */
    protected static UUID deviceUuid;

    /**
     * Always requests protocol V4, while newRequestFor lets the caller choose the version.
     */
    public static Request newRequest(Context context, String sn) {
        return buildRequest(context, sn, GuardVersion.V4);
    }

    public static Request newRequestFor(Context context, String sn, GuardVersion version) {
        return buildRequest(context, sn, version);
    }

    private static String getDeviceId2(Context context) {
        // Lookup order is the stored value, then the telephony device id, then the Wi-Fi MAC
        // address, then ANDROID_ID, and finally a random UUID. Each hardware id is turned into a
        // name-based UUID, so the same id always gives the same UUID.
        if (deviceUuid == null) {
            BritannicaApplication ctx = (BritannicaApplication) context.getApplicationContext();
            SharedPreferences preferences = ctx.getResource().getPreferences();
            String deviceId = null;

            String id = preferences.getString("device_id", null);
            if (id != null) {
                deviceUuid = UUID.fromString(id);

            } else {
                final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                deviceId = tm.getDeviceId();

                try {
                    // An all-zero or empty telephony id is treated as unavailable.
                    if (deviceId != null && !deviceId.equals("0000000000000") && !TextUtils.isEmpty(deviceId)) {
                        deviceUuid = UUID.nameUUIDFromBytes(deviceId.getBytes("utf8"));
                    } else {
                        WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                        if (manager != null && manager.getConnectionInfo() != null) {
                            deviceId = manager.getConnectionInfo().getMacAddress();
                            if (deviceId != null) {
                                deviceUuid = UUID.nameUUIDFromBytes(deviceId.getBytes("utf8"));
                            } else {
                                final String androidId = Settings.Secure.getString( context.getContentResolver(), Settings.Secure.ANDROID_ID);
                                // One fixed ANDROID_ID value is excluded and falls through to a
                                // random UUID.
                                if ((androidId != null) && !("9774d56d682e549c".equals(androidId))) {
                                    deviceUuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
                                } else {
                                    deviceUuid = UUID.randomUUID();
                                }
                            }
                        } else {
                            final String androidId = Settings.Secure.getString( context.getContentResolver(), Settings.Secure.ANDROID_ID);
                            if ((androidId != null) && !("9774d56d682e549c".equals(androidId))) {
                                deviceUuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
                            } else {
                                deviceUuid = UUID.randomUUID();
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception in the lookup ends with a random UUID, which is then persisted
                    // like any other value.
                    deviceUuid = UUID.randomUUID();
                }
                // Persisting the value keeps even the random fallback stable across restarts
                // instead of generating a new one each time.
                preferences.edit().putString("device_id", deviceUuid.toString()).commit();
            }
        }

        return deviceUuid.toString();
    }

    public static byte[] encryptString(final String text) {
        byte[] toret = null;
        try {
            // Returns null if the encoding step fails, and blowfishTransform returns null if the
            // cipher fails.
            toret = blowfishTransform(text.getBytes("UTF-8"), true);
        } catch (UnsupportedEncodingException uee) {
            uee.printStackTrace();
        }
        return toret;
    }

    public static byte[] blowfishTransform(byte[] data, boolean doEncryption) {
        // A fresh cipher with the same key is built on each call, so encryption here and
        // decryption in ResponseGuardV3 use the same key.
        Blowfish bf = new Blowfish();
        try {
            // fixed 56-byte key derived from the index
            byte[] key = new byte[56];
            for (int i = 0; i < key.length; ++i)
                key[i] = (byte) ((i * i *i - i * 2 * i + i * 7) % 256);

            bf.setKey(key);
            // Returns null on any exception, and callers pass that null on.
            return bf.crypt(data, doEncryption);
        } catch (BlowfishException e) {
            e.printStackTrace();
            return null;
        } catch (Exception ee) {
            ee.printStackTrace();
            return null;
        }
    }

    private static final Request buildRequest(Context context, String sn, GuardVersion version) {

        Request request = new Request(Request.Type.HTTP_GET);
        request.setVersion(version);
        String deviceId = getDeviceId2(context);

        request.addParam("protocol", String.valueOf(version.protocolNumber()), false);
        // The device id and serial are first converted with Blowfish.encodeText, then encrypted
        // and encoded again inside addParam.
        request.addParam("p1", Blowfish.encodeText(deviceId), true);
        request.addParam("p2", Build.MODEL, false);
        request.addParam("p3", Blowfish.encodeText(sn), true);

        return request;
    }

}
