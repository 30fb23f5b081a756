/*
 * Gives static access to Redis over Jedis. A static block may replace the comma-separated address,
 * port and auth lists from mgl-redis.properties, and the first getJedis builds one shared
 * JedisPool, trying each listed server in turn. A String key with a String value is stored under
 * its MGL_MD5Utils.MD5 form as text; any other pair is serialized with SerializeUtils and stored
 * as bytes. get and del check the text form first, then the serialized form.
 */
package one.mgl.core.tools.redis;

import java.net.URL;
import java.util.concurrent.locks.ReentrantLock;

import one.mgl.core.utils.MGL_PropUtils;
import one.mgl.core.utils.security.MGL_MD5Utils;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;

/**
 * redis工具类
 */
@SuppressWarnings("unchecked")
public class MGL_JedisUtils {

	protected static ReentrantLock lockPool = new ReentrantLock();

	protected static ReentrantLock lockJedis = new ReentrantLock();

	protected static Logger logger = LoggerFactory.getLogger(MGL_JedisUtils.class);

	private static String ADDR_ARRAY = "localhost,192.168.0.30,192.168.0.31";
	private static String PORT = "6379,6378,3030";
	private static String AUTH = "YOUR_REDIS_AUTH,YOUR_REDIS_AUTH,YOUR_REDIS_AUTH";

	private static int MAX_ACTIVE = -1; //连接池的最大连接数
	private static int MAX_IDLE = 8; //最大空闲连接数
	private static int MAX_WAIT = 3000;  //最大建立连接等待时间。如果超过此时间将接到异常。设为-1表示无限制。

	private static int TIMEOUT = 10000; //连接超时的时间
	private static boolean TEST_ON_BORROW = false; //在borrow(用)一个jedis实例时，是否提前进行validate(验证)操作；如果为true，则得到的jedis实例均是可用的；

	private static JedisPool jedisPool = null;

	/**
	 * Expiry lengths in seconds for set: 3600 for an hour, 86400 for a day and 2592000 for a
	 * thirty-day month.
	 */
	public static final int EXRP_HOUR = 60 * 60;
	public static final int EXRP_DAY = 60 * 60 * 24;
	public static final int EXRP_MONTH = 60 * 60 * 24 * 30;

	static {
		String fileName = "mgl-redis";
		// The settings file is looked up at the classpath root.
		URL file = MGL_JedisUtils.class.getResource("/" + fileName + ".properties");
		System.out.println("statics:" + file);
		if (file != null) {
			// Each property replaces its default only when non-blank, so a file that sets just the
			// address keeps the default port and auth lists.
			String addr = MGL_PropUtils.getVal("redis.server.addr", fileName);
			if (StringUtils.isNotBlank(addr)) {
				ADDR_ARRAY = addr;
			}
			String _port = MGL_PropUtils.getVal("redis.server.port", fileName);
			if (StringUtils.isNotBlank(_port)) {
				PORT = _port;
			}
			String _auth = MGL_PropUtils.getVal("redis.server.auth", fileName);
			if (StringUtils.isNotBlank(_auth)) {
				AUTH = _auth;
			}
		}
	}

	/**
	 * 创建JedisPool，失败时依次尝试下一台服务器
	 */
	private static void initialPool(int i) {
		// Index i picks the same position in ADDR_ARRAY, PORT and AUTH, so the three lists are
		// read in parallel; with the defaults, i = 1 pairs the second address with port 6378.
		try {
			System.out.println(i + " initialPool        -------------------------- ");
			JedisPoolConfig config = new JedisPoolConfig();
			config.setMaxTotal(MAX_ACTIVE);
			config.setMaxIdle(MAX_IDLE);
			config.setMaxWaitMillis(MAX_WAIT);
			config.setTestOnBorrow(TEST_ON_BORROW);
			// 开始拼装redis配置 ******************************************************
			jedisPool = new JedisPool(config, ADDR_ARRAY.split(",")[i],
					Integer.parseInt(PORT.split(",")[i]),
					TIMEOUT, AUTH.split(",")[i]);
			if (jedisPool != null) {
				System.out.println(i + " Create JedisPool error : " + jedisPool.getNumActive());
				// Borrowing a connection probes the server; if it throws, control reaches the
				// catch even though jedisPool already holds the new pool.
				jedisPool.getResource().close();
			}
		} catch (Exception e) {
			logger.error(i + " Create JedisPool error : " + e);
			System.out.println(i + " Create JedisPool error : " + e);
			// Moves on only while another server remains; with three addresses, a failure at 0
			// tries 1, then 2, and a failure at 2 ends the chain.
			if (i + 1 < ADDR_ARRAY.split(",").length) {
				initialPool(i + 1);
			}
		}
	}

	private static synchronized void poolInit() {
		if (jedisPool == null) {
			initialPool(0);
		}
	}

	/**
	 * 获取Jedis实例，用完后交给returnResource归还连接池
	 *
	 * @return
	 */
	public synchronized static Jedis getJedis() {
		if (jedisPool == null) {
			poolInit();
		}
		Jedis jedis = null;
		try {
			if (jedisPool != null) {
				jedis = jedisPool.getResource();
			}
		} catch (Exception e) {
			logger.error("Get jedis error : " + e);
		}
		return jedis;
	}

	/**
	 * 释放jedis资源
	 *
	 * @param jedis
	 */
	public static void returnResource(final Jedis jedis) {
		if (jedis != null && jedisPool != null && !jedisPool.isClosed()) {
			jedis.close();
		}
	}

	/**
	 * 设置 get set
	 *
	 * @param key
	 * @param value
	 */
	public synchronized static void set(Object key, Object value) {
		set(key, value, -1);
	}

	/**
	 * 设置 get set
	 *
	 * @param key
	 * @param value
	 */
	public synchronized static void set(Object key, Object value, int seconds) {
		try {
			if (null == value) {
				throw new NullPointerException("Value is can not be null ");
			}
			// Only a String key with a String value takes the hashed-text path; a String key with
			// any other value is serialized and so lands under a different Redis key.
			if (key instanceof String && value instanceof String) {
				setString(key.toString(), value.toString(), seconds);
			} else {
				// A positive seconds uses SETEX so the entry expires; zero or negative, as the
				// two-argument overload passes, stores it with no expiry.
				Jedis jedis = getJedis();
				try {
					if (seconds > 0) {
						jedis.setex(SerializeUtils.serialize(key), seconds, SerializeUtils.serialize(value));
					} else {
						jedis.set(SerializeUtils.serialize(key), SerializeUtils.serialize(value));
					}
				} finally {
					returnResource(jedis);
				}
			}
		} catch (Exception e) {
			logger.error("Set keyex error : " + e);
		}
	}

	public synchronized static void setString(String key, String value, int seconds) {
		if (null == value || "".equals(value)) {
			throw new NullPointerException("Value is can not be null ");
		}
		Jedis jedis = getJedis();
		try {
			if (seconds > 0) {
				jedis.setex(getKey(key), seconds, value);
			} else {
				jedis.set(getKey(key), value);
			}
		} finally {
			returnResource(jedis);
		}
	}

	public synchronized static void setString(String key, String value) {
		setString(key, value, -1);
	}

	/**
	 * Every String key goes through MGL_MD5Utils.MD5 before reaching Redis, so readers must apply
	 * the same mapping to find it.
	 */
	private static String getKey(String key) {
		return MGL_MD5Utils.MD5(key);
	}

	/**
	 * Reads only the hashed-text form, so values written by the serialized path are not found
	 * here; returns null when there is no connection or no such key.
	 */
	public synchronized static String getString(String key) {
		String eKey = getKey(key);
		Jedis jedis = getJedis();
		try {
			if (jedis != null && jedis.exists(eKey)) {
				return jedis.get(eKey);
			}
		} finally {
			returnResource(jedis);
		}
		return null;
	}

	/**
	 * get value from redis
	 *
	 * @param key
	 * @return
	 */
	public synchronized static <T> T get(Object key) {
		if (key instanceof String) {
			String eKey = getKey(key.toString());
			Jedis jedis = getJedis();
			try {
				// With no connection or no hashed key, the lookup falls back to the serialized key, so
				// a String key stored as bytes by set is still found.
				if (jedis == null || !jedis.exists(eKey)) {
					return getObj(key);
				}
				Object obj = jedis.get(eKey);
				if (null != obj) {
					return (T) obj;
				}
			} finally {
				returnResource(jedis);
			}
		}
		return getObj(key);
	}

	private static <T> T getObj(Object key) {
		// The key is serialized exactly as set does; the cast to T is unchecked, so a type
		// mismatch surfaces at the caller's assignment.
		byte[] eKey = SerializeUtils.serialize(key);
		Jedis jedis = getJedis();
		try {
			if (jedis != null && jedis.exists(eKey)) {
				return (T) SerializeUtils.unserialize(jedis.get(eKey));
			}
		} finally {
			returnResource(jedis);
		}
		return null;
	}

	/**
	 * 删除
	 *
	 * @param key
	 */
	public synchronized static void del(Object key) {
		Jedis jedis = getJedis();
		try {
			if (key instanceof String) {
				String eKey = getKey(key.toString());
				// For a String key the hashed form is tried first and a hit returns early; otherwise
				// the serialized form is tried as well.
				if (jedis != null && jedis.exists(eKey)) {
					jedis.del(eKey);
					eKey = null; // help GC
					return;
				}
				eKey = null; // help GC
			}
			byte[] eKey = SerializeUtils.serialize(key);
			if (jedis != null && jedis.exists(eKey)) {
				jedis.del(eKey);
			}
			eKey = null; // help GC
		} finally {
			returnResource(jedis);
		}
	}

}
