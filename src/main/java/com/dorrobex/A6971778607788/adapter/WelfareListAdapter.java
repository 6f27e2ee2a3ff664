/*
 * Shows a fixed list of ten welfare rows with the same content in each. getCount always returns 10
 * and getView does not use the position, so every row gets the same title and text strings and the
 * same picture. Tapping a row's exchange button shows a short toast and makes no request.
 */
package com.dorrobex.A6971778607788.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrobex.A6971778607788.R;

public class WelfareListAdapter extends BaseAdapter {
	private Context context;
	
	public WelfareListAdapter(Context ct) {
		context=ct;
	}

	@Override
	public int getCount() {
		return 10;
	}

	@Override
	public Object getItem(int position) {
		// Returns 10 for every position; getView does not read the item.
		return 10;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and caches child views only when no recycled row is offered.
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.item_welfare_list, null);
			holder=new ViewHolder();
			holder.it_welfare_img=(ImageView)convertView.findViewById(R.id.it_welfare_img);
			holder.it_welfare_title=(TextView)convertView.findViewById(R.id.it_welfare_title);
			holder.it_welfare_welfare=(TextView)convertView.findViewById(R.id.it_welfare_welfare);
			holder.it_welfare_exchange=(Button)convertView.findViewById(R.id.it_welfare_exchange);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		holder.it_welfare_title.setText(context.getResources().getString(R.string.it_welfare_title));
		holder.it_welfare_welfare.setText(context.getResources().getString(R.string.it_welfare_welfare));
		holder.it_welfare_img.setImageDrawable(context.getResources().getDrawable(R.drawable.pic));
		// The listener is set on every bind and only shows a toast.
		holder.it_welfare_exchange.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(context, "点击了兑换", Toast.LENGTH_SHORT).show();
			}
		});
		return convertView;
	}
	class ViewHolder{
		private ImageView it_welfare_img;
		private TextView it_welfare_title,it_welfare_welfare;
		private Button it_welfare_exchange;
	}
}
