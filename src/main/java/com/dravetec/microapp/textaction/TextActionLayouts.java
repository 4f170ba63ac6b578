/*
 * Holds the layout value that TextActionBinding inflates, set at class initialization.
 */
package com.dravetec.microapp.textaction;

public final class TextActionLayouts {

	public static final int layoutId;

	static {
		layoutId = 2131624184;
	}
}
