/*
 * Stand-in for UpYun for Android (a storage service, not served by any registry): signs a policy string.
 */
package com.upyun.library.listener;

public interface SignatureListener {

    String getSignature(String raw);
}
