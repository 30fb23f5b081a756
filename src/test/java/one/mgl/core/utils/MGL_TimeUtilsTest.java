package one.mgl.core.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDate;

import org.junit.jupiter.api.Test;

class MGL_TimeUtilsTest {

	@Test
	void quarterOfEachQuarter() {
		assertEquals(1, MGL_TimeUtils.getQuarter(2));
		assertEquals(2, MGL_TimeUtils.getQuarter(4));
		assertEquals(3, MGL_TimeUtils.getQuarter(9));
		assertEquals(4, MGL_TimeUtils.getQuarter(12));
		assertEquals((LocalDate.now().getMonthValue() + 2) / 3, MGL_TimeUtils.getQuarter(0));
	}
}
