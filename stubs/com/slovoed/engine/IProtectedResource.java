// Stand-in for the dictionary engine's licence hook.
package com.slovoed.engine;

public interface IProtectedResource {
	boolean registerSerialNumber(String serial, String key);
}
