/*
 * Opens three xUtils databases behind a synchronized singleton: one for user info and two for chat
 * contacts and groups. The static helpers fetch that singleton and then either save an entity or
 * load every row of a table with findAll and pick a match in memory. Every DbException is printed
 * and swallowed, so a failure shows up only as a null result or an entity that was not saved.
 */
package com.dorrobex.A6971778607788.utils;

import android.content.Context;

import com.dorrobex.A6971778607788.easemob.chatui.domain.ContactsEntity;
import com.dorrobex.A6971778607788.easemob.chatui.domain.GroupEntity;
import com.dorrobex.A6971778607788.javabean.UserBean;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class DBHelper {

    private static DBHelper instance;

    private DbUtils userInfoDBUtils;
    private DbUtils groupDBUtils;
    private DbUtils contactsDBUtils;

    private Context context;


    private String userDBPath;
    private String easeMobDBPath;

    /**
     * Contacts and groups share the easemob path, while user info uses the rddb path; all three
     * are created eagerly when the singleton is first built.
     */
    private DBHelper(Context mContext) {
        this.context = mContext;
        userDBPath = mContext.getDatabasePath("rddb").getAbsolutePath();
        easeMobDBPath = mContext.getDatabasePath("easemob").getAbsolutePath();
        contactsDBUtils = DbUtils.create(mContext, easeMobDBPath,
                "contacts.db");
        userInfoDBUtils = DbUtils.create(mContext, userDBPath,
                "userinfor.db");
        groupDBUtils = DbUtils.create(mContext, easeMobDBPath,
                "group.db");
    }

    /**
     * The first caller's context is kept for the life of the process, and contexts passed later
     * are ignored.
     */
    public static synchronized DBHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DBHelper(context);
        }
        return instance;
    }

    public DbUtils getContactsDBUtils() {
        return contactsDBUtils;
    }

    public DbUtils getUserInfoDBUtils() {
        return userInfoDBUtils;
    }

    public DbUtils getGroupDBUtils() {
        return groupDBUtils;
    }


    // 从数据库里得到第一条用户信息，没有则返回null
    public static UserBean getCurrentUser(Context context) {
        UserBean mUserBean = null;
        try {
            List<UserBean> userBeans = DBHelper.getInstance(context)
                    .getUserInfoDBUtils().findAll(UserBean.class);
            // Only the first row is returned; an empty table, a null list or a read error all give
            // null.
            if (userBeans != null && !userBeans.isEmpty()) {
                mUserBean = userBeans.get(0);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return mUserBean;
    }

    //根据username获得某个联系人的实体类
    public static ContactsEntity getContactsEntity(Context context, String username) {
        ContactsEntity contactsEntity = null;

        try {
            List<ContactsEntity> contactsEntities = DBHelper.getInstance(context).getContactsDBUtils().findAll(ContactsEntity.class);
            if (contactsEntities != null) {
                // The loop does not stop at a match, so if several rows share the username the
                // last one wins. A null username matches nothing and gives null.
                for (int i = 0; i < contactsEntities.size(); i++) {
                    if (contactsEntities.get(i).getUsername().equals(username)) {
                        contactsEntity = contactsEntities.get(i);
                    }
                }
            }

        } catch (DbException e) {
            e.printStackTrace();
        }
        return contactsEntity;
    }

    //缓存某个联系人的基础信息
    public static void saveContact2DB(Context context, ContactsEntity entity) {
        try {
            DBHelper.getInstance(context).getContactsDBUtils().saveOrUpdate(entity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    //缓存群信息
    public static void saveGroup2DB(Context context, GroupEntity groupEntity) {
        try {
            DBHelper.getInstance(context).getGroupDBUtils().saveOrUpdate(groupEntity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    //通过群id获取群信息
    public static GroupEntity getGroupEntity(Context context, String huanxinId) {
        GroupEntity groupEntity = null;
        try {
            List<GroupEntity> groupEntityList = DBHelper.getInstance(context).getGroupDBUtils().findAll(GroupEntity.class);
            // As in the contact lookup, the whole table is scanned and the last row whose huanxin
            // id equals the argument is returned, or null if none matches.
            if (groupEntityList != null && groupEntityList.size() > 0) {
                for (int i = 0; i < groupEntityList.size(); i++) {
                    if (groupEntityList.get(i).getHuanxin_id().equals(huanxinId))
                        groupEntity = groupEntityList.get(i);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return groupEntity;
    }
}
