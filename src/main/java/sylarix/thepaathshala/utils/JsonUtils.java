/*
 * Parses a JSON string into an instance of the given class with Gson, and returns null instead of
 * throwing when parsing fails.
 */
package sylarix.thepaathshala.utils;

import com.google.gson.Gson;

public class JsonUtils {
    public static <T> T dataParsing(String jsonin, Class<T> clazz) {
        try {
            Gson gson = new Gson();
            return gson.fromJson(jsonin, clazz);
        } catch (Exception ex) {
            return null;
        }
    }

}
