/*
 * Grid adapter over a list of numbers: each cell inflates or reuses the item layout and has Glide
 * load a remote PNG whose name is that position's number.
 */
package org.cocos2dx.javascript.redpocket;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.kslb.BabyMakeMilkTea.R;

import java.util.List;

/**
 * The card's nine icons: one cell per number, showing that number's image.
 */
public class ScratchGridviewAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, so the caller's list must not change without a refresh of the grid.
     */
    private List<Integer> data;

    public ScratchGridviewAdapter(Context context, List<Integer> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so ids are stable only while the list is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_scratch_grid, parent, false);
        }
        ImageView iv_grid = (ImageView) convertView.findViewById(R.id.iv_grid);
        Glide.with(context).load("https://images.example/scratch/icon/" + data.get(position) + ".png").into(iv_grid);
        return convertView;
    }
}
