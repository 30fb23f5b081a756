/*
 * Scales an image read from disk with ImageIO and writes it to a new path, creating missing parent
 * directories. The public entry points all call compress, which picks the output size: fit inside
 * a box keeping the aspect ratio, follow a given width or height keeping the ratio, or force an
 * exact size. PNG targets are drawn on a translucent image; others are drawn on an RGB image and
 * written in the format named by the file extension. IO failures and null pointers are printed and
 * reported as false.
 */
package one.mgl.core.utils;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.apache.commons.compress.utils.FileNameUtils;

public class MGL_CompressPicUtils {

    /**
     * 压缩图片
     *
     * @param oldPicPath 原图片路径
     * @param newPicPath 压缩后的图片保存路径
     * @param outputWidth 指定的宽度
     * @param outputHeight 指定的高度
     * @return true 压缩成功  false  压缩失败
     */
    public synchronized static boolean compressPic(String oldPicPath, String newPicPath, int outputWidth, int outputHeight) {
        // Forces exactly this width and height, stretching the image when the ratio differs.
        return compress(oldPicPath, newPicPath, outputWidth, outputHeight, false);
    }

    /**
     * 压缩图片
     *
     * @param oldPicPath 原图片路径
     * @param newPicPath 压缩后的图片保存路径
     * @param outputWidth 指定的宽度
     * @return true 压缩成功  false  压缩失败
     */
    public synchronized static boolean compressWidth(String oldPicPath, String newPicPath, int outputWidth) {
        // Height follows from the source aspect ratio.
        return compress(oldPicPath, newPicPath, outputWidth, null, false);
    }

    /**
     * 压缩图片
     *
     * @param oldPicPath 原图片路径
     * @param newPicPath 压缩后的图片保存路径
     * @param outputHeight 指定的高度
     * @return true 压缩成功  false  压缩失败
     */
    public synchronized static boolean compressHeight(String oldPicPath, String newPicPath, int outputHeight) {
        // Width follows from the source aspect ratio.
        return compress(oldPicPath, newPicPath, null, outputHeight, false);
    }


    /**
     * 压缩图片
     *
     * @param oldPicPath 原图片路径
     * @param newPicPath 压缩后的图片保存路径
     * @return true 压缩成功  false  压缩失败
     */
    public synchronized static boolean compressPic(String oldPicPath, String newPicPath) {
        // Fits the image inside a 100 by 100 box keeping its ratio.
        return compress(oldPicPath, newPicPath, 100, 100, true);
    }

    /**
     * 压缩图片
     *
     * @param oldPicPath 原图片路径
     * @param newPicPath 压缩后的图片保存路径
     * @param outputWidth 指定的宽度
     * @param outputHeight 指定的高度
     * @param proportion 是否是是按照宽*高 等比例进行缩放还是压缩
     * @return true 压缩成功  false  压缩失败
     */
    public synchronized static boolean compress(String oldPicPath, String newPicPath, Integer outputWidth, Integer outputHeight, boolean proportion) {
        try {
            File file = new File(oldPicPath);
            // A missing source raises NullPointerException, which the catch below turns into a
            // false result.
            if (!file.exists()) {
                //原图片不存在
                throw new NullPointerException("原图片不存在!");
            }
            Image img = ImageIO.read(file); // 构造Image对象

            // ImageIO.read returns null for unreadable formats.
            if (img == null || img.getWidth(null) == -1) {
                System.out.println(" can't read,retry!" + "<BR>");
                return false;
            } else {
                int newWidth;
                int newHeight;
                // 判断是否是等比缩放
                if (proportion == true) {
                    // 为等比缩放计算输出的图片宽度及高度
                    double rate1 = ((double) img.getWidth(null)) / (double) outputWidth.intValue() + 0.1;
                    // Adding 0.1 to each ratio makes the result slightly smaller than the box even
                    // when the image already fits.
                    double rate2 = ((double) img.getHeight(null)) / (double) outputHeight.intValue() + 0.1;
                    // 根据缩放比率大的进行缩放控制
                    double rate = rate1 > rate2 ? rate1 : rate2;
                    // Example: 1000x500 into 100x100 gives rate1 10.1 and rate2 5.1; the larger
                    // one, 10.1, yields 99x49.
                    newWidth = (int) (((double) img.getWidth(null)) / rate);
                    newHeight = (int) (((double) img.getHeight(null)) / rate);
                } else {
                    // A null width or height where this branch needs it throws
                    // NullPointerException, caught below as false.
                    if (outputHeight == null) {
                        double pr = ((double) img.getHeight(null)) / ((double) img.getWidth(null));
                        // Example: 800x600 to width 300 gives ratio 0.75 and height 225.
                        newHeight = (int) (pr * outputWidth.intValue());
                        newWidth = outputWidth;
                    } else if (outputWidth == null) {
                        double pr = ((double) img.getHeight(null)) / ((double) img.getWidth(null));
                        // Example: 800x600 to height 300 gives width 400.
                        newWidth = (int) (outputHeight.intValue() / pr);
                        newHeight = outputHeight;
                    } else {
                        newWidth = outputWidth; // 输出的图片宽度
                        newHeight = outputHeight; // 输出的图片高度
                    }
                }
                // TYPE_INT_RGB has no alpha channel; a computed size of 0, e.g. a 1000x5 image
                // boxed into 100x100, makes this constructor throw IllegalArgumentException, which
                // the catch does not cover.
                BufferedImage to = new BufferedImage(newWidth, newHeight, BufferedImage.TYPE_INT_RGB);
                File f = new File(newPicPath);
                // 创建输出文件所在的目录
                File parent = f.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                // The check is case-sensitive and needs no dot, so "x.PNG" takes the RGB branch.
                if (newPicPath.endsWith("png")) {
                    Graphics2D g2d = to.createGraphics();
                    // The first graphics context only reaches the device configuration to build a
                    // translucent image of the same size, then it is disposed and replaced.
                    to = g2d.getDeviceConfiguration().createCompatibleImage(newWidth, newHeight, Transparency.TRANSLUCENT);
                    g2d.dispose();
                    g2d = to.createGraphics();
                    Image from = img.getScaledInstance(newWidth, newHeight, Image.SCALE_AREA_AVERAGING);
                    g2d.drawImage(from, 0, 0, null);
                    g2d.dispose();
                    // The PNG write result is not checked; this branch reports true.
                    ImageIO.write(to, "png", f);
                    from.flush();
                } else {
                    to.getGraphics().drawImage(img.getScaledInstance(newWidth, newHeight, Image.SCALE_SMOOTH), 0, 0, null);
                    // The format name comes from the file extension; ImageIO.write returns false
                    // when no writer matches it, and so does this method.
                    return ImageIO.write(to, FileNameUtils.getExtension(newPicPath), f);
                }
                return true;
            }
        } catch (IOException | NullPointerException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Sample run on fixed local paths, printing each result and the elapsed seconds.
     */
    public static void main(String[] args) {
        long l = System.currentTimeMillis();
        System.out.println(compress("G:\\Photos\\61d7d32748a18848d7a6596f0075fad27175ec71_1.png",
                "F:\\Desktop\\pic\\IMG_2016060911814654616751180NPF----com.png", 900, 800, true));
        System.out.println(compressWidth("G:\\Photos\\34fae6cd7b899e51476694d940a7d933c9950d16.jpg",
                "F:\\Desktop\\pic\\IMG_2016060911814654616751180NPF----com1.jpg", 300));
        System.out.println(compressHeight("G:\\Photos\\61d7d32748a18848d7a6596f0075fad27175ec71_1.png",
                "F:\\Desktop\\pic\\IMG_2016060911814654616751180NPF----com2.png", 300));
        System.out.println("\r<br>执行耗时 : " + (System.currentTimeMillis() - l) / 1000f + " 秒 ");
        l = System.currentTimeMillis();
        System.out.println("\r<br>执行耗时 : " + (System.currentTimeMillis() - l) / 1000f + " 秒 ");
    }

    /**
     * 调整图片尺寸
     *
     * @param imageFullPath 原图片路径
     * @param outPaht 输出图片路径
     * @param maxEdgeLength 最长边的最大长度
     */
    private static boolean resizeImage(String imageFullPath, String outPaht, int maxEdgeLength) throws Exception {
        // Shrinks so the longest edge equals maxEdgeLength, flooring the other edge: 4000x3000
        // with 1000 gives ratio 0.25 and 1000x750; square images take the height branch with the
        // same result.
        boolean ret = false;

        File file = new File(imageFullPath);
        if (!file.exists()) {
            return false;
        }

        Image img = ImageIO.read(file); // 构造Image对象

        if (img == null || img.getWidth(null) <= 0 || img.getHeight(null) <= 0) {
            return false;
        }

        int width = img.getWidth(null);
        int height = img.getHeight(null);
        boolean isWidthLonger = width > height;

        if (width > maxEdgeLength || height > maxEdgeLength) {
            if (isWidthLonger) {
                double ratio = 1.0 * maxEdgeLength / width;
                width = maxEdgeLength;
                height = Double.valueOf(Math.floor(ratio * height)).intValue();
            } else {
                double ratio = 1.0 * maxEdgeLength / height;
                width = Double.valueOf(Math.floor(ratio * width)).intValue();
                height = maxEdgeLength;
            }
        } else {
            // An image already within the limit returns true without writing any output file.
            return true;
        }

        FileOutputStream out = null;
        try {
            BufferedImage to = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            to.getGraphics().drawImage(img.getScaledInstance(width, height, Image.SCALE_SMOOTH), 0, 0, null);

            out = new FileOutputStream(outPaht);

            // Always written as JPEG whatever the output path's extension.
            ImageIO.write(to, "jpg", out);
            ret = true;
        } catch (Exception e) {
            // Failures while drawing or writing are wrapped with the output path; the stream is
            // still closed in the finally block.
            throw new RuntimeException("resize image error, img=" + outPaht, e);
        } finally {
            if (out != null) {
                out.close();
            }
        }
        return ret;
    }
}
