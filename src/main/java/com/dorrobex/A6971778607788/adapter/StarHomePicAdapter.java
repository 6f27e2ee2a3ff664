/*
 * Feeds photo-album entries into a list view, each row showing a title, a like count, a collect
 * count and a wide cover image. setData replaces or extends the backing list, and getView binds
 * one entry at a time into a recycled row whose child views are cached in a ViewHolder kept in the
 * view's tag.
 */
package com.dorrobex.A6971778607788.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.javabean.StarPhotoEntity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class StarHomePicAdapter extends BaseAdapter {

    private Context context;
    private List<StarPhotoEntity> list;

    public StarHomePicAdapter(Context context) {
        this.context = context;
        list = new ArrayList<StarPhotoEntity>();
    }

    /**
     * State 0 replaces the contents with datas; any other state appends them, e.g. 20 existing
     * rows plus 10 give 30. Only the list changes, so the caller must call notifyDataSetChanged
     * afterwards.
     */
    public void setData(List<StarPhotoEntity> datas, int state) {
        if (state == 0) {
            list.clear();
            list.addAll(0, datas);
        } else {
            list.addAll(datas);
        }
    }

    @Override
    public int getCount() {
        return (list == null && list.size() <= 0) ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return (list == null && list.size() <= 0) ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (list == null && list.size() <= 0) ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        // Only a new row is inflated and searched; recycled rows reuse the holder read back from
        // their tag.
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.item_starhome_picture,null);
            holder=new ViewHolder();
            holder.it_starhome_pic_title= (TextView) convertView.findViewById(R.id.it_starhome_pic_title);
            holder.it_starhome_pic_zan= (TextView) convertView.findViewById(R.id.it_starhome_pic_zan);
            holder.it_starhome_pic_love= (TextView) convertView.findViewById(R.id.it_starhome_pic_love);
            holder.it_starhome_pic_img= (ImageView) convertView.findViewById(R.id.it_starhome_pic_img);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        StarPhotoEntity photoEntity=list.get(position);
        holder.it_starhome_pic_title.setText(photoEntity.getTitle());
        holder.it_starhome_pic_zan.setText(photoEntity.getDigg());
        holder.it_starhome_pic_love.setText(photoEntity.getCollect());
        // The cover path is joined to a fixed image host prefix, then decoded to 720 by 360
        // pixels, centre-cropped, in RGB_565, about 518,400 bytes at 2 bytes per pixel; the album
        // placeholder shows while loading and stays on failure.
        String picUrl= "http://image.example"+photoEntity.getCover();
        Picasso.with(context).load(picUrl)
                .resize(720, 360)
                .centerCrop()
                .config(Bitmap.Config.RGB_565)
                .error(R.drawable.redu_xiangce_weijiazai_tupian)
                .placeholder(R.drawable.redu_xiangce_weijiazai_tupian).into(holder.it_starhome_pic_img);
        return convertView;
    }
    class ViewHolder{
        private TextView it_starhome_pic_title,it_starhome_pic_editor,it_starhome_pic_zan,it_starhome_pic_love;
        private ImageView it_starhome_pic_img;
    }
}
