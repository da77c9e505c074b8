/*
 * Holds a single shared String constant, decodedValue, which other code reads directly.
 */
package app.text.constants;

/**
 * Description: <常量：未保存应用 key 时的默认值（不内置任何 key）><br>
 */
public class StringConstants {

    public static final String decodedValue = "";
}
