// Stand-in for the dictionary engine's exception for a malformed string table.
package com.slovoed.engine;

public class sldExceptionStr extends sldException {
	public sldExceptionStr(int code) {
		super(code);
	}
}
