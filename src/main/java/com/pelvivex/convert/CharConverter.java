package com.pelvivex.convert;

/**
 * Converts one pinyin letter into the letter used in a reading's initials: its upper-case form.
 */
public class CharConverter {

	public static char convert(char c) {
		return Character.toUpperCase(c);
	}
}
