/*
 * An ArrayAdapter of member usernames. Each row's avatar and nickname come through UserUtils, and
 * a section header shows only where getHeader differs from the row above. getHeader derives the
 * header from the nickname (or the username), the group owner from EMGroupManager, and the first
 * pinyin letter. The SectionIndexer methods rebuild the section list from getHeader on every call,
 * in first-seen order, and map between sections and rows by scanning.
 */
package com.dorrobex.A6971778607788.easemob.chatui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.custom.CircleImageView;
import com.dorrobex.A6971778607788.easemob.chatui.utils.UserUtils;
import com.easemob.chat.EMGroupManager;
import com.easemob.util.HanziToPinyin;

import java.util.ArrayList;
import java.util.List;

/**
 * The members of a chat group by username: avatar and nickname from the local contacts, and the
 * index letter (the first letter of the nickname's pinyin, "#" for digits and others, "群主" for the
 * owner) above the first row of each letter. The letters are its sections, for the Sidebar.
 */
public class GroupContactAdapter extends ArrayAdapter<String> implements SectionIndexer {

    private final int rowLayout;
    private final String groupId;

    public GroupContactAdapter(Context context, int rowLayout, String groupId, List<String> members) {
        super(context, rowLayout, members);
        this.rowLayout = rowLayout;
        this.groupId = groupId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(rowLayout, parent, false);
        }
        String username = getItem(position);
        String header = getHeader(username);
        TextView headerView = (TextView) convertView.findViewById(R.id.row_contact_header);
        // Compares only with the row above, so headers group rows only if the list is sorted by
        // header. Rows a, a, b show headers A, none, B.
        if (position == 0 || !header.equals(getHeader(getItem(position - 1)))) {
            // Upper-cased for display, so "a" shows as "A". "#" and the owner label are unchanged.
            headerView.setText(header.toUpperCase());
            headerView.setVisibility(View.VISIBLE);
        } else {
            // A recycled row may still carry a visible header, so it is hidden explicitly.
            headerView.setVisibility(View.GONE);
        }
        UserUtils.setUserAvatar(getContext(), username, (CircleImageView) convertView.findViewById(R.id.row_contact_avatar));
        UserUtils.setUserNick(getContext(), username, (TextView) convertView.findViewById(R.id.row_contact_name));
        return convertView;
    }

    private String getHeader(String username) {
        String name = UserUtils.getUserNick(getContext(), username);
        if (TextUtils.isEmpty(name)) {
            name = username;
        }
        // The digit test runs before the owner test, so an owner whose name starts with a digit is
        // filed under "#".
        if (Character.isDigit(name.charAt(0))) {
            return "#";
        }
        // Looks up the group on every call, through getView and through each SectionIndexer scan.
        if (username.equals(EMGroupManager.getInstance().getGroup(groupId).getOwner())) {
            return "群主";
        }
        // Converts the first character to pinyin and keeps its first letter, lower-cased. Anything
        // that does not land in a–z, such as a symbol, falls under "#".
        char letter = HanziToPinyin.getInstance().get(name.substring(0, 1)).get(0).target.toLowerCase().charAt(0);
        return letter < 'a' || letter > 'z' ? "#" : String.valueOf(letter);
    }

    @Override
    public Object[] getSections() {
        // Collects sections in first-seen order of the rows, without duplicates: headers a, a, #,
        // b give [a, #, b]. Every call rescans all rows.
        List<String> sections = new ArrayList<String>();
        for (int i = 0; i < getCount(); i++) {
            String header = getHeader(getItem(i));
            if (!sections.contains(header)) {
                sections.add(header);
            }
        }
        return sections.toArray(new String[sections.size()]);
    }

    @Override
    public int getPositionForSection(int section) {
        Object[] sections = getSections();
        for (int i = 0; i < getCount(); i++) {
            // Returns the first row whose header equals the requested section; 0 if none matches.
            if (getHeader(getItem(i)).equals(sections[section])) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        Object[] sections = getSections();
        // Returns the index of this row's header within getSections; 0 if it is absent.
        String header = getHeader(getItem(position));
        for (int i = 0; i < sections.length; i++) {
            if (sections[i].equals(header)) {
                return i;
            }
        }
        return 0;
    }
}
