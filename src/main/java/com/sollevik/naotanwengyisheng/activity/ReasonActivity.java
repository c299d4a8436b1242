/*
 * Shows a paged, pull-to-refresh list of news items for the category named by the intent's "KEY"
 * extra, above an auto-scrolling banner and a four-tab bottom bar. init wires the views and
 * listeners, then calls listView.refresh(), which fires the refresh listener. That listener clears
 * the adapter and asks getAllStatusList for page 1. Each successful refresh starts load-more,
 * which requests the following pages until an empty page or an error stops it. The fields refresh,
 * pageNo and news are shared between these calls and the asynchronous HTTP callbacks, while a
 * separate config request supplies the banner's image address and link.
 */
package com.sollevik.naotanwengyisheng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sollevik.naotanwengyisheng.R;
import com.sollevik.naotanwengyisheng.adapter.ActivitiesImgFlowAdapter;
import com.sollevik.naotanwengyisheng.adapter.StatusListAdapter;
import com.sollevik.naotanwengyisheng.app.constans.HttpConstants;
import com.sollevik.naotanwengyisheng.application.MyApplication;
import com.sollevik.naotanwengyisheng.bean.News;
import com.sollevik.naotanwengyisheng.bean.ResponseData;
import com.sollevik.naotanwengyisheng.bean.configItem;
import com.sollevik.naotanwengyisheng.util.GsonUtil;
import com.sollevik.naotanwengyisheng.weidgt.ChangeColorIconWithTextView;
import com.sollevik.naotanwengyisheng.weidgt.CircleFlowIndicator;
import com.sollevik.naotanwengyisheng.weidgt.ViewFlow;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class ReasonActivity extends BaseActivity implements
        View.OnClickListener {
    ZrcListView listView;
    private RelativeLayout layout_no_data;//无数据时显示的布局
    private TextView phone_number, title_tv;//电话
    Intent i;
    configItem configItem;
    String imageAddress, referUrl;
    public AsyncHttpClient asyncHttpClient = new AsyncHttpClient(); //要提交的
    private MyApplication appContext;
    /**
     * pageNo is the last page requested. refresh() resets it to 1 and loadMore() increments it
     * before each request, so the third load in a row asks for page 3 with pageSize 10.
     */
    private int pageNo = 1, pageSize = 10;//请求的当前页  行数
    /**
     * True while the current request came from pull-to-refresh and false for load-more. The
     * response callbacks read it to choose between the refresh and the load-more completion calls
     * on listView.
     */
    boolean refresh = false;
    /**
     * Holds the items from the most recent successful list response. onFinish reads it after
     * onSuccess to decide whether load-more has run out.
     */
    ArrayList<News> news;//集合
    private StatusListAdapter adapter;
    private ImageView title_mv;//返回
    private ViewFlow main_viewflow;//顶部的轮播的flow
    private CircleFlowIndicator main_viewflowindic;//轮播图上的小点
    /**
     * Filled by initTabIndicator in the order home, professor, ask, knowledge, so onClick
     * addresses the tabs by index 0 to 3.
     */
    private List<ChangeColorIconWithTextView> mTabIndicator = new ArrayList<ChangeColorIconWithTextView>();//导航栏

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reason_activity);
        init();
    }

    /**
     * Builds the screen in a fixed order: tabs and banner, then the network check, image loader
     * and config request, then the list. The adapter must be set before listView.refresh() because
     * the refresh callback clears it.
     */
    public void init() {
        initTabIndicator();
        main_viewflow = findViewById(R.id.main_viewflow);//轮播
        main_viewflowindic = findViewById(R.id.main_viewflowindic);//轮播上的小圆点
        main_viewflow.setmSideBuffer(3); // 实际图片张数为3
        final Display display = getWindowManager().getDefaultDisplay();// 获得屏幕尺寸  
        main_viewflowindic.setCircleCount(display.getWidth(), 3);// 3为图片的张数  
        main_viewflow.setFlowIndicator(main_viewflowindic);// 小圆点  
        main_viewflow.setTimeSpan(5000);//轮播时间间隔  
        // 设置第一张图片显示的位置
        main_viewflow.setSelection(0);
        main_viewflow.startAutoFlowTimer();//自动轮播的开始  
        appContext = (MyApplication) getApplication();
        // Without a network, the system Wi-Fi picker is opened and the banner gets an adapter
        // built from this activity alone. This is the same adapter getconfigItem falls back to
        // when its request fails.
        if (!appContext.isNetworkConnected()) {
            Toast.makeText(this, "没有网络，请获取网络！", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
            intent.putExtra("extra_prefs_show_button_bar", true);
            intent.putExtra("wifi_enable_next_on_connect", true);
            startActivity(intent);
            main_viewflow.setAdapter(new ActivitiesImgFlowAdapter(
                    this));
        }
        // ImageLoader is initialised with default settings before the config request that builds
        // the banner adapter from an image address.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        getconfigItem("1", "1");//访问网络获取地址
        layout_no_data = findViewById(R.id.layout_no_data);
        phone_number = findViewById(R.id.phone_number);
        title_tv = findViewById(R.id.title_tv_center);
        // The "KEY" extra names the category. It is shown as the title, sent as the title
        // parameter of every list request, and read again on each refresh, load-more and item
        // click.
        title_tv.setText(getIntent().getExtras().getString("KEY"));
        title_mv = findViewById(R.id.title_mv);
        title_mv.setOnClickListener(this);
        phone_number.setOnClickListener(this);
        listView = findViewById(R.id.listview);

        /**头部设置 */
        SimpleHeader header = new SimpleHeader(this);
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff33bbee);
        listView.setHeadable(header);

        /**普通尾部 */
        SimpleFooter footer = new SimpleFooter(this);
        footer.setCircleColor(0xff33bbee);
        listView.setFootable(footer);

        // 设置列表项出现动画
        listView.setItemAnimForTopIn(R.anim.topitem_in);
        listView.setItemAnimForBottomIn(R.anim.bottomitem_in);

        // 下拉刷新事件回调
        listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                refresh();
            }
        });

        // 加载更多事件回调
        listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                loadMore();
            }
        });
        adapter = new StatusListAdapter(this);
        listView.setAdapter(adapter);
        // Starts the first load by triggering the refresh listener registered above, which calls
        // refresh().
        listView.refresh();
        /** 列表项点击 */
        listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {

                // position indexes the rows of all pages merged in the adapter. Each field is
                // concatenated onto an empty string, so a null value travels as the text "null"
                // rather than as a null extra.
                News news = adapter.getItem(position);
                Intent intent = new Intent();
                intent.setClass(ReasonActivity.this, DetailActivity.class);
                intent.putExtra("id", "" + news.get_ID());
                intent.putExtra("title", "" + news.get_Title());
                intent.putExtra("desc", "" + news.get_Description());
                intent.putExtra("photo", "" + news.get_Source());
                intent.putExtra("KEY", getIntent().getExtras().getString("KEY"));
                startActivity(intent);
            }

            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

            }
        });

    }


    /**
     * Resets paging and empties the adapter before the request, so the arriving page 1 replaces
     * the old rows instead of being appended to them.
     */
    private void refresh() {
        refresh = true;
        pageNo = 1;
        adapter.clearAdapter();
        getAllStatusList("1", "1", getIntent().getExtras().getString("KEY"), pageNo,
                pageSize);

    }


    /**
     * Advances pageNo before requesting. After a refresh loads page 1, the automatic startLoadMore
     * asks for page 2, then page 3, until an empty page arrives.
     */
    private void loadMore() {
        refresh = false;
        pageNo++;
        getAllStatusList("1", "1", getIntent().getExtras().getString("KEY"), pageNo,
                pageSize);

    }

    /**
     * Sends the list request and routes the outcome to listView's refresh or load-more completion
     * according to the refresh flag. loopj calls onSuccess or onFailure before onFinish, so
     * onFinish sees the updated adapter and news field.
     */
    protected void getAllStatusList(String name, String pwd, final String title,
                                    int pageNo, final int pageSize) {
        // If the adapter holds no rows, page 1 is requested whatever pageNo was passed. This
        // changes only the parameter, not the pageNo field.
        if (adapter.getCount() == 0) {
            pageNo = 1;
        }
        asyncHttpClient.get(HttpConstants.NewsList,
                HttpConstants.NewsList("1", "1", title, pageNo + "", pageSize + ""), new AsyncHttpResponseHandler() {


                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        String result = new String(responseBody);
                        ResponseData responseData = (ResponseData) GsonUtil.fromJson(result, ResponseData.class);
                        // Only the result code "200" counts as success. Any other code gets the
                        // same toast and failure signalling as a network error.
                        if (responseData.getResultcode().equals("200")) {
                            news = responseData.getResultvalue().getNews();
                            // With no items, a refresh ends here and onFinish stops load-more.
                            if (news != null && news.size() > 0) {
                                adapter.addData(news);
                                adapter.notifyDataSetChanged();
                                // After a successful refresh, load-more starts at once, chaining
                                // requests for the following pages.
                                if (refresh) {
                                    listView.setRefreshSuccess("加载成功"); // 通知加载成功
                                    listView.startLoadMore();
                                } else {
                                    listView.setLoadMoreSuccess();
                                }
                            } else if (refresh) {
                                listView.setRefreshSuccess("加载成功");
                            }
                        } else {
                            Toast.makeText(ReasonActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                            if (refresh) {
                                listView.setRefreshFail("加载失败"); // 通知加载失败
                            } else {
                                listView.stopLoadMore();
                            }
                        }

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after success and failure alike, so the empty-state layout follows
                        // the adapter after every request. For example, a refresh that returned no
                        // items leaves it visible.
                        if (adapter.getCount() == 0) {
                            layout_no_data.setVisibility(View.VISIBLE);
                        } else {
                            layout_no_data.setVisibility(View.GONE);
                        }
                        // 加载更多时没有新数据则停止加载
                        if (!refresh && (news == null || news.size() == 0)) {
                            listView.stopLoadMore();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        Toast.makeText(ReasonActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                        if (refresh) {
                            listView.setRefreshFail("加载失败"); // 通知加载失败
                        } else {
                            listView.stopLoadMore();
                        }
                    }
                });
    }

    /**
     * Fetches the banner configuration and feeds its about value as the image address and its
     * referUrl as the link into a new banner adapter. A non-"200" code or a null configItem leaves
     * the banner as it was.
     */
    protected void getconfigItem(String name, String pwd) {
        asyncHttpClient.get(HttpConstants.Get_Config,
                HttpConstants.Get_Version("1", "1"), new AsyncHttpResponseHandler() {


                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        String result = new String(responseBody);
                        ResponseData responseData = (ResponseData) GsonUtil.fromJson(result, ResponseData.class);
                        if (responseData.getResultcode().equals("200")) {
                            configItem = responseData.getResultvalue().getConfigItem();
                            if (configItem != null) {
                                imageAddress = configItem.getAbout();
                                referUrl = configItem.getReferUrl();
                                main_viewflow.setAdapter(new ActivitiesImgFlowAdapter(
                                        ReasonActivity.this, imageAddress, referUrl));
                            }
                        } else {
                            Toast.makeText(ReasonActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        Toast.makeText(ReasonActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                        // 图片顶上的轮播图，请求失败时加载本地的
                        main_viewflow.setAdapter(new ActivitiesImgFlowAdapter(
                                ReasonActivity.this));
                    }
                });
    }

    /**
     * Sets every tab icon's alpha to 0, so onClick can then highlight only the tab that was
     * pressed.
     */
    private void resetOtherTabs() {
        for (int i = 0; i < mTabIndicator.size(); i++) {
            mTabIndicator.get(i).setIconAlpha(0);
        }
    }

    /**
     * Tabs highlight their own indicator and open another screen: home, professor and knowledge
     * open HomeActivity with type "1", "2" and "3". Ask opens WebViewActivity with a fixed KEY and
     * no "url" extra, so that screen fetches its address by title. The back arrow finishes this
     * activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.homeid:
                resetOtherTabs();
                mTabIndicator.get(0).setIconAlpha(1.0f);
                i = new Intent(this, HomeActivity.class);
                i.putExtra("type", "1");
                startActivity(i);
                break;
            case R.id.knowledgeid:
                resetOtherTabs();
                mTabIndicator.get(3).setIconAlpha(1.0f);
                i = new Intent(this, HomeActivity.class);
                i.putExtra("type", "3");
                startActivity(i);
                break;
            case R.id.askid:
                resetOtherTabs();
                mTabIndicator.get(2).setIconAlpha(1.0f);
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("KEY", "在线咨询");
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
                break;
            case R.id.professorid:
                resetOtherTabs();
                mTabIndicator.get(1).setIconAlpha(1.0f);
                i = new Intent(this, HomeActivity.class);
                i.putExtra("type", "2");
                startActivity(i);
                break;
            case R.id.title_mv:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The order of the adds fixes the indexes used in onClick, and all four tabs share this
     * activity as their click listener.
     */
    private void initTabIndicator() {
        ChangeColorIconWithTextView one = findViewById(R.id.homeid);
        ChangeColorIconWithTextView two = findViewById(R.id.professorid);
        ChangeColorIconWithTextView three = findViewById(R.id.askid);
        ChangeColorIconWithTextView four = findViewById(R.id.knowledgeid);

        mTabIndicator.add(one);
        mTabIndicator.add(two);
        mTabIndicator.add(three);
        mTabIndicator.add(four);

        one.setOnClickListener(this);
        two.setOnClickListener(this);
        three.setOnClickListener(this);
        four.setOnClickListener(this);
    }
}
