/*
 * Binds a list of news entries into list rows, each showing a bracketed category and headline,
 * view and comment counts, a formatted timestamp, the poster's nickname, a cover image and a round
 * avatar. Callers feed data through setData, which either replaces or extends the backing list,
 * and the list view then pulls rows through getCount and getView. Rows are recycled with a
 * ViewHolder kept in the view's tag, so getView rewrites every shown field on each call. Tapping
 * an avatar opens PersonalActivity for that poster.
 */
package com.dorrobex.A6971778607788.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.activity.PersonalActivity;
import com.dorrobex.A6971778607788.custom.CircleImageView;
import com.dorrobex.A6971778607788.custom.RoundAngleImageView;
import com.dorrobex.A6971778607788.javabean.StarNewsEntity;
import com.dorrobex.A6971778607788.utils.DateCounterUtils;
import com.dorrobex.A6971778607788.utils.EmojParseUtils;
import com.lidroid.xutils.util.LogUtils;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class StarHomeNewsAdapter extends BaseAdapter {

    private Context context;

    private List<StarNewsEntity> list;

    public StarHomeNewsAdapter(Context context) {
        this.context = context;
        list = new ArrayList<StarNewsEntity>();
    }

    /**
     * A state of 0 clears the list and inserts datas, so the list then holds only the new entries;
     * any other value appends them, e.g. 10 rows plus 5 give 15. Only the list changes here, so
     * the caller must call notifyDataSetChanged for the list view to redraw.
     */
    public void setData(List<StarNewsEntity> datas, int state) {
        if (state == 0) {
            list.clear();
            list.addAll(0, datas);
        } else {
            list.addAll(datas);
        }
    }

    @Override
    public int getCount() {
        LogUtils.i("----newsadapter---" + list.size());
        return (list == null && list.size() <= 0) ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        LogUtils.i("----newsadapter---" + list.get(position));
        return (list == null && list.size() <= 0) ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        LogUtils.i("----newsadapter---" + position);
        return (list == null && list.size() <= 0) ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflation and the findViewById lookups happen only for a new row; the holder is stored
        // as the view's tag so recycled rows skip both.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_starhome_news, null);
            holder = new ViewHolder();
            holder.it_starhome_news_title = (TextView) convertView.findViewById(R.id.it_starhome_news_title);//标题
            holder.it_starhome_news_scan = (TextView) convertView.findViewById(R.id.it_starhome_news_scan);//观看
            holder.it_starhome_news_message = (TextView) convertView.findViewById(R.id.it_starhome_news_message);//评论
            holder.it_starhome_news_time = (TextView) convertView.findViewById(R.id.it_starhome_news_time);//时间

            holder.it_starhome_news_name = (TextView) convertView.findViewById(R.id.it_starhome_news_name);//用户昵称
            holder.it_starhome_news_idols = (Button) convertView.findViewById(R.id.it_starhome_news_idols);
            holder.it_starhome_news_img = (RoundAngleImageView) convertView.findViewById(R.id.it_starhome_news_img);//新闻图片
            holder.it_starhome_news_icon = (CircleImageView) convertView.findViewById(R.id.it_starhome_news_icon);//图标
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final StarNewsEntity newsEntity = list.get(position);
        // Hidden on every bind, recycled rows included, so the button never shows in this list.
        holder.it_starhome_news_idols.setVisibility(View.GONE);
        // For a model title of Music and a title of Tour the text reads [Music] Tour.
        holder.it_starhome_news_title.setText("["+newsEntity.getModel_title()+"] "+newsEntity.getTitle());

        holder.it_starhome_news_scan.setText(newsEntity.getView());

        holder.it_starhome_news_message.setText(newsEntity.getComment());

        long createTime = Long.valueOf(newsEntity.getCreate_time());
        String time=null;
        try {
            // If formatting fails, time stays null and the time view is set to null text.
            time = DateCounterUtils.longToString(createTime, "MM-dd HH:mm:ss");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.it_starhome_news_time.setText(time);
        holder.it_starhome_news_name.setText(newsEntity.getUserinfo().getNickname());
        // The cover path is joined to a fixed image host prefix, then decoded to 150 by 150
        // pixels, centre-cropped, in RGB_565, about 45,000 bytes at 2 bytes per pixel.
        String picUrl = "http://image.example" + newsEntity.getCover();
        Picasso.with(context).load(picUrl).resize(150, 150).centerCrop()
                .config(Bitmap.Config.RGB_565).error(R.drawable.avatar_).placeholder(R.drawable.avatar_).into(holder.it_starhome_news_img);
        String headUrl = newsEntity.getUserinfo().getAvatar();
        // An empty or null avatar address sets the default image directly, so a recycled row does
        // not keep the previous poster's avatar.
        if (!TextUtils.isEmpty(headUrl)) {
            Picasso.with(context).load(EmojParseUtils.parseAvatar(headUrl)).resize(40, 40).centerCrop()
                    .config(Bitmap.Config.RGB_565).error(R.drawable.avatar_).placeholder(R.drawable.avatar_).into(holder.it_starhome_news_icon);
        } else {
            holder.it_starhome_news_icon.setImageResource(R.drawable.avatar_);
        }
        // A new listener is attached on every bind so it captures this row's entity, not one from
        // the row's earlier use; it opens PersonalActivity with type 0 and the poster's uid as
        // extras.
        holder.it_starhome_news_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, PersonalActivity.class);
                intent.putExtra("type",0);
                intent.putExtra("uid",newsEntity.getUid());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        private TextView it_starhome_news_title, it_starhome_news_scan, it_starhome_news_message, it_starhome_news_time,
                it_starhome_news_type, it_starhome_news_introduce;
        private Button it_starhome_news_idols;
        private TextView it_starhome_news_name;
        private RoundAngleImageView it_starhome_news_img;
        private CircleImageView it_starhome_news_icon;
    }
}
