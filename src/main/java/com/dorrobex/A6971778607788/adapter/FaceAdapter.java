/*
 * Feeds a grid of emoji faces. Each cell is a square ImageView showing the drawable id of one
 * Emoji from the list, and getItem returns that Emoji so a click handler can tell which face was
 * picked.
 */
package com.dorrobex.A6971778607788.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorrobex.A6971778607788.javabean.Emoji;

import java.util.List;

/**
 * The emoji grid: one face per cell; getItem gives the Emoji.
 */
public class FaceAdapter extends BaseAdapter {

    private Context context;
    /**
     * The list is held by reference, not copied, so the caller's later changes show up after
     * notifyDataSetChanged.
     */
    private List<Emoji> list;

    public FaceAdapter(Context context, List<Emoji> list) {
        this.context = context;
        this.list = list;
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
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell keeps its size and scale type, and only its image is replaced below.
        ImageView face = (ImageView) convertView;
        if (face == null) {
            // Converts 40 dp to pixels: at density 2.0 the cell is 80 × 80 px, and the cast
            // truncates, so density 1.5 gives 60 px.
            int size = (int) (40 * context.getResources().getDisplayMetrics().density);
            face = new ImageView(context);
            face.setLayoutParams(new AbsListView.LayoutParams(size, size));
            face.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        face.setImageResource(list.get(position).getId());
        return face;
    }
}
