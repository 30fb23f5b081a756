/*
 * Checks placing images on a canvas, cropping, quarter-turn rotation and image detection by
 * content. Inputs are solid-colour PNGs written into a temporary directory, and results are
 * checked by sampling single pixels whose colour follows from the placement, crop or turn applied.
 */
package one.mgl.core.utils.img;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MGL_ImageUtilsTest {

	@TempDir
	Path dir;

	/**
	 * TYPE_INT_RGB has no alpha, so every pixel is opaque; the file path is returned because the
	 * utilities take paths.
	 */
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
		// A red 10x10 image goes at the origin and a blue one at (20,10), on a 40x30 canvas.
		assertTrue(MGL_ImageUtils.append(List.of(new MGL_ImgVo(image("red.png", 10, 10, Color.RED), 0, 0),
				new MGL_ImgVo(image("blue.png", 10, 10, Color.BLUE), 20, 10)), out, 40, 30));
		BufferedImage result = ImageIO.read(new File(out));
		assertEquals(40, result.getWidth());
		assertEquals(30, result.getHeight());
		assertEquals(Color.RED.getRGB(), result.getRGB(5, 5));
		assertEquals(Color.BLUE.getRGB(), result.getRGB(25, 15));
		// (35,5) lies outside both images, so the canvas stays transparent there, which shows the
		// output keeps alpha.
		assertEquals(0, result.getRGB(35, 5) >>> 24);

		String cut = dir.resolve("cut.png").toString();
		// The 40-wide halves image placed at x 30 runs past the canvas edge, so only its first 10
		// columns, all red, are drawn.
		assertTrue(MGL_ImageUtils.append(List.of(new MGL_ImgVo(halves(), 30, 0)), cut, 40, 30));
		BufferedImage cutResult = ImageIO.read(new File(cut));
		assertEquals(Color.RED.getRGB(), cutResult.getRGB(39, 5));
		// y 25 is below the image's 20 rows, so the canvas stays transparent there.
		assertEquals(0, cutResult.getRGB(35, 25) >>> 24);
	}

	/** A 40x20 PNG, its left half red and its right half blue. */
	private String halves() throws Exception {
		String path = image("halves.png", 40, 20, Color.BLUE);
		BufferedImage image = ImageIO.read(new File(path));
		// Repaints columns 0 to 19 red over the blue base, then rewrites the same file.
		for (int x = 0; x < 20; x++) {
			for (int y = 0; y < 20; y++) {
				image.setRGB(x, y, Color.RED.getRGB());
			}
		}
		ImageIO.write(image, "png", new File(path));
		return path;
	}

	@Test
	void cropKeepsTheChosenRectangle() throws Exception {
		String out = dir.resolve("crop.png").toString();
		// The 10x8 rectangle from (15,5) spans source columns 15 to 24, straddling the colour
		// boundary at 20.
		assertTrue(MGL_ImageUtils.cropImage(halves(), out, 15, 5, 10, 8));
		BufferedImage crop = ImageIO.read(new File(out));
		assertEquals(10, crop.getWidth());
		assertEquals(8, crop.getHeight());
		assertEquals(Color.RED.getRGB(), crop.getRGB(4, 4));
		// Crop column 4 is source column 19, the last red one; column 5 is source column 20, the
		// first blue.
		assertEquals(Color.BLUE.getRGB(), crop.getRGB(5, 4));
	}

	@Test
	void rotateByQuarterTurns() throws Exception {
		String src = halves();
		String out = dir.resolve("rotated.png").toString();
		// A quarter turn swaps the sides, giving 20x40; the image is returned and also written to
		// the output path.
		BufferedImage right = MGL_ImageUtils.rotateImage(src, out, 90);
		assertEquals(20, right.getWidth());
		assertEquals(40, right.getHeight());
		assertEquals(Color.RED.getRGB(), right.getRGB(10, 5));
		// After a turn of 90 the red left half sits at the top and the blue right half at the
		// bottom.
		assertEquals(Color.BLUE.getRGB(), right.getRGB(10, 35));
		assertEquals(40, ImageIO.read(new File(out)).getHeight());

		// A negative angle turns the other way, putting blue at the top.
		BufferedImage left = MGL_ImageUtils.rotateImage(src, out, -90);
		assertEquals(20, left.getWidth());
		assertEquals(Color.BLUE.getRGB(), left.getRGB(10, 5));
		assertEquals(Color.RED.getRGB(), left.getRGB(10, 35));

		String jpg = dir.resolve("rotated.jpg").toString();
		MGL_ImageUtils.rotateImage(src, jpg, 90);
		// The same turn saved under a jpg name yields a readable file of the rotated height.
		assertEquals(40, ImageIO.read(new File(jpg)).getHeight());
	}

	@Test
	void isImageByContent() throws Exception {
		String png = image("dot.png", 2, 2, Color.RED);
		assertTrue(MGL_ImageUtils.isImage(png));
		assertTrue(MGL_ImageUtils.isImage(new File(png).toURI().toURL()));
		File text = Files.writeString(dir.resolve("fake.png"), "text").toFile();
		// A text file named .png fails, so detection reads content rather than the extension; a
		// directory fails as well.
		assertFalse(MGL_ImageUtils.isImage(text));
		assertFalse(MGL_ImageUtils.isImage(dir.toFile()));
		// A missing file is expected to throw NullPointerException rather than return false.
		assertThrows(NullPointerException.class, () -> MGL_ImageUtils.isImage(dir.resolve("missing.png").toString()));
	}
}
