package com.torvibex.guard;

/** A Blowfish key or data block the cipher cannot take. */
public class BlowfishException extends Exception {
	public BlowfishException(String message, Throwable cause) {
		super(message, cause);
	}
}
