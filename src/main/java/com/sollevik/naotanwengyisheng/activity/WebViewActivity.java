/*
 * Displays a web page in a WebView, either straight from the intent's "url" extra or, when that
 * extra is absent, from an address the server returns for the title in the "KEY" extra. initView
 * configures the WebView and shows a progress dialog, which is cancelled when the request
 * finishes, a page finishes or a link is followed. For the no-url case, onStart detaches the
 * application-wide floating button. onDestroy then re-attaches it and schedules
 * MyApplication.runnable, so the button is hidden only while this screen exists.
 */
package com.sollevik.naotanwengyisheng.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sollevik.naotanwengyisheng.R;
import com.sollevik.naotanwengyisheng.app.constans.HttpConstants;
import com.sollevik.naotanwengyisheng.application.MyApplication;
import com.sollevik.naotanwengyisheng.bean.ResponseData;
import com.sollevik.naotanwengyisheng.util.GsonUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {
    private ImageView title_mv;//左上角的返回按钮
    private WebView webView;//WebView用于加载地址
    LinearLayout title;
    String webaddress;//要加载的网址
    private MyApplication appContext;
    private ProgressDialog m_pDialog;//等待
    TextView tvnet, title_tv;
    public AsyncHttpClient asyncHttpClient = new AsyncHttpClient(); //要提交的
    WebChromeClient client = new WebChromeClient();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_activity);
        initView();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Only without "url": detaches MyApplication.floatButton and cancels MyApplication.runnable.
        // The getParent check keeps removeView from being called on a view that is not attached,
        // which WindowManager rejects.
        if (getIntent().getExtras().getString("url") == null) {
            if (MyApplication.floatButton.getParent() != null) {
                MyApplication.handler.removeCallbacks(MyApplication.runnable);
                MyApplication.wm.removeView(MyApplication.floatButton);
            }
        }
    }


    public void initView() {
        appContext = (MyApplication) getApplication();
        tvnet = findViewById(R.id.netid);
        webView = findViewById(R.id.wb_content);
        // When offline, the web view is hidden and the no-network text is shown, but the loading
        // below still runs.
        if (!appContext.isNetworkConnected()) {
            tvnet.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
        title = findViewById(R.id.titlebottomll);
        title.setVisibility(View.GONE);
        title_mv = findViewById(R.id.title_mv);
        title_mv.setOnClickListener(this);
        // The dialog is shown before any load starts and can be cancelled by the user. Every
        // completion path calls cancel on it.
        m_pDialog = new ProgressDialog(this);
        m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        m_pDialog.setMessage("正在加载数据，请稍等……");
        m_pDialog.setIndeterminate(false);
        m_pDialog.setCancelable(true);
        m_pDialog.show();
        // 设置支持JavaSript
        webView.getSettings().setJavaScriptEnabled(true);
// 设置不可访问文件
        webView.getSettings().setAllowFileAccess(false);
// 设置支持缩放
        webView.getSettings().setBuiltInZoomControls(true);
        // A "url" extra is loaded directly under a fixed title. Otherwise the title comes from
        // "KEY" and postinfo asks the server for the address to load.
        if (getIntent().getExtras().getString("url") != null) {
            webaddress = getIntent().getExtras().getString("url");
            title_tv = findViewById(R.id.title_tv_center);
            title_tv.setText("最新消息");
            webView.loadUrl(webaddress);
        } else {
            postinfo("1", "1", getIntent().getExtras().getString("KEY"));
            title_tv = findViewById(R.id.title_tv_center);
            title_tv.setText(getIntent().getExtras().getString("KEY"));
        }
        // Set after loadUrl but within the same main-thread call, so callbacks for that first load
        // still reach this client.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                m_pDialog.cancel();
            }

            // Every link opens in this same WebView, and returning true marks it as handled.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                m_pDialog.cancel();
                return true;
            }
        });


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns through the page history, then closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Requests the page address for nTitle. On result code "200" the job item's content is taken
     * as the URL and loaded; otherwise only a toast appears. onFinish cancels the dialog after
     * either outcome, which may happen before the page itself has loaded.
     */
    protected void postinfo(String name, String pwd, String nTitle) {
        asyncHttpClient.get(HttpConstants.Get_SingJob,
                HttpConstants.Get_SingJob(name, pwd, nTitle), new AsyncHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        m_pDialog.show();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        String result = new String(responseBody);
                        ResponseData responseData = (ResponseData) GsonUtil.fromJson(result, ResponseData.class);
                        if (responseData.getResultcode().equals("200")) {
                            Toast.makeText(WebViewActivity.this, "加载成功", Toast.LENGTH_SHORT).show();
                            webaddress = responseData.getResultvalue().getJobItem().getContent();
                            webView.loadUrl(webaddress);
                        } else {
                            Toast.makeText(WebViewActivity.this, "加载数据失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (null != m_pDialog) {
                            m_pDialog.cancel();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        Toast.makeText(WebViewActivity.this, "加载数据失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_mv:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Mirrors onStart for the no-url case. The floating button is re-added only when it has no
     * parent, since WindowManager rejects adding a view that is already attached. Its runnable is
     * posted with a 1000 ms delay.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getIntent().getExtras().getString("url") == null) {
            if (MyApplication.floatButton.getParent() == null) {
                MyApplication.handler.postDelayed(MyApplication.runnable, 1000);
                MyApplication.wm.addView(MyApplication.floatButton, MyApplication.wmParams);
            }
        }
    }
}
