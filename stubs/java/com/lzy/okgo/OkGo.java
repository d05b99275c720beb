// Replacement for OkGo (com.lzy.okgo), written from this app's calls: real HTTP over okhttp 4.12.
// Every callback runs on the main thread; cancelTag(tag) cancels the tag's calls and drops
// whatever they have not delivered yet.
package com.lzy.okgo;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkGo {

    private static final OkGo INSTANCE = new OkGo();

    private OkHttpClient okHttpClient;
    private final List<Call> calls = new ArrayList<>();

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public synchronized OkGo setOkHttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
        return this;
    }

    /** Creates the call through the client and keeps it until its last delivery. */
    public Call newCall(okhttp3.Request request) {
        Call call;
        synchronized (this) {
            if (okHttpClient == null) {
                okHttpClient = new OkHttpClient();
            }
            call = okHttpClient.newCall(request);
        }
        synchronized (calls) {
            calls.add(call);
        }
        return call;
    }

    /** Runs r on the main thread unless the call is cancelled by then; last ends the call. */
    public void deliver(Call call, Runnable r, boolean last) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (last) {
                synchronized (calls) {
                    calls.remove(call);
                }
            }
            if (!call.isCanceled()) {
                r.run();
            }
        });
    }

    public void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        synchronized (calls) {
            for (Call call : calls) {
                if (tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }
        }
    }
}
