/*
 * Parses a V4 XML reply with a pull parser, reading the attributes of a serial element into
 * status, reject reason, activation deadline, validity date and today's date. Reading stops at the
 * end of the document or at the first error element, and only the error element marks the result
 * complete. Until a serial element supplies values, status stays REJECTED and reject stays
 * INVALID.
 */
package com.torvibex.guard;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ResponseGuardV4 implements IResponseGuard {

	public enum StatusResponse {
		ACCEPTED,
		REJECTED
	}

	public enum Reject {
		INVALID,
		ACTIVATION_PERIOD_EXPIRED,
		USAGE_PERIOD_EXPIRED,
		MAX_USERS_EXCEEDED,
		BLOCKED
	}

    private int serialNumber;
	/**
	 * These defaults apply when the reply has no serial element or leaves out these attributes.
	 */
	private StatusResponse status = StatusResponse.REJECTED;
	private Reject reject = Reject.INVALID;

	private String activateNotAfter;
	private String validUntil;
	private String today;

	private boolean complete;

	@Override
	public final IResponseGuard parse(final InputStream is) throws IOException, XmlPullParserException {
	    XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(is, "utf-8");

        String tag = null;
        while (true) {
            int event = parser.next();
            if (event == XmlPullParser.END_DOCUMENT) {
                return this;
            } else if (event == XmlPullParser.START_TAG) {
                tag = parser.getName();
                if ("serial".equals(tag)) {
                    String serialNum = parser.getAttributeValue(null, "num");
                    String stat = parser.getAttributeValue(null, "status");
                    String rejectReason = parser.getAttributeValue(null, "reject_reason");
                    String notAfter = parser.getAttributeValue(null, "activate_not_after");
                    String validTill = parser.getAttributeValue(null, "valid_until");
                    String todayS = parser.getAttributeValue(null, "today");

                    // A missing num attribute makes Integer.valueOf throw NumberFormatException,
                    // which aborts parsing.
                    serialNumber = Integer.valueOf(serialNum);
                    if (stat != null)
                        status = StatusResponse.valueOf(stat.toUpperCase());
                    if (rejectReason != null)
                        reject = Reject.valueOf(rejectReason.toUpperCase());
                    activateNotAfter = notAfter;
                    validUntil = validTill;
                    today = todayS;
                } else if ("error".equals(tag)) {
                    // Leaves the loop, so later elements, including any serial element after this
                    // one, are not read.
                    break;
                }
            }
        }

        // reached only when the server answered with an error element
        complete = true;
        return this;
	}

	@Override
	public final RequestUtils.GuardVersion getVersion() {
		return RequestUtils.GuardVersion.V4;
	}

    public final StatusResponse getStatus() {
		return status;
	}

	public final Reject getReject() {
		return reject;
	}

	public final String getActivateNotAfter() {
		return activateNotAfter;
	}

	public final String getValidUntil() {
		return validUntil;
	}

	public final boolean isComplete() {
		return complete;
	}

}
