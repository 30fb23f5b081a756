/*
 * Checks that the extension is the text after the last dot, and empty when the name has no dot.
 */
package tech.solnonia.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class MGL_FileNameUtilsTest {

	@Test
	void extensionAfterTheLastDot() {
		assertEquals("png", MGL_FileNameUtils.getExtension("a.b.png"));
		assertEquals("", MGL_FileNameUtils.getExtension("README"));
	}
}
