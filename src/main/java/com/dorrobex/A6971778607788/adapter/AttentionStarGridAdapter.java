/*
 * Binds a list of IdolsEntity records to grid cells, each showing a circular avatar and a name. It
 * has no click handling and sends no requests: it only reads the list it was given. Views are
 * recycled through a ViewHolder stored in the cell's tag, and on each bind the image and text are
 * set again.
 */
package com.dorrobex.A6971778607788.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.custom.CircleImageView;
import com.dorrobex.A6971778607788.javabean.IdolsEntity;
import com.lidroid.xutils.util.LogUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AttentionStarGridAdapter extends BaseAdapter {
    private Context context;
    private List<IdolsEntity> list;

    public AttentionStarGridAdapter(Context context, List<IdolsEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null or empty list gives 0 cells, so getView is not called for a null list.
        if (list != null && list.size() > 0) {
            LogUtils.e("-----GridAdapter-----" + list.size());
            return list.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (list != null && list.size() > 0) {
            return list.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // The cell position serves as the id.
        if (list != null && list.size() > 0) {
            return position;
        } else {
            return 0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // The layout is inflated only when no recycled view is passed in; a reused cell takes
            // its holder from the tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_myattention_star, null);
            viewHolder = new ViewHolder();
            viewHolder.it_attention_star_img = (CircleImageView) convertView.findViewById(R.id.it_attention_star_img);
            viewHolder.it_attention_star_name = (TextView) convertView.findViewById(R.id.it_attention_star_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The avatar path is appended to the image host and decoded at 160 by 160 with centre crop
        // in RGB_565. The same drawable is used while loading and on error.
        Picasso.with(context).load("http://image.appserver.example" + list.get(position).getAvatar()).resize(160, 160)
                .centerCrop().config(Bitmap.Config.RGB_565).error(R.drawable.avatar_).placeholder(R.drawable.avatar_)
                .into(viewHolder.it_attention_star_img);
        // The name colour is set on every bind, so a recycled cell always shows the star text
        // colour.
        viewHolder.it_attention_star_name.setTextColor(context.getResources().getColor(R.color.text_star));
        viewHolder.it_attention_star_name.setText(list.get(position).getName());
        return convertView;
    }

    class ViewHolder {
        private CircleImageView it_attention_star_img;
        private TextView it_attention_star_name;
    }
}
