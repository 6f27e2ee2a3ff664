/*
 * Shows one news article in a detail screen and lets the reader like, collect, share and comment
 * on it. onCreate reads the article id and cover from the Intent, then fires two independent GET
 * requests: one fills the header fields and web body through setData2View, the other loads the
 * first page of comments into the list adapter. Pulling up increments page and fetches the next
 * page, and a failed fetch steps page back. Like, collect and comment POSTs reuse the shared
 * httpUtils and params fields. Callbacks that dismiss the progress dialog rely on an earlier
 * showDialog call having assigned it.
 */
package com.dorrobex.A6971778607788.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.adapter.FaceAdapter;
import com.dorrobex.A6971778607788.adapter.NewsCommentAdapter;
import com.dorrobex.A6971778607788.custom.CircleImageView;
import com.dorrobex.A6971778607788.custom.Config;
import com.dorrobex.A6971778607788.custom.CustomProgressDialog;
import com.dorrobex.A6971778607788.custom.NoScrollBarListView;
import com.dorrobex.A6971778607788.easemob.chatui.activity.BaseActivity;
import com.dorrobex.A6971778607788.javabean.Emoji;
import com.dorrobex.A6971778607788.javabean.NewContentEntity;
import com.dorrobex.A6971778607788.javabean.NewsCommentEntity;
import com.dorrobex.A6971778607788.javabean.StarUserInfo;
import com.dorrobex.A6971778607788.javabean.TokenModel;
import com.dorrobex.A6971778607788.javabean.VideoCommentEntity;
import com.dorrobex.A6971778607788.utils.DateCounterUtils;
import com.dorrobex.A6971778607788.utils.EmojParseUtils;
import com.dorrobex.A6971778607788.utils.FjsonUtil;
import com.dorrobex.A6971778607788.utils.RequestParamsUtils;
import com.dorrobex.A6971778607788.utils.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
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
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻详情
 */
public class NewsContentActivity extends BaseActivity {

	private String TAG = "NewsContentActivity";

	/**
	 * One HttpUtils instance is shared by all requests of the screen.
	 */
	private HttpUtils httpUtils = new HttpUtils();
	/**
	 * Replaced with fresh parameters before each POST, so body fields from an earlier like,
	 * collect or comment do not carry over.
	 */
	private RequestParams params = RequestParamsUtils.getParams();

	/**
	 * Every comment shown so far: later pages are appended at the end and newly posted comments
	 * are inserted at the front. sendComment hands this whole list to the adapter.
	 */
	private ArrayList<NewsCommentEntity> list_comment = new ArrayList<NewsCommentEntity>();
	private NewsCommentAdapter adapter;

	@ViewInject(R.id.ac_newscontent_collect_text)
	private TextView ac_newscontent_collect_text;
	@ViewInject(R.id.ac_newscontent_zan_text)
	private TextView ac_newscontent_zan_text;
	@ViewInject(R.id.ac_newscontent_scroll)
	private PullToRefreshScrollView ac_newscontent_scroll;
	@ViewInject(R.id.ac_newscontent_title)
	private TextView ac_newscontent_title;
	@ViewInject(R.id.ac_newscontent_editor)
	private TextView ac_newscontent_editor;
	@ViewInject(R.id.ac_newscontent_time)
	private TextView ac_newscontent_time;
	@ViewInject(R.id.ac_newscontent_scan)
	private TextView ac_newscontent_scan;

	@ViewInject(R.id.ac_newscontent_web)
	private WebView webView;
	@ViewInject(R.id.ac_newscontent_avatar)
	private CircleImageView ac_newscontent_avatar;
	@ViewInject(R.id.ac_newscontent_list)
	private NoScrollBarListView ac_newscontent_list;
	@ViewInject(R.id.ac_newscontent_collect_bg)
	private ImageView ac_newscontent_collect_bg;
	@ViewInject(R.id.ac_newscontent_zan_bg)
	private ImageView ac_newscontent_zan_bg;
	@ViewInject(R.id.ac_newscontent_share)
	private ImageView ac_newscontent_share;
	@ViewInject(R.id.ac_newscontent_collect)
	private ImageView ac_newscontent_collect;
	@ViewInject(R.id.ac_newscontent_zan)
	private ImageView ac_newscontent_zan;
	@ViewInject(R.id.ac_newscontent_null)
	private TextView ac_newscontent_null;
	@ViewInject(R.id.ac_newscontent_comment)
	private EditText ac_newscontent_comment;

	@ViewInject(R.id.ac_newcontent_grid)
	private GridView ac_newcontent_grid;
	@ViewInject(R.id.ac_newscontent_send)
	private Button ac_newscontent_send;
	@ViewInject(R.id.ac_newcontent_face)
	private Button ac_newcontent_face;
	/**
	 * Built once by initFaceData in the order of Config.FACE_IDS, so each grid item matches one
	 * index into that array.
	 */
	private List<Emoji> list_emoji = new ArrayList<Emoji>();
	private FaceAdapter faceAdapter ;

	/**
	 * Null until the detail request succeeds, so avatar taps before then return early.
	 */
	private NewContentEntity entity;
	private String mid, uid, url, title, cover;

	/**
	 * Tracks whether the emoji grid is hidden. It is toggled by the face button and reset to true
	 * after a comment reply arrives.
	 */
	private boolean faceGridHidden = true;

	/**
	 * Current comment page, starting at 1. It is incremented before each pull-up load and
	 * decremented if that load fails.
	 */
	private int page = 1;

	/**
	 * Holds the most recent dialog from showDialog. Each call replaces it, so callbacks dismiss
	 * whichever dialog was created last.
	 */
	private CustomProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_content);
		ViewUtils.inject(this);

		ShareSDK.initSDK(this);

		// The id extra identifies the article for every request, while cover is only used as the
		// share image path.
		mid = getIntent().getStringExtra("id");
		cover = getIntent().getStringExtra("cover");

		// The user id goes into both GET query strings.
		uid = TokenModel.getInstance().getUid();

		// Must run before getDataFromServer, because its callbacks call dialog.isShowing() and the
		// field is null until showDialog assigns it.
		showDialog();

		getDataFromServer();
		// The adapter is attached before the first comment request so the callback can call
		// setData on it.
		if (adapter == null) {
			adapter = new NewsCommentAdapter(this);
		}
		ac_newscontent_list.setAdapter(adapter);
		getCommentDataFromServer(mid, page);

		initFaceData();

		initListener();
	}

	/**
	 * 分页获取评论数据
	 */
	private void getCommentDataFromServer(String id, int page) {

		// The page parameter shadows the field. The query string carries the page, the user id and
		// the article id.
		httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.newsapp.example/Api/Document/GetComment?p="
				+ page + "&uid=" + uid + "&id=" + id,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i("--新闻评论--" + responseInfo.result);
						try {
							JSONObject object = new JSONObject(responseInfo.result);

							if (object != null) {
								if ("200".equals(object.getString("code"))) {

									JSONArray jsonArray = object.optJSONArray("data");
									ArrayList<NewsCommentEntity> rows = (ArrayList<NewsCommentEntity>) FjsonUtil
											.parseArray(jsonArray.toString(),NewsCommentEntity.class);
									LogUtils.i("--list_comment--"+rows.size());
									// A non-empty page is appended to list_comment and handed to
									// the adapter. An empty first page shows the no-comment label,
									// while an empty later page changes nothing.
									if (rows.size() != 0) {
										
										ac_newscontent_null.setVisibility(View.GONE);
										list_comment.addAll(rows);
										adapter.setData(rows,1);
									} else if (page == 1) {
										
										ac_newscontent_null.setVisibility(View.VISIBLE);
									}
								}
								// Ends the pull-up spinner for any reply that parses, whatever its
								// code. A JSONException skips this call.
								ac_newscontent_scroll
										.onRefreshComplete();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {

						ToastUtils.showToast(NewsContentActivity.this, "服务器异常，请稍后再试。。。");
						// Steps the field back so the next pull asks for the same page again. For
						// example, after a failed pull for page 3 the field returns to 2, and the
						// next pull requests 3.
						NewsContentActivity.this.page--;
						ac_newscontent_scroll.onRefreshComplete();
					}
				});
	}

	/**
	 * 获取数据
	 */
	private void getDataFromServer() {

		httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.newsapp.example/Api/Document/NewNewsList?uid="
				+ uid + "&id=" + mid, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				// Dismissed before parsing, so the dialog closes even when the body is not valid
				// JSON or the code is not 200.
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				LogUtils.i("---新闻详情页---" + responseInfo.result);
				try {
					JSONObject object = new JSONObject(responseInfo.result);

					if (object != null) {
						if ("200".equals(object.getString("code"))) {

							// setData2View runs only when the code is 200. Other codes leave the
							// screen with its layout defaults.
							JSONObject data = object.optJSONObject("data");
							entity = FjsonUtil.parseObject(data.toString(),NewContentEntity.class);
							setData2View();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				ToastUtils.showToast(NewsContentActivity.this, "服务器正忙，请稍后再试。。。");
			}
		});
	}

	/**
	 * 显示数据到界面上
	 */
	private void setData2View() {

		if (entity != null) {

			// Stored for the share sheet, which reads title and url later.
			title = entity.getTitle();

			ac_newscontent_title.setText(entity.getTitle());
			ac_newscontent_editor.setText(entity.getAuthor());
			ac_newscontent_scan.setText(entity.getView());

			webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			// The article body is loaded as a web page from the path the entity gives, and the
			// same address is used when sharing.
			url = "http://api.newsapp.example" + entity.getArticle();
			webView.loadUrl(url);
			
			//是否已点赞
			if (entity.getDiggStatus().equals("1")) {
				// Reached when the like status is 1, and any other value paints gray. The collect
				// status below follows the same rule.
				ac_newscontent_zan_bg.setImageResource(R.drawable.bg_red);
			} else {
				ac_newscontent_zan_bg.setImageResource(R.drawable.bg_gray);
			}
			ac_newscontent_zan_text.setText(entity.getDigg());
			
			//是否已收藏
			if (entity.getCollectStatus().equals("1")) {
				ac_newscontent_collect_bg.setImageResource(R.drawable.bg_red);
			} else {
				ac_newscontent_collect_bg.setImageResource(R.drawable.bg_gray);
			}
			ac_newscontent_collect_text.setText(entity.getCollect());

			try {
				// create_time must be a numeric string. A parse failure is only printed, and the
				// time label keeps its earlier text.
				ac_newscontent_time.setText(DateCounterUtils.longToString(Long.parseLong(entity.getCreate_time()),
								"yyyy-MM-dd HH:mm:ss"));
			} catch (NumberFormatException e1) {
				e1.printStackTrace();
			} catch (ParseException e1) {
				e1.printStackTrace();
			}

			// A null or empty avatar falls straight back to the default drawable. Otherwise
			// Picasso loads a 40x40 center-cropped RGB_565 bitmap, with that same drawable as
			// placeholder and error image.
			String avatar = entity.getAuthor_avatar();
			if (!TextUtils.isEmpty(avatar)) {

				Picasso.with(this).load(EmojParseUtils.parseAvatar(avatar)).resize(40, 40)
				.centerCrop().config(Bitmap.Config.RGB_565).error(R.drawable.avatar_)
				.placeholder(R.drawable.avatar_)
				.into(ac_newscontent_avatar);
			} else {

				ac_newscontent_avatar.setImageResource(R.drawable.avatar_);
			}

		}
	}

	/**
	 * Wires the pull-up pager and the avatar, like, collect, send, emoji toggle and emoji pick
	 * handlers. It is called once from onCreate after both data requests start.
	 */
	public void initListener() {
		//加载更多
		ac_newscontent_scroll.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		// Only pull-up is enabled, so each refresh loads the next page instead of reloading the
		// first.
		ac_newscontent_scroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {

						page++;
						LogUtils.i("--111--" + page);
						getCommentDataFromServer(mid, page);
					}
				});
		
		//到用户主页
		ac_newscontent_avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (entity == null) {
					return;
				}
				Intent intent = new Intent(NewsContentActivity.this, PersonalActivity.class);
				intent.putExtra("type", 0);
				intent.putExtra("uid", entity.getUid());
				startActivity(intent);
			}
		});
		
		//点赞
		ac_newscontent_zan_bg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendZan2Server();
			}
		});
		//收藏
		ac_newscontent_collect_bg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendCollect2Server();
			}
		});
		
		//发送
		ac_newscontent_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty input shows a toast and sends nothing. The box is cleared right after the
				// request is issued, before any reply arrives.
				if (!TextUtils.isEmpty(ac_newscontent_comment.getText())) {
					
					showDialog();
					sendComment(ac_newscontent_comment.getText().toString());
					ac_newscontent_comment.setText("");
				} else {
					Toast.makeText(NewsContentActivity.this, "发送内容不能为空...",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		//表情
		ac_newcontent_face.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (faceGridHidden) {
					LogUtils.i("--111--");
					ac_newcontent_grid.setVisibility(View.VISIBLE);
					// The adapter is made on first open and reused afterwards.
					if (faceAdapter == null) {
						faceAdapter = new FaceAdapter(NewsContentActivity.this,list_emoji);
					}
					ac_newcontent_grid.setAdapter(faceAdapter);
					faceGridHidden = false;
				} else {
					LogUtils.i("--222--");
					ac_newcontent_grid.setVisibility(View.GONE);
					faceGridHidden = true;
				}
			}
		});
		
		//选择表情
		ac_newcontent_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				
				showDialog();
				Emoji emoji = (Emoji) parent.getAdapter().getItem(position);
				// Each index whose FACE_IDS entry equals the tapped emoji's id becomes a comment.
				// For an id equal to FACE_IDS[4], the text sent is /:4.
				for (int i = 0; i < Config.FACE_IDS.length; i++) {
					if (emoji.getId() == Config.FACE_IDS[i]) {
						sendComment(formatIcon(i));
					}
				}
			}
		});
	}
	
	/**
	 * Encodes an emoji index as its comment text, so 7 becomes /:7.
	 */
	private String formatIcon(int i){
		String string = "/:"+i;
		LogUtils.i(string);
		return string;
	}

	private void initFaceData() {

		for (int i = 0; i < Config.FACE_IDS.length; i++) {
			Emoji emoji = new Emoji();
			emoji.setId(Config.FACE_IDS[i]);
			list_emoji.add(emoji);
		}
	}

	private void sendZan2Server() {

		showDialog();

		// Fresh parameters each time, keyed by the model name and the article id.
		params = RequestParamsUtils.getParams();
		params.addBodyParameter("model", "xinwen");
		params.addBodyParameter("id", mid);

		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.newsapp.example/api/digg/AddDig", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						try {
							JSONObject object = new JSONObject(responseInfo.result);
							if (object != null) {
								if ("200".equals(object.getString("code"))) {
									ac_newscontent_zan_bg.setImageResource(R.drawable.bg_red);
									
									// The new count is computed from the label text, so a label of
									// 12 becomes 13 without asking the server again.
									int count = Integer.parseInt(ac_newscontent_zan_text.getText().toString());
									ac_newscontent_zan_text.setText((count+1)+"");
									ToastUtils.showToast(NewsContentActivity.this, "点赞成功");
								} else {
									ToastUtils.showToast(NewsContentActivity.this,
											object.getString("message"));
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						ToastUtils.showToast(NewsContentActivity.this, "服务器正忙，请稍后再试。。。");
					}
				});
	}

	private void sendCollect2Server() {
		showDialog();

		params = RequestParamsUtils.getParams();
		params.addBodyParameter("model", "xinwen");
		params.addBodyParameter("id", mid);

		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.newsapp.example/api/digg/Collect", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						try {
							JSONObject object = new JSONObject(responseInfo.result);
							if (object != null) {
								if ("200".equals(object.getString("code"))) {
									ac_newscontent_collect_bg.setImageResource(R.drawable.bg_red);
									
									int count = Integer.parseInt(ac_newscontent_collect_text.getText().toString());
									ac_newscontent_collect_text.setText((count+1)+"");
									ToastUtils.showToast(NewsContentActivity.this, "收藏成功");
								} else {
									ToastUtils.showToast(NewsContentActivity.this,
											object.getString("message"));
									// A non-200 reply still leaves the collect background red
									// after the server message is shown.
									ac_newscontent_collect_bg.setImageResource(R.drawable.bg_red);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						ToastUtils.showToast(NewsContentActivity.this, "服务器正忙，请稍后再试。。。");
					}
				});
	}

	private void sendComment(String str) {

		params = RequestParamsUtils.getParams();
		params.addBodyParameter("model", "xinwen");
		params.addBodyParameter("id", mid);
		params.addBodyParameter("content", str);

		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.newsapp.example/api/comment/add",params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i("-----" + responseInfo.result);
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						//关闭表情框
						ac_newcontent_grid.setVisibility(View.GONE);
						// The picker is closed and marked hidden after any reply, whatever its
						// code, so an emoji comment also hides the grid.
						faceGridHidden = true;
						try {
							JSONObject object = new JSONObject(responseInfo.result);
							if (object != null) {
								if ("200".equals(object.getString("code"))) {
									
									ToastUtils.showToast(NewsContentActivity.this,object.getString("message"));

									JSONArray jsonArray = object.getJSONArray("data");
									// The reply carries the new comment as the first element of
									// data. Its fields are copied into a NewsCommentEntity, with
									// the author wrapped in a StarUserInfo.
									JSONObject jsonObject = (JSONObject) jsonArray.get(0);
									VideoCommentEntity entity = FjsonUtil.parseObject(jsonObject.toString(),VideoCommentEntity.class);
									StarUserInfo userInfo = new StarUserInfo(
											entity.getUid(),
											entity.getNickname(),
											entity.getAvatar());
									NewsCommentEntity comment = new NewsCommentEntity(
											entity.getId(),
											entity.getContent(),
											entity.getMember_id(),
											entity.getDigg(),
											entity.getPid(),
											entity.getCreate_time(),
											entity.getIs_digg(),
											entity.getCreate_date(),
											userInfo,
											"0");
									// Inserted at the front so the newest comment appears on top.
									// The whole list, not just the new row, then goes to the
									// adapter.
									list_comment.add(0, comment);
									ac_newscontent_null.setVisibility(View.GONE);
									LogUtils.i("===="+list_comment.size());
									
									adapter.setData(list_comment,0);
									adapter.notifyDataSetChanged();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A failed post only logs and closes the dialog, and the input box has
						// already been cleared.
						LogUtils.i("请求失败");
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});
	}

	/** 分享 */
	@OnClick(R.id.ac_newscontent_share)
	private void share(View view) {

		// title and url stay null until the detail request succeeds. The image is added only when
		// the Intent supplied a cover path.
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();

		oks.setTitle(title);
		oks.setTitleUrl(url);
		if (!TextUtils.isEmpty(title)) {
			oks.setText(title);
		}
		if (!TextUtils.isEmpty(cover)) {
			oks.setImageUrl("http://img.newsapp.example" + cover);
		}
		oks.setUrl(url);
		oks.setComment("");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(url);

		// 启动分享GUI
		oks.show(this);
	}

	@Override
	public void back(View v) {
		// Leaving the screen just finishes the activity.
		finish();
		
	}
	/**
	 * Creates a new dialog on each call rather than reusing the previous one.
	 */
	private void showDialog() {
		dialog = CustomProgressDialog.createDialog(this, true);
		dialog.show();
	}

}
