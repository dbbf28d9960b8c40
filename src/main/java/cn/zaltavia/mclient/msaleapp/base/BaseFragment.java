/*
 * Base fragment that runs tagged HTTP requests on the shared OkHttp client and reports each result
 * to a NetResponse on the UI thread. Each request method applies the tag, cancels any earlier call
 * with that tag, records the tag in urlTags and the call in lastCalls, then enqueues the call.
 * OkHttp's callback threads remove the tag and hand the outcome to the UI thread. There, a
 * cancelled call reports onCancel and any other IOException reports onFailure. A 200 answer is
 * parsed with Gson into jsonType if its call is still the latest for its tag; otherwise it reports
 * onCancel. onDetach cancels every tag still outstanding.
 */
package cn.zaltavia.mclient.msaleapp.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import cn.zaltavia.mclient.msaleapp.activities.LoginActivity;
import cn.zaltavia.mclient.msaleapp.gsonConfig.GsonManager;
import cn.zaltavia.mclient.msaleapp.netConfig.NetResponse;
import cn.zaltavia.mclient.msaleapp.netConfig.OkHttpManager;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseFragment extends Fragment{
    // Callbacks on OkHttp's threads remove tags while the UI thread adds them.
    private List<String> urlTags = Collections.synchronizedList(new ArrayList<String>());
    // The latest call of each tag. cancelRequest drops it, so that an answer already on its way to
    // the UI thread is known to be stale.
    private Map<String, Call> lastCalls = Collections.synchronizedMap(new HashMap<String, Call>());

    @Override
    public void onDetach() {
        super.onDetach();
        // Iterates a copy because cancelling can make OkHttp threads remove tags from urlTags at
        // the same time, and walking the synchronized list itself would need its lock.
        for (String tag : new ArrayList<>(urlTags)) {
            cancelRequest(tag);
        }
    }

    /** Hands r to the UI thread, or drops it once the fragment has left its activity. */
    private void runOnUiThread(Runnable r) {
        Activity activity = getActivity();
        if (activity != null) activity.runOnUiThread(r);
    }

    public BaseApplication getBaseApplication(){
        // Valid only while attached, since getActivity() is null otherwise; the application class
        // must also be a BaseApplication or the cast throws.
        return (BaseApplication) getActivity().getApplication();
    }

    /**
     * 取消指定请求
     * */
    public void cancelRequest(String tag){
        // The dispatcher belongs to the shared client, so a call from any caller whose tag equals
        // this one is cancelled, whether it is still queued or already running.
        for (Call call : OkHttpManager.getInstance().dispatcher().queuedCalls()) {
            // tag must not be null, since equals is called on it; a request with no tag never
            // matches.
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : OkHttpManager.getInstance().dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        lastCalls.remove(tag);
    }

    public <T> void getRequest(String url, Map<String, ?> params, final Type jsonType, String tag, final NetResponse<T> netResponse){
        // With no tag, two requests to the same url share a tag, so the second cancels the first.
        if (tag==null) tag=url;
        // Cancelling first means the earlier call ends in onCancel: either through onFailure with
        // isCanceled, or because its lastCalls entry is replaced before its answer is handled.
        cancelRequest(tag);
        urlTags.add(tag);
        // The tag travels on the request so that cancelRequest can find it in the dispatcher; the
        // session id comes from the application.
        Request req = OkHttpManager.generateGetRequest(url, params, tag, getBaseApplication().getSSID());
        Call call = OkHttpManager.getInstance().newCall(req);
        // Stored before enqueue so the identity check on the UI thread finds this call even if the
        // answer arrives at once.
        lastCalls.put(tag, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Removes a single occurrence of the tag, so a tag added twice by quick repeat
                // requests is cleared once per finished call.
                urlTags.remove(call.request().tag());
                // Separates calls stopped by cancelRequest from real network errors, which go to
                // onFailure.
                if (call.isCanceled()){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            netResponse.onCancel();
                        }
                    });
                }else{
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            netResponse.onFailure(e);
                        }
                    });
                }
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                urlTags.remove(call.request().tag());
                // Read on the OkHttp thread because string() blocks and a body can be consumed
                // only once.
                final String resultStr = response.body().string();
                // HTTP 200 is parsed for onResponse. Any other status code is reported as onFailure.
                final int code = response.code();
                // Only exactly 200 is parsed, so for example 204 ends in onFailure.
                if (code == 200) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The answer to a call that a newer request with the same tag, or
                            // onDetach, has since replaced reports onCancel.
                            if (lastCalls.get(call.request().tag()) != call) {
                                netResponse.onCancel();
                                return;
                            }
                            try {
                                // Exceptions from Gson and from the caller's onResponse both land
                                // in onError, because both lines sit in the same try.
                                T obj = GsonManager.getInstance().fromJson(resultStr, jsonType);
                                netResponse.onResponse(obj);
                            } catch (Exception e) {
                                netResponse.onError(e);
                            }
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A 404 answer, for example, arrives as an IOException with the
                            // message "HTTP 404".
                            netResponse.onFailure(new IOException("HTTP " + code));
                        }
                    });
                }
            }
        });
    }

    /**
     * Same tagging, cancelling and callback flow as getRequest; only the request differs, being
     * built by generatePostFormRequest from params.
     */
    public <T> void postFormRequest(String url, final Map<String, ?> params, final Type jsonType, String tag, final NetResponse<T> netResponse){
        if (tag==null) tag=url;
        cancelRequest(tag);
        urlTags.add(tag);
        Request req = OkHttpManager.generatePostFormRequest(url, params, tag, getBaseApplication().getSSID());
        Call call = OkHttpManager.getInstance().newCall(req);
        lastCalls.put(tag, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                urlTags.remove(call.request().tag());
                if (call.isCanceled()){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            netResponse.onCancel();
                        }
                    });
                }else{
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            netResponse.onFailure(e);
                        }
                    });
                }
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                urlTags.remove(call.request().tag());
                final String resultStr = response.body().string();
                final int code = response.code();
                if (code == 200){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (lastCalls.get(call.request().tag()) != call) {
                                netResponse.onCancel();
                                return;
                            }
                            try {
                                T obj = GsonManager.getInstance().fromJson(resultStr, jsonType);
                                netResponse.onResponse(obj);
                            } catch (Exception e) {
                                netResponse.onError(e);
                            }
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            netResponse.onFailure(new IOException("HTTP " + code));
                        }
                    });
                }
            }
        });
    }

    /**
     * Same flow as getRequest, with the request built by generatePostJsonRequest from the
     * ready-made jsonStr.
     */
    public <T> void postJsonRequest(String url, String jsonStr, final Type jsonType, String tag, final NetResponse<T> netResponse){
        if (tag==null) tag=url;
        cancelRequest(tag);
        urlTags.add(tag);
        Request req = OkHttpManager.generatePostJsonRequest(url, jsonStr, tag, getBaseApplication().getSSID());
        Call call = OkHttpManager.getInstance().newCall(req);
        lastCalls.put(tag, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                urlTags.remove(call.request().tag());
                if (call.isCanceled()){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            netResponse.onCancel();
                        }
                    });
                }else{
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            netResponse.onFailure(e);
                        }
                    });
                }
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                urlTags.remove(call.request().tag());
                final String resultStr = response.body().string();
                final int code = response.code();
                if (code == 200) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (lastCalls.get(call.request().tag()) != call) {
                                netResponse.onCancel();
                                return;
                            }
                            try {
                                T obj = GsonManager.getInstance().fromJson(resultStr, jsonType);
                                netResponse.onResponse(obj);
                            } catch (Exception e) {
                                netResponse.onError(e);
                            }
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            netResponse.onFailure(new IOException("HTTP " + code));
                        }
                    });
                }
            }
        });
    }

    public void backToLogin(Context context){
        Intent intent = new Intent(context, LoginActivity.class);
        // CLEAR_TOP with SINGLE_TOP finishes the activities above an existing LoginActivity and
        // hands it the intent, rather than stacking a new login screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }
}
