/*
 * Binds video entries into list rows, each with a title, play count, source, a fixed star name, a
 * cover thumbnail and an uploader avatar. The star name is given once to the constructor and
 * repeated on every row. setData replaces or extends the backing list, and getView fills a
 * recycled row whose child views are cached in a ViewHolder kept in the view's tag.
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
import android.widget.TextView;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.javabean.StarVideoEntity;
import com.dorrobex.A6971778607788.utils.EmojParseUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class StarHomeVideoAdapter extends BaseAdapter {

    private Context context;
    private String name;
    private List<StarVideoEntity> list;

    public StarHomeVideoAdapter(Context context,String name) {
        this.context = context;
        this.name=name;
        list = new ArrayList<StarVideoEntity>();
    }

    /**
     * State 0 replaces the contents with datas and any other value appends them, e.g. 12 rows plus
     * 12 give 24; the caller must call notifyDataSetChanged afterwards for the list to redraw.
     */
    public void setData(List<StarVideoEntity> datas, int state) {
        if (state==0){
            list.clear();
            list.addAll(0, datas);
        }else{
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
        // A row is inflated and searched only when no recycled view is given; otherwise the holder
        // comes back from the tag.
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.item_starhome_video,null);
            holder=new ViewHolder();

            holder.it_starhome_video_plays= (TextView) convertView.findViewById(R.id.it_starhome_video_plays);
            holder.it_starhome_video_title= (TextView) convertView.findViewById(R.id.it_starhome_video_title);
            holder.it_starhome_video_editor= (TextView) convertView.findViewById(R.id.it_starhome_video_editor);
            holder.it_starhome_video_star= (TextView) convertView.findViewById(R.id.it_starhome_video_star);
            holder.it_starhome_video_img= (ImageView) convertView.findViewById(R.id.it_starhome_video_img);
            holder.it_starhome_video_icon= (ImageView) convertView.findViewById(R.id.it_starhome_video_icon);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        StarVideoEntity videoEntity=list.get(position);
        holder.it_starhome_video_title.setText(videoEntity.getTitle());
        holder.it_starhome_video_plays.setText(videoEntity.getView());
        holder.it_starhome_video_editor.setText(videoEntity.getSource());
        holder.it_starhome_video_star.setText(name);
        // The cover path is joined to a fixed image host prefix and decoded to 300 by 240 pixels,
        // centre-cropped, in RGB_565, about 144,000 bytes; the avatar drawable stands in while
        // loading and on failure.
        String picUrl= "http://image.example"+videoEntity.getCover();
        Picasso.with(context).load(picUrl)
                .resize(300, 240)
                .centerCrop()
                .config(Bitmap.Config.RGB_565)
                .error(R.drawable.avatar_)
                .placeholder(R.drawable.avatar_).into(holder.it_starhome_video_img);
        String headUrl = videoEntity.getUserinfo().getAvatar();
        // An empty or null avatar address sets the default image directly, so a recycled row never
        // keeps another uploader's avatar; otherwise the address goes through
        // EmojParseUtils.parseAvatar and is loaded at 30 by 30 pixels.
        if (!TextUtils.isEmpty(headUrl)) {
            Picasso.with(context).load(EmojParseUtils.parseAvatar(headUrl)).resize(30, 30).centerCrop()
                    .config(Bitmap.Config.RGB_565).error(R.drawable.avatar_).placeholder(R.drawable.avatar_).into(holder.it_starhome_video_icon);
        } else {
            holder.it_starhome_video_icon.setImageResource(R.drawable.avatar_);
        }
        return convertView;
    }

    class ViewHolder{
        private TextView it_starhome_video_plays, it_starhome_video_title, it_starhome_video_editor,
                it_starhome_video_time, it_starhome_video_star;
        private ImageView it_starhome_video_img,it_starhome_video_icon;
    }
}
