/*
 * Maps a banner response through Gson's SerializedName keys: result and error strings, plus a list
 * of Data entries that each carry id, name, description and file strings.
 */
package sylarix.thepaathshala.utils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BannerModel {

    @SerializedName("result")
    public String result;

    @SerializedName("error")
    public String error;

    @SerializedName("data")
    public List<Data> data;

    public static class Data {
        @SerializedName("id")
        public String id;

        @SerializedName("name")
        public String name;

        @SerializedName("description")
        public String description;

        @SerializedName("file")
        public String file;
    }
}
