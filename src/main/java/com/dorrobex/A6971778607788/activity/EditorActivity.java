/*
 * Lets the user select and delete saved favourites of one kind: news, pictures or videos, chosen
 * by the "position" intent extra (0, 1 or 2). onCreate injects the views, then initView shows the
 * list or the grid, fetches that kind's items into list_news, list_pic or list_video, and installs
 * the matching item-click and delete listeners. Tapping a row toggles its checkbox and stores the
 * state in the adapter's static selection map, keyed by row index; the select-all label writes
 * every index of that map. The delete button walks the loaded list from the end, posts one delete
 * request per selected item and drops it locally. A single progress dialog field is shown before
 * network work and closed from the request callbacks.
 */
package com.dorrobex.A6971778607788.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.adapter.Collect_NewsAdapter;
import com.dorrobex.A6971778607788.adapter.Collect_PicAdapter;
import com.dorrobex.A6971778607788.adapter.Collect_VideoAdapter;
import com.dorrobex.A6971778607788.custom.CustomProgressDialog;
import com.dorrobex.A6971778607788.easemob.chatui.activity.BaseActivity;
import com.dorrobex.A6971778607788.javabean.MyCollectEntity;
import com.dorrobex.A6971778607788.javabean.MyCollectPicEntity;
import com.dorrobex.A6971778607788.javabean.MyCollectVideoEntity;
import com.dorrobex.A6971778607788.javabean.VideoCollectEntity;
import com.dorrobex.A6971778607788.utils.FjsonUtil;
import com.dorrobex.A6971778607788.utils.RequestParamsUtils;
import com.dorrobex.A6971778607788.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity works in one mode for its whole life: position is read once in onCreate, and that
 * value picks the list, the adapter and the listeners used afterwards.
 */
public class EditorActivity extends BaseActivity {

    /**
     * These views are filled by ViewUtils.inject(this) in onCreate through their ViewInject
     * annotations, so they are null until that call.
     */
    @ViewInject(R.id.ac_editor_gridView)
    private GridView ac_editor_gridView;
    @ViewInject(R.id.ac_editor_listView)
    private ListView ac_editor_listView;
    @ViewInject(R.id.ac_editor_all)
    private TextView ac_editor_all;
    @ViewInject(R.id.ac_editor_finish)
    private TextView ac_editor_finish;
    /**
     * One delete button serves all three modes; only the listener set by the init*Listener method
     * that initView called is active.
     */
    @ViewInject(R.id.ac_editor_delete)
    private Button ac_editor_delete;
    /**
     * Adapters are created lazily in initView, so only the one for the current mode is non-null.
     */
    private Collect_NewsAdapter newsAdapter;
    private Collect_PicAdapter picAdapter;
    private Collect_VideoAdapter videoAdapter;
    /**
     * Mode index from the intent extra: 0 news, 1 pictures, 2 videos. The onItemClick parameters
     * of the same name shadow it inside the listeners.
     */
    private int position;
    /**
     * Replaced by every showDialog call, so callbacks always dismiss the most recently created
     * dialog.
     */
    private CustomProgressDialog dialog;

    /**
     * Each list stays null until its fetch succeeds; the null guards in the delete listeners and
     * in selectAll depend on this.
     */
    private List<MyCollectEntity> list_news;
    private List<MyCollectPicEntity> list_pic;
    private List<VideoCollectEntity> list_video;
    /**
     * Passed to every fetch as the page argument; nothing in this class changes it from 1.
     */
    private int pageNum = 1;
    /**
     * One HttpUtils instance sends every fetch and delete request.
     */
    private HttpUtils httpUtils = new HttpUtils();
    /**
     * Overwritten with fresh params before each request, so no request reuses another's body
     * parameters.
     */
    private RequestParams params = RequestParamsUtils.getParams();
    /**
     * Holds the id of the most recently tapped item; the delete loops read ids from the lists
     * instead.
     */
    private String row_id;
    /**
     * Reloads one category on the main thread, since the Handler is built while the activity is
     * constructed there: what 0 refetches news, 1 pictures, 2 videos, each with type 0. Here only
     * what 0 is posted, two seconds after a successful news deletion.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                getNewsData(pageNum, 0);
                break;
            case 1:
                getPicData(pageNum, 0);
                break;
            case 2:
                getVideoData(pageNum, 0);
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        ViewUtils.inject(this);

        // A missing extra falls back to 0, so the screen opens in news mode.
        position = getIntent().getIntExtra("position", 0);
        initView(position);


    }

    /**
     * Wires news mode: row taps toggle the selection, and the delete button removes every selected
     * news item.
     */
    private void initNewsListListener() {
        ac_editor_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("result", "position=====================" + position);
                // The cast needs the adapter to have set its ViewHolder as each row's tag.
                Collect_NewsAdapter.ViewHolder viewHolder = (Collect_NewsAdapter.ViewHolder) view.getTag();
                viewHolder.it_mycollect_news_check.toggle();
                // The map key is the row index, which must match the item's index in list_news for
                // the delete loop to find it.
                Collect_NewsAdapter.getIsSelected().put(position, viewHolder.it_mycollect_news_check.isChecked());

                // The item is read through the adapter at the same index that was tapped.
                MyCollectEntity entity = (MyCollectEntity) parent.getAdapter().getItem(position);
                row_id = entity.getRow_id();
            }
        });

        ac_editor_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Before the fetch succeeds there is nothing to delete, so the click is ignored
                // and no dialog opens.
                if (list_news == null) return;
                // The dialog opens before any request is sent; for news, the refetch started after
                // a successful delete is what closes it.
                showDialog();
                int len = list_news.size();
                // Walk backwards so removing an item keeps the remaining indices valid
                for (int i = len - 1; i >= 0; i--) {
                    System.out.println("======bllean======" + i + String.valueOf(Collect_NewsAdapter.getIsSelected().get(i)));
                    // The Boolean is unboxed, so the map must hold an entry for every index from 0
                    // to len - 1.
                    boolean isSelected = Collect_NewsAdapter.getIsSelected().get(i);
                    if (isSelected) {
                        // Each request gets fresh params: the uid, then its own discern and row_id.
                        params = RequestParamsUtils.getParams();
                        params.addBodyParameter("discern", "1");
                        // The id comes from the list item at index i, not from the row_id field.
                        params.addBodyParameter("row_id", list_news.get(i).getRow_id());
                        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.collect.example/api/user/DelCollect", params, new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                LogUtils.i("---del_news--->" + responseInfo.result);
                                try {
                                    JSONObject object = new JSONObject(responseInfo.result);
                                    if (object != null) {
                                        // Code "200" schedules message 0, which reloads news two
                                        // seconds later; the dialog stays up until that reload's
                                        // callback dismisses it.
                                        if ("200".equals(object.getString("code"))) {
                                            handler.sendEmptyMessageDelayed(0, 2000);

                                        } else {
                                            // Any other code shows the server's message and closes
                                            // the dialog at once, because no reload follows.
                                            ToastUtils.showToast(EditorActivity.this, object.getString("message"));
                                            if (dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }

                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                ToastUtils.showToast(EditorActivity.this, "服务器正忙，请稍后再试。。。");
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        });

                        // The item is dropped as soon as its request is queued, before any reply,
                        // so the screen shows it gone whatever the server answers. Example: with
                        // three items and selections {0:true, 1:false, 2:true}, i=2 sends and
                        // removes, i=1 is skipped, i=0 sends and removes, leaving only the former
                        // item 1.
                        list_news.remove(i);
                    }
                }
                // The adapter gets the trimmed list once, after the loop, with type 0.
                newsAdapter.setData(list_news, 0);
                newsAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Picture mode works like news mode but on the grid, with ids from getId and discern "3".
     */
    private void initPicGridListener() {
        ac_editor_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("result", "position=====================" + position);
                Collect_PicAdapter.ViewHolder viewHolder = (Collect_PicAdapter.ViewHolder) view.getTag();
                viewHolder.it_mycollect_picture_check.toggle();
                Collect_PicAdapter.getIsSelected().put(position, viewHolder.it_mycollect_picture_check.isChecked());

                MyCollectPicEntity entity = (MyCollectPicEntity) parent.getAdapter().getItem(position);
                // Picture entities expose their id through getId rather than getRow_id.
                row_id = entity.getId();
            }
        });

        ac_editor_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Ignored until the picture fetch has filled list_pic.
                if (list_pic == null) return;
                showDialog();
                int len = list_pic.size();
                for (int i = len - 1; i >= 0; i--) {
                    System.out.println("======bllean======" + i + String.valueOf(Collect_PicAdapter.getIsSelected().get(position)));
                    // Unboxed like the news case, so every index from 0 to len - 1 needs a map
                    // entry.
                    boolean isSelected = Collect_PicAdapter.getIsSelected().get(i);
                    if (isSelected) {
                        params = RequestParamsUtils.getParams();
                        // Pictures are deleted with discern "3", unlike the "1" and "2" of news
                        // and videos.
                        params.addBodyParameter("discern", "3");
                        params.addBodyParameter("row_id", list_pic.get(i).getId());
                        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.collect.example/api/user/DelCollect", params, new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                LogUtils.i("---del_pic--->" + responseInfo.result);
                                // The first reply to arrive closes the dialog; later replies find
                                // it hidden and skip the dismiss.
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                try {
                                    JSONObject object = new JSONObject(responseInfo.result);
                                    if (object != null) {
                                        // Only non-200 codes are reported; a success shows nothing
                                        // more, because the item was already removed locally.
                                        if (!"200".equals(object.getString("code"))) {
                                            ToastUtils.showToast(EditorActivity.this, object.getString("message"));
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                ToastUtils.showToast(EditorActivity.this, "服务器正忙，请稍后再试。。。");
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        });

                        // Removed before the reply, as in news mode; walking from the end keeps
                        // the lower indices valid.
                        list_pic.remove(i);
                    }
                }
                picAdapter.setData(list_pic, 0);
                picAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Video mode shares the list view with news mode and uses discern "2"; the listeners set here
     * replace none, since only one mode runs per activity.
     */
    private void initVideoListListener() {
        ac_editor_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("result", "position=====================" + position);
                Collect_VideoAdapter.ViewHolder viewHolder = (Collect_VideoAdapter.ViewHolder) view.getTag();
                viewHolder.it_mycollect_video_check.toggle();
                Collect_VideoAdapter.getIsSelected().put(position, viewHolder.it_mycollect_video_check.isChecked());

                VideoCollectEntity entity = (VideoCollectEntity) parent.getAdapter().getItem(position);
                row_id = entity.getRow_id();
            }
        });

        ac_editor_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Ignored until the video fetch has filled list_video.
                if (list_video == null) return;
                int len = list_video.size();
                // This pass only logs each index's selection, before any item is removed.
                for (int i = 0; i < len; i++) {
                    Log.e("result", "================isSelected=================" + i + String.valueOf(Collect_VideoAdapter.getIsSelected().get(i)));
                }

                // Unlike news and pictures, the dialog opens after the logging pass rather than
                // right after the null check.
                showDialog();
                for (int i = len - 1; i >= 0; i--) {
                    System.out.println("======bllean======" + i + String.valueOf(Collect_VideoAdapter.getIsSelected().get(i)));
                    // The unboxing again needs a map entry at each index.
                    boolean isSelected = Collect_VideoAdapter.getIsSelected().get(i);
                    if (isSelected) {
                        LogUtils.e("111111111111111");
                        params = RequestParamsUtils.getParams();
                        params.addBodyParameter("discern", "2");
                        params.addBodyParameter("row_id", list_video.get(i).getRow_id());
                        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.collect.example/api/user/DelCollect", params, new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                LogUtils.i("---del_video--->" + responseInfo.result);
                                // The first reply closes the dialog, as in picture mode; no reload
                                // is scheduled for videos.
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                try {
                                    JSONObject object = new JSONObject(responseInfo.result);
                                    if (object != null) {
                                        Log.e("result", object.getString("code") + "==============code=============");
                                        // Only failures are shown to the user; the code is logged
                                        // in every case.
                                        if (!"200".equals(object.getString("code"))) {
                                            ToastUtils.showToast(EditorActivity.this, object.getString("message"));
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                ToastUtils.showToast(EditorActivity.this, "服务器正忙，请稍后再试。。。");
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        });

                        // Removed before the reply; the adapter is updated once after the loop.
                        list_video.remove(i);
                    }
                }
                videoAdapter.setData(list_video, 0);
                videoAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Shows either the grid (pictures) or the list (news, videos), binds the mode's adapter,
     * starts its first fetch and then installs its listeners.
     */
    private void initView(int position) {
        // The dialog opened here is closed by the first fetch callback, success or failure.
        showDialog();
        switch (position) {
        case 0:
            ac_editor_gridView.setVisibility(View.GONE);
            ac_editor_listView.setVisibility(View.VISIBLE);
            // The adapter is made once and reused if initView runs again.
            if (newsAdapter == null) {
                newsAdapter = new Collect_NewsAdapter(this, 1);
            }
            ac_editor_listView.setAdapter(newsAdapter);
            // The fetch is asynchronous, so the listeners below are installed before any data
            // arrives; their null guards cover that gap.
            getNewsData(pageNum, 0);

            initNewsListListener();
            break;
        case 1:
            ac_editor_listView.setVisibility(View.GONE);
            ac_editor_gridView.setVisibility(View.VISIBLE);
            if (picAdapter == null) {
                picAdapter = new Collect_PicAdapter(this, 1);
            }
            // Pictures use the grid view; the list view is hidden.
            ac_editor_gridView.setAdapter(picAdapter);
            getPicData(pageNum, 0);

            initPicGridListener();
            break;
        case 2:
            ac_editor_gridView.setVisibility(View.GONE);
            ac_editor_listView.setVisibility(View.VISIBLE);
            if (videoAdapter == null) {
                videoAdapter = new Collect_VideoAdapter(this, 1);
            }
            ac_editor_listView.setAdapter(videoAdapter);
            // Videos load with discern "2" against the same collection endpoint as news.
            getVideoData(pageNum, 0);

            initVideoListListener();
            break;

        }


    }

    /**
     * Bound by ViewUtils.inject through the OnClick annotation. The label toggles between "全选" and
     * "取消", and its text decides whether this click selects or clears.
     */
    @OnClick({R.id.ac_editor_all})
    private void selectAll(View v) {
        // Switches on the position field, so it acts on the current mode's list and adapter.
        switch (position) {
        case 0:
            // Nothing happens before the list has loaded.
            if (list_news == null) break;
            // While the label reads "全选", every index is set to true and the label becomes "取消";
            // otherwise every index is cleared and it turns back.
            if (ac_editor_all.getText().toString().equals("全选")) {
                // Marks indices 0 to len - 1 only.
                int len = list_news.size();
                for (int i = 0; i < len; i++) {
                    Collect_NewsAdapter.getIsSelected().put(i, true);
                }
                ac_editor_all.setText("取消");
            } else {
                int len = list_news.size();
                for (int i = 0; i < len; i++) {
                    Collect_NewsAdapter.getIsSelected().put(i, false);
                }
                ac_editor_all.setText("全选");
            }
            // The adapter is told to redraw so the rows show the new map values.
            newsAdapter.notifyDataSetChanged();
            break;
        case 1:
            // Same select-all and clear behaviour for pictures, on the grid adapter.
            if (list_pic == null) break;
            if (ac_editor_all.getText().toString().equals("全选")) {
                int len = list_pic.size();
                for (int i = 0; i < len; i++) {
                    Collect_PicAdapter.getIsSelected().put(i, true);
                }
                ac_editor_all.setText("取消");
            } else {
                int len = list_pic.size();
                for (int i = 0; i < len; i++) {
                    Collect_PicAdapter.getIsSelected().put(i, false);
                }
                ac_editor_all.setText("全选");
            }
            picAdapter.notifyDataSetChanged();
            break;
        case 2:
            // Same select-all and clear behaviour for videos.
            if (list_video == null) break;
            if (ac_editor_all.getText().toString().equals("全选")) {
                int len = list_video.size();
                for (int i = 0; i < len; i++) {
                    Collect_VideoAdapter.getIsSelected().put(i, true);
                }
                ac_editor_all.setText("取消");
            } else {
                int len = list_video.size();
                for (int i = 0; i < len; i++) {
                    Collect_VideoAdapter.getIsSelected().put(i, false);
                }
                ac_editor_all.setText("全选");
            }
            videoAdapter.notifyDataSetChanged();
            break;
        }
    }

    /**
     * Posts discern "1" to the collection endpoint and replaces list_news with the parsed "data"
     * array; type is forwarded to the adapter's setData.
     */
    public void getNewsData(int pageNum, final int type) {
        params = RequestParamsUtils.getParams();
        params.addBodyParameter("discern", "1");
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.collect.example/api/user/Collect", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.i("---collect--news-->" + responseInfo.result);
                // The dialog closes before parsing, so a malformed reply still leaves no spinner
                // showing.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    if (object != null) {
                        if ("200".equals(object.getString("code"))) {
                            // list_news is replaced even when the array is empty, so the delete
                            // loop then sees size 0.
                            list_news = FjsonUtil.parseArray(object.getJSONArray("data").toString(), MyCollectEntity.class);
                            // With a null or empty result, only a toast is shown and the adapter
                            // is not given the new list.
                            if (list_news != null && list_news.size() > 0) {
                                LogUtils.i("----list----" + list_news.size());
                                newsAdapter.setData(list_news, type);
                                newsAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.showToast(EditorActivity.this, "什么都没有哦~");
                            }
                        } else {
                            // A non-200 code shows the server's message and leaves list_news as it
                            // was.
                            ToastUtils.showToast(EditorActivity.this, object.getString("message"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.showToast(EditorActivity.this, "服务器正忙，请稍后再试。。。");
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Unlike news and video, no discern parameter is added here, so the request carries the uid only.
     */
    public void getPicData(int pageNum, final int type) {
        // Fresh params with nothing added, posted to the picture collection endpoint.
        params = RequestParamsUtils.getParams();
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.collect.example/api/user/CollectPicture", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.i("---collect--pic-->" + responseInfo.result);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    if (object != null) {
                        if ("200".equals(object.getString("code"))) {
                            // list_pic is replaced by the parsed array even when it is empty.
                            list_pic = FjsonUtil.parseArray(object.getJSONArray("data").toString(), MyCollectPicEntity.class);
                            if (list_pic != null && list_pic.size() > 0) {
                                LogUtils.i("----list----" + list_pic.size());
                                // The grid adapter gets the list only when it holds at least one
                                // item.
                                picAdapter.setData(list_pic, type);
                                picAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.showToast(EditorActivity.this, "什么都没有哦~");
                            }
                        } else {
                            // A non-200 code shows the server's message and leaves list_pic
                            // unchanged.
                            ToastUtils.showToast(EditorActivity.this, object.getString("message"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.showToast(EditorActivity.this, "服务器正忙，请稍后再试。。。");
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Identical to getNewsData except for discern "2", the entity type, and the list it fills.
     */
    public void getVideoData(int pageNum, final int type) {
        params = RequestParamsUtils.getParams();
        params.addBodyParameter("discern", "2");
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.collect.example/api/user/Collect", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.i("---collect--video-->" + responseInfo.result);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    if (object != null) {
                        if ("200".equals(object.getString("code"))) {
                            // list_video is replaced even when empty, so a later delete click
                            // loops zero times.
                            list_video = FjsonUtil.parseArray(object.getJSONArray("data").toString(), VideoCollectEntity.class);
                            if (list_video != null && list_video.size() > 0) {
                                LogUtils.i("----list----" + list_video.size());
                                videoAdapter.setData(list_video, type);
                                videoAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.showToast(EditorActivity.this, "什么都没有哦~");
                            }
                        } else {
                            // A non-200 code shows the server's message and leaves list_video
                            // unchanged.
                            ToastUtils.showToast(EditorActivity.this, object.getString("message"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.showToast(EditorActivity.this, "服务器正忙，请稍后再试。。。");
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Bound to the finish label by the OnClick annotation; the no-argument call below is
     * Activity.finish, not this overload, so it does not recurse.
     */
    @OnClick({R.id.ac_editor_finish})
    private void finish(View v) {
        finish();
    }


    /**
     * Builds a new dialog on every call and overwrites the field, so earlier dialog references are
     * dropped and callbacks act on the newest one.
     */
    private void showDialog() {
        dialog = CustomProgressDialog.createDialog(this, true);
        dialog.show();
    }
}
