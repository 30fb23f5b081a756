package one.mgl.core.utils.captcha;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.junit.jupiter.api.Test;

class MGL_CaptchaTest {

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
		assertTrue(captcha.getVerifyCode().matches("[0-9a-z]{4}"), captcha.getVerifyCode());
		assertEquals(4, reader.getNumImages(true));
	}
}
