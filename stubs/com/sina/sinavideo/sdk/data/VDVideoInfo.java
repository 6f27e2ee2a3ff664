/*
 * Stand-in for the Sina video SDK's VDVideoInfo (a video player, not served by any registry): the video
 * to open, given by its play URL.
 */
package com.sina.sinavideo.sdk.data;

public class VDVideoInfo {

    public String mPlayUrl;
}
