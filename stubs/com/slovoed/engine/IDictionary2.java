// Stand-in for the dictionary engine's filter interface: 0 shows whole articles, other states only their first paragraph.
package com.slovoed.engine;

public interface IDictionary2 {
	void setFilterState(int state);
}
