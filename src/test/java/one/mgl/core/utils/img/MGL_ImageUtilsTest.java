package one.mgl.core.utils.img;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MGL_ImageUtilsTest {

	@TempDir
	Path dir;

	private String image(String name, int w, int h, Color color) throws Exception {
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < w; x++) {
			for (int y = 0; y < h; y++) {
				image.setRGB(x, y, color.getRGB());
			}
		}
		File file = dir.resolve(name).toFile();
		ImageIO.write(image, "png", file);
		return file.getPath();
	}

	@Test
	void appendDrawsEachImageWhereItWasPlaced() throws Exception {
		String out = dir.resolve("out.png").toString();
		assertTrue(MGL_ImageUtils.append(List.of(new MGL_ImgVo(image("red.png", 10, 10, Color.RED), 0, 0),
				new MGL_ImgVo(image("blue.png", 10, 10, Color.BLUE), 20, 10)), out, 40, 30));
		BufferedImage result = ImageIO.read(new File(out));
		assertEquals(40, result.getWidth());
		assertEquals(30, result.getHeight());
		assertEquals(Color.RED.getRGB(), result.getRGB(5, 5));
		assertEquals(Color.BLUE.getRGB(), result.getRGB(25, 15));
		assertEquals(0, result.getRGB(35, 5) >>> 24);
	}
}
