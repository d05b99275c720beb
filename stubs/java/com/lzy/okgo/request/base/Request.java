// Replacement for OkGo's Request (com.lzy.okgo.request.base), written from this app's calls:
// headers, tag and execute over okhttp 4.12. HTTP 404 and >= 500 go to onError, every other
// answered code to onSuccess, a network failure to onError with code -1; onFinish comes last.
package com.lzy.okgo.request.base;

import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.ForwardingSource;
import okio.Okio;

public abstract class Request<T, R extends Request> {

    private final String url;
    private final String method;
    private final Headers.Builder headers = new Headers.Builder();
    private Object tag;

    protected Request(String url, String method) {
        this.url = url;
        this.method = method;
    }

    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        headers.set(key, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    protected RequestBody body() {
        return null;
    }

    public void execute(Callback<T> callback) {
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(url)
                .headers(headers.build())
                .method(method, body())
                .tag(tag)
                .build();
        Call call = OkGo.getInstance().newCall(request);
        Runnable start = () -> {
            if (call.isCanceled()) {
                OkGo.getInstance().deliver(call, () -> { }, true);
                return;
            }
            callback.onStart(this);
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call c, IOException e) {
                    finish(call, callback, new Response<>(null, -1, null, e), false);
                }

                @Override
                public void onResponse(Call c, okhttp3.Response raw) {
                    int code = raw.code();
                    try {
                        if (code == 404 || code >= 500) {
                            IOException e = new IOException("HTTP " + code + " " + raw.message());
                            finish(call, callback, new Response<>(null, code, raw.message(), e), false);
                        } else {
                            T body = callback.convertResponse(withProgress(raw, call, callback));
                            finish(call, callback, new Response<>(body, code, raw.message(), null), true);
                        }
                    } catch (Throwable e) {
                        finish(call, callback, new Response<>(null, -1, null, e), false);
                    } finally {
                        raw.close();
                    }
                }
            });
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start.run();
        } else {
            OkGo.getInstance().deliver(call, start, false);
        }
    }

    private void finish(Call call, Callback<T> callback, Response<T> response, boolean success) {
        OkGo.getInstance().deliver(call, () -> {
            if (success) {
                callback.onSuccess(response);
            } else {
                callback.onError(response);
            }
            callback.onFinish();
        }, true);
    }

    /** Reports the bytes read from the body to downloadProgress, one report queued at a time. */
    private okhttp3.Response withProgress(okhttp3.Response raw, Call call, Callback<T> callback) {
        ResponseBody body = raw.body();
        long total = body.contentLength();
        AtomicLong current = new AtomicLong();
        AtomicBoolean queued = new AtomicBoolean();
        ForwardingSource source = new ForwardingSource(body.source()) {
            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long n = super.read(sink, byteCount);
                if (n > 0) {
                    current.addAndGet(n);
                    // Progress reports here are spaced only by waiting until the previously queued
                    // report has run on the main thread, unlike OkGo, which spaces them by a fixed
                    // refresh interval; the count is read when the report runs, so each report
                    // carries all bytes read up to then.
                    if (queued.compareAndSet(false, true)) {
                        OkGo.getInstance().deliver(call, () -> {
                            queued.set(false);
                            Progress progress = new Progress();
                            progress.currentSize = current.get();
                            progress.totalSize = total;
                            callback.downloadProgress(progress);
                        }, false);
                    }
                }
                return n;
            }
        };
        return raw.newBuilder()
                .body(ResponseBody.create(Okio.buffer(source), body.contentType(), total))
                .build();
    }
}
