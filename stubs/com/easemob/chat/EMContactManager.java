// Stand-in for Easemob 2 (a chat service, not served): in-process and in-memory contacts of the
// signed-in user (the members the app calls are added as their screens come into the build).
package com.easemob.chat;

public class EMContactManager {

    private static final EMContactManager INSTANCE = new EMContactManager();

    public static EMContactManager getInstance() {
        return INSTANCE;
    }
}
