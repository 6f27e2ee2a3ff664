/*
 * Checks that an opened-notification intent addressed to this app resolves to ReceiverActivity.
 * That activity reads model_id and id from the push extras JSON, starts the matching content
 * screen with that id and finishes itself.
 */
package com.dorrobex.A6971778607788.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReceiverActivityTest {

    /** Opens a notification as the push service does and returns the screen ReceiverActivity starts. */
    private Intent open(String modelId, String id) {
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        // Limiting the intent to the app's package makes resolveActivity search only this app, so
        // the assertion below proves ReceiverActivity is registered for this action.
        push.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        push.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "热度");
        push.putExtra(JPushInterface.EXTRA_ALERT, "新内容");
        // The extras arrive as a JSON string. model_id picks the target screen and id is passed
        // on, as the test below checks for each of the three models.
        push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"id\":\"" + id + "\",\"title\":\"标题\",\"model_id\":\"" + modelId + "\"}");
        assertEquals(ReceiverActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(push, 0).activityInfo.name);
        ReceiverActivity receiver = Robolectric.buildActivity(ReceiverActivity.class, push).setup().get();
        // The receiver must finish right after starting the target screen, leaving that start as
        // the next one recorded.
        assertTrue(receiver.isFinishing());
        return shadowOf(receiver).getNextStartedActivity();
    }

    @Test
    public void notificationOpensTheNewsAlbumOrVideoItNames() {
        Intent news = open("新闻", "3");
        assertEquals(NewsContentActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("3", news.getStringExtra("id"));
        Intent album = open("相册", "1");
        assertEquals(PhotoGridActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("1", album.getStringExtra("id"));
        Intent video = open("视频", "2");
        assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("2", video.getStringExtra("id"));
    }
}
