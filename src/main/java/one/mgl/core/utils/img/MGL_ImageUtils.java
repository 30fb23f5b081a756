package one.mgl.core.utils.img;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;

import org.apache.commons.compress.utils.FileNameUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * <b>function:</b> 图片Helper类
 */
public class MGL_ImageUtils {

	/***
	 * 图片剪切
	 * @param src
	 * @param dest
	 * @param x	 起始坐标
	 * @param y  起始坐标
	 * @param w
	 * @param h
	 * @return
	 * @throws IOException
	 */
	public synchronized static boolean cropImage(String src,String dest,int x,int y,int w,int h) throws IOException {
		BufferedImage bi = ImageIO.read(new File(src));
		// getSubimage shares pixels with bi and throws if the rectangle extends outside the
		// source.
		BufferedImage b = bi.getSubimage(x, y, w, h);
		// The output format comes from dest's extension; write returns false when no writer
		// matches it.
		boolean result = ImageIO.write(b, FileNameUtils.getExtension(dest), new File(dest));
		b.flush();
		bi.flush();
		return result;
	}
	
	/**
	 * 旋转图片
	 * @param srcPath
	 * @param destPath
	 * @param angel
	 */
	public synchronized static BufferedImage rotateImage(String srcPath, String destPath, int angel) throws IOException {
	    return rotateImage(srcPath,destPath,angel,true);
	}

	/**
	 * 图片旋转
	 * @param srcPath
	 * @param destPath
	 * @param angel
	 * @param setTran
	 * @return
	 * @throws IOException
	 */
	public synchronized static BufferedImage rotateImage(String srcPath, String destPath, int angel, boolean setTran) throws IOException {
		BufferedImage src = ImageIO.read(new File(srcPath));
		int src_width = src.getWidth(null);
		int src_height = src.getHeight(null);

		// Negative angles are mapped into 0..359 so the size calculation sees non-negative values;
		// -90 becomes 270.
		angel = angel < 0 ? 360 + angel : angel;
		
		Rectangle rect_des = CalcRotatedSize(new Rectangle(new Dimension(src_width, src_height)), angel);
		
		BufferedImage res=null;
		
		// PNG sources, or setTran true, get an alpha canvas so the corners exposed by rotation
		// stay transparent, when destPath's format can store alpha; JPEG and BMP cannot, so they
		// get an opaque canvas that their writers accept.
		if((srcPath.toLowerCase().endsWith(".png") || setTran)
				&& ImageIO.getImageWriters(ImageTypeSpecifier.createFromBufferedImageType(BufferedImage.TYPE_INT_ARGB_PRE), FileNameUtils.getExtension(destPath)).hasNext())
			res= new BufferedImage(rect_des.width, rect_des.height,BufferedImage.TYPE_INT_ARGB_PRE);
		else
			res= new BufferedImage(rect_des.width, rect_des.height,BufferedImage.TYPE_INT_RGB);

		Graphics2D g2 = res.createGraphics();

		// Centres the source in the larger canvas before rotating about the source's own centre.
		g2.translate((rect_des.width - src_width) / 2,(rect_des.height - src_height) / 2);
		g2.rotate(Math.toRadians(angel), src_width / 2.0, src_height / 2.0);

		g2.drawImage(src, null, null);

		ImageIO.write(res, FileNameUtils.getExtension(destPath), new File(destPath));

		res.flush();

		src.flush();
		
		return res;
	}

	/***
	 * 计算旋转图片
	 * @param src
	 * @param angel
	 * @return
	 */
	private static Rectangle CalcRotatedSize(Rectangle src, int angel) {
		if (angel >= 90) {
			// Odd quarter turns, such as 90 or 270, swap width and height; only the remainder
			// below 90 is then measured.
			if(angel / 90 % 2 == 1){
				int temp = src.height;
				src.height = src.width;
				src.width = temp;
			}
			angel = angel % 90;
		}

		// r is half the diagonal and len is the chord the corner travels; their projections give
		// how far each side grows. A 0-degree remainder gives zero growth.
		double r = Math.sqrt(src.height * src.height + src.width * src.width) / 2;
		double len = 2 * Math.sin(Math.toRadians(angel) / 2) * r;
		double angel_alpha = (Math.PI - Math.toRadians(angel)) / 2;
		double angel_dalta_width = Math.atan((double) src.height / src.width);
		double angel_dalta_height = Math.atan((double) src.width / src.height);

		int len_dalta_width = (int) (len * Math.cos(Math.PI - angel_alpha- angel_dalta_width));
		int len_dalta_height = (int) (len * Math.cos(Math.PI - angel_alpha	- angel_dalta_height));
		int des_width = src.width + len_dalta_width * 2;
		int des_height = src.height + len_dalta_height * 2;
		return new Rectangle(new Dimension(des_width, des_height));
	}

	/***
	 * 获取背景透明图
	 * @param width
	 * @param height
	 * @return
	 */
	public synchronized static BufferedImage getTransparentImg(int width, int height){

		// Zero width or height falls back to 1024x768.
		width=width==0?1024:width;
		height=height==0?768:height;

		BufferedImage image = new BufferedImage(width, height,BufferedImage.TYPE_INT_RGB);
		Graphics2D g2d = image.createGraphics();
		// Replaces the RGB image with a translucent compatible one; the first image only supplies
		// the device configuration.
		image = g2d.getDeviceConfiguration().createCompatibleImage(width, height,BufferedImage.TRANSLUCENT);
		g2d.dispose();
		g2d = image.createGraphics();
		g2d.setColor(new Color(255, 0, 0));
		g2d.setStroke(new BasicStroke(1));
		g2d.drawImage(image, 100, 10, width, height, null);
		g2d.dispose();
		image.flush();
		return image;
	}

	/***
	 * 叠加图片
	 * @param inputFileNameList 数据
	 * @param outputFileName    保存到图片路径
	 * @param outputW           画布总宽度
	 * @param outputH           画布总高度
	 * @throws Exception        抛异常
	 */
	public synchronized static boolean append(List<MGL_ImgVo> inputFileNameList, String outputFileName, int outputW, int outputH) throws Exception {

		if(inputFileNameList==null || inputFileNameList.isEmpty())
			return false;

		BufferedImage outputImg = null;

		// Negative sizes clamp to 0, and getTransparentImg then turns 0 into the default size.
		int outputImgW 	=Math.max(outputW,0);

		int outputImgH  =Math.max(outputH,0);

		//创建最底层透明画布
		outputImg = getTransparentImg(outputImgW, outputImgH);

		//画布可能使用了默认尺寸
		outputImgW = outputImg.getWidth();
		outputImgH = outputImg.getHeight();

		for (MGL_ImgVo vo : inputFileNameList) {

			BufferedImage appendImg = ImageIO.read(new File(vo.getPath()));

			int appendImgW =appendImg.getWidth();

			int appendImgH =appendImg.getHeight();

			//超出画布时截断宽高
			appendImgW = (appendImgW+ vo.getX())> outputImgW ? outputImgW-vo.getX() : appendImgW;
			// Images that run past the canvas edge are cut off at it, not squashed; an offset at or
			// beyond the edge leaves nothing to draw, and the layer is skipped.
			appendImgH = (appendImgH+ vo.getY())> outputImgH ? outputImgH-vo.getY() : appendImgH;

			if (appendImgW <= 0 || appendImgH <= 0)
				continue;

			appendImg = appendImg.getSubimage(0, 0, appendImgW, appendImgH);

			//Graphics2D对象
			Graphics2D g2d = outputImg.createGraphics();

			Image img=null;

			BufferedImage imageNew=null;

			//缩放
			if(vo.getPath().endsWith(".png")){
				img = appendImg.getScaledInstance(appendImgW, appendImgH, BufferedImage.SCALE_AREA_AVERAGING);
			}else{
				img = appendImg.getScaledInstance(appendImgW, appendImgH, BufferedImage.SCALE_SMOOTH);
			}

			// Every layer builds a new translucent canvas, redraws the accumulated result, then
			// draws this image at its offset. Cost grows with the number of layers.
			imageNew = g2d.getDeviceConfiguration().createCompatibleImage(outputImgW, outputImgH,BufferedImage.TRANSLUCENT);
			g2d.dispose();
			g2d = imageNew.createGraphics();
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
			g2d.drawImage(outputImg, 0,0,outputImgW,outputImgH,null);
			g2d.drawImage(img, vo.getX(), vo.getY(),appendImgW,appendImgH,null);

			outputImg = imageNew;

			imageNew.flush();
			
			g2d.dispose();
			
			img.flush();
		}

		boolean result = writeImageLocal(outputFileName, outputImg);
		outputImg.flush();

		return result;
	}

	/**
	 * 保存图片为png
	 *
	 * @param fileName
	 * @param image
	 * @return
	 * @throws IOException
	 */
	private static boolean writeImageLocal(String fileName, BufferedImage image) throws IOException {

		if(fileName==null || image==null)
			return false;

		File file = new File(fileName);// 输出文件路径

		// Always writes PNG whatever the file name, keeping the alpha channel.
		boolean result = ImageIO.write(image, "png", file);// 不管输出什么格式图片，此处不需改动

		image.flush();

		fileName=null;

		return result;
	}

	public static void main(String[] args) {

		try {

			System.out.println(isImage("G:\\Photos\\test-4.jpg"));
			System.out.println(isImage("G:\\Photos\\RSAUtils.java"));
			System.out.println(isImage("G:\\Photos\\test-1.jpg.back"));

			System.out.println(isImage(new URL("http://203.0.113.10:8088/res/img/login-logo.png")));
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/***
	 * 文件是否是图片类型
	 * @param file
	 * @return
	 */
	public static boolean isImage(File file) throws Exception {

		if (null == file || !file.exists()) {
			// A missing file throws instead of returning false; a directory returns false.
			throw new NullPointerException("文件不存在");
		}

		BufferedImage vo = null;
		try {
			if (!file.isFile())
				return false;

			//判断是否是图片
			vo = ImageIO.read(file);

			// ImageIO.read returns null when no reader recognises the content, so detection
			// depends on the content, not the extension.
			return null != vo;

		} finally {
			if (null != vo) {
				vo.flush();
				vo = null;
			}
		}
	}

	/***
	 * 检测路径是不是图片
	 * @param url
	 * @return
	 * @throws Exception
	 */
	public static boolean isImage(URL url) throws Exception {

		if (null == url) {
			throw new NullPointerException("地址不能为空");
		}

		BufferedImage vo = null;
		try {
			vo = ImageIO.read(url);
			return null != vo;
		} finally {
			if (null != vo) {
				vo.flush();
				vo = null;
			}
		}
	}

	/***
	 * 文件是否是图片类型
	 * @param path
	 * @return
	 */
	public static boolean isImage(String path) throws Exception {
		// A blank path is treated like a missing file and throws.
		if (StringUtils.isBlank(path)) {
			throw new NullPointerException("文件不存在");
		}
		return isImage(new File(path));
	}

}
