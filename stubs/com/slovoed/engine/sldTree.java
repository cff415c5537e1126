// Stand-in for the dictionary engine's tree node style: plain black text unless a subclass says otherwise.
package com.slovoed.engine;

public class sldTree {
	public int getColor() {
		return 0x000000;
	}

	public boolean isItalic() {
		return false;
	}
}
