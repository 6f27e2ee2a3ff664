/*
 * Loads two idol lists from the server by POST when the view is built and shows them twice: a grid
 * of followed idols, and a list with the followed idols first and the rest after. onCreateView
 * shows a progress dialog, creates the empty lists, sends the request and sets click listeners.
 * The response callback dismisses the dialog, refills the lists in place and attaches the
 * adapters. Tapping an entry in either view opens StarHomeActivity for it. Follow and unfollow
 * callbacks from the hot list adapter edit list_idols in place and refresh the grid.
 */
package com.dorrobex.A6971778607788.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.activity.MainActivity;
import com.dorrobex.A6971778607788.activity.StarHomeActivity;
import com.dorrobex.A6971778607788.adapter.AttentionHotListAdapter;
import com.dorrobex.A6971778607788.adapter.AttentionStarGridAdapter;
import com.dorrobex.A6971778607788.custom.CustomProgressDialog;
import com.dorrobex.A6971778607788.custom.NoScrollBarGridView;
import com.dorrobex.A6971778607788.custom.NoScrollBarListView;
import com.dorrobex.A6971778607788.javabean.IdolsEntity;
import com.dorrobex.A6971778607788.utils.FjsonUtil;
import com.dorrobex.A6971778607788.utils.RequestParamsUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Heatfragment extends Fragment implements AttentionHotListAdapter.AddIdolsCallBack,AttentionHotListAdapter.CancelIdolsCallBack{

	private MainActivity activity;
	private View view;
	
	private LinearLayout ac_myattention_back;
	private NoScrollBarGridView ac_myattention_star;
	private NoScrollBarListView ac_myattention_hot;
	private ImageView ac_myattention_star_more;
	
	private HttpUtils httpUtils=new HttpUtils();
	private List<IdolsEntity>list_idols;
	/**
	 * Replaced by a newly parsed list on each successful load, unlike the other lists, which are
	 * refilled in place.
	 */
	private List<IdolsEntity>list_no_idols;
	private AttentionHotListAdapter hotListAdapter;
	private AttentionStarGridAdapter starGridAdapter;
	//新建变量　整合data 只是为了它的listview重用　的data　序列
	private List<IdolsEntity>list_all;
	private CustomProgressDialog dialog;
	/**
	 * Last id passed to setRemoveData or setAddData.
	 */
	private String id;
	/**
	 * Ids of the followed idols, given to the hot list adapter alongside list_all.
	 */
	private List<String>list_id;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host is cast to MainActivity, so attaching this fragment to any other activity
		// throws ClassCastException.
		activity=(MainActivity)getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=View.inflate(activity, R.layout.activity_myattention, null);
		
		ac_myattention_back=(LinearLayout)view.findViewById(R.id.ac_myattention_back);
		// The back bar and, below, the more button of the shared layout are hidden on this screen.
		ac_myattention_back.setVisibility(View.GONE);
		ac_myattention_star=(NoScrollBarGridView)view.findViewById(R.id.ac_myattention_star);
		ac_myattention_hot=(NoScrollBarListView)view.findViewById(R.id.ac_myattention_hot);
		ac_myattention_star_more=(ImageView)view.findViewById(R.id.ac_myattention_star_more);
		
		///取消控件
		ac_myattention_star_more.setVisibility(View.GONE);
		
		// Order matters: the dialog must exist before the request because both callbacks read it,
		// and initCtrl must run first so the callback finds lists to fill.
		showDialog();
		initCtrl();
		getDataFromService();
		initListener();
		
		return view;
	}
	
	private void initCtrl() {
		if(list_idols==null){
			list_idols=new ArrayList<IdolsEntity>();
		}

		if(list_no_idols==null){
			list_no_idols=new ArrayList<IdolsEntity>();
		}

		if(list_all==null){
			list_all=new ArrayList<IdolsEntity>();
		}
		 
		
		if(list_id==null){
			list_id=new ArrayList<String>();
		}
	}
	

	/**
	 * The parameters shadow the fields of the same names, and the only caller passes those fields,
	 * so the adapters get the lists this fragment keeps editing. The hot list adapter gets this
	 * fragment as both its add and its cancel callback.
	 */
	private void initAdapter(List<IdolsEntity> list_all,List<IdolsEntity>list_idols) {
	
		
		if(hotListAdapter==null){
			hotListAdapter=new AttentionHotListAdapter(activity,list_all,list_id,this,this);
		}
		
		this.ac_myattention_hot.setAdapter(hotListAdapter);
		
		if(starGridAdapter==null){
			starGridAdapter=new AttentionStarGridAdapter(activity,list_idols);
		}
		
		ac_myattention_star.setAdapter(starGridAdapter);
		
	}

	/**
	 * 8个一列
	 * @param list
	 */
	private List<IdolsEntity> setGridLine(List<IdolsEntity> list) {
		// Caps the grid at 8 entries. With 10 idols it returns a new list of the first 8 and makes
		// the more button clickable. With 8 or fewer it returns the same list object and makes the
		// button not clickable.
		List<IdolsEntity>list_idols_new=new ArrayList<IdolsEntity>();
		if(list.size()>8){
			ac_myattention_star_more.setClickable(true);
			for (int i = 0; i < 8; i++) {
				list_idols_new.add(list.get(i));
			}
			return list_idols_new;
		}else{
			list_idols_new=list;
			ac_myattention_star_more.setClickable(false);
		}
		return list_idols_new;
	}

	private void initListener() {
		this.ac_myattention_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long rowId) {
				// Takes the entity from the clicked view's own adapter and passes its id, name and
				// avatar to StarHomeActivity under the keys mid, name and avater; the grid
				// listener below does the same.
				Intent intent = new Intent(activity,StarHomeActivity.class);
							  IdolsEntity idolsEntity = (IdolsEntity) parent.getAdapter().getItem(position);   
							  intent.putExtra("mid",idolsEntity.getId());
							  intent.putExtra("name",idolsEntity.getName());
							  intent.putExtra("avater",idolsEntity.getAvatar());
							  startActivity(intent);
				  
			}
			
		});
		
		//for gridview
		this.ac_myattention_star.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long rowId) {
					Intent intent = new Intent(activity,StarHomeActivity.class);
					IdolsEntity idolsEntity = (IdolsEntity) parent.getAdapter().getItem(position);     
					intent.putExtra("mid",idolsEntity.getId());
					intent.putExtra("name",idolsEntity.getName());
					intent.putExtra("avater",idolsEntity.getAvatar());
					startActivity(intent);
			}
		});
		
		// The more button gets an empty handler, so a click on it does nothing here.
		this.ac_myattention_star_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}
	
	/***网络请求***/
	private void getDataFromService() {
		
		RequestParams params=RequestParamsUtils.getParams();
		// The callbacks run only when the response arrives, so the lists and views stay empty
		// until then.
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/api/redu/idol", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i("result---->"+responseInfo.result);
				
				// The dialog is dismissed before parsing, so a JSON error or a non-200 code still
				// leaves it closed.
				if(dialog.isShowing()){
					dialog.dismiss();
				}
				
				try {
					JSONObject object=new JSONObject(responseInfo.result);
					if(object!=null){
						String code=object.getString("code");
						// The code is read as a string and compared to 200 as text; any other
						// value shows the server's message field in a toast instead of loading
						// data.
						if("200".equals(code)){
							JSONObject data=object.getJSONObject("data");
							// list_idols is refilled in place: the star grid adapter is built
							// from this list, and setRemoveData and setAddData change it in place.
							list_idols.clear();
							list_idols.addAll(FjsonUtil.parseArray(data.getJSONArray("idols").toString(),IdolsEntity.class));
							list_no_idols=FjsonUtil.parseArray(data.getJSONArray("no_idols").toString(),IdolsEntity.class);
							
							

							// list_all holds followed idols first, then the others. list_id gets
							// only the followed ids. With 3 followed and 5 not, list_all has 8
							// entries and list_id has 3. Both are emptied first, since a rebuilt
							// view loads again into the same lists.
							list_all.clear();
							list_id.clear();
							for (int i = 0; i < list_idols.size(); i++) {
									list_all.add(list_idols.get(i));
								list_id.add(list_idols.get(i).getId());
							}
							
							LogUtils.e("----list_id----"+list_id.size());
							
							
							for (int i = 0; i < list_no_idols.size(); i++) {
									list_all.add(list_no_idols.get(i));
							}
							
										
							
							// Adapters are created only on their first call and keep the lists
							// refilled above. Later calls only reattach them.
							initAdapter(list_all,list_idols);

						}else{
							Toast.makeText(activity, object.getString("message"), Toast.LENGTH_SHORT).show();
						}
					}	
				} catch (JSONException e) {
					// A malformed body is only printed; on a first load the adapters are then
					// never attached and both views stay empty.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Failure closes the dialog the same way and shows a fixed busy message.
				if(dialog.isShowing()){
					dialog.dismiss();
				}
				Toast.makeText(activity,"服务器正忙，请稍后再试", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/*****等待网络数据时 默认的等待条显示***********/
	private void showDialog() {
		dialog=CustomProgressDialog.createDialog(activity, true);
		dialog.show();
	}

//定义另外接口根据id移除 数据　拥有取消关注
	@Override
	public void setRemoveData(String id) {
		// Removes followed entries whose id equals the given id, compared with equals, then
		// refreshes the grid; a null id changes nothing but still triggers the refresh. list_all
		// and list_id are left as they are.
		this.id=id;
		if(id!=null){
			for (int i = 0; i < list_idols.size(); i++) {
				if(id.equals(list_idols.get(i).getId())){
					 LogUtils.i("========"+(id==list_idols.get(i).getId()));  
					list_idols.remove(i);
				}
			}
		}
		//也有联动 
		starGridAdapter.notifyDataSetChanged();

	}

	@Override
	public void setAddData(String id) {
		// Appends to list_idols each entry of list_all with the given id, without checking whether
		// list_idols already holds it, and leaves list_id unchanged. The grid adapter is not null
		// here because it is built in the same initAdapter call as the hot list adapter, the only
		// object given this fragment as callback.
		this.id=id;
		if(id!=null){
			for (int i = 0; i < this.list_all.size(); i++) {
				if(id.equals(list_all.get(i).getId())){
					 LogUtils.i("========"+(id==list_all.get(i).getId()));  
					list_idols.add(list_all.get(i));
				}
			}
		}
		//也有联动 
		starGridAdapter.notifyDataSetChanged();
	}

}
