// Stand-in for Easemob 2 (a chat service, not served): a chat group of the in-memory service.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMGroup {

    private final String groupId;
    private final String groupName;
    private final String owner;
    private final int maxUsers;
    final List<String> members = new CopyOnWriteArrayList<String>();

    EMGroup(String groupId, String groupName, String owner, int maxUsers) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.owner = owner;
        this.maxUsers = maxUsers;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getOwner() {
        return owner;
    }

    int getMaxUsers() {
        return maxUsers;
    }

    /** A copy of the member chat names, the owner first. */
    public List<String> getMembers() {
        return new ArrayList<String>(members);
    }
}
