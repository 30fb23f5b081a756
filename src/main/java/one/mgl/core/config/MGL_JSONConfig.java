/*
 * Holds JSON serialization options: include and exclude name lists, key generation with a prefix,
 * time and date patterns, a browser-compatibility flag, a fastjson2 PropertyNamingStrategy and a
 * flag for col-annotated properties. The setters return void, so each value is set in its own
 * statement rather than chained.
 */
package one.mgl.core.config;

import com.alibaba.fastjson2.PropertyNamingStrategy;

import java.util.List;

public class MGL_JSONConfig {

	private List<String> includes;
	private List<String> excludes;

	/**
	 * genKey and browserCompatible are boxed, so null means not set; unboxing either one without a
	 * null check throws NullPointerException.
	 */
	private Boolean genKey;
	private String keyPrefix = "content_";

	/**
	 * The time pattern uses the 24-hour HH field, and both default patterns order year, month and
	 * day.
	 */
	private String timeFormat = "yyyy-MM-dd HH:mm:ss";
	private String dateFormat = "yyyy-MM-dd";

	private Boolean browserCompatible;

	/** 根据 col 注解得到的属性 */
	private boolean forColAnnotation = false;

	/**
	 * Null unless set; no naming strategy is given by default.
	 */
	private PropertyNamingStrategy propertyNamingStrategy;

	public PropertyNamingStrategy getPropertyNamingStrategy() {
		return propertyNamingStrategy;
	}

	public void setPropertyNamingStrategy(PropertyNamingStrategy propertyNamingStrategy) {
		this.propertyNamingStrategy = propertyNamingStrategy;
	}

	public String getDateFormat() {
		return dateFormat;
	}

	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	public boolean isForColAnnotation() {
		return forColAnnotation;
	}

	public void setForColAnnotation(boolean forColAnnotation) {
		this.forColAnnotation = forColAnnotation;
	}

	public List<String> getIncludes() {
		return includes;
	}

	public void setIncludes(List<String> includes) {
		this.includes = includes;
	}

	public List<String> getExcludes() {
		return excludes;
	}

	public void setExcludes(List<String> excludes) {
		this.excludes = excludes;
	}

	public Boolean getGenKey() {
		return genKey;
	}

	public void setGenKey(Boolean genKey) {
		this.genKey = genKey;
	}

	public String getTimeFormat() {
		return timeFormat;
	}

	public void setTimeFormat(String timeFormat) {
		this.timeFormat = timeFormat;
	}

	public String getKeyPrefix() {
		return keyPrefix;
	}

	public void setKeyPrefix(String keyPrefix) {
		this.keyPrefix = keyPrefix;
	}

	public Boolean getBrowserCompatible() {
		return browserCompatible;
	}

	public void setBrowserCompatible(Boolean browserCompatible) {
		this.browserCompatible = browserCompatible;
	}

}
