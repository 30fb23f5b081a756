/*
 * Checks pinyin conversion of Chinese text, both first letters with an optional separator and full
 * syllables, while letters, digits and punctuation pass through unchanged.
 */
package one.mgl.core.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class MGL_ChineseUtilsTest {

	@Test
	void firstLetters() {
		assertEquals("nha1", MGL_ChineseUtils.getChFirstCharacter("你好a1"));
		assertEquals("n,h,a,1", MGL_ChineseUtils.getChFirstCharacter("你好a1", ","));
		// Whitespace-only input yields an empty string, not a letter for the space.
		assertEquals("", MGL_ChineseUtils.getChFirstCharacter(" "));
	}

	@Test
	void fullPinyin() {
		assertEquals("shuidianfei", MGL_ChineseUtils.stringToPinYin("水电费"));
		assertEquals("ni,hao,!", MGL_ChineseUtils.stringToPinYin("你好!", ","));
		assertEquals("d", MGL_ChineseUtils.stringToPinYin("d"));
	}
}
