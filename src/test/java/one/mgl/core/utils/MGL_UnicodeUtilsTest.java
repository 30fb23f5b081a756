/*
 * Checks that String2Unicode escapes every character, ASCII included, as backslash-u plus four
 * lower-case hex digits.
 */
package one.mgl.core.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class MGL_UnicodeUtilsTest {

	@Test
	void escapesEachCharacter() {
		assertEquals("\\u4e2d\\u0061", MGL_UnicodeUtils.String2Unicode("中a"));
	}
}
