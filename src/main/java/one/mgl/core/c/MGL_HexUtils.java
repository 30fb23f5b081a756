package one.mgl.core.c;

import java.util.HexFormat;

/**
 * Lower-case hex text of bytes, two digits a byte, and back.
 */
public class MGL_HexUtils {

	public static String toHexString(byte[] bytes) {
		return HexFormat.of().formatHex(bytes);
	}

	public static String byte2hex(byte[] bytes) {
		return toHexString(bytes);
	}

	public static byte[] hex2byte(String hex) {
		return HexFormat.of().parseHex(hex);
	}
}
