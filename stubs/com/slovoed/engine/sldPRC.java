// Stand-in for the dictionary engine's resource reader: a .prc container of typed, numbered resources.
package com.slovoed.engine;

public interface sldPRC {
	void open(String path, String name) throws sldExceptionResource;

	void getResource(sldResource res, String type, int id) throws sldExceptionResource;

	void close();
}
