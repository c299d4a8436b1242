package com.sollevik.naotanwengyisheng.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.sollevik.naotanwengyisheng.R;

/**
 * Shows one news item from the extras id, title, desc, photo and KEY: the title bar shows KEY,
 * the page the item's title, photo and description.
 */
public class DetailActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_activity);
        Bundle extras = getIntent().getExtras();
        ((TextView) findViewById(R.id.title_tv_center)).setText(extras.getString("KEY"));
        findViewById(R.id.title_mv).setOnClickListener(this);
        WebView webView = findViewById(R.id.wb_content);
        webView.loadDataWithBaseURL(null, "<h3>" + TextUtils.htmlEncode(extras.getString("title"))
                + "</h3><img width=\"100%\" src=\"" + extras.getString("photo") + "\"/><p>"
                + extras.getString("desc") + "</p>", "text/html", "utf-8", null);
    }

    @Override
    public void onClick(View view) {
        finish();
    }
}
