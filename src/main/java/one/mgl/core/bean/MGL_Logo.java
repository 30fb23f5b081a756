package one.mgl.core.bean;

/**
 * 二维码Logo对象
 */
public class MGL_Logo {

}
