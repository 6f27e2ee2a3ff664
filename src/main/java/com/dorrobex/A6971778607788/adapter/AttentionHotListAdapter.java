/*
 * Binds a list of IdolsEntity records to follow-list rows, each showing an avatar, a fan count, a
 * name, a description and a follow toggle. A row's toggle starts selected when the entity's id is
 * found in list_id, the ids the caller passes in as already followed. Tapping the toggle shows a
 * progress dialog and posts the entity id as "mid" to an unfollow or follow endpoint, chosen by
 * the toggle's current selected state. On a "200" code the toggle flips, list_id is changed in
 * place, and the matching callback receives the added or removed id; any other code shows the
 * server's message in an alert.
 */
package com.dorrobex.A6971778607788.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.custom.CustomProgressDialog;
import com.dorrobex.A6971778607788.custom.RoundAngleImageView;
import com.dorrobex.A6971778607788.javabean.IdolsEntity;
import com.dorrobex.A6971778607788.utils.RequestParamsUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AttentionHotListAdapter extends BaseAdapter {
    private Context context;
    private List<IdolsEntity> list;
    /**
     * Holds the dialog made by the latest click, because showDialog replaces it each time; a
     * response callback dismisses whichever dialog this field holds when it runs.
     */
    private CustomProgressDialog dialog;
    /**
     * One HttpUtils instance sends the requests for every row.
     */
    private HttpUtils httpUtils = new HttpUtils();
    /**
     * The caller keeps a reference to this list, so the add and remove calls after a successful
     * request also change the caller's list, and later getView calls read the new state.
     */
    private List<String> list_id;

    public AttentionHotListAdapter(Context context, List<IdolsEntity> list,List<String> list_id, AddIdolsCallBack addIdolsCallBack,CancelIdolsCallBack cancelIdolsCallBack) {
        this.context = context;
        this.list = list;
        this.list_id=list_id;
        this.addIdolsCallBack=addIdolsCallBack;
        this.cancelIdolsCallBack=cancelIdolsCallBack;
    }

    @Override
    public int getCount() {
        // A null or empty list reports 0 rows, so getView never reads a null list through this
        // adapter.
        if (list != null && list.size() > 0) {
            LogUtils.e("-----ListAdapter-----" + list.size());
            return list.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (list != null && list.size() > 0) {
            return list.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        if (list != null && list.size() > 0) {
            return position;
        } else {
            return 0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // A new row and holder are made only when there is no recycled view, and the holder
            // goes into the view's tag so a reused row skips the findViewById calls.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_myattention_list, null);
            viewHolder = new ViewHolder();
            viewHolder.it_myattention_icon = (RoundAngleImageView) convertView.findViewById(R.id.it_myattention_icon);
            viewHolder.it_myattention_num = (TextView) convertView.findViewById(R.id.it_myattention_num);
            viewHolder.it_myattention_name = (TextView) convertView.findViewById(R.id.it_myattention_name);
            viewHolder.it_myattention_introduce = (TextView) convertView.findViewById(R.id.it_myattention_introduce);
            viewHolder.it_myattention_att = (RoundAngleImageView) convertView.findViewById(R.id.it_myattention_att);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The fan count is shown with a fixed suffix appended.
        viewHolder.it_myattention_num.setText(list.get(position).getFans() + "人关注");
        viewHolder.it_myattention_name.setText(list.get(position).getName());
        viewHolder.it_myattention_introduce.setText(list.get(position).getDescription());
        // The avatar path is appended to the image host, then decoded at 150 by 150 with centre
        // crop in RGB_565, which uses 2 bytes per pixel instead of 4. The same drawable is used
        // while loading and on error.
        Picasso.with(context).load("http://image.appserver.example" + list.get(position).getAvatar()).
                resize(150, 150).centerCrop().config(Bitmap.Config.RGB_565).error(R.drawable.avatar_)
                .placeholder(R.drawable.avatar_).into(viewHolder.it_myattention_icon);

        // mark the idol as followed when its id is in the followed list
        viewHolder.it_myattention_att.setSelected(false);
        // The false reset above is needed because a recycled row keeps the last item's selected
        // state. The loop compares with equals, so an entity with id "7" is selected only if
        // list_id holds an equal "7" string.
        if (list_id!=null&&list_id.size()>0){
            for(int i=0;i<list_id.size();i++){
                if (list_id.get(i).equals(list.get(position).getId())) {
                    LogUtils.e("-------"+(list_id.get(i)==list.get(position).getId()));
                    viewHolder.it_myattention_att.setSelected(true);
                }
            }
        }
        // A new listener is set on every bind, so clicks on a recycled row act on the position now
        // shown and not on an earlier one.
        viewHolder.it_myattention_att.setOnClickListener(new AttentionButtonClick(position, viewHolder.it_myattention_att));
        return convertView;
    }

    class ViewHolder {
        private RoundAngleImageView it_myattention_icon;
        private TextView it_myattention_num;
        private TextView it_myattention_introduce;
        private TextView it_myattention_name;
        private RoundAngleImageView it_myattention_att;
    }

    /**
     * Keeps the position and toggle view of one row; the toggle's selected state decides whether a
     * click follows or unfollows.
     */
    class AttentionButtonClick implements View.OnClickListener {
        private int position;
        private RoundAngleImageView attention;

        public AttentionButtonClick(int position, RoundAngleImageView attention) {
            this.position = position;
            this.attention = attention;
        }

        @Override
        public void onClick(View v) {
            // The dialog appears before the request is sent and is dismissed in onSuccess or
            // onFailure.
            showDialog();
            RequestParams params = RequestParamsUtils.getParams();
            params.addBodyParameter("mid", list.get(position).getId());

            // A selected toggle means the entity is followed, so the click sends an unfollow.
            if (attention.isSelected()) {
                httpUtils.send(HttpRequest.HttpMethod.POST, "http://new.appserver.example/api/redu/cancelFocus", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        LogUtils.i("----取消关注----" + responseInfo.result);
                        try {
                            JSONObject object = new JSONObject(responseInfo.result);
                            if (object != null) {
                                // Only a "code" equal to "200" counts as success. If "code" is
                                // missing, getString throws, the catch below runs, and the toggle
                                // and lists stay unchanged.
                                if ("200".equals(object.getString("code"))) {
                                    attention.setSelected(false);
                                    // remove(Object) drops the first string equal to this id from
                                    // the followed ids.
                                    list_id.remove(list.get(position).getId());
                                    // The callback is called without a null check, so the caller
                                    // must pass a non-null CancelIdolsCallBack.
                                    cancelIdolsCallBack.setRemoveData(list.get(position).getId());
                                } else {
                                    // If "message" is missing, getString throws before the alert
                                    // is built, so nothing is shown.
                                    new AlertDialog.Builder(context)
                                            .setMessage(object.getString("message"))
                                            .setTitle("提示").create().show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // On a network failure only the dialog is closed, and the toggle, list_id
                        // and callbacks stay as they were.
                        dialog.dismiss();
                    }
                });
            } else {
                httpUtils.send(HttpRequest.HttpMethod.POST, "http://new.appserver.example/api/redu/focus", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        LogUtils.i("----加关注----" + responseInfo.result);
                        try {
                            JSONObject object = new JSONObject(responseInfo.result);
                            if (object != null) {
                                if ("200".equals(object.getString("code"))) {
                                    // Select the toggle only after the server confirms, so the
                                    // next click on this row sends an unfollow.
                                    attention.setSelected(true);
                                    list_id.add(list.get(position).getId());
                                    // The callback is called without a null check, so the caller
                                    // must pass a non-null AddIdolsCallBack.
                                    addIdolsCallBack.setAddData(list.get(position).getId());
                                } else {
                                    new AlertDialog.Builder(context)
                                            .setMessage(object.getString("message"))
                                            .setTitle("提示").create().show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        dialog.dismiss();
                    }
                });
            }
        }
    }

    private void showDialog() {
        // A new dialog is made on each call, and the field drops its reference to the one made
        // before.
        dialog = CustomProgressDialog.createDialog(context, false);
        dialog.show();
    }

    /**
     * Set from the constructor and called only after a follow request returns code "200", with the
     * entity id.
     */
    private AddIdolsCallBack addIdolsCallBack;

    public interface AddIdolsCallBack {
        void setAddData(String data);
    }
    /**
     * Set from the constructor and called only after an unfollow request returns code "200", with
     * the entity id.
     */
    private CancelIdolsCallBack cancelIdolsCallBack;

    public interface CancelIdolsCallBack {
        void setRemoveData(String data);
    }
}
