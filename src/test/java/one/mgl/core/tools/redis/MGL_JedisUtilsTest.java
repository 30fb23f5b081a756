/*
 * Exercises MGL_JedisUtils against a real redis-server that is started once for the class and
 * stopped after it. The tests show that string keys are stored under their MD5 hex and other keys
 * under their serialised bytes, and that expiries take effect. They also show that per-call access
 * and borrowed connections keep values apart across threads, and that ClientThread prints what it
 * reads.
 */
package one.mgl.core.tools.redis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import one.mgl.core.utils.MGL_PropUtils;
import one.mgl.core.utils.security.MGL_MD5Utils;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import redis.clients.jedis.Jedis;

/**
 * Runs against Debian's redis-server, started here with the port and password of
 * mgl-redis.properties, without persistence.
 */
class MGL_JedisUtilsTest {

	/**
	 * Shared by all tests: started in startRedis and ended in stopRedis.
	 */
	private static Process redis;

	@BeforeAll
	static void startRedis() throws Exception {
		// The port and password come from mgl-redis.properties on the classpath. A missing key
		// makes getVal return null, and the setup then fails.
		String port = MGL_PropUtils.getVal("redis.server.port", "mgl-redis");
		// --save "" and --appendonly no stop the server from writing data files, and its output is
		// discarded.
		redis = new ProcessBuilder("redis-server", "--port", port, "--bind", "127.0.0.1",
				"--requirepass", MGL_PropUtils.getVal("redis.server.auth", "mgl-redis"), "--save", "", "--appendonly", "no")
				.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		// Polls the port up to 200 times, 50 ms apart (about ten seconds), until a connection
		// opens.
		for (int i = 0; i < 200; i++) {
			try (Socket socket = new Socket("127.0.0.1", Integer.parseInt(port))) {
				return;
			} catch (IOException notYet) {
				Thread.sleep(50);
			}
		}
		throw new IllegalStateException("redis-server did not start");
	}

	@AfterAll
	static void stopRedis() throws Exception {
		redis.destroy();
		// waitFor makes sure the process has ended before the run goes on.
		redis.waitFor();
	}

	@Test
	void stringKeyAndValueAreStoredUnderTheMd5Key() {
		MGL_JedisUtils.set("city", "杭州");
		assertEquals("杭州", MGL_JedisUtils.get("city"));
		assertEquals("杭州", MGL_JedisUtils.getString("city"));
		// A plain Jedis reads the raw key, showing that the stored key is the MD5 hex of "city"
		// and the value is plain text.
		assertEquals("杭州", MGL_JedisUtils.getJedis().get(MGL_MD5Utils.MD5("city")));
		MGL_JedisUtils.del("city");
		assertNull(MGL_JedisUtils.get("city"));
		assertNull(MGL_JedisUtils.getString("city"));
	}

	@Test
	void otherKeysAndValuesAreSerialized() {
		List<Integer> key = List.of(1, 2);
		MGL_JedisUtils.set(key, Map.of("a", 1));
		assertEquals(Map.of("a", 1), MGL_JedisUtils.get(key));
		// A non-string key is stored under its serialised bytes, as exists on those bytes shows.
		assertTrue(MGL_JedisUtils.getJedis().exists(SerializeUtils.serialize(key)));

		MGL_JedisUtils.set("numbers", List.of(3, 4));
		assertEquals(List.of(3, 4), MGL_JedisUtils.get("numbers"));
		// A value set as a list is found by get, but getString gives null for it.
		assertNull(MGL_JedisUtils.getString("numbers"));

		MGL_JedisUtils.del(key);
		MGL_JedisUtils.del("numbers");
		assertFalse(MGL_JedisUtils.getJedis().exists(SerializeUtils.serialize(key)));
		assertNull(MGL_JedisUtils.get("numbers"));
	}

	@Test
	void entriesExpireAfterTheirSeconds() throws Exception {
		// Expiry is one second; the later 1600 ms sleep leaves a margin for the server to expire
		// the keys.
		MGL_JedisUtils.set("short", "lived", 1);
		MGL_JedisUtils.set(42, "answer", 1);
		MGL_JedisUtils.set("kept", "value");
		assertEquals("lived", MGL_JedisUtils.get("short"));
		assertEquals("answer", MGL_JedisUtils.get(42));
		Thread.sleep(1600);
		assertNull(MGL_JedisUtils.get("short"));
		assertNull(MGL_JedisUtils.get(42));
		assertEquals("value", MGL_JedisUtils.get("kept"));
		// A key that was never set reads as null.
		assertNull(MGL_JedisUtils.get("never-set"));
	}

	@Test
	void eachThreadReadsItsOwnKey() throws Exception {
		ExecutorService pool = Executors.newFixedThreadPool(6);
		List<Future<?>> results = new ArrayList<>();
		// Six threads each write and read their own key 100 times, so a mix-up between connections
		// would show another key's value.
		for (int t = 0; t < 6; t++) {
			String key = "par-" + t;
			results.add(pool.submit(() -> {
				for (int i = 0; i < 100; i++) {
					MGL_JedisUtils.setString(key, key + "-" + i);
					assertEquals(key + "-" + i, MGL_JedisUtils.getString(key));
					assertEquals(key + "-" + i, MGL_JedisUtils.get(key));
				}
				return null;
			}));
		}
		for (Future<?> result : results) {
			// get bounds the wait at 30 seconds and rethrows a worker's assertion failure as
			// ExecutionException.
			result.get(30, TimeUnit.SECONDS);
		}
		pool.shutdown();
	}

	@Test
	void aBorrowedConnectionIsNotSharedWithOtherCalls() throws Exception {
		ExecutorService pool = Executors.newFixedThreadPool(2);
		Future<?> own = pool.submit(() -> {
			// This thread holds one connection for 300 round trips while the other thread uses the
			// per-call methods, and finally gives the connection back.
			Jedis jedis = MGL_JedisUtils.getJedis();
			try {
				for (int i = 0; i < 300; i++) {
					jedis.set("own", "own-" + i);
					assertEquals("own-" + i, jedis.get("own"));
				}
			} finally {
				MGL_JedisUtils.returnResource(jedis);
			}
			return null;
		});
		Future<?> other = pool.submit(() -> {
			for (int i = 0; i < 300; i++) {
				MGL_JedisUtils.setString("other", "other-" + i);
				assertEquals("other-" + i, MGL_JedisUtils.getString("other"));
			}
			return null;
		});
		own.get(30, TimeUnit.SECONDS);
		other.get(30, TimeUnit.SECONDS);
		pool.shutdown();
	}

	@Test
	void clientThreadReadsFoo() throws Exception {
		MGL_JedisUtils.set("foo", "bar");
		PrintStream out = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		// System.out is swapped to capture what ClientThread prints, and restored in finally even
		// if the thread fails.
		System.setOut(new PrintStream(captured, true, StandardCharsets.UTF_8));
		try {
			ClientThread thread = new ClientThread(7);
			thread.start();
			thread.join();
		} finally {
			System.setOut(out);
		}
		// ClientThread 7 must print the value under foo together with its thread number.
		assertTrue(captured.toString(StandardCharsets.UTF_8).contains("foo:bar 第：7个线程"));
	}
}
