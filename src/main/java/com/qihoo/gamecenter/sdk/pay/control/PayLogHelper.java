/*
 * Accepts an event id and description and discards both without recording anything.
 */
package com.qihoo.gamecenter.sdk.pay.control;

public class PayLogHelper {

	public static void logEvent(String eventId, String description) {
		// no-op
	}
}
