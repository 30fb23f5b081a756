/*
 * Guard checks that throw GlobalException carrying the caller's message when a value fails: a
 * blank string, a false condition, or an empty value. notEmpty hands back its argument on success,
 * so it can wrap a value inline.
 */
package one.mgl.core.utils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import tech.solnonia.exception.GlobalException;

public class MGL_Asserts {

    /**
     * StringUtils.isBlank treats null, "" and whitespace-only text such as "  " alike, so all
     * three throw.
     */
    public static void notBlank(String text, String message) {
        if (StringUtils.isBlank(text)) {
            throw new GlobalException(message);
        }
    }

    public static void state(boolean expression, String message) {
        if (!expression) {
            throw new GlobalException(message);
        }
    }

    /**
     * Null fails; strings, arrays, collections and maps fail when they have no elements; any other
     * non-null type passes, so an Integer 0 is returned unchanged.
     */
    public static <T> T notEmpty(T object, String message) {
        boolean pass = false;
        if (object == null) {
            pass = true;
        } else {
            if (object instanceof CharSequence) {
                pass = ((CharSequence) object).length() == 0;
            }
            if (object.getClass().isArray()) {
                pass = Array.getLength(object) == 0;
            }
            if (object instanceof Collection) {
                pass = ((Collection<?>) object).isEmpty();
            }
            if (object instanceof Map) {
                pass = ((Map<?, ?>) object).isEmpty();
            }
        }
        if (pass) {
            throw new GlobalException(message);
        }
        return object;
    }
}
