/*
 * Checks the string form of an object against a regular expression. The expression is either
 * looked up by integer key in a table filled once in the static initializer or supplied by the
 * caller. Every public overload funnels into the four-argument validate, which compiles the
 * pattern on every call and prefers regType over myPattern when regType is not null. A null or
 * blank value fails unless isNull is true, and isNull true returns true without examining the
 * value.
 */
package one.mgl.core.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MGL_ValidateUtils {

	private static final Logger logger = LoggerFactory.getLogger(MGL_ValidateUtils.class);
	
	/**
	 * Keys are the int constants below. A key with no entry makes regMap.get return null, and
	 * Pattern.compile(null) throws NullPointerException.
	 */
	private static final Map<Integer, String> regMap = new HashMap<Integer, String>();
	
	public final static int USER_NAME = 1;
	public final static int PASSWORD = 2;
	public final static int CHARACTER_SPECIAL = 0;
	public final static int CHARACTER_CHINESE = 3;
	public final static int EMAIL = 4;
	public final static int URL = 5;
	public final static int CHINESE_ID = 6;
	public final static int LETTER_OR_NUMBER = 7;
	public final static int MOBILE_PHONE = 8;
	public final static int POSITIVE_INTEGER= 9;
	//整数(可为负)
	public final static int NUMBER	= 16;
	
	static{
		System.out.println("-----1");
		if(regMap.size()<=0) {
			// A letter followed by 5 to 17 word characters, so 6 to 18 characters in all.
			regMap.put(USER_NAME, "^[a-zA-Z]\\w{5,17}$");
			regMap.put(PASSWORD, "^[a-zA-Z]\\w{5,17}$");
			regMap.put(CHARACTER_SPECIAL, "^[^%&',;=?$\\x22]+$");
			regMap.put(CHARACTER_CHINESE, "^[\u4e00-\u9fa5]{0,}$");
			regMap.put(EMAIL, "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$");
			regMap.put(URL, "^http://([\\w-]+\\.)+[\\w-]+(/[\\w-\\./?%&=]*)?$");
			// Exactly 15 or 18 digits, with nothing else.
			regMap.put(CHINESE_ID, "^(\\d{15}|\\d{18})$");
			regMap.put(LETTER_OR_NUMBER, "^[a-zA-Z0-9]+$");
			// Eleven digits: a 1, then a digit from 3 to 9, then nine more digits.
			regMap.put(MOBILE_PHONE, "^1([3-9][0-9])\\d{8}$");
			//正整数
			regMap.put(POSITIVE_INTEGER, "^[0-9]*[1-9][0-9]*$");
			//一般常用，不区分长短精度的整数
			regMap.put(NUMBER, "^-?\\d+$");
		}
	}
	
	
	
	public synchronized static boolean validate(Object obj,String myPattern) {
		return validate(obj, null, myPattern, false);
	}
	
	public synchronized static boolean validate(Object obj,Integer regType) {
		return validate(obj, regType, null, false);
	}
	
	public synchronized static boolean validate(Object obj,String myPattern,boolean isNull) {
		return validate(obj, null, myPattern, isNull);
	}
	
	public synchronized static boolean validate(Object obj,Integer regType,boolean isNull) {
		return validate(obj, regType, null, isNull);
	}
	
	public synchronized static boolean validate(Object obj,Integer regType,String myPattern,boolean isNull) {
		if(isNull) {
			return true;
		}else if(obj!=null&&!"".equals(obj.toString().trim())) {
			// The value passed to matcher is the untrimmed string, so surrounding spaces fail
			// anchored patterns.
			Pattern pat = Pattern.compile(
					regType!=null?
					regMap.get(regType):
						myPattern
			);
			Matcher mat = pat.matcher(obj.toString());
			// find() accepts a match anywhere in the text, so only patterns anchored by ^ and $
			// bind the whole value; every built-in pattern is anchored.
			return mat.find();
		}else {
			return false;
		}
	}
	
	public static void main(String[] args) {
		// All four demo calls print true. For example, "13814752222" fits both MOBILE_PHONE and
		// POSITIVE_INTEGER.
		System.out.println(validate("j909090",LETTER_OR_NUMBER));
		
		System.out.println("p:"+validate("13814752222",MOBILE_PHONE));
		System.out.println("1:"+validate("13814752222",POSITIVE_INTEGER));
		System.out.println("2:"+validate("-13814752222",NUMBER));
	}
	
}
