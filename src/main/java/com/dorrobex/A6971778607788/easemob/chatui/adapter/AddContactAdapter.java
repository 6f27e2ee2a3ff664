/*
 * Binds a list of ContactsEntity rows to item_add_contact views, showing each row's nickname and
 * its avatar loaded through Picasso, with a default drawable when the avatar is missing or fails
 * to load. setData swaps the backing list and triggers a redraw. getCount, getItem and getItemId
 * treat a null or empty list as having no rows. A private helper wires a reason dialog: its send
 * button posts a contact request on a background thread and then dismisses progressDialog on the
 * UI thread, and its cancel button closes both dialogs. The nickname, username and uid fields are
 * shared state that every bind overwrites.
 */
package com.dorrobex.A6971778607788.easemob.chatui.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.custom.CircleImageView;
import com.dorrobex.A6971778607788.custom.CustomProgressDialog;
import com.dorrobex.A6971778607788.easemob.chatui.domain.ContactsEntity;
import com.dorrobex.A6971778607788.easemob.chatui.utils.UserUtils;
import com.dorrobex.A6971778607788.utils.EmojParseUtils;
import com.dorrobex.A6971778607788.utils.ToastUtils;
import com.easemob.chat.EMContactManager;
import com.lidroid.xutils.util.LogUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AddContactAdapter extends BaseAdapter {
    private Context context;
    private List<ContactsEntity> list;
    /**
     * Only read in the reason dialog handlers, which dismiss it after a send, on an empty reason,
     * on failure and on cancel.
     */
    private CustomProgressDialog progressDialog;
    /**
     * Overwritten by every getView call, so after scrolling they hold the values of whichever row
     * was bound last, not of any particular row.
     */
    private String nickname, username, uid;

    public AddContactAdapter(Context context) {
        this.context = context;
        // Starts with an empty list so getCount returns 0 before setData is first called.
        list = new ArrayList<>();
    }

    /**
     * The old list is cleared before the reference is swapped, unless it is null or the very list
     * passed again, so a caller still holding a different previous list finds it empty. The new
     * list is used as given, not copied, and passing null makes the adapter report zero rows.
     */
    public void setData(List<ContactsEntity> list) {
        if (this.list != null && this.list != list) {
            this.list.clear();
        }
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The null guard is what matters here, because a null list passed to setData reports 0
        // rows instead of throwing.
        return list == null || list.size() <= 0 ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // A null or empty list gives null, otherwise a position outside 0..size-1 throws from
        // List.get.
        return list == null || list.size() <= 0 ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids do not follow an entity when setData reorders
        // or replaces rows.
        return list == null || list.size() <= 0 ? 0 : position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when no recycled view is offered, and the holder caches the
        // three lookups in the view's tag so recycled rows skip findViewById.
        if (convertView == null) {
            // Inflated with no parent, so the inflater does not apply layout params from the item
            // layout's root element.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_add_contact, null);
            holder = new ViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.name);
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.avatar);
            holder.addContact = (TextView) convertView.findViewById(R.id.indicator);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        nickname = list.get(position).getNickname();
        username = list.get(position).getUsername();
        uid = list.get(position).getUid();
        holder.nameText.setText(nickname);
        String avatarUrl = list.get(position).getAvatar();
        // A null or empty avatar sets the default drawable explicitly, which also replaces any
        // picture left on a recycled row.
        if (!TextUtils.isEmpty(avatarUrl)) {
            // Decodes into RGB_565, two bytes per pixel instead of four, and shows the default
            // avatar both while loading and on error.
            Picasso.with(context).load(EmojParseUtils.parseAvatar(avatarUrl))
                    .config(Bitmap.Config.RGB_565)
                    .error(R.drawable.avatar_)
                    .placeholder(R.drawable.avatar_).into(holder.avatar);
        } else {
            holder.avatar.setImageResource(R.drawable.avatar_);
        }
        return convertView;
    }

    class ViewHolder {
        private CircleImageView avatar;
        private TextView nameText;
        private TextView addContact;
    }

    /**
     * 初始化填写理由对话框
     *
     * @param reasonDialog
     */
    private void initReasonDialog(AlertDialog reasonDialog, String nickname, final String username) {
        // The title shows the target's nickname, and these lookups only find views once the
        // dialog's content is in place.
        TextView reason_dialog_title = (TextView) reasonDialog.findViewById(R.id.reason_dialog_title);
        reason_dialog_title.setText(nickname);

        final EditText reason_dialog_et = (EditText) reasonDialog.findViewById(R.id.reason_dialog_et);
        Button btnSend = (Button) reasonDialog.findViewById(R.id.reason_dialog_sure);
        // The reason dialog closes first, then the reason is read and the request sent off the
        // main thread so the blocking SDK call does not stall the UI.
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reasonDialog.dismiss();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String reason = reason_dialog_et.getText().toString();
                            LogUtils.i("==reason==" + reason);
                            // An empty reason sends nothing: the progress dialog is dismissed and
                            // a message shown.
                            if (TextUtils.isEmpty(reason)) {
                                ToastUtils.showToast(context, "理由不能为空");
                                progressDialog.dismiss();
                            } else {
                                // The request text is the current user's nickname, a colon, then
                                // the reason: nick "Ann" with reason "hi" gives "Ann:hi", and a
                                // null nickname gives "null:hi".
                                String request = UserUtils.getCurrentUserNick(context) + ":" + reason;
                                LogUtils.i("--reason--" + request);
                                EMContactManager.getInstance().addContact(username, request);
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    public void run() {
                                        // runOnUiThread needs context to be an Activity, and the
                                        // cast fails for any other Context.
                                        progressDialog.dismiss();
                                        ToastUtils.showToast(context, context.getResources().getString(R.string.send_successful));
                                    }
                                });
                            }
                        } catch (final Exception e) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                public void run() {
                                    // Any exception from reading or sending lands here, and its
                                    // message is appended to the failure text.
                                    progressDialog.dismiss();
                                    ToastUtils.showToast(context, context.getResources().getString(R.string.Request_add_buddy_failure) + e.getMessage());
                                }
                            });
                        }
                    }
                }).start();
            }
        });

        Button btnCancel = (Button) reasonDialog.findViewById(R.id.reason_dialog_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes both dialogs without sending anything.
                progressDialog.dismiss();
                reasonDialog.dismiss();
            }
        });
    }
}
