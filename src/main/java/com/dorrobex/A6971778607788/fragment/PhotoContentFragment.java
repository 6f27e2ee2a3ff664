/*
 * Shows one photo's details. onCreateView reads the "id" argument, finds the views and posts the
 * id as "pid" to the PhotoList_New endpoint. A reply whose code is "200" has its data object
 * parsed into a PhotoContentEntity. setData then writes the collect and digg values into two text
 * views and loads the photo with Picasso.
 */
package com.dorrobex.A6971778607788.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.adapter.VideoPlayCommentAdapter;
import com.dorrobex.A6971778607788.custom.NoScrollBarListView;
import com.dorrobex.A6971778607788.javabean.PhotoContentEntity;
import com.dorrobex.A6971778607788.utils.FjsonUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoContentFragment extends Fragment {

    /**
     * Set from getActivity() in onCreate and used as the Context for Picasso.
     */
    private Context activity;
    private PhotoContentEntity entity;
    private ImageView frg_photo_content_img;
    private TextView frg_photo_content_title;
    private TextView frg_photo_content_collect;
    private TextView frg_photo_content_zan;
    private NoScrollBarListView frg_photo_content_list;
    private EditText frg_photo_content_edit;
    private Button frg_photo_content_send;
    private Button frg_photo_content_danmu;
    private int position;
    /**
     * One HttpUtils instance per fragment, reused by each request it sends.
     */
    private HttpUtils httpUtils = new HttpUtils();
    private String id;
    private VideoPlayCommentAdapter adapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() is not null-checked, so the fragment must be created with an arguments
        // Bundle; the "id" string becomes the request's pid.
        id = getArguments().getString("id");
        View view = inflater.inflate(R.layout.frg_photo_content, container, false);
        // Views are bound before the request starts because the success callback writes into them
        // through setData.
        initView(view);
        getDataFromService();
        return view;
    }

    private void getDataFromService() {
        RequestParams params = new RequestParams();
        // The photo id is sent as pid in the POST body, not in the URL.
        params.addBodyParameter("pid", id);
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://new.server.example/api/redu/PhotoList_New", params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.i("----photoContent---->"+responseInfo.result);


                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    if(jsonObject!=null){
                        // Only a "200" code fills the views; any other code, or a JSON parse
                        // failure, leaves them as inflated.
                        if("200".equals(jsonObject.getString("code"))){
                            // The "data" object is turned back into text and handed to FjsonUtil
                            // to build the entity.
                            entity = FjsonUtil.parseObject(jsonObject.getJSONObject("data").toString(), PhotoContentEntity.class);
                            setData();
                            frg_photo_content_list.setAdapter(adapter);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Needs entity to be set, so it is called only from the success callback after parsing.
     */
    private void setData(){
        frg_photo_content_collect.setText(entity.getCollect());
        frg_photo_content_zan.setText(entity.getDigg());
        Picasso.with(activity).load("http://image.server.example"+entity.getPath()).error(R.drawable.avatar_).placeholder(R.drawable.avatar_).into(frg_photo_content_img);
    }

    /**
     * Looks up views from the inflated layout; it must run before setData, which uses the image
     * and counter views found here.
     */
    private void initView(View view) {
        frg_photo_content_img = (ImageView) view.findViewById(R.id.frg_photo_content_img);
        frg_photo_content_collect = (TextView) view.findViewById(R.id.frg_photo_content_collect);
        frg_photo_content_zan = (TextView) view.findViewById(R.id.frg_photo_content_zan);
        frg_photo_content_list = (NoScrollBarListView) view.findViewById(R.id.frg_photo_content_list);
        frg_photo_content_edit = (EditText) view.findViewById(R.id.frg_photo_content_edit);
        frg_photo_content_danmu = (Button) view.findViewById(R.id.frg_photo_content_danmu);
        frg_photo_content_send = (Button) view.findViewById(R.id.frg_photo_content_send);
    }

}
