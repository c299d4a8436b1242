/*
 * Keeps a growing list of News items and shows each as its title over its description, in the
 * platform's two-line list row.
 */
package com.sollevik.naotanwengyisheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollevik.naotanwengyisheng.bean.News;

import java.util.ArrayList;
import java.util.List;

public class StatusListAdapter extends BaseAdapter {
    private Context context;
    private List<News> list = new ArrayList<News>();

    public StatusListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends without notifying, so the caller must call notifyDataSetChanged afterwards.
     */
    public void addData(List<News> news) {
        list.addAll(news);
    }

    /**
     * Unlike addData, this notifies at once, so the list empties on screen.
     */
    public void clearAdapter() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public News getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is given; a reused row just gets new text.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(list.get(position).get_Title());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(list.get(position).get_Description());
        return convertView;
    }
}
