/*
 * Parses a V3 reply by decrypting the body and reading it as one integer status, which
 * GuardResponseHandler then acts on.
 */
package com.torvibex.guard;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ResponseGuardV3 implements IResponseGuard {

	public int status;

	public ResponseGuardV3() {
		status = 2;
	}

	@Override
	public final IResponseGuard parse(final InputStream is) throws IOException {
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
		String line;
		// Lines are joined without separators, so line breaks in the encoded body are dropped
		// before decoding.
		while ((line = reader.readLine()) != null)
			sb.append(line);

        String buffer = sb.toString();

        buffer = new String(RequestUtils.blowfishTransform(Blowfish.decodeText(buffer), false), "UTF-8").trim();

        // A decrypted body that starts with an XML prolog gives -1; any other non-numeric text
        // throws NumberFormatException.
        status = Integer.parseInt(buffer.startsWith("<?xml") ? "-1" : buffer);

		return this;
	}

	@Override
	public final RequestUtils.GuardVersion getVersion() {
		return RequestUtils.GuardVersion.V3;
	}
}
