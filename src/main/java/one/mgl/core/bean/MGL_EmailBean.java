package one.mgl.core.bean;

/**
 * 电子邮件对象
 */
public class MGL_EmailBean {

}
