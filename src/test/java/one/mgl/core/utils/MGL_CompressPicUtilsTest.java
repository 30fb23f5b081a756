/*
 * Checks resizing images into files: a fixed size, scaling to a given width or height with the
 * ratio kept, a size chosen by the utility, keeping PNG transparency, and returning false on bad
 * input or output. Before each test a 400x200 source is written fresh into a temporary directory,
 * so tests never share output.
 */
package one.mgl.core.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MGL_CompressPicUtilsTest {

	@TempDir
	Path dir;

	private String source;

	/** A 400x200 PNG, its left half transparent and its right half red. */
	@BeforeEach
	void writeSource() throws Exception {
		// The ARGB type starts with every pixel zero, fully transparent, so only the right half
		// needs painting.
		BufferedImage image = new BufferedImage(400, 200, BufferedImage.TYPE_INT_ARGB);
		for (int x = 200; x < 400; x++) {
			for (int y = 0; y < 200; y++) {
				image.setRGB(x, y, Color.RED.getRGB());
			}
		}
		source = dir.resolve("source.png").toString();
		ImageIO.write(image, "png", new File(source));
	}

	private BufferedImage out(String name) throws Exception {
		return ImageIO.read(dir.resolve(name).toFile());
	}

	private String path(String name) {
		return dir.resolve(name).toString();
	}

	@Test
	void outputSizes() throws Exception {
		assertTrue(MGL_CompressPicUtils.compressPic(source, path("fixed.jpg"), 100, 80));
		assertEquals(100, out("fixed.jpg").getWidth());
		assertEquals(80, out("fixed.jpg").getHeight());

		assertTrue(MGL_CompressPicUtils.compressWidth(source, path("width.jpg"), 300));
		// A width of 300 scales the 400x200 source by 0.75, giving height 150.
		assertEquals(150, out("width.jpg").getHeight());

		assertTrue(MGL_CompressPicUtils.compressHeight(source, path("height.jpg"), 100));
		// A height of 100 halves the source, giving width 200.
		assertEquals(200, out("height.jpg").getWidth());

		// The two-argument form chooses its own size; 97x48 keeps roughly the 2:1 ratio, and the
		// sub folder exists only because the call created it.
		assertTrue(MGL_CompressPicUtils.compressPic(source, path("sub/fit.jpg")));
		assertEquals(97, out("sub/fit.jpg").getWidth());
		assertEquals(48, out("sub/fit.jpg").getHeight());
	}

	@Test
	void pngKeepsItsAlpha() throws Exception {
		assertTrue(MGL_CompressPicUtils.compressPic(source, path("small.png"), 40, 20));
		BufferedImage small = out("small.png");
		// After scaling to 40x20, x 5 lies in the transparent left half, so the top byte, the
		// alpha, must still be zero; x 35 lies in the red half.
		assertEquals(0, small.getRGB(5, 10) >>> 24);
		assertEquals(Color.RED.getRGB(), small.getRGB(35, 10));
	}

	@Test
	void failures() throws Exception {
		String text = Files.writeString(dir.resolve("note.txt"), "not an image").toString();
		// A text file, an extension with no image writer and a missing source each return false
		// rather than throw.
		assertFalse(MGL_CompressPicUtils.compressPic(text, path("note.jpg"), 10, 10));
		assertFalse(MGL_CompressPicUtils.compressPic(source, path("out.nowriter"), 10, 10));
		assertFalse(MGL_CompressPicUtils.compressPic(path("missing.png"), path("m.jpg"), 10, 10));
	}
}
