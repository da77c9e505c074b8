/*
 * Makes a name usable as a file name, e.g. "a b/c.txt" becomes "a_b_c.txt"; null yields an empty
 * string.
 */
package sdk.core.base.utils.common;

/**
 * Description: <把名称变成可用的文件名：非字母数字、点、横线、下划线的字符换成下划线><br>
 */
public class FileNameUtil {

    public static String toFileName(String name) {
        return name == null ? "" : name.replaceAll("[^A-Za-z0-9._-]", "_");
    }
}
