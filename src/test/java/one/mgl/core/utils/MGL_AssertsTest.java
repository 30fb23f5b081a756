/*
 * Checks that each MGL_Asserts method throws GlobalException carrying exactly the given message on
 * bad input, and returns its argument on good input.
 */
package one.mgl.core.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import tech.solnonia.exception.GlobalException;

class MGL_AssertsTest {

	private static void fails(String message, Executable check) {
		// assertThrows fails the test when no exception is thrown or one of another type is
		// thrown.
		assertEquals(message, assertThrows(GlobalException.class, check).getMessage());
	}

	@Test
	void failedChecksThrowGlobalExceptionWithTheMessage() {
		// A text of spaces counts as blank.
		fails("blank", () -> MGL_Asserts.notBlank(" ", "blank"));
		fails("state", () -> MGL_Asserts.state(false, "state"));
		fails("null", () -> MGL_Asserts.notEmpty(null, "null"));
		fails("text", () -> MGL_Asserts.notEmpty("", "text"));
		// notEmpty covers texts, arrays, collections and maps as well as null.
		fails("array", () -> MGL_Asserts.notEmpty(new int[0], "array"));
		fails("list", () -> MGL_Asserts.notEmpty(List.of(), "list"));
		fails("map", () -> MGL_Asserts.notEmpty(Map.of(), "map"));
	}

	@Test
	void goodInputPasses() {
		MGL_Asserts.notBlank("a", "x");
		MGL_Asserts.state(true, "x");
		List<Integer> list = List.of(1);
		// assertSame shows the list itself comes back.
		assertSame(list, MGL_Asserts.notEmpty(list, "x"));
		assertEquals("a", MGL_Asserts.notEmpty("a", "x"));
		assertEquals(1, MGL_Asserts.notEmpty(new int[]{1}, "x").length);
		assertEquals(Map.of(1, 2), MGL_Asserts.notEmpty(Map.of(1, 2), "x"));
		// A non-null Integer passes notEmpty and comes back unchanged.
		assertEquals(5, MGL_Asserts.notEmpty(5, "x"));
	}
}
