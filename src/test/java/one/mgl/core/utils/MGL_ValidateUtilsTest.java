/*
 * Checks MGL_ValidateUtils.validate against its built-in pattern types and against patterns the
 * caller supplies, along with the flag that decides how null input is judged.
 */
package one.mgl.core.utils;

import static one.mgl.core.utils.MGL_ValidateUtils.validate;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class MGL_ValidateUtilsTest {

	/**
	 * Asserts that the good value passes and each bad value fails for the type, using the value as
	 * the failure message so the broken case is named.
	 */
	private static void check(int type, String good, String... bad) {
		assertEquals(true, validate(good, type), good);
		for (String value : bad) {
			assertEquals(false, validate(value, type), value);
		}
	}

	@Test
	void eachType() {
		check(MGL_ValidateUtils.USER_NAME, "tom_123", "1tom23", "tom");
		check(MGL_ValidateUtils.PASSWORD, "a12345", "a1");
		check(MGL_ValidateUtils.CHARACTER_CHINESE, "中文", "中a");
		check(MGL_ValidateUtils.EMAIL, "a.b@c.com", "a@", "ab.com");
		check(MGL_ValidateUtils.URL, "http://a.b/c?x=1", "ftp://a.b");
		check(MGL_ValidateUtils.MOBILE_PHONE, "13814752222", "12814752222", "1381475222");
		check(MGL_ValidateUtils.POSITIVE_INTEGER, "10", "0", "-1");
		check(MGL_ValidateUtils.NUMBER, "-12", "1.5");
	}

	@Test
	void mendedPatternsBindTheWholeValue() {
		check(MGL_ValidateUtils.LETTER_OR_NUMBER, "j909090", "中文1", "a!b1");
		// Trailing text after 15 digits is rejected and 16 digits fail, while 15 and 18 digits
		// pass, so the pattern must match the whole value.
		check(MGL_ValidateUtils.CHINESE_ID, "123456789012345", "123456789012345abc", "1234567890123456");
		check(MGL_ValidateUtils.CHINESE_ID, "123456789012345678");
		// A value holding % or = fails, while letters and Chinese pass.
		check(MGL_ValidateUtils.CHARACTER_SPECIAL, "abc中", "a%", "x=y");
	}

	@Test
	void isNullAndOwnPattern() {
		// With the third argument true, null validates as true; without it, null fails.
		assertEquals(true, validate(null, MGL_ValidateUtils.EMAIL, true));
		assertEquals(false, validate(null, MGL_ValidateUtils.EMAIL));
		// Blank input fails even though this pattern matches it, so blank is rejected whatever the
		// pattern.
		assertEquals(false, validate("  ", "^\\s*$"));
		assertEquals(true, validate("2024-01-01", "^\\d{4}-\\d{2}-\\d{2}$"));
		// With false as the third argument, a value the pattern does not match still fails.
		assertEquals(false, validate("2024-1-01", "^\\d{4}-\\d{2}-\\d{2}$", false));
	}
}
