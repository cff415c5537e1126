// Stand-in for the dictionary engine's exception for a resource missing or unreadable.
package com.slovoed.engine;

public class sldExceptionResource extends sldException {
	public sldExceptionResource(int code) {
		super(code);
	}
}
