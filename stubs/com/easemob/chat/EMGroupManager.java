// Stand-in for Easemob 2 (a chat service, not served): in-process, in-memory chat groups. One map is both
// the service and the device's group cache. Calls act as the user signed in through EMChatManager.
// putServerGroup is the stand-in's own door: it puts in a group that the service already holds (the
// backend stand-in's seed groups carry such chat group ids).
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMGroupManager {

    private static final EMGroupManager INSTANCE = new EMGroupManager();

    private final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();
    private long nextId = System.currentTimeMillis();

    public static EMGroupManager getInstance() {
        return INSTANCE;
    }

    /** Stand-in only: a group the chat service already holds, with its members (owner included). */
    public synchronized EMGroup putServerGroup(String groupId, String groupName, String owner, List<String> members) {
        EMGroup group = new EMGroup(groupId, groupName, owner, 2000);
        group.members.addAll(members);
        if (!group.members.contains(owner)) {
            group.members.add(0, owner);
        }
        groups.put(groupId, group);
        return group;
    }

    /** A new public group owned by the signed-in user; members (may be null) join it at once. */
    public synchronized EMGroup createPublicGroup(String groupName, String desc, String[] members,
                                                  boolean needApprovalRequired, int maxUsers) throws EaseMobException {
        String owner = signedIn();
        if (groupName == null || groupName.length() == 0) {
            throw new EaseMobException("group name is empty");
        }
        EMGroup group = new EMGroup(String.valueOf(nextId++), groupName, owner, maxUsers);
        group.members.add(owner);
        if (members != null) {
            for (String m : members) {
                if (!group.members.contains(m)) {
                    group.members.add(m);
                }
            }
        }
        groups.put(group.getGroupId(), group);
        return group;
    }

    /** The groups the signed-in user is a member of. */
    public synchronized List<EMGroup> getAllGroups() {
        List<EMGroup> out = new ArrayList<EMGroup>();
        String me = EMChatManager.getInstance().getCurrentUser();
        for (EMGroup g : groups.values()) {
            if (g.members.contains(me)) {
                out.add(g);
            }
        }
        return out;
    }

    /** The group with this id, or null when there is none. */
    public synchronized EMGroup getGroup(String groupId) {
        return groups.get(groupId);
    }

    /** The signed-in user joins a public group. */
    public synchronized void joinGroup(String groupId) throws EaseMobException {
        String me = signedIn();
        EMGroup group = find(groupId);
        if (group.members.contains(me)) {
            return;
        }
        if (group.members.size() >= group.getMaxUsers()) {
            throw new EaseMobException("group is full");
        }
        group.members.add(me);
    }

    /** The owner (the signed-in user) removes a member. */
    public synchronized void removeUserFromGroup(String groupId, String username) throws EaseMobException {
        EMGroup group = find(groupId);
        if (!group.getOwner().equals(signedIn())) {
            throw new EaseMobException("only the owner removes members");
        }
        if (username.equals(group.getOwner()) || !group.members.remove(username)) {
            throw new EaseMobException(username + " is not a member");
        }
    }

    private EMGroup find(String groupId) throws EaseMobException {
        EMGroup group = groups.get(groupId);
        if (group == null) {
            throw new EaseMobException("no group " + groupId);
        }
        return group;
    }

    private String signedIn() throws EaseMobException {
        String me = EMChatManager.getInstance().getCurrentUser();
        if (me == null) {
            throw new EaseMobException("not logged in");
        }
        return me;
    }
}
