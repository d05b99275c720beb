// Replacement for OkGo's BodyRequest (com.lzy.okgo.request.base), written from this app's calls:
// a request that sends the body given to upRequestBody (an empty one if none is given).
package com.lzy.okgo.request.base;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {

    private RequestBody requestBody;

    protected BodyRequest(String url, String method) {
        super(url, method);
    }

    @SuppressWarnings("unchecked")
    public R upRequestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
        return (R) this;
    }

    @Override
    protected RequestBody body() {
        return requestBody != null ? requestBody : RequestBody.create(new byte[0], (MediaType) null);
    }
}
