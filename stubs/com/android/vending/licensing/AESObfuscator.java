// Stand-in for Play licensing's AESObfuscator: the policy stand-in stores nothing, so there is nothing to obfuscate.
package com.android.vending.licensing;

public class AESObfuscator {
	public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
	}
}
