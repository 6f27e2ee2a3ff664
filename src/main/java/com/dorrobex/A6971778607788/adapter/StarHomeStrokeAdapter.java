/*
 * Lists schedule entries, each row showing a date, weekday, title, time, destination and a marker
 * dot whose selected state depends on DateCounterUtils.isNow. Data arrives through setData, which
 * replaces or extends the backing list, and getView binds one entry into a recycled row using a
 * ViewHolder kept in the view's tag.
 */
package com.dorrobex.A6971778607788.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.javabean.StarStrokeEntity;
import com.dorrobex.A6971778607788.utils.DateCounterUtils;

import java.util.ArrayList;
import java.util.List;

public class StarHomeStrokeAdapter extends BaseAdapter {
    private Context context;
    private List<StarStrokeEntity> list;

    public StarHomeStrokeAdapter(Context context) {
        this.context = context;
        list = new ArrayList<StarStrokeEntity>();
    }

    /**
     * State 0 clears the list before adding datas; any other state appends them after the current
     * entries. Only the list changes, so the caller must call notifyDataSetChanged for the rows to
     * redraw.
     */
    public void setData(List<StarStrokeEntity> datas, int state) {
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
        // Ids equal positions, so an entry's id changes whenever earlier rows are replaced.
        return (list == null && list.size() <= 0) ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        // Inflation and view lookups run once per new row; recycled rows read the cached holder
        // back from the tag.
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.item_starhome_stroke,null);
            holder=new ViewHolder();
            holder.it_starhome_stroke_date= (TextView) convertView.findViewById(R.id.it_starhome_stroke_date);
            holder.it_starhome_stroke_week= (TextView) convertView.findViewById(R.id.it_starhome_stroke_week);
            holder.it_starhome_stroke_title= (TextView) convertView.findViewById(R.id.it_starhome_stroke_title);
            holder.it_starhome_stroke_time= (TextView) convertView.findViewById(R.id.it_starhome_stroke_time);
            holder.it_starhome_stroke_place= (TextView) convertView.findViewById(R.id.it_starhome_stroke_place);
            holder.it_starhome_stroke_point= (ImageView) convertView.findViewById(R.id.it_starhome_stroke_point);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        StarStrokeEntity strokeEntity=list.get(position);
        holder.it_starhome_stroke_date.setText(strokeEntity.getTime());
        holder.it_starhome_stroke_week.setText(strokeEntity.getWeek());
        holder.it_starhome_stroke_title.setText(strokeEntity.getTitle());
        holder.it_starhome_stroke_time.setText(strokeEntity.getDate());
        holder.it_starhome_stroke_place.setText(strokeEntity.getDestination());
        // isNow receives the same value shown in the time view; a result of 1 leaves the dot
        // unselected, and every other result selects it.
        int time=DateCounterUtils.isNow(strokeEntity.getDate());
        // Both branches set the state explicitly because a recycled row would otherwise keep the
        // previous entry's selection.
        if (time==1){
            holder.it_starhome_stroke_point.setSelected(false);
        }else{
            holder.it_starhome_stroke_point.setSelected(true);
        }
        return convertView;
    }

    class ViewHolder {
        private TextView it_starhome_stroke_date, it_starhome_stroke_week, it_starhome_stroke_title,
                it_starhome_stroke_time, it_starhome_stroke_place;
        private ImageView it_starhome_stroke_point;

    }
}
