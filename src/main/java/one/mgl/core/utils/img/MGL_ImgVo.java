package one.mgl.core.utils.img;

/**
 * One image for MGL_ImageUtils.append: its path and where it is drawn on the canvas.
 */
public class MGL_ImgVo {

	private String path;

	private int x;

	private int y;

	public MGL_ImgVo(String path, int x, int y) {
		this.path = path;
		this.x = x;
		this.y = y;
	}

	public String getPath() {
		return path;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}
}
