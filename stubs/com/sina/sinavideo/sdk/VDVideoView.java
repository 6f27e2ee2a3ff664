/*
 * Stand-in for the Sina video SDK's VDVideoView (a video player, not served by any registry): it takes the
 * video and shows its state (opened, playing, paused, stopped) with the play URL as its text; nothing is
 * decoded. In full screen the container's views tagged "fullscreen" show and its other views hide.
 */
package com.sina.sinavideo.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sina.sinavideo.sdk.data.VDVideoInfo;

public class VDVideoView extends TextView {

    private ViewGroup container;
    private VDVideoInfo info;
    private boolean playing;

    public VDVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVDVideoViewContainer(ViewGroup container) {
        this.container = container;
    }

    public void open(Context context, VDVideoInfo info) {
        this.info = info;
        show("已打开");
    }

    public void play(int index) {
        playing = info != null;
        show("正在播放");
    }

    /** The player handles no key itself. */
    public boolean onVDKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void onResume() {
        if (playing) {
            show("正在播放");
        }
    }

    public void onPause() {
        if (playing) {
            show("已暂停");
        }
    }

    public void onStop() {
        stop();
    }

    public void stop() {
        playing = false;
        show("已停止");
    }

    public void setIsFullScreen(boolean fullScreen) {
        if (container == null) {
            return;
        }
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child != this) {
                child.setVisibility("fullscreen".equals(child.getTag()) == fullScreen ? View.VISIBLE : View.GONE);
            }
        }
    }

    private void show(String state) {
        if (info != null) {
            setText(state + "\n" + info.mPlayUrl);
        }
    }
}
