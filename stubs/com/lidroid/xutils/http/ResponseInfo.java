// Replacement for xUtils 2 (com.lidroid.xutils): what a successful request hands to onSuccess.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
