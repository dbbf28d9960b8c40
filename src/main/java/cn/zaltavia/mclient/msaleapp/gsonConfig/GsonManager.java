package cn.zaltavia.mclient.msaleapp.gsonConfig;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The app's one Gson. Dates go both ways as DATE_FORMAT, the format the backend uses.
 */
public class GsonManager {
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private static Gson gson;

    public static synchronized Gson getInstance() {
        if (gson == null) {
            gson = new GsonBuilder().setDateFormat(DATE_FORMAT).create();
        }
        return gson;
    }
}
