// Stand-in for Easemob 2 (a chat service, not served): the callback of an asynchronous call.
package com.easemob;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
