// Stand-in for the dictionary engine's info interface of a base; the app reads the info strings through sldInfo.
package com.slovoed.engine;

public interface IDictionaryInfo {
}
