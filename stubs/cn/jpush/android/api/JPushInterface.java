/*
 * Stand-in for JPush's JPushInterface (a push service, not served by any registry): the names under which
 * the push service puts an opened notification's title, text and extra JSON into the Intent that starts
 * the app's receiver screen, and that Intent's action (ReceiverActivity's intent filter).
 */
package cn.jpush.android.api;

public class JPushInterface {

    public static final String ACTION_NOTIFICATION_OPENED = "jpush.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_NOTIFICATION_TITLE = "jpush.NOTIFICATION_TITLE";
    public static final String EXTRA_ALERT = "jpush.ALERT";
    public static final String EXTRA_EXTRA = "jpush.EXTRA";
}
