/*
 * Gives the hex MD5 of a text by calling MGL_CryptoCommonUtils.MD5.
 */
package one.mgl.core.utils.security;

import one.mgl.core.c.MGL_CryptoCommonUtils;

public class MGL_MD5Utils {

	public static String MD5(String input) {
		return MGL_CryptoCommonUtils.MD5(input);
	}
}
