/*
 * Serializes any object to a JSON string with fastjson.
 */
package app.core.util;

import com.alibaba.fastjson.JSON;

public class JsonUtil {
    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }
}
