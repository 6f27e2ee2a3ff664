// Stand-in for Easemob 2 (a chat service, not served): in-process and in-memory. Holds who is signed in
// to the chat service; login accepts any non-empty name, since the chat accounts live on the service.
package com.easemob.chat;

import com.easemob.EMCallBack;

public class EMChatManager {

    private static final EMChatManager INSTANCE = new EMChatManager();

    private String currentUser;

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    public synchronized void login(String username, String password, EMCallBack callback) {
        if (username == null || username.length() == 0) {
            if (callback != null) {
                callback.onError(-1, "username is empty");
            }
            return;
        }
        currentUser = username;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** Signs out of the chat service; the callback is told at once. */
    public synchronized void logout(EMCallBack callback) {
        currentUser = null;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** The signed-in chat name, or null. */
    public synchronized String getCurrentUser() {
        return currentUser;
    }
}
