package sylarix.thepaathshala.utils;

import com.google.gson.Gson;

public class JsonUtils {
    public static <T> T dataParsing(String jsonin, Class<T> clazz) {
        try {
            T dataobject;
            Gson gson = new Gson();
            dataobject = gson.fromJson(jsonin, clazz);
            return dataobject;
        } catch (Exception ex) {
            return null;
        }
    }

}
