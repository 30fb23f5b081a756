/*
 * String constants used as cache key names, kept in one class so every user spells them the same
 * way.
 */
package one.mgl.core.tools.redis;

public class FrameCacheKey {

	public static final String prefix = "SR_I";

	/**
	 * Each value repeats its constant's name, apart from the trailing underscores noted below.
	 */
	public static final String FRAME_PRODUCT_CATEGORY_LIST_KEY = "FRAME_PRODUCT_CATEGORY_LIST_KEY";

	public static final String FRAME_F_D_SEX_LIST_KEY = "FRAME_F_D_SEX_LIST_KEY";

	public static final String FRAME_F_D_BOOLEAN_LIST_KEY = "FRAME_F_D_BOOLEAN_LIST_KEY";

	public static final String FRAME_F_MENU_LIST_KEY = "FRAME_F_MENU_LIST_KEY";

	/**
	 * This key and the three that follow end in an underscore, unlike the rest, so a suffix
	 * concatenated to one stays separated from the name.
	 */
	public static final String FRAME_F_DICTIONARY_LIST_KEY = "FRAME_F_DICTIONARY_LIST_KEY_";

	public static final String FRAME_F_DICTIONARY_MAP_LIST_KEY = "FRAME_F_DICTIONARY_MAP_LIST_KEY_";

	public static final String FRAME_F_SERVER_LIST_KEY = "FRAME_F_SERVER_LIST_KEY_";

	public static final String FRAME_F_AREA_LIST_KEY = "FRAME_F_AREA_LIST_KEY_";

	public static final String FRAME_F_PARAMETER_LIST_KEY = "FRAME_F_PARAMETER_LIST_KEY";

	public static final String FRAME_F_ROLE_LIST_KEY = "FRAME_F_ROLE_LIST_KEY";

	public static final String FRAME_F_ROLE_PRIVILEGE_LIST_KEY = "FRAME_F_ROLE_PRIVILEGE_LIST_KEY";

	public static final String FRAME_F_ROLE_MENU_LIST_KEY = "FRAME_F_ROLE_MENU_LIST_KEY";

	public static final String FRAME_F_S_SETTING_LIST_KEY = "FRAME_F_S_SETTING_LIST_KEY";

	public static final String FRAME_F_USER_ROLE_LIST_KEY = "FRAME_F_USER_ROLE_LIST_KEY";

	/** 字典模块 - 证件类型 */
	public static final String FRAME_F_D_ID_TYPE_LIST_KEY = "FRAME_F_D_ID_TYPE_LIST_KEY";

}
