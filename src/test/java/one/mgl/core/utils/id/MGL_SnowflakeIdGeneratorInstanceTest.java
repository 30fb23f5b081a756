/*
 * Checks ids from MGL_SnowflakeIdGeneratorInstance: they rise strictly, hold the two given numbers
 * in fixed bit fields and embed a millisecond timestamp; the default instance and the short form
 * are checked too.
 */
package one.mgl.core.utils.id;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MGL_SnowflakeIdGeneratorInstanceTest {

	@Test
	void idsAreDistinctAndIncreasing() {
		MGL_SnowflakeIdGenerator generator = MGL_SnowflakeIdGeneratorInstance.getInstance(3, 4);
		long last = -1;
		for (int i = 0; i < 5000; i++) {
			long id = generator.nextId();
			assertTrue(id > last);
			last = id;
		}
		// Bits 17 to 21 hold the second argument and bits 12 to 16 the first, each five bits wide,
		// so each ranges from 0 to 31.
		assertEquals(4, (last >> 17) & 31);
		assertEquals(3, (last >> 12) & 31);
	}

	@Test
	void defaultInstanceReadsGConf() {
		MGL_SnowflakeIdGenerator generator = MGL_SnowflakeIdGeneratorInstance.getInstance();
		// The no-argument call returns the very object that getInstance(1, 1) returns.
		assertSame(generator, MGL_SnowflakeIdGeneratorInstance.getInstance(1, 1));
		long id = generator.nextId();
		assertEquals(1, (id >> 17) & 31);
		assertEquals(1, (id >> 12) & 31);
		// Bits from 22 up count milliseconds since the generator's epoch; adding the offset back
		// must land within a minute of now.
		long millis = (id >> 22) + 1577836800000L;
		assertTrue(Math.abs(System.currentTimeMillis() - millis) < 60_000);
	}

	@Test
	void shortIdHasFewerDigits() {
		MGL_SnowflakeIdGenerator generator = MGL_SnowflakeIdGeneratorInstance.getInstance(5, 5);
		assertTrue(String.valueOf(generator.nextId(true)).length() < String.valueOf(generator.nextId()).length());
		// Short ids have fewer digits than full ones, and the third argument makes them shorter
		// still.
		long dailyShort = MGL_SnowflakeIdGeneratorInstance.getInstance(6, 6, true).nextId(true);
		assertTrue(String.valueOf(dailyShort).length() < String.valueOf(generator.nextId(true)).length());
	}

}
