// Replacement for xUtils 2 (com.lidroid.xutils): holds the request methods the app uses.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }
}
