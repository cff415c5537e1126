/*
 * Carries a fetch outcome: status 0 unless a failure sets 1 or 2, plus the parsed guard reply, if
 * any.
 */
package com.torvibex.guard;

public class Response {

	private int status;
	private IResponseGuard guard;

	public Response() {
		status = 0;
	}

	public final int getStatus() {
		return status;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

    public final void setGuard(IResponseGuard guard) {
		this.guard = guard;
	}

    public final IResponseGuard getGuard() {
		return guard;
	}

}
