// Replacement for OkGo's Callback (com.lzy.okgo.callback), written from this app's calls: what a
// request reports, on the main thread, and how the response body becomes T.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public interface Callback<T> {

    void onStart(Request<T, ? extends Request> request);

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();

    void downloadProgress(Progress progress);

    /** Runs on okhttp's thread. */
    T convertResponse(okhttp3.Response response) throws Throwable;
}
