package one.mgl.core.utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MGL_UnicodeUtils {

	private static final Logger logger = LoggerFactory.getLogger(MGL_BeanUtils.class.getSimpleName());
	
	/**  
	*    函数功能说明 String转Unicode 
	*    @param str
	*    @return 参数  
	*    返回类型 String  
	*/ 
	public synchronized static String String2Unicode(String str) {
		StringBuffer uni = new StringBuffer(0);
		for (int i = 0; i < str.length(); i++) {
			// 取出每一个字符
			char ch = str.charAt(i);
			// 转换为unicode
			uni.append(String.format("\\u%04x", (int) ch));
			// Logs the same char's escape, computed a second way by adding bit 16 and dropping the
			// leading hex digit, followed by all escapes built so far.
			logger.info("\\u" + Integer.toHexString(ch | 0x10000).substring(1) + uni.toString());
		}
		return uni.toString();
	}
	
	
}
