/*
 * Checks captcha rendering: a JPEG whose width follows the code length, an animated GIF with one
 * frame per character, a random four-character code, and that getVerifyCode reports the code from
 * the same thread's last GIF call even when threads share the instance.
 */
package one.mgl.core.utils.captcha;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.junit.jupiter.api.Test;

class MGL_CaptchaTest {

	/**
	 * Opens the stream with the first ImageIO reader that recognises it, so tests can query
	 * format, size and frame count.
	 */
	private static ImageReader read(InputStream in) throws Exception {
		ImageInputStream stream = ImageIO.createImageInputStream(in);
		Iterator<ImageReader> readers = ImageIO.getImageReaders(stream);
		ImageReader reader = readers.next();
		reader.setInput(stream);
		return reader;
	}

	@Test
	void imageIsJpegSizedToTheCode() throws Exception {
		ImageReader reader = read(MGL_Captcha.getInstance().getImage("ab12"));
		assertEquals("jpeg", reader.getFormatName().toLowerCase());
		// Width is 19 pixels per character plus 10, so four characters give 86; the height is
		// fixed at 37.
		assertEquals(4 * 19 + 10, reader.getWidth(0));
		assertEquals(37, reader.getHeight(0));
	}

	@Test
	void gifHasOneFramePerCharacter() throws Exception {
		MGL_Captcha captcha = MGL_Captcha.getInstance();
		ImageReader reader = read(captcha.getImageWithGif("ab12"));
		assertEquals("gif", reader.getFormatName().toLowerCase());
		assertEquals(4, reader.getNumImages(true));
		assertEquals("ab12", captcha.getVerifyCode());

		reader = read(captcha.getImageWithGif());
		// With no code given, a random code of four lowercase letters or digits is made and kept
		// for getVerifyCode.
		assertTrue(captcha.getVerifyCode().matches("[0-9a-z]{4}"), captcha.getVerifyCode());
		assertEquals(4, reader.getNumImages(true));
	}

	@Test
	void concurrentGifRequestsKeepTheirOwnCode() throws Exception {
		ExecutorService pool = Executors.newFixedThreadPool(4);
		List<Future<?>> results = new ArrayList<>();
		// The codes differ in length and each thread repeats 50 times, so a code shared across
		// threads would show up in another thread's check.
		for (String code : List.of("ab12", "cd3", "ef456", "gh78")) {
			results.add(pool.submit(() -> {
				for (int i = 0; i < 50; i++) {
					MGL_Captcha.getInstance().getImageWithGif(code);
					assertEquals(code, MGL_Captcha.getInstance().getVerifyCode());
				}
				return null;
			}));
		}
		for (Future<?> result : results) {
			// get rethrows any assertion failure from a worker, and the 60 second limit keeps a
			// hang from stalling the run.
			result.get(60, TimeUnit.SECONDS);
		}
		pool.shutdown();
	}
}
