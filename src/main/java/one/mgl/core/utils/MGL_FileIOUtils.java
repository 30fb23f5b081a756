package one.mgl.core.utils;

import java.util.Date;

import one.mgl.core.utils.captcha.MGL_CaptchaUtils;

import org.apache.commons.compress.utils.FileNameUtils;

/**
 * Names and folders for uploaded files.
 */
public class MGL_FileIOUtils {

	/**
	 * @return today's upload folder, written with backslashes: \_mgl_up\yyyy\MM\
	 */
	public static String getRelativePath() {
		return String.format("\\_mgl_up\\%1$tY\\%1$tm\\", new Date());
	}

	/**
	 * @return "IMG_" + yyyyMMdd + the current milliseconds + four random lower-case letters or
	 *         digits + "." + the extension of file
	 */
	public static String generatorFileName(String file) {
		Date now = new Date();
		return String.format("IMG_%1$tY%1$tm%1$td%2$d%3$s.%4$s", now, now.getTime(),
				MGL_CaptchaUtils.getCode(MGL_CaptchaUtils.SecurityCodeLevel.Medium), FileNameUtils.getExtension(file));
	}
}
