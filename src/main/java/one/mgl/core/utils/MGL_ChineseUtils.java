/*
 * Turns Chinese text into pinyin with pinyin4j, as whole syllables or only their first letters,
 * keeping any character without a reading as it is. Both public converters walk the string one
 * char at a time through characterToPinYin, which fills the shared static pinyin array using the
 * shared tone-less format; these methods are static synchronized, so they run one at a time on the
 * class lock. A delimiter that passes the isNotBlank check switches output from plain
 * concatenation to a StringJoiner between every piece.
 */
package one.mgl.core.utils;

import java.util.StringJoiner;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MGL_ChineseUtils {

    private static final Logger logger = LoggerFactory.getLogger(MGL_ChineseUtils.class);

    /**
     * Built once in the static initializer and read by every conversion.
     */
    private static HanyuPinyinOutputFormat format = null;

    static {
        // WITHOUT_TONE makes each syllable plain letters with no tone mark or digit.
        format = new HanyuPinyinOutputFormat();
        // 输出设置，大小写，音标方式等
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    /**
     * Scratch result overwritten on each characterToPinYin call; because it is shared static
     * state, that method is synchronized.
     */
    private static String[] pinyin = null;

    /**
     * 获取拼音首字母
     *
     * @param str 代替汉字的字符串
     * @return 返回字符串中每个汉字的拼音首字母
     */
    public static synchronized String getChFirstCharacter(String str) {
        return getChFirstCharacter(str, null);
    }


    /**
     * 获取拼音首字母
     *
     * @param str 代替汉字的字符串
     * @param delimiter 分隔符
     * @return 返回字符串中每个汉字的拼音首字母
     */
    public static synchronized String getChFirstCharacter(String str, String delimiter) {
        // Only the first letter of the first reading is kept, so "中国a" gives "zga", and with
        // delimiter "," gives "z,g,a"; blank input returns "".
        StringBuilder sb = new StringBuilder();
        StringJoiner sj = null;
        if (MGL_StringUtils.isNotBlank(delimiter)) {
            sj = new StringJoiner(delimiter);
        }

        if (StringUtils.isNotBlank(str)) {

            for (int i = 0; i < str.length(); i++) {

                // Characters are taken one char at a time, so a character outside the basic plane
                // arrives as two surrogate chars, each kept as non-Chinese.
                String tempPinyin = characterToPinYin(str.charAt(i));

                if (tempPinyin == null) {

                    // 如果当前字符不是汉字，则保留原字符
                    if (null != sj) {
                        sj.add(str.charAt(i) + "");
                    } else {
                        sb.append(str.charAt(i));
                    }

                } else {
                    if (null != sj) {
                        sj.add(tempPinyin.charAt(0) + "");
                    } else {
                        sb.append(tempPinyin.charAt(0));
                    }
                }
            }
        }
        if (null != sj) {
            return sj.toString();
        }
        return sb.toString();
    }

    /**
     * Sample calls that print their results to standard output.
     */
    public static void main(String[] args) {
        System.out.println(MGL_ChineseUtils.getChFirstCharacter("但时代发生的", ","));
        System.out.println(MGL_ChineseUtils.stringToPinYin("水电费"));
        System.out.println(MGL_ChineseUtils.stringToPinYin("d"));
        System.out.println(MGL_ChineseUtils.stringToPinYin("你好", ","));
    }

    /**
     * 字符串转拼音
     *
     * @param str 代替汉字的字符串
     * @return 返回汉字的转拼音
     */
    public static synchronized String stringToPinYin(String str) {
        return stringToPinYin(str, null);
    }

    /**
     * 字符串转拼音
     *
     * @param str 代替汉字的字符串
     * @param delimiter 分隔符
     * @return 返回汉字的转拼音
     */
    public static synchronized String stringToPinYin(String str, String delimiter) {
        // Non-Chinese characters become separate pieces too, so "你好" with "," gives "ni,hao" while
        // "ab" gives "a,b"; blank input returns "".
        StringBuilder sb = new StringBuilder();
        StringJoiner stringJoiner = null;
        if (MGL_StringUtils.isNotBlank(delimiter)) {
            stringJoiner = new StringJoiner(delimiter);
        }

        if (StringUtils.isNotBlank(str)) {

            for (int i = 0; i < str.length(); i++) {

                String tempPinyin = characterToPinYin(str.charAt(i));

                if (tempPinyin == null) {

                    // 如果当前字符不是汉字，则保留原字符
                    if (null != stringJoiner) {
                        stringJoiner.add(str.charAt(i) + "");
                    } else {
                        sb.append(str.charAt(i));
                    }

                } else {
                    if (null != stringJoiner) {
                        stringJoiner.add(tempPinyin);
                    } else {
                        sb.append(tempPinyin);
                    }
                }
            }
        }
        if (null != stringJoiner) {
            return stringJoiner.toString();
        }
        return sb.toString();
    }

    private MGL_ChineseUtils() {
        format = new HanyuPinyinOutputFormat();
        // 输出设置，大小写，音标方式等
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        pinyin = null;
    }

    /**
     * Returns the first listed reading, or null when the library gives no reading; a format error
     * is logged rather than thrown.
     */
    public static synchronized String characterToPinYin(char c) {
        try {
            pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            logger.error(e.getMessage(), e);
        }
        // 如果c不是汉字，toHanyuPinyinStringArray会返回null
        if (pinyin == null || pinyin.length == 0) {
            // 如果不是汉字
            return null;
        }
        return pinyin[0];
    }

}
