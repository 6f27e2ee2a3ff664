/*
 * Feeds a grid of circle photos, one ImageView per CirclePhotosEntity, and sizes every cell from
 * the total photo count. The list is the caller's own reference, so changes the caller makes to it
 * show up after notifyDataSetChanged.
 */
package com.dorrobex.A6971778607788.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.applcation.RDApplication;
import com.dorrobex.A6971778607788.javabean.CirclePhotosEntity;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 圈子中最新动态的适配器
 *
 */
public class NewLoopGridAdapter extends BaseAdapter {

	private Context context;
	private List<CirclePhotosEntity> list;
	public NewLoopGridAdapter(Context context,List<CirclePhotosEntity> list) {
		this.context=context;
		// Keeps the caller's list itself rather than a copy.
		this.list=list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ViewHolder holder = null;
		if (contentView == null) {
			contentView = LayoutInflater.from(context).inflate(R.layout.item_loop_imgs, null);
			holder = new ViewHolder();
			holder.item_image_view_loop_imgs = (ImageView) contentView.findViewById(R.id.item_image_view_loop_imgs);
			contentView.setTag(holder);
		} else {
			holder = (ViewHolder) contentView.getTag();
		}
		CirclePhotosEntity entity=list.get(position);
		String image=entity.getPath();
		// Non-empty paths are loaded from the image-host prefix, decoded at 300x300 and
		// centre-cropped. An empty path skips the load, so the image view keeps whatever drawable
		// it already had.
		if(!TextUtils.isEmpty(image)){
			Picasso.with(context).load("http://img.example"+image)
								 .resize(300, 300)
								 .centerCrop()
								 .config(Bitmap.Config.RGB_565)
								 .error(R.drawable.avatar_)
								 .placeholder(R.drawable.avatar_).into(holder.item_image_view_loop_imgs);
		}
		// The cell size is set on every bind because it depends on the current count, not on this
		// position.
		initImage(holder.item_image_view_loop_imgs);
		return contentView;
	}

	class ViewHolder {
		private ImageView item_image_view_loop_imgs;
	}

	/**
	 * 初始化imageView
	 * @param imageView
	 */
	private void initImage(ImageView imageView) {
		// A single photo gets a square of RDApplication.width/2 and any other count gets a
		// quarter; with a width of 1080 that is 540 versus 270 pixels.
		int count=this.getCount();
		switch (count) {
		case 1:
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(RDApplication.width/2, RDApplication.width/2);
			imageView.setLayoutParams(params);
			break;
		default:
			LinearLayout.LayoutParams params2=new LinearLayout.LayoutParams(RDApplication.width/4, RDApplication.width/4);
			imageView.setLayoutParams(params2);
			break;
		}
	}
}
