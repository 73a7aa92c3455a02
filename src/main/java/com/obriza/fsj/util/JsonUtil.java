/*
 * Converts objects to and from JSON text with one shared Jackson ObjectMapper, logging failures
 * through LogFsj instead of throwing.
 */
package com.obriza.fsj.util;

import android.text.TextUtils;

import java.io.StringWriter;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

public class JsonUtil {
    private static final ObjectMapper  mapper= new ObjectMapper();

    public static String jsonFromObject(Object object){
        StringWriter s = new StringWriter();
        try {
            mapper.writeValue(s, object);

        } catch (Exception e) {
           LogFsj.e(e.toString());
        }
        // On failure this returns whatever was written before the error, possibly an empty string.
        return s.toString();
    }

    public static <T> T objectFromJson(String s, Class<T> clazz){
        T obj = null;
        if (TextUtils.isEmpty(s)) {
            return obj;
        }
        try {
            // This is set on every call so unknown JSON properties are skipped. Null comes back
            // for empty input or any parse error.
            mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            obj = mapper.readValue(s, clazz);
        } catch (Exception e) {
            LogFsj.e("json="+ s + " e:" + e.toString());
        }
        return obj;
    }
}
