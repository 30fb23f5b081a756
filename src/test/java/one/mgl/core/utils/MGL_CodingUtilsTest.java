/*
 * Checks that encode applies URL encoding twice, so one decode yields the once-encoded text and a
 * second decode restores the original.
 */
package one.mgl.core.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class MGL_CodingUtilsTest {

	@Test
	void encodeTwiceDecodeOnce() {
		String encoded = MGL_CodingUtils.encode("中 a");
		assertEquals("%25E4%25B8%25AD%2Ba", encoded);
		assertEquals("%E4%B8%AD+a", MGL_CodingUtils.decode(encoded));
		assertEquals("中 a", MGL_CodingUtils.decode(MGL_CodingUtils.decode(encoded)));
		// Blank input encodes to an empty string, and null decodes to one.
		assertEquals("", MGL_CodingUtils.encode(" "));
		assertEquals("", MGL_CodingUtils.decode(null));
	}
}
