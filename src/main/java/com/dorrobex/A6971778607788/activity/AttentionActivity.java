/*
 * Shows the user's followed idols in a grid and all hot idols in a list, both loaded by one POST
 * request while a progress dialog is shown. The response fills list_idols and list_no_idols. Then
 * list_all gets the followed idols first and the unfollowed ones after, and list_id collects the
 * followed ids. initAdapter binds the list adapter to list_all and list_id, and the grid adapter
 * to list_idols. The list adapter reports follow and unfollow clicks through setAddData and
 * setRemoveData, which edit list_idols and refresh the grid adapter, so those callbacks rely on a
 * successful load having created it.
 */
package com.dorrobex.A6971778607788.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.adapter.AttentionHotListAdapter;
import com.dorrobex.A6971778607788.adapter.AttentionStarGridAdapter;
import com.dorrobex.A6971778607788.custom.CustomProgressDialog;
import com.dorrobex.A6971778607788.easemob.chatui.activity.BaseActivity;
import com.dorrobex.A6971778607788.javabean.IdolsEntity;
import com.dorrobex.A6971778607788.utils.FjsonUtil;
import com.dorrobex.A6971778607788.utils.RequestParamsUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的关注
 *
 * hot普通数据
 *类型8个一行
 */
public class AttentionActivity extends BaseActivity implements AttentionHotListAdapter.AddIdolsCallBack,AttentionHotListAdapter.CancelIdolsCallBack{
    @ViewInject(R.id.ac_myattention_hot)
    private ListView ac_myattention_hot;
    @ViewInject(R.id.ac_myattention_star)
    private GridView ac_myattention_star;
    @ViewInject(R.id.ac_myattention_star_more)
    private ImageView ac_myattention_star_more;

    /**
     * Created in showDialog at the start of onCreate; back() and both request callbacks call
     * isShowing on it, so it must exist before the request is sent.
     */
    private  CustomProgressDialog dialog;
    private HttpUtils httpUtils = new HttpUtils();
    private List<IdolsEntity> list_no_idols;//未关注的明星
    private List<IdolsEntity> list_idols;//已关注的明星
    /**
     * Source for the hot list: followed idols first, then unfollowed ones, each group in response
     * order.
     */
    private List<IdolsEntity> list_all;
    /**
     * Ids of the followed idols, given to the list adapter together with list_all.
     */
    private List<String> list_id;
    private AttentionHotListAdapter hotListAdapter;
    private AttentionStarGridAdapter starGridAdapter;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myattention);
        ViewUtils.inject(this);
        ac_myattention_star_more.setVisibility(View.GONE);
        //初始化
        showDialog();
        // Must run before the request, because the success callback appends to list_all and
        // list_id.
        initCtrl();
        //请求所有热门明星数据
        getDataFromService();
        //初始化监听
        initListener();
    }

    /**
     * Creates each list only if it is null, so calling this again keeps any existing contents.
     */
    private void  initCtrl(){
        if(list_idols==null){
            list_idols = new ArrayList<IdolsEntity>();
        }
        if(list_no_idols==null){
            list_no_idols = new ArrayList<IdolsEntity>();
        }
        if(list_all==null){
            list_all = new ArrayList<IdolsEntity>();
        }
        if(list_id==null){
            list_id = new ArrayList<String >();
        }
    }

    /**
     * Each adapter is created only on the first call and reattached on later calls, so a later
     * call does not pick up different list objects passed in. The list adapter takes the list_id
     * field, not a parameter.
     */
    private void initAdapter(List<IdolsEntity> list_all,List<IdolsEntity> list_idols){
        if(hotListAdapter==null){
            hotListAdapter = new AttentionHotListAdapter(this,list_all,this.list_id,this,this);
        }
        ac_myattention_hot.setAdapter(hotListAdapter);

        if(starGridAdapter==null){
            starGridAdapter = new AttentionStarGridAdapter(this,list_idols);
        }
        ac_myattention_star.setAdapter(starGridAdapter);
    }

    /**
     * Limits the grid to 8 idols. For a list of 11, it returns a new list holding items 0 to 7 and
     * makes the more button clickable. For 8 or fewer, it returns the same list and makes the
     * button unclickable.
     */
    private List<IdolsEntity> setGridLine(List<IdolsEntity> list){
        List<IdolsEntity> list_idols_new = new ArrayList<>();
        if(list.size()>8){
            ac_myattention_star_more.setClickable(true);
            for (int i=0;i<8;i++){
                list_idols_new.add(list.get(i));
            }
        }else {
            // The same object is returned, not a copy, so later changes to the argument also show
            // in the result.
            list_idols_new = list;
            ac_myattention_star_more.setClickable(false);
        }
        return list_idols_new;
    }

    private void initListener(){
        ac_myattention_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Toast.makeText(AttentionActivity.this,"item"+position,Toast.LENGTH_SHORT).show();
                Intent intent1 = new Intent(AttentionActivity.this,StarHomeActivity.class);
                // The idol is taken from the adapter at the tapped position; its id is sent as mid
                // and its name as name to StarHomeActivity.
                IdolsEntity idolsEntity = (IdolsEntity) parent.getAdapter().getItem(position);
                intent1.putExtra("mid",idolsEntity.getId());
                intent1.putExtra("name",idolsEntity.getName());
                startActivity(intent1);
            }
        });

        ac_myattention_star.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent2 = new Intent(AttentionActivity.this,StarHomeActivity.class);
                // Same as the hot list, except that the grid also passes the avatar.
                IdolsEntity idolsEntity = (IdolsEntity) parent.getAdapter().getItem(position);
                intent2.putExtra("mid",idolsEntity.getId());
                intent2.putExtra("name",idolsEntity.getName());
                intent2.putExtra("avater",idolsEntity.getAvatar());
                startActivity(intent2);
            }
        });

        ac_myattention_star_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * * 获取所有热点明星
     */
    private void getDataFromService() {
        // Sends only the base parameters from RequestParamsUtils.
        RequestParams params = RequestParamsUtils.getParams();
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://new.star-portal.example/api/redu/idol", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.i("result---->" + responseInfo.result);
                // Dismissed before parsing, so the dialog closes even if the JSON turns out to be
                // invalid.
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    if(jsonObject!=null){
                        if("200".equals(jsonObject.getString("code"))){
                            JSONObject data_obj = jsonObject.getJSONObject("data");
                            // list_idols and list_no_idols are replaced by the parsed lists, while
                            // list_all and list_id are appended to and keep any earlier entries.
                            list_idols = FjsonUtil.parseArray(data_obj.getJSONArray("idols").toString(), IdolsEntity.class);//已关注的明星
                            list_no_idols = FjsonUtil.parseArray(data_obj.getJSONArray("no_idols").toString(), IdolsEntity.class);//未关注的热门明星
                            // Followed idols go into list_all first, so they take its first
                            // positions. For example, 2 followed and 3 unfollowed idols put the
                            // followed ones at positions 0 and 1 and the unfollowed ones at 2 to
                            // 4.
                            for (int i=0;i<list_idols.size();i++){//已关注的明星
                                list_all.add(list_idols.get(i));//添加已关注的明星数据
                                list_id.add(list_idols.get(i).getId());
                            }
                           LogUtils.e("----list_id----"+list_id.size());
                            for (int i=0;i<list_no_idols.size();i++){//未关注的热门明星
                                list_all.add(list_no_idols.get(i));
                            }
                            // The adapters exist only after this line runs; a code other than 200
                            // shows the server's message instead and leaves them unset.
                            initAdapter(list_all,list_idols);//list_all全部明星，list_idols已关注的明星
                        }else{
                            Toast.makeText(AttentionActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The failure path also closes the dialog before it shows the busy toast.
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
                Toast.makeText(AttentionActivity.this, "服务器正忙，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showDialog(){
        dialog = CustomProgressDialog.createDialog(this, true);
        dialog.show();
    }

    @Override
    public void back(View v) {
        // Dismissing before finish keeps the dialog from outliving the activity's window.
        if(dialog.isShowing()){
            dialog.dismiss();
        }
        finish();
    }

    @Override
    public void setRemoveData(String id) {
        this.id = id;//点击CheckBox后的id
        if(id!=null){
            for(int i=0;i<list_idols.size();i++){
                if (id.equals(list_idols.get(i).getId())){
                    LogUtils.i("========"+(id==list_idols.get(i).getId()));
                    list_idols.remove(i);
                }
            }
        }
        starGridAdapter.notifyDataSetChanged();
    }

    @Override
    public void setAddData(String id) {
        this.id = id;//点击CheckBox后的id
        if(id!=null){
            for(int i=0;i<list_all.size();i++){
                if (id.equals(list_all.get(i).getId())){
                    LogUtils.i("========"+(id==list_all.get(i).getId()));
                    list_idols.add(list_all.get(i));
                }
            }
        }
        starGridAdapter.notifyDataSetChanged();
    }
}
