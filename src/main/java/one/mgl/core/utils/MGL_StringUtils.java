package one.mgl.core.utils;

import org.apache.commons.lang3.StringUtils;

/**
 * String checks, handed on to commons-lang3.
 */
public class MGL_StringUtils {

	public static boolean isNotBlank(String str) {
		return StringUtils.isNotBlank(str);
	}
}
