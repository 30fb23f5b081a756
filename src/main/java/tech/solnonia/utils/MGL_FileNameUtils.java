/*
 * Returns a file name's extension by delegating to Apache Commons Compress FileNameUtils.
 */
package tech.solnonia.utils;

import org.apache.commons.compress.utils.FileNameUtils;

public class MGL_FileNameUtils {

    /**
     * 获取文件的后缀名
     *
     * @param fileName 文件名
     * @return 文件扩展名
     */
    public static String getExtension(String fileName) {
        return FileNameUtils.getExtension(fileName);
    }
}
