// Replacement for OkGo's Progress (com.lzy.okgo.model), written from this app's calls: bytes
// received so far and the body's length (-1 when the server does not say).
package com.lzy.okgo.model;

public class Progress {

    public long currentSize;
    public long totalSize;
}
