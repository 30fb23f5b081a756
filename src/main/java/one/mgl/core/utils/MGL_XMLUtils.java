/*
 * Converts between XML strings and Java objects with dom4j. parseToMap maps the root's children to
 * their text, nesting a map, through the recursive toMapFor, for any child that has children of
 * its own. parseToBean fills a JavaBean by matching child element names to declared field names,
 * ignoring case, and calls setters with the trimmed text. toXml goes the other way and writes an
 * xml root element. Both parsers read through parseSecure, which disables external entities and
 * external DTD loading first.
 */
package one.mgl.core.utils;

import com.alibaba.fastjson2.JSON;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MGL_XMLUtils{

	private static final Logger logger = LoggerFactory.getLogger(MGL_XMLUtils.class);

	/**
	 * 解析xml字符串,禁止加载外部实体
	 */
	private static Document parseSecure(String xml) throws Exception {
		// A new reader is created per call, and the features are set before read so that they
		// govern this parse.
		SAXReader reader = new SAXReader();
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return reader.read(new StringReader(xml));
	}

	/**
	 * 将xml字符串转换成MAP
	 * 
	 * @param xml
	 * @return {@link HashMap}
	 * @throws Exception
	 */
	@SuppressWarnings("rawtypes")
	public synchronized static Map<String, Object> parseToMap(String xml) throws Exception {
		// Blank input returns null, not an empty map.
		if(StringUtils.isBlank(xml)) {
			return null;
		}
		Document document = parseSecure(xml);
		Element els = document.getRootElement();
		// Only the root's direct children are walked, and attributes are never read. Siblings with
		// the same name overwrite each other in the HashMap. In the sample payload, sign becomes
		// {span=dddd, div=dddd}.
		List<Element> el = els.elements();
		Map<String, Object> map = new HashMap<>(0);
		for (Element e : el) {
			if (StringUtils.isNotBlank(e.getName())) {
				List child = e.elements();
				if (child == null || child.isEmpty() || child.size() <= 0) {
					map.put(e.getName(), e.getText());
				} else {
					toMapFor(map, child, e.getName());
				}
			}
		}
		return map;
	}

	/**
	 * 将xml 转换为model对象
	 * 
	 * @param xml
	 * @param type
	 * @return
	 * @throws Exception
	 */
	public synchronized static <T> T parseToBean(String xml, Class<T> type) throws Exception {
		if(StringUtils.isBlank(xml)||type==null) {
			return null;
		}
		Document document = parseSecure(xml);
		Element els = document.getRootElement();
		// 设置指定类class bean
		BeanInfo beanInfo = Introspector.getBeanInfo(type);
		Map<String, String> srcName = new HashMap<>(0);
		// Maps each lower-cased field name to its declared spelling across the class hierarchy.
		// When a superclass field has the same lower-cased name as a subclass field, the
		// superclass spelling overwrites it.
		getAllDeclaredFields(srcName, type);
		PropertyDescriptor[] propertyDescriptors = beanInfo.getPropertyDescriptors();
		// Class.newInstance requires an accessible no-argument constructor.
		T tt = type.newInstance();
		// 遍历bean属性 . find every property in bean
		for (PropertyDescriptor descriptor : propertyDescriptors) {
			String propertyName = descriptor.getName();
			// A property is filled only when some field matches it ignoring case. The element is
			// then looked up by the field's exact spelling, so element names must match the
			// field's case.
			if (!propertyName.equals("class") && srcName.containsKey(propertyName.toLowerCase())) {
				String eN = srcName.get(propertyName.toLowerCase());
				Element e = els.element(eN);
				if (e != null && e.hasContent()) {
					Method writeMethod = descriptor.getWriteMethod();
					// The trimmed text is passed as a String, so the setter must take one String.
					// Any other parameter type makes invoke throw IllegalArgumentException.
					writeMethod.invoke(tt, e.getTextTrim());
				}
			}
		}
		return tt;
	}

	/**
	 * The recursion stops at Object, whose superclass is null.
	 */
	private static <T> void getAllDeclaredFields(Map<String, String> srcName, Class<? super T> type) {
		Field[] fs = type.getDeclaredFields();
		for (Field f : fs) {
			srcName.put(f.getName().toLowerCase(), f.getName());
		}
		if (type.getSuperclass() != null) {
			getAllDeclaredFields(srcName, type.getSuperclass());
		}
	}

	/**
	 * 将子元素递归转换为MAP
	 * 
	 * @param map
	 * @param echild
	 * @param key
	 * @throws Exception
	 */

	@SuppressWarnings("rawtypes")
	private static void toMapFor(Map<String, Object> map, List<Element> echild, String key) throws Exception {
		// Builds the child map first and stores it under key, so nesting depth follows the XML
		// depth.
		Map<String, Object> c = new HashMap<>(0);
		for (Element e : echild) {
			if (StringUtils.isNotBlank(e.getName())) {
				List child = e.elements();
				if (child == null || child.isEmpty() || child.size() <= 0) {
					c.put(e.getName(), e.getText());
				} else {
					toMapFor(c, child, e.getName());
				}
			}
		}
		map.put(key, c);
	}
	
	
	private synchronized static String parseToURLParams(String xml) {
		return null;
	}
	
	
	public void test() {
		try {
			TestModel t = parseToBean(getPostData(), TestModel.class);
			System.out.println(t.getAppid());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Prints the parsed map as JSON through fastjson2, then prints the bean's appid from the same
	 * payload.
	 */
	public static void main(String[] strs) {
		try {
			Map<String, Object> map = parseToMap(getPostData());
			logger.info(JSON.toJSONString(map));
			TestModel t = parseToBean(getPostData(), TestModel.class);
			System.out.println("dddd :" +t.getAppid());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Returns a fixed payload. Its sign element is the only one with child elements, so it
	 * exercises toMapFor.
	 */
	public static String getPostData() {
		StringBuffer sb = new StringBuffer(0);
		
		sb.append("<xml>");
		sb.append("<appid>dsfsdf</appid>");
		sb.append("<attach>[attach]</attach>");
		sb.append("<body>JSAPI支付测试</body>");
		sb.append("<mch_id>[mch_id]</mch_id>");
		sb.append("<nonce_str>1add1a30ac87aa2db72f57a2375d8fec</nonce_str>");
		sb.append("<notify_url>http://wxpay.weixin.qq.com/pub_v2/pay/notify.v2.php</notify_url>");
		sb.append("<openid>[openid]</openid>");
		sb.append("<out_trade_no>1415659990</out_trade_no>");
		sb.append("<spbill_create_ip>203.0.113.10</spbill_create_ip>");
		sb.append("<total_fee>1</total_fee>");
		sb.append("<trade_type>JSAPI</trade_type>");
		sb.append("<sign><span>dddd</span><div>dddd</div></sign>");

		sb.append("</xml>");
		return sb.toString();
	}
	
	/**
	 * 将model对象转换为xml，parseToBean的逆操作
	 *
	 * @param t
	 * @return &lt;xml&gt; with one child element per readable, non-null property; null for null t
	 */
	public static <T> String toXml(T t) {
		// Null input returns null, and so does any reflection or dom4j failure, after it is
		// logged.
		if (t == null) {
			return null;
		}
		try {
			Element root = DocumentHelper.createElement("xml");
			// Introspector includes inherited getters. The class property is skipped, and nested
			// beans or collections become their toString text, not child elements.
			for (PropertyDescriptor descriptor : Introspector.getBeanInfo(t.getClass()).getPropertyDescriptors()) {
				Method readMethod = descriptor.getReadMethod();
				if (!descriptor.getName().equals("class") && readMethod != null) {
					Object value = readMethod.invoke(t);
					if (value != null) {
						root.addElement(descriptor.getName()).setText(value.toString());
					}
				}
			}
			return root.asXML();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return null;
		}
	}
	
}
