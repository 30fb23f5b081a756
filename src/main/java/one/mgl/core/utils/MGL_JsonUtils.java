/*
 * Writes objects as JSON through fastjson2 using three filters built from one MGL_JSONConfig. The
 * first formats dates, the second keeps or drops properties by property name or column name, and
 * the third renames them. from and result parse that filtered text back into JSONObject results.
 * toCaseObject maps snake_case keys onto bean properties. Column names come from reflection on the
 * getters each time a property is written.
 */
package one.mgl.core.utils;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.alibaba.fastjson2.JSONWriter;
import com.alibaba.fastjson2.PropertyNamingStrategy;
import com.alibaba.fastjson2.filter.Filter;
import com.alibaba.fastjson2.filter.NameFilter;
import com.alibaba.fastjson2.filter.PropertyPreFilter;
import com.alibaba.fastjson2.filter.ValueFilter;

import jakarta.persistence.Column;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.Date;
import java.util.List;

import one.mgl.core.config.MGL_JSONConfig;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * JSON output and binding on fastjson2, shaped by MGL_JSONConfig.
 */
public class MGL_JsonUtils {

	private static final Logger logger = LoggerFactory.getLogger(MGL_JsonUtils.class.getSimpleName());

	/**
	 * 按配置输出JSON：includes/excludes、日期格式、浏览器兼容、命名策略、col注解名；config为null时用默认配置
	 */
	public static String toJson(Object obj, MGL_JSONConfig config) {
		// A null config falls back to a fresh default, so every lambda below reads c and never
		// meets null.
		MGL_JSONConfig c = config != null ? config : new MGL_JSONConfig();
		Filter[] filters = {
				// java.sql.Date takes dateFormat; java.util.Date and Timestamp take timeFormat.
				(ValueFilter) (source, name, value) -> value instanceof java.sql.Date ? MGL_TimeUtils.format((Date) value, c.getDateFormat())
						: value instanceof Date ? MGL_TimeUtils.format((Date) value, c.getTimeFormat()) : value,
				(PropertyPreFilter) (writer, source, name) -> {
					// Includes and excludes match either the Java name or the column name, and a
					// null or empty list sets no limit. Example: includes ["mail"] keeps email
					// when its getter has @Column(name = "mail").
					String col = column(c, source, name);
					return (isEmpty(c.getIncludes()) || matches(c.getIncludes(), name, col))
							&& (isEmpty(c.getExcludes()) || !matches(c.getExcludes(), name, col));
				},
				(NameFilter) (source, name, value) -> {
					String col = column(c, source, name);
					// A column name wins over the naming strategy and is written unchanged.
					if (col != null) {
						return col;
					}
					return c.getPropertyNamingStrategy() != null ? c.getPropertyNamingStrategy().fieldName(name) : name;
				}
		};
		// Only an exact TRUE turns on BrowserCompatible; null counts as off.
		JSONWriter.Feature[] features = Boolean.TRUE.equals(c.getBrowserCompatible())
				? new JSONWriter.Feature[]{JSONWriter.Feature.BrowserCompatible} : new JSONWriter.Feature[0];
		return JSON.toJSONString(obj, filters, features);
	}

	/**
	 * 按配置转为JSONObject，便于放入更大的结果中
	 */
	public static JSONObject from(MGL_JSONConfig config, Object obj) {
		// The text is parsed again, so the object holds renamed keys and formatted date strings,
		// not the original values.
		return JSON.parseObject(toJson(obj, config));
	}

	/**
	 * 按配置转为JSONObject并放在key下；genKey为TRUE时key加上keyPrefix
	 */
	public static JSONObject from(MGL_JSONConfig config, Object obj, String key) {
		JSONObject json = new JSONObject();
		// The prefix is used only with a non-null config whose genKey is TRUE. Example: prefix
		// "mgl_" and key "user" give "mgl_user".
		json.put(config != null && Boolean.TRUE.equals(config.getGenKey()) ? config.getKeyPrefix() + key : key, from(config, obj));
		return json;
	}

	public static String result(boolean success, String msg, Object data) {
		JSONObject json = new JSONObject();
		json.put("success", success);
		json.put("msg", msg);
		// data goes in as it is, so it is written with fastjson2 defaults and no config.
		json.put("data", data);
		return json.toJSONString();
	}

	public static String result(boolean success, String msg, Object data, MGL_JSONConfig config) {
		// A bean gives an object and a list or array an array, each shaped by the config.
		return result(success, msg, JSON.parse(toJson(data, config)));
	}

	/**
	 * 按命名策略把JSON的键对应到type的属性上，如CamelCase下"base_number"对应baseNumber
	 */
	public static <T> T toCaseObject(String json, Class<T> type, PropertyNamingStrategy strategy) {
		JSONObject source = JSON.parseObject(json);
		JSONObject target = new JSONObject();
		// Each key goes through snakeToCamel and then through strategy, and values are copied
		// untouched. When two source keys map to one name, the one put last wins.
		source.forEach((key, value) -> target.put(strategy.fieldName(PropertyNamingStrategy.snakeToCamel(key)), value));
		return target.toJavaObject(type);
	}

	private static boolean isEmpty(List<String> names) {
		return names == null || names.isEmpty();
	}

	private static boolean matches(List<String> names, String name, String col) {
		// col is null when no column name is found, and then only the property name is tested.
		return names.contains(name) || col != null && names.contains(col);
	}

	/**
	 * @return the name of the jakarta.persistence.Column on the getter of name, when
	 *         forColAnnotation is set; otherwise null
	 */
	private static String column(MGL_JSONConfig c, Object source, String name) {
		// Without forColAnnotation no reflection is done, so the filters cost only the list
		// lookups.
		if (!c.isForColAnnotation() || source == null) {
			return null;
		}
		try {
			// Looks up the runtime class, so a subclass getter's annotation counts. A property
			// without a getter, or with a blank column name, yields null.
			for (PropertyDescriptor descriptor : Introspector.getBeanInfo(source.getClass()).getPropertyDescriptors()) {
				if (descriptor.getName().equals(name) && descriptor.getReadMethod() != null) {
					Column column = descriptor.getReadMethod().getAnnotation(Column.class);
					return column != null && StringUtils.isNotBlank(column.name()) ? column.name() : null;
				}
			}
		} catch (IntrospectionException e) {
			// An introspection failure is logged and treated as no column name.
			logger.error(e.getMessage(), e);
		}
		return null;
	}
}
