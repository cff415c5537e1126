/*
 * Parses a guard reply body into a version-specific result and reports its protocol version.
 */
package com.torvibex.guard;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParserException;

public interface IResponseGuard {

	public IResponseGuard parse (final InputStream is) throws IOException, XmlPullParserException;

	public RequestUtils.GuardVersion getVersion();

}
