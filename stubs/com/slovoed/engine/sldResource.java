// Stand-in for the dictionary engine's resource buffer: the first size bytes of data hold one resource.
package com.slovoed.engine;

public class sldResource {
	public int size;
	public byte[] data;
}
