package one.mgl.core.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads settings from a properties file at the classpath root.
 */
public class MGL_PropUtils {

	/**
	 * @return the value of key in fileName + ".properties", or null when the file or the key is
	 *         missing; it never throws, since it runs in static initialisers
	 */
	public static String getVal(String key, String fileName) {
		try (InputStream in = MGL_PropUtils.class.getResourceAsStream("/" + fileName + ".properties")) {
			if (in == null) {
				return null;
			}
			Properties prop = new Properties();
			prop.load(in);
			return prop.getProperty(key);
		} catch (IOException e) {
			return null;
		}
	}
}
