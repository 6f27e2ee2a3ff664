/*
 * Home page of a star's group, opened with a group id and name in the intent. It posts the id to
 * fetch recommended fans and adds one avatar-and-name view per fan to a horizontal strip; tapping
 * an avatar opens that fan's PersonalActivity. Beneath the strip, a TabPageIndicator over a
 * ViewPager shows StarHomeFragment pages whose titles come from Config.CONTENT_STARHOME. The fan
 * request runs asynchronously, so the pager is set up while it is still pending.
 */
package com.dorrobex.A6971778607788.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.custom.Config;
import com.dorrobex.A6971778607788.easemob.chatui.activity.BaseActivity;
import com.dorrobex.A6971778607788.fragment.StarHomeFragment;
import com.dorrobex.A6971778607788.javabean.StarUserInfo;
import com.dorrobex.A6971778607788.utils.EmojParseUtils;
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
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.TabPageIndicator;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 明星的个人主页
 */
public class StarHomeActivity extends BaseActivity{

	@ViewInject(R.id.ac_starhome_indicator)
	private TabPageIndicator ac_starhome_indicator; // -- 指示器
	@ViewInject(R.id.ac_starhome_pager)
	private ViewPager ac_starhome_pager; // -- ViewPager
	@ViewInject(R.id.ac_starhome_name)
	private TextView ac_starhome_name; // -- 明星的贴吧名
	@ViewInject(R.id.ac_starhome_fans)
	private HorizontalScrollView ac_starhome_fans; // -- 粉丝列表
	@ViewInject(R.id.ac_starhome_lin)
	private LinearLayout ac_starhome_lin; // -- 显示粉丝的滚动线性布局
	
	private String mid; // -- 贴吧id
	private String name; // -- 明星的贴吧名字
	
	// 粉丝列表
	private HttpUtils httpUtils = new HttpUtils(); // -- HttpUtils 网络请求依赖库
	/**
	 * Kept as a field; getRecommendFansData adds "mid" to it, and it is called once, from
	 * onCreate.
	 */
	private RequestParams params = RequestParamsUtils.getParams();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_starhome);
		ViewUtils.inject(this);
		
		mid = getIntent().getStringExtra("mid");     // -- 贴吧id
		name = getIntent().getStringExtra("name");   // -- 明星的贴吧名字
		// Fills the title from the intent, so the name appears before any request returns.
		ac_starhome_name.setText(name);
		
		// Only starts the request; initView runs later from the callback, after the pager below is
		// already set up.
		getRecommendFansData(mid); // -- 获取 粉丝榜 数据
		
		TabPageIndicatorAdapter adapter = new TabPageIndicatorAdapter(getSupportFragmentManager());  
        ac_starhome_pager.setAdapter(adapter);
        // The indicator is bound after the adapter is set, because it reads page titles and count
        // from the pager's adapter.
        ac_starhome_indicator.setViewPager(ac_starhome_pager);
		
	}
	
	// -- 获取 粉丝榜 数据
	private void getRecommendFansData(String mid){
		params.addBodyParameter("mid", mid);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://new.hotapp.example/api/redu/RecommendFans", params, new RequestCallBack<String>(){

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i("--recommendfans-->"+responseInfo.result);
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					if(object != null){
						if("200".equals(object.getString("code"))){
							// The "data" array is turned back into a string and parsed by
							// FjsonUtil into StarUserInfo objects.
							List<StarUserInfo> list = FjsonUtil.parseArray(
									object.getJSONArray("data").toString(), StarUserInfo.class);
							initView(list);
						} else{
							// On a non-200 code the server's own "message" text is shown to the
							// user.
							ToastUtils.showToast(StarHomeActivity.this, object.getString("message"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.showToast(StarHomeActivity.this, 
						"服务器正忙，请稍后再试。。。");
			}
			
		});
	}
	
	public void initView(List<StarUserInfo> list){
		// Views are appended in list order and the strip is never cleared, so a second call would
		// add the fans again after the first set.
		for (int i = 0; i < list.size(); i++) {
			View view_ = LayoutInflater.from(this).inflate(R.layout.item_starhome_fans, null);
			ImageView it_fans_img = (ImageView) view_.findViewById(R.id.it_fans_img);
			TextView it_fans_name = (TextView) view_.findViewById(R.id.it_fans_name);
			it_fans_name.setTextColor(getResources().getColor(R.color.text_yellow));
			it_fans_name.setText(list.get(i).getNickname());
			
			String pic = list.get(i).getAvatar();
			// A null or empty avatar shows the default drawable; otherwise Picasso loads it with
			// the same drawable as placeholder and error image.
			if(pic != null && !pic.equals("")){
				Picasso.with(this).load(EmojParseUtils.parseAvatar(pic)).
				error(R.drawable.avatar_).placeholder(R.drawable.avatar_).into(it_fans_img);
			} else {
				it_fans_img.setImageResource(R.drawable.avatar_);
			}
			it_fans_img.setClickable(true);
			
			// The list and index are final so the click listener can capture them; each avatar
			// opens the fan at its own index.
			initImgClickListener(it_fans_img, list, i);
			
			ac_starhome_lin.addView(view_);
		}
	}
	
	/**
	 * 粉丝头像点击监听
	 * @param imageView
	 */
	private void initImgClickListener(ImageView imageView, final List<StarUserInfo> list, final int position){
		imageView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// 跳转到个人详情
				Intent intent = new Intent(StarHomeActivity.this, PersonalActivity.class);
				// Opens PersonalActivity with type 0 and the fan's uid.
				intent.putExtra("type", 0);
				intent.putExtra("uid", list.get(position).getUid());
				startActivity(intent);
			}
		});
	}

	@Override
	public void back(View v) {
		finish();
	}
	
	 // -- ViewPager 适配器
    class TabPageIndicatorAdapter extends FragmentStatePagerAdapter {  
        public TabPageIndicatorAdapter(FragmentManager fm) {  
            super(fm);  
        }  
  
        @Override  
        public CharSequence getPageTitle(int position) {  
            // The modulo keeps the index inside the array; e.g. with 3 titles, position 4 gives
            // index 1. toUpperCase changes only letters that have a case.
            return Config.CONTENT_STARHOME[position % Config.CONTENT_STARHOME.length].toUpperCase();  
        }  
          
        @Override  
        public int getCount() {  
            return Config.CONTENT_STARHOME.length;  
        }  
      
        @Override
        public Fragment getItem(int position) {  
            // Every page is a new fragment that gets its index plus the group id and name from the
            // activity fields.
            Fragment fragment = new StarHomeFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            bundle.putString("mid", mid);
            bundle.putString("name", name);
            fragment.setArguments(bundle); 
            return fragment;
        }
        
        @Override  
	    public Object instantiateItem(ViewGroup container, int position){
			return super.instantiateItem(container, position);  
		}
		
		@Override  
		public void destroyItem(ViewGroup container, int position, Object object){
			// Does not call super, so a page leaving the window stays in the FragmentManager and
			// only its index is logged.
			System.out.println("position Destory" + position); 
		}
      
    }  

}
