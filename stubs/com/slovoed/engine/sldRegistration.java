// Stand-in for the dictionary engine's serial check: no key exists here, so every serial is refused.
package com.slovoed.engine;

public class sldRegistration implements IProtectedResource {
	public boolean registerSerialNumber(String serial, String key) {
		return false;
	}
}
