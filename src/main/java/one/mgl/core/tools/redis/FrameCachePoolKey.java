/*
 * Constant names for the default, framework and business cache pools.
 */
package one.mgl.core.tools.redis;

public class FrameCachePoolKey {

	/**
	 * 默认
	 */
	public static final String DEFAULT_CACHE = "KEY_DEFAULT_CACHE";

	/**
	 * 框架
	 */
	public static final String FRAME_CACHE = "KEY_FRAME_CACHE";

	/**
	 * 业务
	 */
	public static final String APP_CACHE = "KEY_APP_CACHE";

}
