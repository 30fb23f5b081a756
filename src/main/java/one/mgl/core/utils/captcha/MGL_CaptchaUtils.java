/*
 * Builds random four-character codes and random fonts and colours for captcha images, all from one
 * shared Random.
 */
package one.mgl.core.utils.captcha;

import java.awt.Color;
import java.awt.Font;
import java.util.Random;

/**
 * <b>function:</b> 验证码随机码、字体与颜色
 */
public class MGL_CaptchaUtils {

	/**
	 * Simple: digits; Medium: digits and lower-case letters; Hard: digits and letters of both cases.
	 */
	public enum SecurityCodeLevel {
		Simple, Medium, Hard
	}

	private static final String DIGITS = "0123456789";

	private static final String LOWER = "abcdefghijklmnopqrstuvwxyz";

	private static final String[] FAMILIES = {Font.DIALOG, Font.DIALOG_INPUT, Font.MONOSPACED, Font.SERIF, Font.SANS_SERIF};

	private static final Random random = new Random();

	/**
	 * 获取4位随机码
	 */
	public static String getCode(SecurityCodeLevel level) {
		// Simple, and any other level including null, use digits only.
		String chars = DIGITS;
		if (level == SecurityCodeLevel.Medium) {
			chars = DIGITS + LOWER;
		} else if (level == SecurityCodeLevel.Hard) {
			chars = DIGITS + LOWER + LOWER.toUpperCase();
		}
		// Each of the four picks is uniform over a pool of 10, 36 or 62 characters.
		StringBuilder code = new StringBuilder(4);
		for (int i = 0; i < 4; i++) {
			code.append(chars.charAt(random.nextInt(chars.length())));
		}
		return code.toString();
	}

	/**
	 * 随机字体：逻辑字体族，常规或粗体
	 */
	public static Font getRandomFont(int size) {
		// The family is one of five logical fonts, and the style is bold or plain with even odds.
		return new Font(FAMILIES[random.nextInt(FAMILIES.length)], random.nextBoolean() ? Font.BOLD : Font.PLAIN, size);
	}

	public static Color getRandColor() {
		return getRandColor(256);
	}

	/**
	 * 随机颜色，三个分量都小于bound
	 */
	public static Color getRandColor(int bound) {
		// bound must be 1 to 256: nextInt rejects zero or less, and Color rejects components above
		// 255.
		return new Color(random.nextInt(bound), random.nextInt(bound), random.nextInt(bound));
	}
}
