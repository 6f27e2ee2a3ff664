/*
 * Shows a club from the intent's DangmyeonEntity at once, then refreshes it from the server.
 * getGroupInfo posts the club id and redraws the name, description, avatar and count from the
 * reply. showMembers then stores each member's card in the local contacts and builds the owner
 * line and a list of names. The join button first registers the user with the server
 * (joinGroup2Server). Only on code "200" does it join the Easemob group on a worker thread, and
 * success fetches the detail again. The members row opens GroupContactsActivity with the Easemob
 * group id.
 */
package com.dorrobex.A6971778607788.easemob.chatui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.easemob.chatui.domain.ContactsEntity;
import com.dorrobex.A6971778607788.interfacefile.InterfaceApi;
import com.dorrobex.A6971778607788.javabean.DangmyeonEntity;
import com.dorrobex.A6971778607788.utils.DBHelper;
import com.dorrobex.A6971778607788.utils.EmojParseUtils;
import com.dorrobex.A6971778607788.utils.ToastUtils;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群资料: a club's detail (extra "groupinfo", a DangmyeonEntity) from InterfaceApi.GROUP_DITAL, with its
 * members, whose cards are kept in the local contacts for the member list. Joining goes to the server
 * (JOINGROUP_URL) and then to the Easemob group; the members row opens GroupContactsActivity.
 */
public class GroupSimpleDetailActivity extends BaseActivity {
    private DangmyeonEntity groupInfo;
    private ImageView avatarView;
    private TextView nameView;
    private TextView ownerView;
    private TextView countView;
    private TextView describeView;
    private TextView memberNamesView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_simle_details);
        // The activity needs a DangmyeonEntity under "groupinfo", since every later step reads
        // groupInfo.
        groupInfo = (DangmyeonEntity) getIntent().getSerializableExtra("groupinfo");
        avatarView = (ImageView) findViewById(R.id.group_detail_avatar);
        nameView = (TextView) findViewById(R.id.group_detail_name);
        ownerView = (TextView) findViewById(R.id.group_detail_owner);
        countView = (TextView) findViewById(R.id.group_detail_count);
        describeView = (TextView) findViewById(R.id.group_detail_describe);
        memberNamesView = (TextView) findViewById(R.id.group_detail_member_names);
        // Fills the page from the passed entity, so something shows before the network reply
        // arrives.
        showGroup(groupInfo.getName(), groupInfo.getDescribe(), groupInfo.getAvatar(), groupInfo.getCount());

        findViewById(R.id.group_detail_members).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GroupSimpleDetailActivity.this, GroupContactsActivity.class);
                // GroupContactsActivity gets the Easemob id (huanxin_id), not the server's club id
                // that getGroupInfo sends.
                intent.putExtra("groupId", groupInfo.getHuanxin_id());
                startActivity(intent);
            }
        });
        findViewById(R.id.group_detail_join).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinGroup2Server();
            }
        });
        // Called after both listeners are set. Its reply overwrites the fields filled from the
        // intent.
        getGroupInfo();
    }

    private void showGroup(String name, String describe, String avatar, String count) {
        nameView.setText(name);
        describeView.setText(describe);
        // count is a string, from the entity or from the reply, and is shown with a fixed suffix.
        countView.setText(count + "人关注");
        // An empty avatar leaves the view's current image. Otherwise the path goes through
        // EmojParseUtils.parseAvatar and loads as a 160x160, centre-cropped RGB_565 bitmap, with
        // groups_icon shown while loading and on error.
        if (!TextUtils.isEmpty(avatar)) {
            Picasso.with(this).load(EmojParseUtils.parseAvatar(avatar)).resize(160, 160).centerCrop()
                    .config(Bitmap.Config.RGB_565).error(R.drawable.groups_icon).placeholder(R.drawable.groups_icon)
                    .into(avatarView);
        }
    }

    // 群详情和群成员
    private void getGroupInfo() {
        RequestParams params = new RequestParams();
        // Sends the server's club id, not huanxin_id.
        params.addBodyParameter("id", groupInfo.getId());
        new HttpUtils().send(HttpRequest.HttpMethod.POST, InterfaceApi.GROUP_DITAL, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.i("---群详情---" + responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // code is compared as a string. Any other value shows the server's message and
                    // leaves the page unchanged.
                    if (!"200".equals(jsonObject.getString("code"))) {
                        ToastUtils.showToast(GroupSimpleDetailActivity.this, jsonObject.getString("message"));
                        return;
                    }
                    JSONObject data = jsonObject.getJSONObject("data");
                    // getString throws JSONException for a missing key, and the catch only logs
                    // it. A missing members key therefore leaves the header updated but the member
                    // lines as they were.
                    showGroup(data.getString("name"), data.getString("describe"), data.getString("avatar"), data.getString("count"));
                    showMembers(data.getJSONArray("members"), data.getString("owner"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure shows a fixed message, and the page keeps its earlier data.
                ToastUtils.showToast(GroupSimpleDetailActivity.this, "服务器异常，请稍后再试。。。");
            }
        });
    }

    private void showMembers(JSONArray members, String owner) throws JSONException {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < members.length(); i++) {
            JSONObject member = members.getJSONObject(i);
            String username = member.getString("username");
            // Starts from the stored card when there is one, keeping its id. Otherwise it creates
            // a new card holding only the username.
            ContactsEntity contact = DBHelper.getContactsEntity(this, username);
            if (contact == null) {
                contact = new ContactsEntity(username);
            }
            contact.setUid(member.getString("uid"));
            contact.setNickname(member.getString("nickname"));
            contact.setAvatar(member.getString("avatar"));
            // Each member's uid, nickname and avatar are written to the local contacts, one write
            // per member, before the names are shown.
            DBHelper.saveContact2DB(this, contact);
            // The owner is matched by username. If no member matches, the owner line keeps its
            // earlier text.
            if (username.equals(owner)) {
                ownerView.setText("群主：" + contact.getNickname());
            }
            // Puts a separator before every name except the first: members A, B, C give A、B、C.
            names.append(i == 0 ? "" : "、").append(contact.getNickname());
        }
        memberNamesView.setText(names);
    }

    // 在群管家加入群，成功后加入环信群
    private void joinGroup2Server() {
        RequestParams params = new RequestParams();
        // id is the Easemob group id and uid is the current user's username, unlike getGroupInfo,
        // which sends the club id.
        params.addBodyParameter("id", groupInfo.getHuanxin_id());
        params.addBodyParameter("uid", DBHelper.getCurrentUser(this).getUsername());
        new HttpUtils().send(HttpRequest.HttpMethod.POST, InterfaceApi.JOINGROUP_URL, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.i("---加群---" + responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // The Easemob join is attempted only after the server accepts. A refusal shows
                    // the server's message and stops there.
                    if ("200".equals(jsonObject.getString("code"))) {
                        joinChatGroup();
                    } else {
                        ToastUtils.showToast(GroupSimpleDetailActivity.this, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.showToast(GroupSimpleDetailActivity.this, "服务器异常，请稍后再试。。。");
            }
        });
    }

    private void joinChatGroup() {
        // The string is read on the UI thread before the worker starts, for use in the failure
        // toast.
        final String joinFailedMsg = getResources().getString(R.string.Failed_to_join_the_group_chat);
        // joinGroup waits on the chat service and throws EaseMobException on failure, so it runs
        // off the main thread. Each view update goes back through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EMGroupManager.getInstance().joinGroup(groupInfo.getHuanxin_id());
                    runOnUiThread(new Runnable() {
                        public void run() {
                            ToastUtils.showToast(GroupSimpleDetailActivity.this, "加入成功");
                            // Fetches the detail and members again, so the page lists the user
                            // after joining.
                            getGroupInfo();
                        }
                    });
                } catch (final EaseMobException e) {
                    // e is declared final so the UI runnable can read it. The toast appends its
                    // message to the string resource.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            ToastUtils.showToast(GroupSimpleDetailActivity.this, joinFailedMsg + e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }
}
