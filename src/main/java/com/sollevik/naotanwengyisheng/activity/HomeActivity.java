/*
 * Picks one row of a fixed title table from the intent's "type" extra and shows it as a plain list
 * built in code. Each tap becomes a ReasonActivity launch that carries the tapped title.
 */
package com.sollevik.naotanwengyisheng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The launcher: lists the titles of the section named by the "type" extra ("1" home, "2"
 * professor, "3" knowledge; none means "1"). A tap opens ReasonActivity with "KEY" = the title.
 */
public class HomeActivity extends BaseActivity {
    /**
     * Row i holds the titles for type i+1, so the row order must match the type numbers.
     */
    private static final String[][] TITLES = {
            {"脑瘫病因", "早期症状", "治疗方法"},
            {"专家团队", "专家讲座"},
            {"康复训练", "护理常识"}};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String type = getIntent().getStringExtra("type");
        // type must be a decimal string from "1" to "3". For example, "2" gives row 1, the
        // professor titles. A non-number makes parseInt throw, and "0" or "4" falls outside the
        // table.
        final String[] titles = TITLES[type == null ? 0 : Integer.parseInt(type) - 1];
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HomeActivity.this, ReasonActivity.class);
                // The plain ListView has no header rows, so position indexes titles directly.
                intent.putExtra("KEY", titles[position]);
                startActivity(intent);
            }
        });
        setContentView(listView);
    }
}
