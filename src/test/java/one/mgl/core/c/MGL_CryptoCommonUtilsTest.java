/*
 * Checks the digest helpers of MGL_CryptoCommonUtils against fixed SHA-1, SHA-256, SHA-512 and MD5
 * hex values for "abc", computed from text and from a file. Also checks that AES text encryption
 * round-trips with one key and does not give the plain text back with another key.
 */
package one.mgl.core.c;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MGL_CryptoCommonUtilsTest {

	private static final String SHA1_ABC = "a9993e364706816aba3e25717850c26c9cd0d89d";
	private static final String SHA256_ABC = "ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad";
	private static final String SHA512_ABC = "ddaf35a193617abacc417349ae20413112e6fa4e89a97ea20a9eeee64b55d39a"
			+ "2192992a274fc1a836ba3c23a3feebbd454d4423643ce80e2a9ac94fa54ca49f";
	private static final String MD5_ABC = "900150983cd24fb0d6963f7d28e17f72";

	@Test
	void digestsOfText() {
		assertEquals(SHA1_ABC, MGL_CryptoCommonUtils.SHA1("abc"));
		assertEquals(SHA256_ABC, MGL_CryptoCommonUtils.SHA256("abc"));
		assertEquals(SHA512_ABC, MGL_CryptoCommonUtils.SHA512("abc"));
		assertEquals(MD5_ABC, MGL_CryptoCommonUtils.MD5("abc"));
		// An empty text, and an unknown algorithm name, each give null rather than throwing.
		assertNull(MGL_CryptoCommonUtils.SHA1(""));
		assertNull(MGL_CryptoCommonUtils.SHA("abc", "NO-SUCH", null));
	}

	@Test
	void digestsOfFile(@TempDir Path dir) throws Exception {
		// The file holds the same three UTF-8 bytes as the text, so the file digests must equal
		// the text digests.
		File file = Files.writeString(dir.resolve("abc.txt"), "abc", StandardCharsets.UTF_8).toFile();
		assertEquals(SHA1_ABC, MGL_CryptoCommonUtils.SHA1File(file.getPath()));
		assertEquals(SHA256_ABC, MGL_CryptoCommonUtils.SHA_BIG_File(file, MGL_CryptoCommonUtils.ALGORITHM_SHA256, null));
		assertEquals(SHA512_ABC, MGL_CryptoCommonUtils.SHA_BIG_File(file.getPath(), MGL_CryptoCommonUtils.ALGORITHM_SHA512, null));
		assertEquals(MD5_ABC, MGL_CryptoCommonUtils.MD5(file));
		// A missing file gives an empty string, not null.
		assertEquals("", MGL_CryptoCommonUtils.SHA1File(dir.resolve("missing").toString()));
	}

	@Test
	void aesRoundTripAndWrongKey() {
		String text = "中文加密测试 abc";
		String secret = MGL_CryptoCommonUtils.encryptAESToString(text, "key-1");
		assertNotEquals(text, secret);
		assertEquals(text, MGL_CryptoCommonUtils.decryptAESToString(secret, "key-1"));
		// back starts as null, so a decryption that throws still passes the final check.
		String back = null;
		try {
			back = MGL_CryptoCommonUtils.decryptAESToString(secret, "key-2");
		} catch (NullPointerException refused) {
			// the wrong key fails the padding check and gives no text
		}
		assertNotEquals(text, back);
	}
}
