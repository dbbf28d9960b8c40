package cn.zaltavia.mclient.msaleapp.netConfig;

import java.io.IOException;

/**
 * Result of a request made through BaseActivity/BaseFragment; every callback runs on the UI thread.
 */
public interface NetResponse<T> {
    /** HTTP 200, body parsed into T. */
    void onResponse(T response);

    /** Network failure, or an answer with a status other than 200. */
    void onFailure(IOException e);

    /** Parse error, or an exception thrown inside onResponse. */
    void onError(Exception e);

    /** The call was cancelled by its tag. */
    void onCancel();
}
