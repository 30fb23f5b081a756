/*
 * Checks XML parsing into maps and beans, and bean-to-XML output, using the sample document from
 * getPostData. Elements with children come back as nested maps, and blank input or a null bean
 * yields null.
 */
package one.mgl.core.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Map;

import org.junit.jupiter.api.Test;

class MGL_XMLUtilsTest {

	@Test
	void parseToMapNestsChildElements() throws Exception {
		Map<String, Object> map = MGL_XMLUtils.parseToMap(MGL_XMLUtils.getPostData());
		assertEquals("dsfsdf", map.get("appid"));
		assertEquals("JSAPI支付测试", map.get("body"));
		// The sign element's children come back as a nested map keyed by child name.
		assertEquals(Map.of("span", "dddd", "div", "dddd"), map.get("sign"));
		assertNull(MGL_XMLUtils.parseToMap(" "));
	}

	@Test
	void parseToBeanFillsStringProperties() throws Exception {
		assertEquals("dsfsdf", MGL_XMLUtils.parseToBean(MGL_XMLUtils.getPostData(), TestModel.class).getAppid());
	}

	@Test
	void toXmlRoundTrip() throws Exception {
		TestModel model = new TestModel();
		model.setAppid("a<b&中");
		String xml = MGL_XMLUtils.toXml(model);
		// Markup characters and non-ASCII text survive the round trip, so toXml must escape them.
		assertEquals("a<b&中", MGL_XMLUtils.parseToBean(xml, TestModel.class).getAppid());
		assertNull(MGL_XMLUtils.toXml(null));
	}
}
