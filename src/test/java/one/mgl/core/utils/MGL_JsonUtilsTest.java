/*
 * Checks MGL_JsonUtils serialisation shaped by an MGL_JSONConfig: include and exclude lists, time
 * and date patterns, naming by column annotation or naming strategy, wrapping under a key, and a
 * success, msg and data result envelope. It also checks binding JSON text onto a TestDemoEntity
 * under a naming strategy. Each case builds a fresh config and entity, so settings never carry
 * over between cases.
 */
package one.mgl.core.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.alibaba.fastjson2.PropertyNamingStrategy;

import jakarta.persistence.Column;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.List;

import one.mgl.core.config.MGL_JSONConfig;

import org.junit.jupiter.api.Test;

public class MGL_JsonUtilsTest {

	/**
	 * Bean whose getter has a column name unlike its property name, so column-based naming and
	 * strategy-based naming can be told apart.
	 */
	public static class Account {
		private String userName = "tom";
		private Integer age = 7;

		@Column(name = "user_name")
		public String getUserName() {
			return userName;
		}

		public Integer getAge() {
			return age;
		}
	}

	/**
	 * Sets a number, a SQL date, a SQL timestamp and a user id; every other field stays null and,
	 * as the size check below shows, is left out of the output.
	 */
	private static TestDemoEntity entity() {
		TestDemoEntity md = new TestDemoEntity();
		md.setBaseNumber(1);
		md.setCountTime(Date.valueOf("2024-03-05"));
		md.setCreateTime(Timestamp.valueOf("2024-03-05 13:14:15"));
		md.setfUserId("u1");
		return md;
	}

	@Test
	void toJsonHonoursIncludesExcludesAndDatePatterns() {
		MGL_JSONConfig config = new MGL_JSONConfig();
		config.setIncludes(List.of("createTime", "fUserId"));
		// Only the included properties appear, and with no time format set the timestamp is
		// written in the form shown.
		assertEquals("{\"createTime\":\"2024-03-05 13:14:15\",\"fUserId\":\"u1\"}", MGL_JsonUtils.toJson(entity(), config));

		config = new MGL_JSONConfig();
		config.setExcludes(List.of("createTime", "fUserId"));
		config.setTimeFormat("HH:mm dd/MM/yyyy");
		config.setDateFormat("yyyyMMdd");
		TestDemoEntity md = entity();
		md.setUpdateTime(Timestamp.valueOf("2024-03-06 07:08:09"));
		JSONObject json = JSON.parseObject(MGL_JsonUtils.toJson(md, config));
		// Three keys remain, countTime, updateTime and baseNumber; the excluded and the null
		// fields drop out.
		assertEquals(3, json.size());
		assertEquals("20240305", json.getString("countTime"));
		// updateTime, a Timestamp, takes the time format, while countTime, a SQL Date, takes the
		// date format.
		assertEquals("07:08 06/03/2024", json.getString("updateTime"));
		assertEquals(1, json.getIntValue("baseNumber"));
	}

	@Test
	void toJsonByColumnNameAndNamingStrategy() {
		MGL_JSONConfig config = new MGL_JSONConfig();
		config.setForColAnnotation(true);
		config.setIncludes(List.of("user_name"));
		// With column naming on, the include list is matched against the annotation name, and that
		// name is the key written.
		assertEquals("{\"user_name\":\"tom\"}", MGL_JsonUtils.toJson(new Account(), config));

		config = new MGL_JSONConfig();
		config.setPropertyNamingStrategy(PropertyNamingStrategy.SnakeCase);
		// Snake case turns userName into user_name with no include list at all.
		assertEquals("{\"age\":7,\"user_name\":\"tom\"}", MGL_JsonUtils.toJson(new Account(), config));
	}

	@Test
	void fromWithKeyAndGenKey() {
		MGL_JSONConfig config = new MGL_JSONConfig();
		config.setIncludes(List.of("fUserId"));
		// from places the shaped object under the given key.
		assertEquals("u1", MGL_JsonUtils.from(config, entity(), "k").getJSONObject("k").getString("fUserId"));
		config.setGenKey(Boolean.TRUE);
		JSONObject json = MGL_JsonUtils.from(config, entity(), "k");
		// With genKey set, the key gains a content_ prefix, as the expected text shows.
		assertEquals("{\"content_k\":{\"fUserId\":\"u1\"}}", json.toJSONString());
	}

	@Test
	void resultEnvelope() {
		// The three-argument result serialises the data as is, with no config.
		JSONObject plain = JSON.parseObject(MGL_JsonUtils.result(false, "bad", List.of(1, 2)));
		assertFalse(plain.getBooleanValue("success"));
		assertEquals("bad", plain.getString("msg"));
		assertEquals(List.of(1, 2), plain.getJSONArray("data").toJavaList(Integer.class));

		MGL_JSONConfig config = new MGL_JSONConfig();
		config.setIncludes(List.of("baseNumber"));
		JSONObject shaped = JSON.parseObject(MGL_JsonUtils.result(true, "ok", entity(), config));
		assertTrue(shaped.getBooleanValue("success"));
		assertEquals("ok", shaped.getString("msg"));
		// The config shapes only the data value; success and msg stay in the envelope.
		assertEquals("{\"baseNumber\":1}", shaped.getJSONObject("data").toJSONString());
	}

	@Test
	void resultOfAListWithConfig() {
		MGL_JSONConfig config = new MGL_JSONConfig();
		config.setIncludes(List.of("baseNumber", "fUserId"));
		JSONObject shaped = JSON.parseObject(MGL_JsonUtils.result(true, "ok", List.of(entity(), entity()), config));
		// A list is shaped element by element with the same config.
		assertEquals("[{\"baseNumber\":1,\"fUserId\":\"u1\"},{\"baseNumber\":1,\"fUserId\":\"u1\"}]", shaped.getJSONArray("data").toJSONString());
	}

	@Test
	void toCaseObjectBindsByNamingStrategy() {
		// The keys mix camel case with one snake-case key, and binding must still fill the
		// camel-case properties.
		String input = "{\"number_1\":\"11111\",\"fUserId\":\"ddddddddddddddddddddddddddd\",\"categoryCode\":0,\"goodsType\":0,\"platformCode\":0,\"baseNumber\":1,\"statusCode\":0}";
		TestDemoEntity temp = MGL_JsonUtils.toCaseObject(input, TestDemoEntity.class, PropertyNamingStrategy.CamelCase);
		assertEquals("ddddddddddddddddddddddddddd", temp.getfUserId());
		assertEquals(1, temp.getBaseNumber());
		// A snake_case key binds to the camel-case property baseNumber under the CamelCase
		// strategy.
		assertEquals(5, MGL_JsonUtils.toCaseObject("{\"base_number\": 5}", TestDemoEntity.class, PropertyNamingStrategy.CamelCase).getBaseNumber());
	}
}
