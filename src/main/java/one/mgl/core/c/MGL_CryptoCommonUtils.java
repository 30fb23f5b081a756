/*
 * Provides static hashing and AES helpers. String hashes go through SHA, which digests the UTF-8
 * bytes with an optional explicit provider and returns hex from MGL_HexUtils; the SHA1, SHA256 and
 * SHA512 overloads only choose the algorithm name. Stream and file hashes are read in 10 MiB
 * chunks by SHA_BIG_File or MD5(InputStream), which close the stream they are given. AES output
 * becomes hex and then Base64, decryptAESToString undoes those steps in reverse, and both
 * directions derive the same 128-bit key from the password string.
 */
package one.mgl.core.c;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.util.Objects;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import one.mgl.core.utils.MGL_Base64Utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MGL_CryptoCommonUtils {
	/**
	 * Named by the simple class name; only the stream hashing path logs through it.
	 */
	private static final Logger logger = LoggerFactory.getLogger(MGL_CryptoCommonUtils.class.getSimpleName());


	private static final String ALGORITHM_SHA1 = "SHA-1";
	private static final String ALGORITHM_MD5 = "MD5";

	/**
	 * The SHA-256 and SHA-512 names are public so callers can pass them to SHA or SHA_BIG_File;
	 * the SHA-1 and MD5 names stay private.
	 */
	public static final String ALGORITHM_SHA256 = "SHA-256";

	public static final String ALGORITHM_SHA512 = "SHA-512";

	/**
	 * SHA1
	 */
	public static String SHA1(String decrypt) {
		// A null provider makes SHA fall back to the default provider lookup.
		return SHA(decrypt, ALGORITHM_SHA1, null);
	}


	public static String SHA1(String decrypt, Provider provider) {
		return SHA(decrypt, ALGORITHM_SHA1, provider);
	}

	/**
	 * SHA256
	 */
	public static String SHA256(String decrypt) {
		return SHA(decrypt, ALGORITHM_SHA256, null);
	}


	public static String SHA256(String decrypt, Provider provider) {
		return SHA(decrypt, ALGORITHM_SHA256, provider);
	}

	/**
	 * SHA512
	 */
	public static String SHA512(String decrypt) {
		return SHA(decrypt, ALGORITHM_SHA512, null);
	}


	public static String SHA512(String decrypt, Provider provider) {
		return SHA(decrypt, ALGORITHM_SHA512, provider);
	}

	/**
	 * 计算文件SHA1值
	 *
	 * @param path 文件路径
	 *
	 * @return 十六进制SHA1值，出错时返回空字符串
	 */
	public static String SHA1File(String path) {
		// Every Exception, such as FileNotFoundException for a bad path, is printed and mapped to
		// an empty string; an OutOfMemoryError is an Error and still propagates.
		try {
			return SHA1_BIG_File(path);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";

	}

	/**
	 * 计算大文件SHA1值
	 *
	 * @param path 文件路径
	 *
	 * @return 十六进制SHA1值
	 *
	 * @throws Exception
	 */
	private static String SHA1_BIG_File(String path) throws Exception {
		return SHA_BIG_File(path, ALGORITHM_SHA1, null);
	}

	private static String SHA1_BIG_File(String path, Provider provider) throws Exception {
		return SHA_BIG_File(path, ALGORITHM_SHA1, provider);
	}

	public static String SHA_BIG_File(String path, String algorithm, Provider provider) throws Exception {
		File file = new File(path);

		// Opened here but closed by the InputStream overload's try-with-resources.
		InputStream in = new FileInputStream(file);
		return SHA_BIG_File(in, algorithm, provider);
	}

	public static String SHA_BIG_File(File file, String algorithm, Provider provider) throws Exception {
		return SHA_BIG_File(new FileInputStream(file), algorithm, provider);
	}

	public static String SHA_BIG_File(InputStream in, String algorithm, Provider provider) throws Exception {
		int length = 0;
		// Try-with-resources on an existing variable closes the caller's stream whether hashing
		// succeeds or throws.
		try (in) {
			// A non-null provider forces the lookup in that provider; otherwise the first
			// installed provider offering the algorithm is used.
			MessageDigest messagedigest = null != provider ? MessageDigest.getInstance(algorithm, provider) : MessageDigest.getInstance(algorithm);
			// 10485760 bytes is 10 MiB, so a 25 MiB file takes at least three reads (10, 10, 5
			// MiB), since read may return fewer bytes.
			byte[] buffer = new byte[10485760];
			// read returns -1 at end of stream, ending the loop; only the first length bytes are
			// digested, so leftover bytes from an earlier, longer read are never hashed.
			while ((length = in.read(buffer)) > 0) {
				messagedigest.update(buffer, 0, length);
			}
			return MGL_HexUtils.toHexString(messagedigest.digest());
		} catch (NoSuchAlgorithmException e) {
			logger.info("getFileSha1->NoSuchAlgorithmException###{}", e.toString());
			e.printStackTrace();
			return null;
		} catch (OutOfMemoryError e) {
			logger.info("getFileSha1->OutOfMemoryError###{}", e.toString());
			e.printStackTrace();
			throw e;
		}

	}

	/**
	 * 加密字符串抽取
	 *
	 * @param strText  密码明文
	 * @param crpType  加密类型：MD5,SHA1,SHA256
	 * @param provider
	 *
	 * @return 十六进制摘要，空字符串或算法不存在时返回null
	 */
	public static synchronized String SHA(final String strText, final String crpType, Provider provider) {
		// 是否是有效字符串
		if (null != strText && strText.length() > 0) {
			try {
				// SHA  MD5 SHA256
				MessageDigest messageDigest = null != provider ? MessageDigest.getInstance(crpType, provider) : MessageDigest.getInstance(crpType);
				// UTF-8 is fixed, so the same text gives the same digest whatever the platform
				// default charset.
				messageDigest.update(strText.getBytes(StandardCharsets.UTF_8));
				// 字节数组转16进制字符串
				final byte[] byteBuffer = messageDigest.digest();
				String strHexString = MGL_HexUtils.toHexString(byteBuffer);
				return strHexString;

			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
				return null;
			}
		}
		// Null or empty text lands here, so an empty string hashes to null rather than to the
		// digest of zero bytes.
		return null;
	}

	//MD5加密
	public static String MD5(String input) {
		// Unlike SHA, the input must be non-null, an empty string is hashed, and a missing
		// algorithm gives "" instead of null.
		try {
			MessageDigest mdInst = MessageDigest.getInstance(ALGORITHM_MD5);
			mdInst.update(input.getBytes(StandardCharsets.UTF_8));
			byte[] md = mdInst.digest();
			return MGL_HexUtils.toHexString(md);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return "";
		}

	}


	public static String MD5(InputStream in) {
		int length = 0;
		// Any failure, including an IO error, is printed and yields "" after the stream is closed.
		try (in) {
			MessageDigest messagedigest = MessageDigest.getInstance(ALGORITHM_MD5);
			byte[] buffer = new byte[10485760];
			while ((length = in.read(buffer)) > 0) {
				messagedigest.update(buffer, 0, length);
			}
			return MGL_HexUtils.toHexString(messagedigest.digest());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String MD5(File file) throws FileNotFoundException {

		// MD5(InputStream) closes this stream; only opening it can throw FileNotFoundException
		// here.
		return MD5(new FileInputStream(file));
	}

	/**
	 * 对称加密
	 *
	 * @param content  需要加密的内容
	 * @param key      加密密码
	 *
	 * @return 密文，出错时返回null
	 */
	private static byte[] encryptAES(String content, String key) {
		try {
			KeyGenerator kgen = KeyGenerator.getInstance("AES");
			// 固定使用SHA1PRNG，使同一密码在各平台生成相同密钥
			SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
			// The password bytes use the platform default charset, so the encrypting and
			// decrypting sides must share that charset for the derived keys to match.
			random.setSeed(key.getBytes());
			// 128 bits gives a 16-byte AES key.
			kgen.init(128, random);
			SecretKey secretKey = kgen.generateKey();
			byte[] enCodeFormat = secretKey.getEncoded();
			SecretKeySpec key1 = new SecretKeySpec(enCodeFormat, "AES");
			// Must be the same transformation string as in decryptAES; changing one alone breaks
			// decryption of existing ciphertext.
			Cipher cipher = Cipher.getInstance("AES");// 创建密码器
			byte[] byteContent = content.getBytes(StandardCharsets.UTF_8);
			cipher.init(Cipher.ENCRYPT_MODE, key1);// 初始化
			byte[] result = cipher.doFinal(byteContent);
			return result; // 加密
		} catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException e) {
			e.printStackTrace();
		}
		return null;
	}


	/**
	 * AES加密为base64 code
	 *
	 * @param content  待加密的内容
	 * @param key      加密的密码
	 *
	 * @return 加密后的base64
	 */
	public static String encryptAESToString(String content, String key) {
		// Ciphertext bytes become hex text and then Base64; if encryption fails, the null result
		// makes requireNonNull throw NullPointerException.
		return MGL_Base64Utils.encode(MGL_HexUtils.byte2hex(Objects.requireNonNull(encryptAES(content, key))));
	}

	/**
	 * 将base64code AES解密
	 *
	 * @param content  已加密的base64
	 * @param key      密码
	 *
	 * @return 解密后的字符串
	 */
	public static String decryptAESToString(String content, String key) {
		// Runs inside out: Base64 decode, hex to bytes, AES decrypt, UTF-8 decode; a wrong key or
		// corrupt input that makes decryptAES return null ends in a NullPointerException here.
		return new String(Objects.requireNonNull(decryptAES(MGL_HexUtils.hex2byte(Objects.requireNonNull(MGL_Base64Utils.decode(content))), key)), StandardCharsets.UTF_8);
	}

	/**
	 * 对称解密
	 *
	 * @param content  待解密内容
	 * @param key      解密密钥
	 *
	 * @return 明文，出错时返回null
	 */
	private static byte[] decryptAES(byte[] content, String key) {
		try {
			KeyGenerator kgen = KeyGenerator.getInstance("AES");
			// 固定使用SHA1PRNG，使同一密码在各平台生成相同密钥
			SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
			random.setSeed(key.getBytes());
			kgen.init(128, random);
			SecretKey secretKey = kgen.generateKey();
			byte[] enCodeFormat = secretKey.getEncoded();
			SecretKeySpec key1 = new SecretKeySpec(enCodeFormat, "AES");
			Cipher cipher = Cipher.getInstance("AES");// 创建密码器
			cipher.init(Cipher.DECRYPT_MODE, key1);// 初始化
			// The content must be the exact ciphertext from encryptAES under the same password;
			// otherwise doFinal throws, the error is printed and null is returned.
			byte[] result = cipher.doFinal(content);
			return result; // 解密
		} catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | IllegalBlockSizeException | BadPaddingException e) {
			e.printStackTrace();
		}
		return null;
	}


}
