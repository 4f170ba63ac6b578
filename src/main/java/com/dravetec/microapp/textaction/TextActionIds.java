/*
 * Holds two int constants, set once when the class initializes.
 */
package com.dravetec.microapp.textaction;

public final class TextActionIds {

	public static final int primaryId;

	public static final int secondaryId;

	static {
		primaryId = 2131166613;
		secondaryId = 2131166614;
	}
}
