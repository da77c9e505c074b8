/*
 * Loads extension_config.json from the class loader's resources, parses it as one JSON object, and
 * returns the array stored under the ConfigKeys key as a list of strings in array order. A missing
 * resource or a missing key gives an empty list, while malformed JSON throws JSONException to the
 * caller.
 */
package sdk.platform.core.common.util;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import sdk.platform.core.runtime.config.ConfigKeys;

/**
 * Description: <读取随应用发布的配置文件 extension_config.json 中的列表项><br>
 */
public class ExtensionConfig {

    public static final String FILE = "extension_config.json";

    /**
     * 读出配置中该键下的数组，每项为其 JSON 文本
     */
    public static List<String> readList(Context context, ConfigKeys keys) throws IOException, org.json.JSONException {
        List<String> list = new ArrayList<>();
        InputStream in = ExtensionConfig.class.getClassLoader().getResourceAsStream(FILE);
        // getResourceAsStream returns null when the file is not on the classpath, which is treated
        // as having no entries.
        if (in == null) {
            return list;
        }
        // The whole file is collected as bytes before decoding, so a multi-byte UTF-8 character
        // split across two 4096-byte reads is still decoded correctly.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream stream = in) {
            byte[] buf = new byte[4096];
            int n;
            while ((n = stream.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        }
        // optJSONArray returns null when the key is absent or not an array; the loop condition
        // below then adds nothing.
        JSONArray array = new JSONObject(out.toString(StandardCharsets.UTF_8.name())).optJSONArray(keys.getKey());
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }
}
