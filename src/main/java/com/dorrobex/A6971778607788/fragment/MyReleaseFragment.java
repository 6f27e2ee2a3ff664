/*
 * Builds one of two publishing forms from its arguments and sends it. On page 0, each picked image
 * is copied into the cache folder. Pictures collect in the shared static list
 * Bimp.tempSelectBitmap. The cover and every picture are then handed to the UpYunLoadUtils
 * singleton before the host activity closes. On page 1, a type, a price and an end date are
 * collected and posted as an xUtils form, with a progress dialog shown until the reply arrives.
 * The page number decides which layout is inflated, so the page-only view fields stay null on the
 * other page.
 */
package com.dorrobex.A6971778607788.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.custom.CustomProgressDialog;
import com.dorrobex.A6971778607788.interfacefile.InterfaceApi;
import com.dorrobex.A6971778607788.photo.util.Bimp;
import com.dorrobex.A6971778607788.photo.util.ImageItem;
import com.dorrobex.A6971778607788.utils.ToastUtils;
import com.dorrobex.A6971778607788.utils.UpYunLoadUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page of ReleaseActivity (arguments position, mid = the star, uid). Page 0: pictures with a cover
 * and an article; the files go up through UpYunLoadUtils, which then sends the article with their
 * urls. Page 1: an activity (support or recruit) sent to InterfaceApi.RELEASE_ACTIVITY_URL.
 */
public class MyReleaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Request codes for the image picker. onActivityResult uses them to tell a cover pick from an
     * added picture.
     */
    private static final int REQ_COVER = 1;
    private static final int REQ_PICTURE = 2;

    /**
     * 0 selects the picture form; any other value selects the activity form.
     */
    private int position;
    private String mid;
    private String uid;

    private EditText title;
    private EditText content;
    private ImageView cover;
    private String coverPath;
    // page 0
    private LinearLayout pictures;
    // page 1
    private TextView support;
    private TextView recruit;
    private EditText price;
    private TextView end;
    /**
     * Sent as the "type" field: "1" while support is selected, "2" for recruit. It starts as "1".
     */
    private String type = "1";
    /**
     * End of the chosen day in epoch seconds. 0 means no date has been picked yet, which
     * sendActivity rejects.
     */
    private long endTime;

    private CustomProgressDialog dialog;
    private HttpUtils httpUtils = new HttpUtils();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read again on every view creation. A missing "position" key reads as 0, so the picture
        // form is the default.
        position = getArguments().getInt("position");
        mid = getArguments().getString("mid");
        uid = getArguments().getString("uid");
        // Both layouts must contain the title, content, cover and send views looked up next.
        View view = inflater.inflate(position == 0 ? R.layout.frg_release_pic : R.layout.frg_release_pic2, container, false);
        title = (EditText) view.findViewById(R.id.frg_release_title);
        content = (EditText) view.findViewById(R.id.frg_release_content);
        cover = (ImageView) view.findViewById(R.id.frg_release_cover);
        cover.setOnClickListener(this);
        view.findViewById(R.id.frg_release_send).setOnClickListener(this);
        if (position == 0) {
            pictures = (LinearLayout) view.findViewById(R.id.frg_release_pics);
            view.findViewById(R.id.frg_release_add).setOnClickListener(this);
            // Draws whatever the shared list already holds, so the row reflects picks made before
            // this view was built.
            showPictures();
        } else {
            support = (TextView) view.findViewById(R.id.frg_release_support);
            recruit = (TextView) view.findViewById(R.id.frg_release_recruit);
            price = (EditText) view.findViewById(R.id.frg_release_price);
            end = (TextView) view.findViewById(R.id.frg_release_end);
            support.setOnClickListener(this);
            recruit.setOnClickListener(this);
            end.setOnClickListener(this);
            // Selects the support tab so the tabs match the default type.
            setType("1");
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.frg_release_cover:
            pick(REQ_COVER);
            break;
        case R.id.frg_release_add:
            pick(REQ_PICTURE);
            break;
        case R.id.frg_release_support:
            setType("1");
            break;
        case R.id.frg_release_recruit:
            setType("2");
            break;
        case R.id.frg_release_end:
            pickDate();
            break;
        // There is one send button; the page decides which form it sends.
        case R.id.frg_release_send:
            if (position == 0) {
                sendArticle();
            } else {
                sendActivity();
            }
            break;
        }
    }

    private void pick(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a Uri, is ignored.
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The Uri is copied to a private file first, so every later step works with a file path.
        String path = copy(data.getData());
        if (path == null) {
            ToastUtils.showToast(getActivity(), "图片读取失败");
        } else if (requestCode == REQ_COVER) {
            coverPath = path;
            Picasso.with(getActivity()).load(new File(path)).resize(300, 200).centerCrop().into(cover);
        } else if (requestCode == REQ_PICTURE) {
            ImageItem item = new ImageItem();
            item.setImagePath(path);
            // Appends to the shared static list, then redraws the whole row from it.
            Bimp.tempSelectBitmap.add(item);
            showPictures();
        }
    }

    /** Copies the picked image into the cache folder, as the upload needs a file. */
    private String copy(Uri uri) {
        // The name is built from the current time, so picks made in different milliseconds get
        // distinct files.
        File file = new File(getActivity().getCacheDir(), "release_" + System.currentTimeMillis() + ".jpg");
        try {
            InputStream in = getActivity().getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            in.close();
            out.close();
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            // A null result makes onActivityResult show the read-failure toast instead of using a
            // path.
            return null;
        }
    }

    /**
     * Rebuilds the picture row from scratch on each call: it clears the row, then adds one square
     * thumbnail per item in Bimp.tempSelectBitmap. It relies on the pictures field, which only
     * page 0 sets.
     */
    private void showPictures() {
        pictures.removeAllViews();
        // 72 dp converted to pixels. On a density-2 screen, thumbnails are 144 px square with an
        // 18 px (144/8) gap to their right.
        int size = (int) (72 * getResources().getDisplayMetrics().density);
        for (ImageItem item : Bimp.tempSelectBitmap) {
            ImageView image = new ImageView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = size / 8;
            pictures.addView(image, params);
            Picasso.with(getActivity()).load(new File(item.getImagePath())).resize(size, size).centerCrop().into(image);
        }
    }

    private void setType(String type) {
        this.type = type;
        // The selected state drives how the two tabs look. For "1" or "2", exactly one tab is
        // selected.
        support.setSelected("1".equals(type));
        recruit.setSelected("2".equals(type));
    }

    private void pickDate() {
        Calendar now = Calendar.getInstance();
        new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                Calendar date = Calendar.getInstance();
                // Sets the end to 23:59:59 of the chosen day in the device time zone, so the whole
                // day counts. The milliseconds left over from getInstance are dropped by the
                // division by 1000.
                date.set(year, month, day, 23, 59, 59);
                endTime = date.getTimeInMillis() / 1000;
                // DatePicker months are 0-based, so a pick of month 4, day 2 is shown with month 5
                // and day 2.
                end.setText(year + "-" + (month + 1) + "-" + day);
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
    }

    /** Uploads the cover first, then each picture; the last upload to finish sends the article. */
    private void sendArticle() {
        // Checks the title, then the cover, then for at least one picture, and shows only the
        // first problem found.
        String t = title.getText().toString().trim();
        if (TextUtils.isEmpty(t)) {
            ToastUtils.showToast(getActivity(), "请输入标题");
        } else if (coverPath == null) {
            ToastUtils.showToast(getActivity(), "请选择封面");
        } else if (Bimp.tempSelectBitmap.isEmpty()) {
            ToastUtils.showToast(getActivity(), "请添加图片");
        } else {
            UpYunLoadUtils upYun = UpYunLoadUtils.getInstance();
            // Every upload call gets the same picture count, plus mid, the title and the trimmed
            // text.
            upYun.uploadCover(coverPath, Bimp.tempSelectBitmap.size(), mid, t, content.getText().toString().trim());
            int num = Bimp.tempSelectBitmap.size();
            for (ImageItem item : Bimp.tempSelectBitmap) {
                upYun.uploadImage(item.getImagePath(), num, mid, t, content.getText().toString().trim());
            }
            // The paths were already passed as strings, so clearing the shared list does not
            // affect the uploads; the next form starts empty.
            Bimp.tempSelectBitmap.clear();
            ToastUtils.showToast(getActivity(), "正在上传，审核通过后即可看到");
            // Closes the host activity at once, without waiting for the uploads to finish.
            getActivity().finish();
        }
    }

    /**
     * Validates the title, price and end date in that order, then posts the form. The reply's
     * message is shown in any case, and the page closes only when the reply's code is "200".
     */
    private void sendActivity() {
        String t = title.getText().toString().trim();
        String p = price.getText().toString().trim();
        if (TextUtils.isEmpty(t)) {
            ToastUtils.showToast(getActivity(), "请输入标题");
            return;
        } else if (TextUtils.isEmpty(p)) {
            ToastUtils.showToast(getActivity(), "请输入金额");
            return;
        } else if (endTime == 0) {
            ToastUtils.showToast(getActivity(), "请选择截止时间");
            return;
        }
        // endtime is sent as epoch seconds, and price is sent exactly as typed, checked only for
        // being non-empty.
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("mid", mid);
        params.addBodyParameter("title", t);
        params.addBodyParameter("type", type);
        params.addBodyParameter("price", p);
        params.addBodyParameter("endtime", String.valueOf(endTime));
        params.addBodyParameter("info", content.getText().toString().trim());
        // On this page the cover is optional; when one is set, it goes as a file part named img.
        if (coverPath != null) {
            params.addBodyParameter("img", new File(coverPath));
        }
        // A new dialog is created for each send, and both callbacks dismiss it.
        dialog = CustomProgressDialog.createDialog(getActivity(), true);
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.POST, InterfaceApi.RELEASE_ACTIVITY_URL, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    ToastUtils.showToast(getActivity(), object.getString("message"));
                    // Any other code keeps the form open for another try. A reply that is not
                    // JSON, or lacks message or code, is only logged.
                    if ("200".equals(object.getString("code"))) {
                        getActivity().finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                // Network or HTTP errors show a generic busy message and leave the form as it is.
                ToastUtils.showToast(getActivity(), "服务器正忙，请稍后再试");
            }
        });
    }
}
