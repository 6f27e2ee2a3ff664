/*
 * Stand-in for UpYun for Android (a storage service, not served by any registry): the bytes of an upload
 * sent so far.
 */
package com.upyun.library.listener;

public interface UpProgressListener {

    void onRequestProgress(long bytesWrite, long contentLength);
}
