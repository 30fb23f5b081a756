/*
 * Reflection helpers that move values between JavaBeans, maps and strings through java.beans
 * introspection of getter and setter pairs. Every copyAttribute overload ends in the five-argument
 * one, which enumerates the target's properties, uses bean2Map on the source only to learn which
 * property names it has, then calls the source getter and target setter per property, filtered by
 * an include list, an exclude list and the blank-value rule in invokeMethod. toMap, bean2Map and
 * getValue read properties; map2Bean, mapToBean and setValues write them; bean2StringValues joins
 * values into a sorted key=value string. The synchronized static methods share the class lock, so
 * concurrent calls to them run one at a time.
 */
package one.mgl.core.utils;

import com.alibaba.fastjson2.util.TypeUtils;
import jakarta.persistence.Column;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @describtion  Bean工具类
 */
public class MGL_BeanUtils {


    private static final String setMethodPrefix = "set";
    private static final String getMethodPrefix = "get";
    /**
     * Used by map2Bean and mapToBean, which log one info line per conversion.
     */
    private static final Logger logger = LoggerFactory.getLogger(MGL_BeanUtils.class.getSimpleName());


    /**
     * 功能描述:<br>
     * 复制源对象属性到目标对象上
     */
    public synchronized static void copyAttribute(Object targetObj, Object sourceObj) throws Exception {
        // With no include or exclude list and exeSrcNull false, every property readable and
        // writable on the target and present on the source is copied when its source value is not
        // blank.
        copyAttribute(targetObj, sourceObj, null, false);
    }


    /**
     * 功能描述:<br>
     * 复制源对象属性到目标对象上
     */
    public synchronized static void copyAttribute(Object targetObj, Object sourceObj, List<String> copyFields) throws Exception {
        // A null or empty copyFields list means no restriction, the same as the two-argument form.
        copyAttribute(targetObj, sourceObj, copyFields, false);
    }

    public synchronized static void copyAttributeWithExclude(Object targetObj, Object sourceObj, List<String> excludeFields) throws Exception {
        copyAttribute(targetObj, sourceObj, null, excludeFields, false);
    }


    /**
     * 功能描述:<br> 复制源对象属性到目标对象上
     *
     * @param targetObj 目标
     * @param sourceObj 源
     * @param copyFields 需要复制的字段
     * @param exeSrcNull 是否复制空
     */
    public synchronized static void copyAttribute(Object targetObj,
                                                  Object sourceObj,
                                                  List<String> copyFields,
                                                  boolean exeSrcNull
    ) throws Exception {
        // Passes no exclude list; when copyFields is non-empty an exclude list would be ignored
        // anyway.
        copyAttribute(targetObj, sourceObj, copyFields, null, exeSrcNull);
    }


    /**
     * 功能描述:<br> 复制源对象属性到目标对象上
     *
     * @param targetObj 目标
     * @param sourceObj 源
     * @param copyFields 需要复制的字段
     * @param exeSrcNull 是否复制空
     */
    public synchronized static void copyAttribute(Object targetObj,
                                                  Object sourceObj,
                                                  List<String> copyFields,
                                                  List<String> excludeFields,
                                                  boolean exeSrcNull
    ) throws Exception {
        // Both objects are checked before any introspection, so a null side fails fast with a
        // checked Exception.
        if (sourceObj == null || targetObj == null) {
            throw new Exception("源对象和目标对象不能为null");
        } else {
            Class<?> src = sourceObj.getClass();
            Class<?> tar = targetObj.getClass();
            // Properties come from the target class, including inherited getters, which is why the
            // "class" property from getClass is filtered below.
            BeanInfo beanInfo = Introspector.getBeanInfo(tar);
            PropertyDescriptor[] propertyDescriptors = beanInfo.getPropertyDescriptors();
            // Every source getter runs once here; the map serves only as the set of source
            // property names, and values are fetched again by name below.
            Map<String, Object> map = bean2Map(sourceObj);
            for (PropertyDescriptor descriptor : propertyDescriptors) {
                String propertyName = descriptor.getName();
                if (!StringUtils.isBlank(propertyName) && !propertyName.equals("class")) {
                    Method readMethod = descriptor.getReadMethod();
                    Method writeMethod = descriptor.getWriteMethod();
                    // A property is skipped unless the target can both read and write it and the
                    // source exposes the same property name.
                    if (null != readMethod && null != writeMethod && map.containsKey(propertyName)) {
                        if (!"getClass".equals(readMethod.getName())) {
                            Object result = null;

                            try {
                                // The source method is looked up by the target getter's name, so a
                                // target isActive against a source getActive raises
                                // NoSuchMethodException, which is wrapped below.
                                result = src.getMethod(readMethod.getName()).invoke(sourceObj);
                                // A non-empty include list takes precedence: the exclude list is
                                // then never consulted.
                                if (copyFields != null && !copyFields.isEmpty()) {
                                    Column column = readMethod.getAnnotation(Column.class);
                                    // Because && binds tighter than ||, a property userName whose
                                    // target getter carries @Column(name="user_name") is copied
                                    // when the list holds either "userName" or "user_name".
                                    if (copyFields.contains(propertyName) || null != column && copyFields.contains(column.name())) {
                                        invokeMethod(targetObj, exeSrcNull, writeMethod, result);
                                    }
                                } else {
                                    if (excludeFields != null && !excludeFields.isEmpty()) {
                                        Column column = readMethod.getAnnotation(Column.class);
                                        if (excludeFields.contains(propertyName) || null != column && excludeFields.contains(column.name())) {
                                            continue;
                                        }
                                    }
                                    invokeMethod(targetObj, exeSrcNull, writeMethod, result);
                                }
                            } catch (Exception e) {
                                // The first failure, such as a missing source getter or a setter
                                // argument of the wrong type, stops the loop; setters already
                                // called keep their values, and the message names the getter with
                                // the original exception as cause.
                                throw new Exception("错误字段：" + readMethod.getName(), e);
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Writes only values whose toString trimmed is non-empty, so null, "" and "  " are skipped;
     * exeSrcNull writes them as well, and a null passed to a primitive setter makes Method.invoke
     * throw IllegalArgumentException.
     */
    private static void invokeMethod(Object targetObj, boolean exeSrcNull, Method writeMethod, Object result) throws IllegalAccessException, InvocationTargetException {
        if (result != null && null != result.toString() && !"".equals(result.toString().trim())) {
            writeMethod.invoke(targetObj, result);
        } else if (exeSrcNull) {
            writeMethod.invoke(targetObj, result);
        }

    }


    /**
     * 功能描述:<br> 收集对象中String类型字段的值
     *
     * @param beanInstance JAVABEAN
     * @param exceptionField 需要排除的属性
     */
    public synchronized static List<Object> bean2List(Object beanInstance, String[] exceptionField) throws Exception {
        // Returns null for a null bean; otherwise it collects only fields declared directly on the
        // bean's own class with type exactly String, inherited fields excluded, and their values
        // may be null.
        if (beanInstance == null) {
            return null;
        } else {
            List<Object> params = new ArrayList<>();
            try {
                Class<?> clazz = beanInstance.getClass();
                Field[] fields = clazz.getDeclaredFields();

                for (Field field : fields) {
                    if (field.getType().equals(String.class)
                            && (exceptionField == null || !ArrayUtils.contains(exceptionField, field.getName()))) {
                        // Lets private fields be read; a null exceptionField array excludes
                        // nothing.
                        field.setAccessible(true);
                        params.add(field.get(beanInstance));
                    }
                }
            } catch (Exception e) {
                // The stack trace is printed and the same exception rethrown to the caller.
                e.printStackTrace();
                throw e;
            }
            return params;
        }
    }


    /**
     * 把一个bean对象转为map
     *
     * @param bean 要转的bean
     * @return 转换后的map
     */
    public static <T> Map<String, Object> toMap(T bean, boolean keepNull)
            throws IntrospectionException, IllegalAccessException, InvocationTargetException {
        // Properties come from getters, including inherited ones, so "class" from getClass is
        // filtered out.
        Class<?> type = bean.getClass();
        Map<String, Object> returnMap = new HashMap<String, Object>();
        BeanInfo beanInfo = Introspector.getBeanInfo(type);
        PropertyDescriptor[] propertyDescriptors = beanInfo.getPropertyDescriptors();
        for (PropertyDescriptor descriptor : propertyDescriptors) {
            String propertyName = descriptor.getName();
            if (!propertyName.equals("class")) {
                Method readMethod = descriptor.getReadMethod();
                Object result = readMethod.invoke(bean);
                // keepNull keeps null and blank values too
                if (keepNull || result != null
                        && null != result.toString()
                        && !"".equals(result.toString().trim())) {
                    // A HashMap gives no defined key order.
                    returnMap.put(propertyName, result);
                }

            }
        }
        return returnMap;
    }

    /**
     * 把一个map对象转为bean
     *
     * @param map 要转的map
     * @return 转换后的bean
     */
    public static <T> T map2Bean(Map<String, Object> map, Class<T> type)
            throws IntrospectionException, IllegalAccessException, InstantiationException, InvocationTargetException {
        // Class.newInstance needs an accessible no-argument constructor; map keys must equal
        // property names exactly and extra keys are ignored.
        BeanInfo beanInfo = Introspector.getBeanInfo(type); // 获取类属性
        T t = type.newInstance();
        logger.info("convertToBean");
        PropertyDescriptor[] propertyDescriptors = beanInfo.getPropertyDescriptors();
        for (int i = 0; i < propertyDescriptors.length; i++) {
            PropertyDescriptor descriptor = propertyDescriptors[i];
            String propertyName = descriptor.getName();
            if (map.containsKey(propertyName)) {
                Object value = map.get(propertyName);
                // Null values are skipped so constructor defaults stay; other values go to the
                // setter as they are and must already fit its parameter type.
                if (value != null && null != descriptor.getWriteMethod()) {
                    descriptor.getWriteMethod().invoke(t, value);
                }
            }
        }
        return t;
    }

    /**
     * 把一个map对象转为bean
     *
     * @param map 要转的map
     * @return 转换后的bean
     * @throws Exception 异常
     */
    public static <T> T mapToBean(Map<String, String> map, Class<T> type) throws Exception {
        // Blank strings are skipped, leaving the new bean's defaults in place.
        BeanInfo beanInfo = Introspector.getBeanInfo(type); // 获取类属性
        // Needs an accessible no-argument constructor.
        T t = type.getDeclaredConstructor().newInstance();
        logger.info("convertToBean");
        PropertyDescriptor[] propertyDescriptors = beanInfo.getPropertyDescriptors();
        for (int i = 0; i < propertyDescriptors.length; i++) {
            PropertyDescriptor descriptor = propertyDescriptors[i];
            String propertyName = descriptor.getName();
            if (map.containsKey(propertyName)) {
                String value = map.get(propertyName);
                if (StringUtils.isNotBlank(value) && null != descriptor.getWriteMethod()) {
                    // The text is converted to the property's type, such as Integer for "12".
                    descriptor.getWriteMethod().invoke(t, TypeUtils.cast(value, descriptor.getPropertyType()));
                }
            }
        }
        return t;
    }

    /**
     * 把一个bean对象转为map
     *
     * @param t 要转换的bean对象
     * @return 转换后的map
     */
    public static <T> Map<String, Object> bean2Map(T t)
            throws IntrospectionException, IllegalAccessException, InstantiationException, InvocationTargetException {
        // Unlike toMap, null property values are kept as entries, so every readable property
        // except "class" appears.
        BeanInfo beanInfo = Introspector.getBeanInfo(t.getClass());
        PropertyDescriptor[] propertyDescriptors = beanInfo.getPropertyDescriptors();
        Map<String, Object> map = new HashMap<>(0);
        for (PropertyDescriptor descriptor : propertyDescriptors) {
            String propertyName = descriptor.getName();
            if (!propertyName.equals("class")) {
                map.put(propertyName, descriptor.getReadMethod().invoke(t));
            }
        }
        return map;
    }


    /**
     * 设置对象属性的值
     *
     * @param t 目标类
     * @param values 需要设置的值
     * @param copyDBFiled 为true时也按getter上@Column的name取值
     * @return t 返回设置好的类
     * @throws IntrospectionException,IllegalAccessException,InvocationTargetException
     */
    public static <T> T setValues(T t, Map<String, Object> values, boolean copyDBFiled)
            throws IntrospectionException, IllegalAccessException, InvocationTargetException {
        // Properties whose resolved value is null or which have no setter are left untouched;
        // values are passed to setters without conversion.
        BeanInfo beanInfo = Introspector.getBeanInfo(t.getClass());
        PropertyDescriptor[] propertyDescriptors = beanInfo.getPropertyDescriptors();
        for (PropertyDescriptor descriptor : propertyDescriptors) {
            String propertyName = descriptor.getName();
            Object value = values.get(propertyName);
            // With copyDBFiled, a property without a value under its own name takes the one held
            // under the @Column name on its getter.
            Method readMethod = descriptor.getReadMethod();
            // Example: values {"user_name": "a"} with copyDBFiled true sets userName to "a" when
            // getUserName carries @Column(name="user_name"); with copyDBFiled false it stays as it
            // was.
            if (null == value && copyDBFiled && null != readMethod && null != readMethod.getAnnotation(Column.class)) {
                value = values.get(readMethod.getAnnotation(Column.class).name());
            }
            if (null != value && null != descriptor.getWriteMethod()) {
                descriptor.getWriteMethod().invoke(t, value);
            }
        }
        return t;
    }

    /**
     * 设置对象属性的值
     *
     * @param t 目标类
     * @param values 属性对应的值
     * @return t 返回设置好的类
     * @throws IntrospectionException,IllegalAccessException,InvocationTargetException
     */
    public static <T> T setValues(T t, Map<String, Object> values) throws IntrospectionException, IllegalAccessException, InvocationTargetException {
        // Matches keys against property names only, with no @Column fallback.
        return setValues(t, values, false);
    }


    /**
     * 获取对象的指定字段值
     *
     * @param t 对象
     * @param fieldName 属性名
     * @return Object 返回指定值
     * @throws IntrospectionException 异常
     * @throws IllegalAccessException 异常
     * @throws InvocationTargetException 异常
     */

    public static <T> Object getValue(T t, String fieldName)
            throws IntrospectionException, IllegalAccessException, InvocationTargetException {
        // Scans descriptors linearly and returns the first matching getter's value; null comes
        // back both for an unknown name and for a property whose value is null.
        BeanInfo beanInfo = Introspector.getBeanInfo(t.getClass());
        PropertyDescriptor[] propertyDescriptors = beanInfo.getPropertyDescriptors();
        for (PropertyDescriptor descriptor : propertyDescriptors) {
            String propertyName = descriptor.getName();
            if (propertyName.equals(fieldName)) {
                return descriptor.getReadMethod().invoke(t);
            }
        }
        return null;
    }

    /**
     * java bean to string  使用&进行拼接
     *
     * @param bean 要转换的bean对象
     * @return 转换后的string
     */
    public static String bean2StringValues(Object bean) throws Exception {
        // Without a date format, Date values are written with their toString.
        return bean2StringValues(bean, null);
    }

    /**
     * java bean to string  使用&进行拼接
     *
     * @param bean 要转换的bean对象
     * @return 转换后的string
     */
    public static String bean2StringValues(Object bean, String dateFormat) throws Exception {
        // A TreeMap sorts keys, so the output is alphabetical whatever the declaration order; null
        // values are left out, e.g. name="a", age=3, note=null gives "age=3&name=a", with values
        // not URL-encoded.
        BeanInfo beanInfo = Introspector.getBeanInfo(bean.getClass());
        PropertyDescriptor[] pds = beanInfo.getPropertyDescriptors();
        SortedMap<String, String> map = new TreeMap<>();
        for (PropertyDescriptor pd : pds) {
            Method m = pd.getReadMethod();
            if (!pd.getName().equals("class")) {
                Object value = m.invoke(bean);
                if (null != value) {
                    if (StringUtils.isNotBlank(dateFormat) && value instanceof Date) {
                        // Applied only when dateFormat is not blank; a new formatter is built for
                        // each Date value.
                        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
                        map.put(pd.getName(), sdf.format((Date) value));
                    } else {
                        map.put(pd.getName(), value.toString());
                    }
                }
            }
        }

        Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
        StringBuilder sb = new StringBuilder(0);
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            // The separator goes before every entry except the first, so an empty map yields "".
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        return sb.toString();
    }

}
