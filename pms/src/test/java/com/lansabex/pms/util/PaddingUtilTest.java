/*
 * Checks the padding used for fixed-width frames: zeros go to the left of the digits, after any
 * minus sign, and spaces go to the right.
 */
package com.lansabex.pms.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class PaddingUtilTest {
	private static String repeat(char c, int n) {
		return new String(new char[n]).replace('\0', c);
	}

	@Test
	public void padsForFraming() {
		assertEquals("00000040", PaddingUtil.padZero(40, 8));
		assertEquals("-005", PaddingUtil.padZero("-5", 4));
		assertEquals(repeat('0', 59) + "7", PaddingUtil.padZero(7L, 60));
		assertEquals("ab" + repeat(' ', 58), PaddingUtil.padSpace("ab", 60));
		// A number wider than the width comes back unchanged, while padSpace throws when the text
		// is too long.
		assertEquals("123456789", PaddingUtil.padZero(123456789, 8));
		assertThrows(IndexOutOfBoundsException.class, () -> PaddingUtil.padSpace("abcdef", 5));
	}
}
