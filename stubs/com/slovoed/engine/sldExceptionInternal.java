// Stand-in for the dictionary engine's exception for a bad index or an engine not opened.
package com.slovoed.engine;

public class sldExceptionInternal extends sldException {
	public sldExceptionInternal(int code) {
		super(code);
	}
}
