/*
 * Builds the app's HTTP requests and hands out the single client that sends them. getInstance()
 * creates the client on first use, with timeouts from AppConstance. The three generate methods
 * build a GET with query parameters, a form or multipart POST, or a JSON POST. All of them pass
 * through newBuilder. Parameters whose value is null are left out rather than sent.
 */
package cn.zaltavia.mclient.msaleapp.netConfig;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import cn.zaltavia.mclient.msaleapp.constance.AppConstance;
import cn.zaltavia.mclient.msaleapp.constance.UrlConstance;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * One OkHttpClient for the whole app, and the builders of its requests. Each request is tagged
 * with the caller's tag (BaseActivity/BaseFragment cancel by it) and carries the session token in
 * the header UrlConstance.ACCESSTOKEN_KEY once there is one.
 */
public class OkHttpManager {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType OCTET = MediaType.parse("application/octet-stream");

    private static OkHttpClient client;

    /**
     * synchronized so two threads calling at once cannot each build a client; after the first
     * call, the same instance is returned.
     */
    public static synchronized OkHttpClient getInstance() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(AppConstance.connectTimeout, TimeUnit.SECONDS)
                    .readTimeout(AppConstance.readTimeout, TimeUnit.SECONDS)
                    .writeTimeout(AppConstance.writeTimeout, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    public static Request generateGetRequest(String url, Map<String, ?> params, String tag, String ssid) {
        // HttpUrl.parse returns null for a url it cannot read, so a malformed url fails here.
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    // Values go through String.valueOf, so {page: 2, name: null} becomes ?page=2
                    // with name dropped; the builder encodes keys and values.
                    urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return newBuilder(urlBuilder.build().toString(), tag, ssid).get().build();
    }

    public static Request generatePostFormRequest(String url, Map<String, ?> params, String tag, String ssid) {
        // A single File among the values switches the whole body to multipart; otherwise a plain
        // url-encoded form is sent.
        boolean multipart = false;
        if (params != null) {
            for (Object value : params.values()) {
                if (value instanceof File) {
                    multipart = true;
                    break;
                }
            }
        }
        RequestBody body;
        if (multipart) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof File) {
                    File file = (File) value;
                    // Each file goes as its own part under its key, with the file's name and a
                    // generic binary type; other non-null values become text parts.
                    builder.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(OCTET, file));
                } else if (value != null) {
                    builder.addFormDataPart(entry.getKey(), String.valueOf(value));
                }
            }
            body = builder.build();
        } else {
            FormBody.Builder builder = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, ?> entry : params.entrySet()) {
                    if (entry.getValue() != null) {
                        builder.add(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
            }
            body = builder.build();
        }
        return newBuilder(url, tag, ssid).post(body).build();
    }

    public static Request generatePostJsonRequest(String url, String json, String tag, String ssid) {
        // The json string is sent as given, with a UTF-8 JSON content type; the caller must
        // serialize it first.
        return newBuilder(url, tag, ssid).post(RequestBody.create(JSON, json)).build();
    }

    private static Request.Builder newBuilder(String url, String tag, String ssid) {
        Request.Builder builder = new Request.Builder().url(url).tag(tag);
        // A null or empty token leaves the header off, so such a request carries no token at all.
        if (ssid != null && !ssid.isEmpty()) {
            builder.header(UrlConstance.ACCESSTOKEN_KEY, ssid);
        }
        return builder;
    }
}
