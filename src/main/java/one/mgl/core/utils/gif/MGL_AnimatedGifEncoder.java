package one.mgl.core.utils.gif;

import com.madgag.gif.fmsware.AnimatedGifEncoder;

/**
 * The animated GIF encoder of animated-gif-lib, under the name MGL_Captcha uses.
 */
public class MGL_AnimatedGifEncoder extends AnimatedGifEncoder {

}
