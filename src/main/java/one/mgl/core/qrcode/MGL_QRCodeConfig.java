/*
 * Holds the size, image type, output path and optional logo for one QR code image; the defaults
 * give a 200 by 200 PNG.
 */
package one.mgl.core.qrcode;

import one.mgl.core.bean.MGL_Logo;

public class MGL_QRCodeConfig {

	public MGL_QRCodeConfig() {
	}

	/**
	 * Sets only the size; picType stays PNG, and destPath and logo stay null.
	 */
	public MGL_QRCodeConfig(int width, int height) {
		this.width = width;
		this.height = height;
	}

	private String picType = "PNG";

	private String destPath;

	private int width = 200;

	private int height = 200;

	private MGL_Logo logo;

	public MGL_Logo getLogo() {
		return logo;
	}

	public void setLogo(MGL_Logo logo) {
		this.logo = logo;
	}

	public int getWidth() {
		return width;
	}

	/**
	 * The width and height setters return this for chaining, unlike the other setters.
	 */
	public MGL_QRCodeConfig setWidth(int width) {
		this.width = width;
		return this;
	}

	public int getHeight() {
		return height;
	}

	public MGL_QRCodeConfig setHeight(int height) {
		this.height = height;
		return this;
	}

	public String getPicType() {
		return picType;
	}

	public void setPicType(String picType) {
		this.picType = picType;
	}

	public String getDestPath() {
		return destPath;
	}

	public void setDestPath(String destPath) {
		this.destPath = destPath;
	}
}
