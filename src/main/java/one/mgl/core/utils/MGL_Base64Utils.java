package one.mgl.core.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Base64 of a text's UTF-8 bytes, and back.
 */
public class MGL_Base64Utils {

	public static String encode(String str) {
		return Base64.getEncoder().encodeToString(str.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * @return the decoded text, or null when str is not Base64
	 */
	public static String decode(String str) {
		try {
			return new String(Base64.getDecoder().decode(str), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
