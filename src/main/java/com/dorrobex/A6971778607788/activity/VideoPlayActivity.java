/*
 * Plays one video and lets the viewer read, page through and post comments on it, shown both as a
 * list and as scrolling barrage text. onCreate reads the video id from the Intent, shows a
 * progress dialog and requests the video's data; the success callback starts playback, fills the
 * header views and loads the first comment page into the adapter. Later requests (paging, text or
 * emoji comments, collect and uncollect) each rebuild the shared params field and post through the
 * one HttpUtils instance, and their callbacks update list_comment, the adapter or the collect
 * button. Barrage text is driven by a self-reposting Runnable on the main Handler, and rotation
 * switches between the portrait barrage view and the landscape controls inside the player
 * container.
 */
package com.dorrobex.A6971778607788.activity;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.anler.barrage.barrageview.BarrageView;
import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.adapter.FaceAdapter;
import com.dorrobex.A6971778607788.adapter.VideoPlayCommentAdapter;
import com.dorrobex.A6971778607788.applcation.RDApplication;
import com.dorrobex.A6971778607788.custom.Config;
import com.dorrobex.A6971778607788.custom.CustomProgressDialog;
import com.dorrobex.A6971778607788.easemob.chatui.activity.BaseActivity;
import com.dorrobex.A6971778607788.javabean.Emoji;
import com.dorrobex.A6971778607788.javabean.VideoCommentEntity;
import com.dorrobex.A6971778607788.javabean.VideoContentEntity;
import com.dorrobex.A6971778607788.utils.DateCounterUtils;
import com.dorrobex.A6971778607788.utils.FjsonUtil;
import com.dorrobex.A6971778607788.utils.RequestParamsUtils;
import com.dorrobex.A6971778607788.utils.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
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
import com.sina.sinavideo.coreplayer.util.LogS;
import com.sina.sinavideo.sdk.VDVideoView;
import com.sina.sinavideo.sdk.data.VDVideoInfo;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps its state in fields shared by the click listeners and the asynchronous HTTP callbacks, and
 * the callbacks update views directly.
 */
public class VideoPlayActivity extends BaseActivity
{
	/**
	 * Video id taken from the Intent extra "id"; sent as the id body parameter of the content,
	 * paging and emoji requests.
	 */
	private String id;
	@ViewInject(R.id.ac_video_play_back)
	private Button ac_video_play_back;
	@ViewInject(R.id.ac_video_play_title)
	private TextView ac_video_play_title;
	@ViewInject(R.id.ac_video_play_danmu)
	private Button ac_video_play_danmu;
	@ViewInject(R.id.ac_video_play_collect)
	private Button ac_video_play_collect;
	@ViewInject(R.id.ac_video_play_share)
	private Button ac_video_play_share;
	@ViewInject(R.id.ac_video_play_time)
	private TextView ac_video_play_time;
	@ViewInject(R.id.ac_video_play_scan)
	private TextView ac_video_play_scan;
	@ViewInject(R.id.ac_video_play_list)
	private PullToRefreshListView ac_video_play_list;
	/**
	 * Null until the first content request succeeds; the send, collect and share handlers return
	 * early while it is null.
	 */
	private VideoContentEntity contentEntity;
	/**
	 * Backing list for the comment adapter; replaced by each page load, prepended to by each
	 * posted comment, and also the source of barrage text.
	 */
	private List<VideoCommentEntity> list_comment = new ArrayList<VideoCommentEntity>();
	private VideoPlayCommentAdapter adapter;
	@ViewInject(R.id.ac_video_play_edit)
	private EditText ac_video_play_edit;
	@ViewInject(R.id.ac_video_play_send)
	private Button ac_video_play_send;
	/**
	 * True while the emoji grid is hidden; toggled by the face button and reset to true after an
	 * emoji comment request gets an answer.
	 */
	private boolean faceHidden = true;
	@ViewInject(R.id.ac_video_play_face)
	private Button ac_video_play_face;
	@ViewInject(R.id.ac_video_play_grid)
	private GridView ac_video_play_grid;
	private List<Emoji> list_emoji = new ArrayList<Emoji>();
	private FaceAdapter faceAdapter;
	private Random random = new Random();
	/**
	 * Index of the next entry the barrage Runnable will send; reset to 0 each time a barrage
	 * starts.
	 */
	private int position = 0;
	/**
	 * The Runnable most recently built by showBarrageView; removeCallbacks uses this reference to
	 * stop the loop.
	 */
	private Runnable createBarrageView;
	private Handler handler = new Handler();
	private HttpUtils httpUtils = new HttpUtils();
	/**
	 * Reassigned from RequestParamsUtils.getParams() at the start of every request method, before
	 * that request's body parameters are added.
	 */
	private RequestParams params = RequestParamsUtils.getParams();
	/**
	 * Last random barrage colour; starts white and is reused when the user's own text is flown
	 * onto the barrage.
	 */
	private int color = Color.WHITE;
	/**
	 * Replaced by every showDialog call; callbacks dismiss whichever dialog is current, so it must
	 * be non-null before any request returns, which onCreate ensures by calling showDialog first.
	 */
	private CustomProgressDialog dialog;
	/**
	 * Text-only comments fed to the barrage; cleared each time a barrage is switched on.
	 */
	private List<String> list_text = new ArrayList<>();
	private List<String> list_img = new ArrayList<String>();
	@ViewInject(R.id.barrage)
	private BarrageView barrage_vertical;
	private Button pinglunButton;
	private Button danmuButton;
	/**
	 * Current comment page, counted from 1; pull-down resets it to 1 and pull-up increments it
	 * before requesting.
	 */
	private int page = 1;
	/**
	 * Optional image path from the Intent extra "cover"; when non-empty it becomes the share
	 * thumbnail.
	 */
	private String cover;
	/**
	 * Path part of the video URL from the content response; appended to the video host for
	 * playback and sharing.
	 */
	private String video_path;
	private static final String TAG = "VideoPalyActivity";
	private Button video_send;
	private Button video_cancel;
	private EditText video_edit;

	/**
	 * Milliseconds between successive barrage entries.
	 */
	public static final int DELAY_TIME = 800;
	@ViewInject(R.id.vv1)
	private VDVideoView mVDVideoView;
	/**
	 * Landscape barrage view found inside the player container by initHorizonView.
	 */
	private BarrageView barrage_horizon;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_videoplay);
		// Injection must come before any view field is used, since the @ViewInject fields stay
		// null until then.
		ViewUtils.inject(this);

		// Initialised here so the share handler can open the share panel later.
		ShareSDK.initSDK(this);

		// Shown before the request is sent, so the request callbacks always have a dialog to check
		// and dismiss.
		showDialog();
		id = getIntent().getStringExtra("id");
		// cover stays null when the extra is absent, which share treats as no image.
		if (getIntent().getStringExtra("cover")!=null)
		{
			cover = getIntent().getStringExtra("cover");	
		}
		
		
		initFaceData();
		if (adapter == null)
		{
			adapter = new VideoPlayCommentAdapter(this);
		}
		ac_video_play_list.setAdapter(adapter);

		// Requests page 1 and passes type 0 through to the adapter.
		getVideoContentData(0, 1);

		// Listeners are attached right after the request is sent, so buttons can be pressed before
		// content arrives; the handlers that need contentEntity guard on it.
		initListener();
	}

	/**
	 * Fetches the video record and one page of comments from the same endpoint getVideoCommentData
	 * uses, with the page in the p query parameter and the id in the body.
	 */
	private void getVideoContentData(final int type, int page)
	{

		params = RequestParamsUtils.getParams();
		params.addBodyParameter("id", id);
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"http://new.sample-media.example/api/redu/VideoList_New?p=" + page, params,
				new RequestCallBack<String>()
				{

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo)
					{
						LogUtils.i("----videoContent---->" + responseInfo.result);
						// The dialog is dismissed on success and failure alike, before any
						// parsing.
						if (dialog.isShowing())
						{
							dialog.dismiss();
						}

						try
						{
							JSONObject object = new JSONObject(responseInfo.result);
							if (object != null)
							{
								// The server reports success as the string "200" in code; any
								// other code shows the server's message as a toast.
								if ("200".equals(object.getString("code")))
								{
									JSONObject data = object.getJSONObject("data");

									video_path = data.getString("video_path");
									// Playback is started as soon as video_path is read, before
									// info and comment are parsed.
									initVideo(video_path);
									contentEntity = FjsonUtil.parseObject(data
											.getJSONObject("info").toString(),
											VideoContentEntity.class);
									initView();
									list_comment = FjsonUtil.parseArray(data
											.getJSONArray("comment").toString(),
											VideoCommentEntity.class);
									// type is passed through unchanged to the adapter.
									adapter.setData(list_comment, type);
									adapter.notifyDataSetChanged();
								} else
								{
									ToastUtils.showToast(VideoPlayActivity.this,
											object.getString("message"));
								}

							}

						} catch (JSONException e)
						{
							// A missing key or malformed body is only logged; the screen keeps
							// whatever it already showed.
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg)
					{
						if (dialog.isShowing())
						{
							dialog.dismiss();
						}
						ToastUtils.showToast(VideoPlayActivity.this, "服务器正忙，请稍后再试。。。");
					}
				});
	}

	/**
	 * Fills the header from contentEntity; called only after a successful content response has set
	 * it.
	 */
	private void initView()
	{
		ac_video_play_title.setText(contentEntity.getTitle());

		try
		{
			// create_time is parsed as a long and formatted as yyyy-MM-dd HH:mm; a non-numeric
			// value or a format failure leaves the time view unchanged.
			ac_video_play_time.setText(DateCounterUtils.longToString(
					Long.valueOf(contentEntity.getCreate_time()), "yyyy-MM-dd HH:mm"));
		} catch (NumberFormatException e)
		{

			e.printStackTrace();
		} catch (ParseException e)
		{

			e.printStackTrace();
		}
		ac_video_play_scan.setText(contentEntity.getView());

		ac_video_play_editor.setText(contentEntity.getAuthor());
		ac_video_play_from.setText(contentEntity.getSource());
	}

	/**
	 * Injected like the fields above; ViewUtils.inject finds annotated fields wherever they are
	 * declared in the class.
	 */
	@ViewInject(R.id.ac_video_play_editor)
	private TextView ac_video_play_editor;

	@ViewInject(R.id.ac_video_play_from)
	private TextView ac_video_play_from;

	/**
	 * Wires the portrait controls; send and collect ignore clicks until contentEntity is set,
	 * while the barrage, emoji and paging controls work from the id and list_comment alone.
	 */
	private void initListener()
	{
		ac_video_play_danmu.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The button's own label holds the on/off state: while it shows the open label,
				// the barrage is off.
				if (ac_video_play_danmu.getText().toString().equals("开启弹幕"))
				{
					ac_video_play_danmu.setText("关闭弹幕");
					// Emoji comments ("/:N" or ".png") are kept apart; only text comments are shown as barrage
					list_text.clear();
					for (int j = 0; j < list_comment.size(); j++)
					{
						// For example "/:3" and "a.png" go to list_img, while "nice" goes to
						// list_text.
						if (list_comment.get(j).getContent().endsWith(".png") || list_comment.get(j).getContent().startsWith("/:"))
						{
							list_img.add(list_comment.get(j).getContent());
						} else
						{
							list_text.add(list_comment.get(j).getContent());
						}

					}
					// showBarrageView returns at once when there are no text comments.
					showBarrageView(barrage_vertical, list_text);
				} else
				{
					ac_video_play_danmu.setText("开启弹幕");
					hideBarrageView(barrage_vertical);
				}
			}
		});

		ac_video_play_send.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Ignored until the content response has supplied contentEntity, whose id the
				// comment request uses.
				if (contentEntity == null) return;
				if (!TextUtils.isEmpty(ac_video_play_edit.getText()))
				{
					// A fresh dialog is shown for the request; its callback dismisses it.
					showDialog();
					sendDanMuComment(ac_video_play_edit.getText().toString(),
							barrage_vertical);
					// The input is cleared as soon as the request is sent, not when it succeeds.
					ac_video_play_edit.setText("");
				} else
				{
					Toast.makeText(VideoPlayActivity.this, "发送内容不能为空...", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		ac_video_play_collect.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (contentEntity == null) return;
				// The selected state of the collect button stands for collected; it flips only
				// when the server answers 200, so a failed request leaves it as it was.
				if (ac_video_play_collect.isSelected())
				{
					cancelCollect();
				} else
				{
					addCollect();
				}
			}
		});

		ac_video_play_face.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (faceHidden)
				{
					ac_video_play_grid.setVisibility(View.VISIBLE);
					// Built once from list_emoji, which initFaceData filled, and reused on later
					// opens.
					if (faceAdapter == null)
					{
						faceAdapter = new FaceAdapter(VideoPlayActivity.this, list_emoji);
					}
					ac_video_play_grid.setAdapter(faceAdapter);
					faceHidden = false;
				} else
				{
					ac_video_play_grid.setVisibility(View.GONE);
					faceHidden = true;
				}

			}
		});

		ac_video_play_grid.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long rowId)
			{
				showDialog();
				// The item's id is matched against Config.FACE_IDS to recover its index; an item
				// whose id equals FACE_IDS[3] is sent as "/:3".
				Emoji emoji = (Emoji) parent.getAdapter().getItem(pos);
				for (int i = 0; i < Config.FACE_IDS.length; i++)
				{
					if (emoji.getId() == Config.FACE_IDS[i])
					{
						sendEmojiComment(formatIcon(i));
					}
				}
			}
		});

		// BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
		ac_video_play_list.setMode(PullToRefreshBase.Mode.BOTH);
		RDApplication.initIndicator(ac_video_play_list);
		ac_video_play_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
		{
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				page = 1;
				getVideoCommentData(0, page);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// page is advanced before the request; getVideoCommentData rolls it back on
				// failure.
				page++;
				getVideoCommentData(1, page);
			}
		});
	}

	/**
	 * Loads one page of comments from the content endpoint; type 0 replaces the list with the
	 * page, type 1 appends the page after the comments already shown.
	 */
	private void getVideoCommentData(final int type, int page)
	{
		params = RequestParamsUtils.getParams();
		params.addBodyParameter("id", id);
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"http://new.sample-media.example/api/redu/VideoList_New?p=" + page, params,
				new RequestCallBack<String>()
				{
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo)
					{
						LogUtils.i("----videoContent---->" + responseInfo.result);
						if (dialog.isShowing())
						{
							dialog.dismiss();
						}

						try
						{
							JSONObject object = new JSONObject(responseInfo.result);
							if (object != null)
							{
								if ("200".equals(object.getString("code")))
								{
									JSONObject data = object.getJSONObject("data");
									List<VideoCommentEntity> rows = FjsonUtil.parseArray(data
											.getJSONArray("comment").toString(),
											VideoCommentEntity.class);
									// With 10 comments shown and 10 returned for page 2, rows
									// becomes the old 10 followed by the new 10, so earlier pages
									// stay on top.
									if (type == 1) rows.addAll(0, list_comment);
									list_comment = rows;
									// The adapter always gets type 0 here because merging has
									// already been done in rows.
									adapter.setData(list_comment, 0);
									adapter.notifyDataSetChanged();
									// Stops the pull indicator; it is also called on the
									// error-code and failure paths.
									ac_video_play_list.onRefreshComplete();
								} else
								{
									ToastUtils.showToast(VideoPlayActivity.this,
											object.getString("message"));
									ac_video_play_list.onRefreshComplete();
								}
							}
						} catch (JSONException e)
						{
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg)
					{
						if (dialog.isShowing())
						{
							dialog.dismiss();
						}
						ToastUtils.showToast(VideoPlayActivity.this, "服务器正忙，请稍后再试。。。");
						// Undoes the pull-up increment so the next pull-up asks for the same page
						// again; the field is named through the outer class because the parameter
						// page hides it.
						if (type == 1) VideoPlayActivity.this.page--;
						ac_video_play_list.onRefreshComplete();
					}
				});
	}

	// Emoji comments are sent as "/:" followed by the face index
	private String formatIcon(int pos)

	{
		String str = "/:" + pos;
		LogUtils.i(str);
		return str;

	}

	/**
	 * Builds one Emoji per entry of Config.FACE_IDS in the same order, so a grid position matches
	 * a FACE_IDS index.
	 */
	private void initFaceData()
	{

		for (int i = 0; i < Config.FACE_IDS.length; i++)
		{
			Emoji emoji = new Emoji();
			emoji.setId(Config.FACE_IDS[i]);
			list_emoji.add(emoji);
		}
	}

	/**
	 * Posts an emoji code as a comment under model shipin, using the Intent id rather than
	 * contentEntity.
	 */
	private void sendEmojiComment(String text)
	{
		params = RequestParamsUtils.getParams();
		params.addBodyParameter("model", "shipin");
		params.addBodyParameter("id", id);
		params.addBodyParameter("content", text);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://new.sample-media.example/api/comment/add",
				params, new RequestCallBack<String>()
				{

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo)
					{
						LogUtils.i("-----sendComment----" + responseInfo.result);

						if (dialog.isShowing())
						{
							dialog.dismiss();
						}

						// The emoji grid is closed whenever the server answers, whatever the code.
						ac_video_play_grid.setVisibility(View.GONE);
						faceHidden = true;
						try
						{
							JSONObject object = new JSONObject(responseInfo.result);
							if (object != null)
							{
								if (object.getString("code").equals("200"))
								{
									ToastUtils.showToast(VideoPlayActivity.this,
											object.getString("message"));
									// On success the response's data array carries the stored
									// comment as its first element; it goes to the head of
									// list_comment so it shows first.
									JSONObject commentJson = (JSONObject) object.getJSONArray(
											"data").get(0);
									VideoCommentEntity commentEntity = FjsonUtil
											.parseObject(commentJson.toString(),
													VideoCommentEntity.class);
									list_comment.add(0, commentEntity);
									adapter.setData(list_comment, 0);
									adapter.notifyDataSetChanged();
								} else
								{
									ToastUtils.showToast(VideoPlayActivity.this,
											object.getString("message"));
								}
							}

						} catch (JSONException e)
						{
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg)
					{
						if (dialog.isShowing())
						{
							dialog.dismiss();
						}
						ToastUtils.showToast(VideoPlayActivity.this, "服务器正忙，请稍后再试。。。");
					}
				});
	}
	
	/**
	 * Marks the video collected on the server; no progress dialog is shown for collect requests.
	 */
	private void addCollect()
	{
		params = RequestParamsUtils.getParams();
		params.addBodyParameter("model", "shipin");
		params.addBodyParameter("id", contentEntity.getId());
		LogUtils.i("===========" + contentEntity.getId());
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://new.sample-media.example/api/digg/Collect",
				params, new RequestCallBack<String>()
				{

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo)
					{
						LogUtils.i("---addCollect--->" + responseInfo.result);
						try
						{
							JSONObject object = new JSONObject(responseInfo.result);
							if (object != null)
							{
								if (object.getString("code").equals("200"))
								{
									ToastUtils.showToast(VideoPlayActivity.this,
											object.getString("message"));
									ac_video_play_collect.setSelected(true);
								} else
								{
									ToastUtils.showToast(VideoPlayActivity.this,
											object.getString("message"));
								}
							}
						} catch (JSONException e)
						{

							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg)
					{
						ToastUtils.showToast(VideoPlayActivity.this, "服务器正忙，请稍后再试。。。");

					}
				});
	}

	/**
	 * Mirror of addCollect against the uncollect endpoint; clears the selected state on success.
	 */
	private void cancelCollect()
	{
		params = RequestParamsUtils.getParams();
		params.addBodyParameter("model", "shipin");
		params.addBodyParameter("id", contentEntity.getId());
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://new.sample-media.example/api/digg/NoCollect",
				params, new RequestCallBack<String>()
				{

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo)
					{
						LogUtils.i("---cancelCollect--->" + responseInfo.result);
						try
						{
							JSONObject object = new JSONObject(responseInfo.result);
							if (object != null)
							{

								if (object.getString("code").equals("200"))
								{
									ToastUtils.showToast(VideoPlayActivity.this,
											object.getString("message"));
									ac_video_play_collect.setSelected(false);
								} else
								{
									ToastUtils.showToast(VideoPlayActivity.this,
											object.getString("message"));
								}

							}
						} catch (JSONException e)
						{
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg)
					{
						ToastUtils.showToast(VideoPlayActivity.this, "服务器正忙，请稍后再试。。。");

					}
				});
	}

	// Sends the list entries one after another in random colours, cycling forever
	private void showBarrageView(final BarrageView barrageView,
			final List<String> list)
	{
		// With no entries the loop is never started, so list.get(position) is never reached on an
		// empty list.
		if (list.isEmpty())
		{
			return;
		}
		position = 0;
		createBarrageView = new Runnable()
		{
			@Override
			public void run()
			{
				// Each channel is 0 to 255 from nextInt(256), so every entry gets an independent
				// random colour.
				color = Color.rgb(random.nextInt(256), random.nextInt(256),
						random.nextInt(256));
				barrageView.setTextColor(color);
				barrageView.sendBarrage(list.get(position));
				// The next run is scheduled before position advances; removeCallbacks with
				// createBarrageView cancels it.
				handler.postDelayed(this, DELAY_TIME);
				// Wraps at the end: with three entries the order is 0, 1, 2, 0, 1 and so on.
				if (position >= (list.size() - 1))
				{
					position = 0;
				} else
				{
					position++;
				}
			}
		};
		handler.post(createBarrageView);
	}

	/**
	 * Clears the visible barrage and cancels the pending repost of the current loop.
	 */
	private void hideBarrageView(BarrageView barrageView)
	{
		barrageView.clearScreen();
		handler.removeCallbacks(createBarrageView);
	}

	/**
	 * Hands the player its parent as container, looks up the landscape controls inside that
	 * container, then opens and plays the URL built from the video host and video_path.
	 */
	private void initVideo(String video_url)
	{
		ViewGroup viewGroup = (ViewGroup) mVDVideoView.getParent();
		mVDVideoView.setVDVideoViewContainer(viewGroup);
		initHorizonView(viewGroup);

		VDVideoInfo vInfo = new VDVideoInfo();
		vInfo.mPlayUrl = "http://video.sample-media.example" + video_path;
		mVDVideoView.open(this, vInfo);
		mVDVideoView.play(0);
	}

	/**
	 * Posts typed text as a comment; on success adds it to the head of the list and also flies it
	 * once across the given barrage view.
	 */
	private void sendDanMuComment(final String text, final BarrageView barrageView)
	{
		params = RequestParamsUtils.getParams();
		params.addBodyParameter("model", "shipin");
		params.addBodyParameter("id", contentEntity.getId());
		params.addBodyParameter("content", text);

		httpUtils.send(HttpRequest.HttpMethod.POST, "http://new.sample-media.example/api/comment/add",
				params, new RequestCallBack<String>()
				{

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo)
					{
						LogUtils.i("-----sendDanmu----" + responseInfo.result);
						if (dialog.isShowing())
						{
							dialog.dismiss();
						}
						try
						{
							JSONObject object = new JSONObject(responseInfo.result);
							if (object != null)
							{

								if (object.getString("code").equals("200"))
								{
									ToastUtils.showToast(VideoPlayActivity.this,
											object.getString("message"));
									JSONObject commentJson = (JSONObject) object.getJSONArray(
											"data").get(0);
									VideoCommentEntity commentEntity = FjsonUtil
											.parseObject(commentJson.toString(),
													VideoCommentEntity.class);
									list_comment.add(0, commentEntity);
									adapter.setData(list_comment, 0);
									adapter.notifyDataSetChanged();
									// Uses the last colour the barrage loop picked, or white if no
									// loop has run, at text size 20.
									barrageView.setTextColor(color);
									barrageView.setTextSize(20);
									barrageView.sendBarrage(text);
								} else
								{
									ToastUtils.showToast(VideoPlayActivity.this,
											object.getString("message"));
								}
							}

						} catch (JSONException e)
						{
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg)
					{
						if (dialog.isShowing())
						{
							dialog.dismiss();
						}
						ToastUtils.showToast(VideoPlayActivity.this, "服务器正忙，请稍后再试。。。");

					}
				});
	}

	/**
	 * The player gets the key first; if it does not handle it, the activity does. If it handles
	 * back, playback stops, the dialog is dismissed and the activity finishes, returning false;
	 * other handled keys still go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled = mVDVideoView.onVDKeyDown(keyCode, event);
		if (!handled)
		{
			handled = super.onKeyDown(keyCode, event);
		} else
		{
			if (keyCode == KeyEvent.KEYCODE_BACK)
			{
				mVDVideoView.stop();
				if (dialog.isShowing())
				{
					dialog.dismiss();
				}
				finish();
				handled = false;
			} else
			{
				handled = super.onKeyDown(keyCode, event);
			}
		}

		return handled;
	}

	// Looks up the landscape controls inside the player container
	private void initHorizonView(ViewGroup viewGroup)
	{
		video_send = (Button) viewGroup.findViewById(R.id.video_send);
		video_cancel = (Button) viewGroup.findViewById(R.id.video_cancel);
		video_edit = (EditText) viewGroup.findViewById(R.id.video_edit);
		danmuButton = (Button) viewGroup.findViewById(R.id.danmuButton);
		barrage_horizon = (BarrageView) viewGroup.findViewById(R.id.barrage_horizon);
		pinglunButton = (Button) viewGroup.findViewById(R.id.pinglunButton);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Each lifecycle step is forwarded to the player so playback resumes, pauses and stops
		// with the activity.
		mVDVideoView.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		mVDVideoView.onPause();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		mVDVideoView.onStop();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		mVDVideoView.onStop();
		// Stops any barrage loop so the Handler holds no reposting Runnable once the activity is
		// gone.
		handler.removeCallbacks(createBarrageView);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		mVDVideoView.onStop();
	}

	/**
	 * Landscape stops the portrait loop, resets its button label and wires the landscape controls;
	 * portrait clears the landscape barrage and deselects its button. The player is told its
	 * full-screen state in both cases.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			barrage_vertical.clearScreen();
			ac_video_play_danmu.setText("开启弹幕");
			handler.removeCallbacks(createBarrageView);
			// Listeners are set again on each switch to landscape, each one replacing the previous
			// listener on the same view.
			initHorizonListener();
			mVDVideoView.setIsFullScreen(true);
			LogS.e("VDVideoFullModeData", "onConfigurationChanged---横屏");
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			barrage_horizon.clearScreen();
			danmuButton.setSelected(false);
			handler.removeCallbacks(createBarrageView);
			mVDVideoView.setIsFullScreen(false);
			LogS.e("VDVideoFullModeData", "onConfigurationChanged---竖屏");
		}

	}

	/**
	 * Landscape counterparts of the portrait barrage and send controls; here the danmu button's
	 * selected state, not its label, holds the on/off state.
	 */
	private void initHorizonListener()
	{
		danmuButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (!danmuButton.isSelected())
				{
					danmuButton.setSelected(true);
					list_text.clear();
					for (int j = 0; j < list_comment.size(); j++)
					{
						if (list_comment.get(j).getContent().endsWith(".png") || list_comment.get(j).getContent().startsWith("/:"))
						{
							list_img.add(list_comment.get(j).getContent());
						} else
						{
							list_text.add(list_comment.get(j).getContent());
						}

					}
					showBarrageView(barrage_horizon, list_text);
				} else
				{
					danmuButton.setSelected(false);
					hideBarrageView(barrage_horizon);
				}
			}
		});
		video_send.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (!TextUtils.isEmpty(video_edit.getText()))
				{
					// No progress dialog is shown here; the callback dismisses the dialog only if
					// an earlier one is still up.
					sendDanMuComment(video_edit.getText().toString(), barrage_horizon);
					video_edit.setText("");
				} else
				{
					Toast.makeText(VideoPlayActivity.this, "发送内容不能为空...", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		video_cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Clearing, and its toast, only happen when there is text to discard.
				if (!TextUtils.isEmpty(video_edit.getText()))
				{
					video_edit.setText("");
					Toast.makeText(VideoPlayActivity.this, "取消发送", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}

	@Override
	@OnClick(value = R.id.ac_video_play_back)
	public void back(View view)
	{
		mVDVideoView.stop();
		if (dialog.isShowing())
		{
			dialog.dismiss();
		}
		finish();
	};

	/**
	 * Ignored until content is loaded. Builds a one-key share of the title linked to the video
	 * URL, adds the cover image only when one came with the Intent, and opens the share panel.
	 */
	@OnClick(value = R.id.ac_video_play_share)
	private void share(View view)
	{
		if (contentEntity == null) return;

		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		oks.setTitle(contentEntity.getTitle());
		oks.setTitleUrl("http://video.sample-media.example" + video_path);
		oks.setText(contentEntity.getTitle());

		if (!TextUtils.isEmpty(cover))
		{
			oks.setImageUrl("http://image.sample-media.example"+cover);
		}

		oks.setUrl("http://video.sample-media.example" + video_path);
		oks.shareVideoToWechat();

		oks.setComment("");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl("http://sample-media.example");
		oks.show(VideoPlayActivity.this);
	}

	/**
	 * Creates and shows a new progress dialog on each call, replacing the reference held in
	 * dialog.
	 */
	private void showDialog()
	{
		dialog = CustomProgressDialog.createDialog(this, true);
		dialog.show();
	}

}
