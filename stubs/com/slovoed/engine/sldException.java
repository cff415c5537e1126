// Stand-in for the dictionary engine's base exception, carrying the engine's error code.
package com.slovoed.engine;

public class sldException extends Exception {
	public final int code;

	public sldException(int code) {
		super("engine error " + code);
		this.code = code;
	}
}
