/*
 * Stand-in for UpYun for Android (a storage service, not served by any registry): called once an upload
 * ends, with whether the server answered 2xx and the body it answered.
 */
package com.upyun.library.listener;

public interface UpCompleteListener {

    void onComplete(boolean isSuccess, String result);
}
