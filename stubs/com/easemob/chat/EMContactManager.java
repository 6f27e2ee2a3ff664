// Stand-in for Easemob 2 (a chat service, not served): in-process and in-memory contacts of the
// signed-in user (the members the app calls are added as their screens come into the build).
// addContact sends a friend invitation (the other side would accept it in its own client, which the
// app does not do); getInvitation is the stand-in's own door to read what was sent.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EMContactManager {

    private static final EMContactManager INSTANCE = new EMContactManager();

    /** "from/to" -> the reason of the invitation. */
    private final Map<String, String> invitations = new HashMap<String, String>();
    /** user -> that user's contacts (made when an invitation is accepted, which no screen of the app does). */
    private final Map<String, Set<String>> contacts = new HashMap<String, Set<String>>();
    private final List<String> blackList = new ArrayList<String>();

    public static EMContactManager getInstance() {
        return INSTANCE;
    }

    /** The signed-in user invites username to be a contact, with a reason. */
    public synchronized void addContact(String username, String reason) throws EaseMobException {
        String me = signedIn();
        if (username == null || username.length() == 0) {
            throw new EaseMobException("username is empty");
        }
        if (username.equals(me)) {
            throw new EaseMobException("can not add yourself");
        }
        invitations.put(me + "/" + username, reason);
    }

    /** The signed-in user drops a contact. */
    public synchronized void deleteContact(String username) throws EaseMobException {
        Set<String> mine = contacts.get(signedIn());
        if (mine == null || !mine.remove(username)) {
            throw new EaseMobException(username + " is not a contact");
        }
    }

    /** A copy of the signed-in user's blacklist. */
    public synchronized List<String> getBlackListUsernames() {
        return new ArrayList<String>(blackList);
    }

    /** Stand-in only: the reason of the invitation from one chat user to another, or null when none was sent. */
    public synchronized String getInvitation(String from, String to) {
        return invitations.get(from + "/" + to);
    }

    private String signedIn() throws EaseMobException {
        String me = EMChatManager.getInstance().getCurrentUser();
        if (me == null) {
            throw new EaseMobException("not logged in");
        }
        return me;
    }
}
