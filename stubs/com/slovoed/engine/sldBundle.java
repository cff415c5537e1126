// Stand-in for the dictionary engine's bundle engine: opens the bundled phrase base, which has the decoder's format.
package com.slovoed.engine;

public class sldBundle extends sldDecoder {
}
