package one.mgl.core.utils.captcha;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Hashtable;
import java.util.Random;

import javax.imageio.ImageIO;

import one.mgl.core.utils.gif.MGL_AnimatedGifEncoder;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <b>function: 	</b>  验证码Helper类
 */
public class MGL_Captcha {

	private final Logger log = LoggerFactory.getLogger(MGL_Captcha.class);

	private static MGL_Captcha captchaCode = null;

	private final ThreadLocal<String> verifyCode = new ThreadLocal<>();
	
	private MGL_Captcha()
	{
		log.info(" New VerifyCode ... .");
	}

	/**
	 * 获取单例
	 * @return
	 */
	public static synchronized MGL_Captcha getInstance() {

		// Lazily creates one shared instance; synchronized so two first callers cannot each build
		// one. verifyCode is kept per thread and GIF frames are built one request at a time, so
		// concurrent GIF requests neither read each other's code nor mix their positions.
		return captchaCode != null ?  captchaCode : (captchaCode = new MGL_Captcha());
	}

	/**
	 * 创建图片
	 * @param securityCode
	 * @return
	 */
	private BufferedImage createImage(String securityCode) {
		// Width grows with the code: 4 chars gives 4*19+10 = 86 px, height is 18*2+1 = 37 px.
		int codeLength=securityCode.length();
		int fSize=18;
		int fWidth=fSize+1;
		// 你可以自己改图片的宽度和高度，我这里的高度刚好合适
		int width=codeLength*fWidth+10;
		int height=fSize*2+1;
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.createGraphics();
		// 填充背景颜色
		g.setColor(Color.GRAY);
		g.fillRect(0, 0, width, height);
		g.setColor(Color.LIGHT_GRAY);// 边框颜色
		// 更改字体样式与大小
		g.setFont(new Font("Arial", Font.BOLD, height-1));
		// 画外边框为了好看
		g.drawRect(0, 0, width - 1, height - 1);
		// 生成随机数
		Random rand = new Random();
		// 随机画干扰点
		g.setColor(Color.BLACK);
		// Six 2x1 noise boxes per character, at random positions anywhere in the image.
		for (int i = 0; i < codeLength*6; i++) {
			int x = rand.nextInt(width);
			int y = rand.nextInt(height);
			g.drawRect(x, y, 2, 1);
		}
		int codeY=height-new Random().nextInt(13);
		g.setFont(new Font("Georgia", Font.BOLD, fSize));
		for (int i = 0; i < codeLength; i++) {
	        // Baseline falls between fSize+1 and height, so with height 37 it is 19..37 and an 18
	        // px glyph stays inside vertically.
	        codeY=height-rand.nextInt(height-fSize);
			// Each character is centred in its own slot of width/codeLength, offset by half the
			// slack left after fWidth.
			g.drawString(String.valueOf(securityCode.charAt(i)),i * width / codeLength + (width / codeLength - fWidth) / 2, codeY);
		}
		g.dispose();
		return image;
	}

	/**
	 * 获取验证码
	 * @param securityCode
	 * @return
	 * @throws Exception
	 */
	public ByteArrayInputStream getImage(String securityCode) throws Exception {

		//创建图片
		BufferedImage image = createImage(securityCode);

		//转换为流
		return convertImageToStream(image);
	}

	/**
	 * 图片转换为流
	 * @param image
	 * @return
	 * @throws Exception
	 */
	public ByteArrayInputStream convertImageToStream(BufferedImage image) throws Exception {

		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		// JPEG carries no alpha, which matches the TYPE_INT_RGB image built above.
		ImageIO.write(image, "jpg", bos);//将图片输出流

		byte[] bts = bos.toByteArray();//获取字节数

		// The input stream wraps a copy of the bytes, so closing bos afterwards does not affect
		// it.
		ByteArrayInputStream inputStream = new ByteArrayInputStream(bts);

		bos.flush();//刷新图片流

		bos.close();//关闭图片流

		return inputStream;

	}

	/***
	 * 输出流转换为输入流
	 * @param bos
	 * @return
	 */
	private ByteArrayInputStream convertToInputStream(ByteArrayOutputStream bos) {

		ByteArrayInputStream inputStream = null;

		// Returns null if copying the bytes throws; callers receive that null unchanged.
		try {
			byte[] bts = bos.toByteArray();//获取字节数
			inputStream = new ByteArrayInputStream(bts);

		}catch (Exception e){
			e.printStackTrace();
		}
		return inputStream;
	}
	
	/***
	 * Gif验证码
	 * @param code
	 * @return
	 */
	public ByteArrayInputStream getImageWithGif(String code){
		return convertToInputStream(getImageWithGifAsOutputStream(code));
	}

	/***
	 * Gif验证码
	 * @return
	 */
	public ByteArrayInputStream getImageWithGif(){
		// A blank code makes the GIF builder generate a Medium-level code itself.
		return convertToInputStream(getImageWithGifAsOutputStream(""));
	}

	/***
	 * Gif验证码
	 * @return
	 */
	private synchronized ByteArrayOutputStream getImageWithGifAsOutputStream(String code)
	{
		MGL_AnimatedGifEncoder gifEncoder = new MGL_AnimatedGifEncoder();

		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		gifEncoder.start(bos);

		gifEncoder.setQuality(10);

		gifEncoder.setDelay(500);

		gifEncoder.setRepeat(0);

		BufferedImage frame = null;

		// Blank or null code falls back to a generated code; the result stays readable through
		// getVerifyCode() in the calling thread.
		verifyCode.set(StringUtils.isNotBlank(code)?code:MGL_CaptchaUtils.getCode(MGL_CaptchaUtils.SecurityCodeLevel.Medium));

		log.info("verifyCode generated");

		// Positions are cleared so the first frame picks fresh x offsets that later frames reuse;
		// otherwise the previous code's layout would carry over.
		if(!pos.isEmpty())
			pos.clear();

		// One frame per character; the frame index drives each character's alpha so the text fades
		// across frames.
		for (int i = 0; i < verifyCode.get().length(); i++) {

			frame = getImageToGif(null, null, null,verifyCode.get(),null,i);//生成图片

			gifEncoder.addFrame(frame);

			frame.flush();
		}

		gifEncoder.finish();

		return bos;
	}

	/**
	 * 位置
	 */
	private Hashtable<Integer,Integer> pos=new Hashtable<>();

	/**
	 * 获取验证码图片
	 * @param bgcolor
	 * @param linecolor
	 * @param fontcolor
	 * @param text
	 * @param font
	 * @param flag
	 * @return
	 */
	public BufferedImage getImageToGif(Color bgcolor, Color linecolor,
			Color[] fontcolor, String text, Font[] font, int flag) {
		// Blank text gives len 0, so no characters are drawn and only background, lines and
		// watermark remain.
		int len = StringUtils.isNotBlank(text)?text.length():0;
		int fontsize = 25;
		int y = fontsize + 3;
		if (font == null) {
			font = new Font[len];
			for (int i = 0; i < len; i++) {
				font[i] = MGL_CaptchaUtils.getRandomFont(fontsize);// 随机获得字体
			}
		}
		bgcolor = bgcolor != null ? bgcolor : MGL_CaptchaUtils.getRandColor();// 随机获得背景颜色
		linecolor = linecolor != null ? linecolor : MGL_CaptchaUtils.getRandColor();// 随机获得 验证码图片干扰线 颜色
		// Only six colour slots are filled, so text longer than six characters would index past a
		// freshly allocated array; a caller-supplied array needs at least six entries.
		fontcolor = fontcolor != null ? fontcolor : new Color[6]; // 字体颜色
		for (int i = 0; i < 6; i++) {
			fontcolor[i] = MGL_CaptchaUtils.getRandColor(100);// 随机获得字体颜色

		}

		int width = 100;
		int height = y + 5;
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2d = image.createGraphics();
		g2d.setColor(bgcolor); // 画背景
		g2d.fillRect(0, 0, width, height);
		// 画杂乱衣线
		g2d.setColor(linecolor);
		// Lines fan out with slopes differing by 3 vs 4, producing a crossing mesh rather than
		// parallel stripes.
		for (int i = 0; i < height / 4; i++)
			g2d.drawLine(0, i * 3, width, i * 4);
		for (int i = 0; i < width / 4; i++)
			g2d.drawLine(i * 3, 0, i * 4, height);

		// The fixed watermark is drawn at 20% opacity so it sits under the characters.
		AlphaComposite composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.2F);
		g2d.setComposite(composite);
		g2d.setFont(new Font("隶书", Font.BOLD | Font.ITALIC, 26));
		g2d.setColor(Color.red);
		g2d.drawString("农~家^乐", 19, 25);

		AlphaComposite cc = null;
		boolean posEmpty=pos.isEmpty();
		for (int i = 0; i < len; i++) {
			g2d.setFont(font[i]);
			float alpha =getAlpha(flag, i);
			// SRC_IN with a varying alpha makes each character's visibility depend on the frame.
			cc = AlphaComposite.getInstance(AlphaComposite.SRC_IN, alpha);
			g2d.setComposite(cc);
			g2d.setColor(fontcolor[i]);
			// Slot i spans roughly x in [20i-10, 20i]; for i=0 min is 2 and max is 0, so p lands
			// between 1 and 2.
			int max=20*i;
			int min=max>0? max-10:max+2;
			int p=(int)(min + Math.random() * (max - min - 1));
			// 首帧记录每个字符的位置，后续帧沿用
			if(posEmpty){
				pos.put(i,p);
			}else {
				p=pos.get(i);
			}
			g2d.drawString(""+text.charAt(i), p, fontsize);
		}
		g2d.dispose();

		return image;

	}

	/***
	 *
	 * getAlpha
	 * @param flag
	 * @param i
	 * @return
	 */
	private float getAlpha(int flag,int i){
		// Alpha cycles with flag+i: values 0..5 give 0.0..1.0 in steps of 0.2, and 6 and above
		// wrap by subtracting 1.2, e.g. 7 gives 0.2.
		if (flag + i > 5) {
			return (flag + i) * 0.2F - 1.2F;
		} else {
			return (flag + i) * 0.2F;
		}

	}

	public String getVerifyCode() {

		return verifyCode.get();
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode.set(verifyCode);
	}
	
}
