/*
 * Base activity that gives subclasses a progress dialog and three ways to send an HTTP request
 * (GET, form POST, JSON POST) through the shared OkHttp client. The reply is parsed with Gson and
 * handed to a NetResponse on the UI thread. Each request carries a tag, which defaults to its URL.
 * Starting a request first cancels any queued or running call with that tag, then records the tag
 * in urlTags and the new call in lastCalls. The OkHttp callbacks drop the tag from urlTags and hop
 * to the UI thread, where a 200 reply reaches onResponse only if its call is still the one stored
 * in lastCalls. onDestroy cancels every tag still pending and closes the dialog.
 */
package cn.zaltavia.mclient.msaleapp.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import cn.zaltavia.mclient.msaleapp.R;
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

public class BaseActivity extends AppCompatActivity {
    /**
     * Holds only the most recently created dialog. Calling showProgress(true, ...) twice replaces
     * the reference, so a later showProgress(false, ...) dismisses only the newer dialog.
     */
    private Dialog progressDialog;
    // Callbacks on OkHttp's threads remove tags while the UI thread adds them.
    private List<String> urlTags = Collections.synchronizedList(new ArrayList<String>());
    // The latest call of each tag. cancelRequest drops it, so that an answer already on its way to
    // the UI thread is known to be stale.
    private Map<String, Call> lastCalls = Collections.synchronizedMap(new HashMap<String, Call>());

    //是否显示等待对话框
    public void showProgress(boolean show, String msg) {
        // A new dialog is built on every show. The message goes into the layout's text view, and
        // the user cannot dismiss the dialog with back or an outside touch.
        if (show) {
            progressDialog = new Dialog(this, R.style.progress_dialog);
            progressDialog.setContentView(R.layout.dialog);
            progressDialog.setCancelable(false);
            TextView txt = progressDialog.findViewById(R.id.id_tv_loadingmsg);
            txt.setText(msg);
            progressDialog.show();
        } else {
            // Hiding before any dialog was shown is a no-op. The message argument is ignored on
            // this path.
            if (progressDialog != null)
                progressDialog.dismiss();
        }
    }

    //是否显示等待对话框
    public void showProgress(boolean show, String msg, boolean cancelable, DialogInterface.OnDismissListener dismissListener) {
        // Same as the two-argument form, but the caller chooses whether back dismisses the dialog
        // and gets a listener that runs on each dismissal, including one made through
        // showProgress(false, ...).
        if (show) {
            progressDialog = new Dialog(this, R.style.progress_dialog);
            progressDialog.setContentView(R.layout.dialog);
            progressDialog.setCancelable(cancelable);
            TextView txt = progressDialog.findViewById(R.id.id_tv_loadingmsg);
            txt.setText(msg);
            progressDialog.show();
            progressDialog.setOnDismissListener(dismissListener);
        } else {
            if (progressDialog != null)
                progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Iterates over a copy. OkHttp threads may remove tags from urlTags during the loop, and
        // walking the synchronized list directly would risk a ConcurrentModificationException.
        for (String tag : new ArrayList<>(urlTags)) {
            cancelRequest(tag);
        }
        // Closes any dialog still open so it does not outlive the activity window.
        showProgress(false, null);
    }

    public BaseApplication getBaseApplication() {
        return (BaseApplication) getApplication();
    }

    /**
     * 返回到登录界面
     */
    public void backToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // If LoginActivity is already in the task, the activities above it are finished and the
        // existing instance receives the intent instead of a new one being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * 取消http请求
     */
    public void cancelRequest(String urlTag) {
        // Both queues are checked, because a call with this tag may still wait in the dispatcher
        // or already be in flight. Matching uses equals against the tag stored on each request.
        for (Call call : OkHttpManager.getInstance().dispatcher().queuedCalls()) {
            if (urlTag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : OkHttpManager.getInstance().dispatcher().runningCalls()) {
            if (urlTag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        // With the entry gone, any answer for this tag already posted to the UI thread finds null
        // instead of its call and reports onCancel.
        lastCalls.remove(urlTag);
    }

    /**
     * get请求，返回实体对象
     */
    public <T> void getRequest(final String url, Map<String, ?> paramMap, final Type jsonType, String tag, final NetResponse<T> netResponse) {
        // Without an explicit tag, two requests to the same URL share the URL as their tag, so the
        // second cancels the first.
        if (tag == null) {
            tag = url;
        }
        // Must run before lastCalls.put below. cancelRequest removes the tag's entry, so
        // cancelling afterwards would erase the new call and its reply would be reported as
        // onCancel.
        cancelRequest(tag);
        urlTags.add(tag);
        // The session SSID kept by BaseApplication is passed to the request builder on every call.
        Request request = OkHttpManager.generateGetRequest(url, paramMap, tag, getBaseApplication().getSSID());
        Call call = OkHttpManager.getInstance().newCall(request);
        // Stored before enqueue, so even a very fast reply finds its own call in lastCalls.
        lastCalls.put(tag, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                // Runs on an OkHttp thread. Removing one matching entry balances the add made when
                // this call started.
                urlTags.remove(call.request().tag());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A call stopped by cancelRequest arrives here as a failure. isCanceled
                        // separates it so the caller sees onCancel rather than onFailure.
                        if (call.isCanceled()) {
                            netResponse.onCancel();
                        } else {
                            netResponse.onFailure(e);
                        }
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                urlTags.remove(call.request().tag());
                // The body is read fully on the background thread, and string() also closes it, so
                // only the text crosses to the UI thread.
                final String resultStr = response.body().string();
                // Status 200 is parsed for onResponse. Any other status is reported as onFailure.
                final int code = response.code();
                // Example: a 404 reply skips parsing and reaches onFailure as IOException("HTTP
                // 404"), while the body read above is discarded.
                if (code == 200) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A parse failure and an exception thrown by onResponse itself both
                            // end up in onError.
                            // The answer to a call that a newer request with the same tag, or
                            // onDestroy, has since replaced reports onCancel.
                            if (lastCalls.get(call.request().tag()) != call) {
                                netResponse.onCancel();
                                return;
                            }
                            try {
                                // Gson parses on the UI thread into whatever type jsonType
                                // describes; a mismatch throws into the catch below.
                                T t = GsonManager.getInstance().fromJson(resultStr, jsonType);
                                netResponse.onResponse(t);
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
     * post请求，返回实体对象
     */
    public <T> void postFormRequest(final String url, Map<String, ?> paramMap, final Type jsonType, String tag, final NetResponse<T> netResponse) {
        // Same flow and ordering rules as getRequest; only the request is built by
        // generatePostFormRequest from paramMap.
        if (tag == null) {
            tag = url;
        }
        cancelRequest(tag);
        urlTags.add(tag);
        Request request = OkHttpManager.generatePostFormRequest(url, paramMap, tag, getBaseApplication().getSSID());
        Call call = OkHttpManager.getInstance().newCall(request);
        lastCalls.put(tag, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                // Same cancellation check as in getRequest, so cancelled form posts report
                // onCancel.
                urlTags.remove(call.request().tag());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (call.isCanceled()) {
                            netResponse.onCancel();
                        } else {
                            netResponse.onFailure(e);
                        }
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                urlTags.remove(call.request().tag());
                final String resultStr = response.body().string();
                final int code = response.code();
                // A status other than 200 skips parsing and is reported as onFailure with the code
                // in the message.
                if (code == 200) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The answer to a call that a newer request with the same tag, or
                            // onDestroy, has since replaced reports onCancel.
                            if (lastCalls.get(call.request().tag()) != call) {
                                netResponse.onCancel();
                                return;
                            }
                            try {
                                T t = GsonManager.getInstance().fromJson(resultStr, jsonType);
                                netResponse.onResponse(t);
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
     * post请求，返回实体对象
     */
    public <T> void postJsonRequest(final String url, String paramJson, final Type jsonType, String tag, final NetResponse<T> netResponse) {
        // Same flow as getRequest, except paramJson is passed as given to generatePostJsonRequest,
        // so the caller must already have serialized it.
        if (tag == null) {
            tag = url;
        }
        cancelRequest(tag);
        urlTags.add(tag);
        Request request = OkHttpManager.generatePostJsonRequest(url, paramJson, tag, getBaseApplication().getSSID());
        Call call = OkHttpManager.getInstance().newCall(request);
        lastCalls.put(tag, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                // Cancelled JSON posts report onCancel here as well.
                urlTags.remove(call.request().tag());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (call.isCanceled()) {
                            netResponse.onCancel();
                        } else {
                            netResponse.onFailure(e);
                        }
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                urlTags.remove(call.request().tag());
                final String resultStr = response.body().string();
                final int code = response.code();
                // Only 200 is parsed; other codes reach onFailure as "HTTP " plus the code.
                if (code == 200) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The answer to a call that a newer request with the same tag, or
                            // onDestroy, has since replaced reports onCancel.
                            if (lastCalls.get(call.request().tag()) != call) {
                                netResponse.onCancel();
                                return;
                            }
                            try {
                                T t = GsonManager.getInstance().fromJson(resultStr, jsonType);
                                netResponse.onResponse(t);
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
}
