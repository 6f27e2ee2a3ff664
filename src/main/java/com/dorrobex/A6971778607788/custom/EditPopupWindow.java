/*
 * A focusable popup at the bottom of the screen where the user types a comment on a hot-circle
 * post. Send trims the text, rejects an empty one with a toast, and posts cid, content and
 * parent_id to the add-comment URL. On code "200" the reply's data object is parsed into a
 * CircleCommentsEntity, the box is cleared and closed, and the entity goes to the SendData
 * listener. Any other code shows the server's message instead. The listener must be set through
 * setSendData before a send succeeds.
 */
package com.dorrobex.A6971778607788.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.interfacefile.InterfaceApi;
import com.dorrobex.A6971778607788.javabean.CircleCommentsEntity;
import com.dorrobex.A6971778607788.javabean.CircleReplyUserEntity;
import com.dorrobex.A6971778607788.utils.FjsonUtil;
import com.dorrobex.A6971778607788.utils.RequestParamsUtils;
import com.dorrobex.A6971778607788.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reply box of the hot circle: sends its text as a comment on post groupId (parent_id "0", or the id
 * of the comment answered) and hands the comment the server made to SendData.
 */
public class EditPopupWindow extends PopupWindow {

    /**
     * Receives the comment entity parsed from a successful reply.
     */
    public interface SendData {
        void sendData(CircleCommentsEntity commentsEntity);
    }

    private Context context;
    private String groupId;
    /**
     * "0" posts a top-level comment; setParentId replaces it with the id of the comment being
     * answered.
     */
    private String parentId = "0";
    private SendData sendData;
    private EditText edit;
    /**
     * One HttpUtils serves the whole window, and each press of send starts its own request.
     */
    private HttpUtils httpUtils = new HttpUtils();

    /** replyUser is the author of the comment answered; the server names it in the comment's huifu_user. */
    public EditPopupWindow(Context context, String groupId, String hint, CircleReplyUserEntity replyUser) {
        // The final true makes the popup focusable, which the EditText needs in order to receive
        // keyboard input.
        super(LayoutInflater.from(context).inflate(R.layout.popup_edit, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        this.groupId = groupId;
        edit = (EditText) getContentView().findViewById(R.id.popup_edit_text);
        // A null or empty hint keeps the hint from the layout.
        if (!TextUtils.isEmpty(hint)) {
            edit.setHint(hint);
        }
        getContentView().findViewById(R.id.popup_edit_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Opens the keyboard together with the popup and resizes the window, so the box sits above
        // the keyboard.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setSendData(SendData sendData) {
        this.sendData = sendData;
    }

    public void show(View anchor) {
        // Shown full width at the bottom, then focused so that typing goes straight into the text
        // field.
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        edit.requestFocus();
    }

    private void send() {
        // Trimmed, so a comment made only of spaces counts as empty.
        String content = edit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(context, "请输入评论内容");
            return;
        }
        // Starts from the common parameters of RequestParamsUtils and adds the three comment
        // fields.
        RequestParams params = RequestParamsUtils.getParams();
        params.addBodyParameter("cid", groupId);
        params.addBodyParameter("content", content);
        params.addBodyParameter("parent_id", parentId);
        httpUtils.send(HttpRequest.HttpMethod.POST, InterfaceApi.HOTCIRCLE_ADD_COMMENT_URL, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    // getString also turns a numeric 200 into "200", so the check works whether
                    // the server sends a number or a string.
                    if ("200".equals(object.getString("code"))) {
                        CircleCommentsEntity entity = FjsonUtil.parseObject(object.getJSONObject("data").toString(), CircleCommentsEntity.class);
                        // Cleared before dismissing, so reopening this window starts empty; the
                        // listener runs last, after the popup is gone.
                        edit.setText("");
                        dismiss();
                        sendData.sendData(entity);
                    } else {
                        // For any code other than 200, the popup stays open with the text in
                        // place.
                        ToastUtils.showToast(context, object.getString("message"));
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing field is only printed: no toast is shown and the
                    // popup stays open.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On a network or HTTP failure, the text is kept and the popup remains open.
                ToastUtils.showToast(context, "评论失败，请稍后再试。。。");
            }
        });
    }
}
