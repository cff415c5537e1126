// Stand-in for the dictionary engine's comparison hook: the weight a character adds when strings are compared.
package com.slovoed.engine;

public interface sldCompareListener {
	int zeroMass(char c);
}
