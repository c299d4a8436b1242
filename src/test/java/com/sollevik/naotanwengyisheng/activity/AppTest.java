/*
 * Robolectric tests that drive the activities end to end against StubServer, which starts at BASE
 * before each test and stops after it. Helpers start an activity through its full setup, pop the
 * next launched intent, and pump the main looper while real time passes so work on other threads
 * can finish. ReasonActivity's pull-to-refresh list is driven by scrolling and by synthetic touch
 * events. Assertions read texts, toasts, colors and intents.
 */
package com.sollevik.naotanwengyisheng.activity;

import static android.os.Looper.getMainLooper;
import static com.sollevik.naotanwengyisheng.app.constans.HttpConstants.BASE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sollevik.naotanwengyisheng.R;
import com.sollevik.naotanwengyisheng.application.MyApplication;
import com.sollevik.naotanwengyisheng.bean.News;
import com.sollevik.naotanwengyisheng.weidgt.ChangeColorIconWithTextView;
import com.sollevik.naotanwengyisheng.weidgt.CircleFlowIndicator;
import com.sollevik.naotanwengyisheng.weidgt.ViewFlow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Set by open; a later open replaces it.
     */
    private ReasonActivity reason;

    @Before
    public void startServer() throws Exception {
        StubServer.start(BASE);
    }

    @After
    public void stopServer() {
        StubServer.stop();
        // The loader is a process-wide singleton, so destroying it gives the next test an
        // uninitialised loader.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
    }

    /** Runs the main looper until the condition holds, for 5 s at most. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each round checks the condition, fails once 5 s have passed, advances the paused main
        // looper by 10 ms, and sleeps 10 ms of real time.
        for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    static <T extends Activity> T start(Class<T> activity, Intent intent) {
        // setup runs create, start, post-create, resume and visible, so views and listeners exist
        // on return.
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    static Intent next() {
        // Pops from the application's record of started intents: each call gives the next one, or
        // null if none remain.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    private void open(String key) {
        reason = start(ReasonActivity.class, new Intent().putExtra("KEY", key));
    }

    private void openLoaded() throws InterruptedException {
        open("脑瘫病因");
        // 14 rows means loading has finished; newsListPagesAndReloads shows that a clear leaves 2.
        waitFor(() -> reason.listView.getCount() == 14);
    }

    private void scroll(int by, BooleanSupplier until) throws InterruptedException {
        waitFor(() -> {
            // Scrolling inside the condition repeats the scroll every round until the target state
            // appears.
            reason.listView.scrollListBy(by);
            return until.getAsBoolean();
        });
    }

    private void scrollToEndAndWaitForStop() throws InterruptedException {
        // Done when row 13, the last, is visible and reads 没有更多了, the footer text that
        // stopLoadMore sets.
        scroll(50, () -> reason.listView.getLastVisiblePosition() == 13
                && text(reason.listView.getChildAt(reason.listView.getChildCount() - 1)).equals("没有更多了"));
    }

    private void pullDown() throws InterruptedException {
        // ZrcListView arms a pull only when the first visible row is row 0 and its top is at 0 or
        // below, so the test scrolls there first.
        scroll(-50, () -> reason.listView.getChildAt(0).getTop() == 0);
        // Touches down at y 10, then moves and lifts at y 300. That is a 290 px pull, which must
        // exceed ZrcListView's 80 × density threshold to refresh.
        for (int[] event : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 300}}) {
            // The arguments are downTime, eventTime, action, x, y and meta state; only y matters
            // here.
            reason.listView.dispatchTouchEvent(MotionEvent.obtain(0, 0, event[0], 50, event[1], 0));
        }
    }

    private ViewFlow banner() {
        return reason.findViewById(R.id.main_viewflow);
    }

    private WebView web(Activity activity) {
        return activity.findViewById(R.id.wb_content);
    }

    @Test
    public void homeListsTitlesAndOpensOne() {
        Activity home = start(HomeActivity.class, new Intent());
        // The first child of android.R.id.content is the ListView that HomeActivity passed to
        // setContentView.
        ListView list = (ListView) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
        // With no type extra, HomeActivity uses row 0, which has 3 titles.
        assertEquals(3, list.getCount());
        list.performItemClick(null, 1, 1);
        Intent intent = next();
        assertEquals(ReasonActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("早期症状", intent.getStringExtra("KEY"));
    }

    @Test
    public void newsListPagesAndReloads() throws InterruptedException {
        openLoaded();
        assertEquals("脑瘫病因", text(reason.findViewById(R.id.title_tv_center)));
        // The served data puts the news item with id 11 at list position 11.
        assertEquals("11", ((News) reason.listView.getItemAtPosition(11)).get_ID());
        scrollToEndAndWaitForStop();
        assertEquals(14, reason.listView.getCount());
        // The pull clears the adapter at once, leaving 2 rows, before the reload refills it.
        pullDown();
        assertEquals(2, reason.listView.getCount());
        waitFor(() -> reason.listView.getCount() == 14 && text(reason.listView.getChildAt(0)).equals("加载成功"));
    }

    @Test
    public void emptyCategoryShowsNoData() throws InterruptedException {
        open("专家讲座");
        // A category with no news shows the layout_no_data view, while the header still reports
        // success.
        waitFor(() -> reason.findViewById(R.id.layout_no_data).getVisibility() == View.VISIBLE);
        assertEquals("加载成功", text(reason.listView.getChildAt(0)));
    }

    @Test
    public void serverFailureIsReportedAndBannerFallsBack() throws InterruptedException {
        openLoaded();
        // Stopping the server mid-session makes the next load-more and the next refresh fail.
        StubServer.stop();
        scrollToEndAndWaitForStop();
        assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());
        // Resetting means the wait below can pass only on a toast shown by the refresh.
        ShadowToast.reset();
        pullDown();
        waitFor(() -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("加载失败", text(reason.listView.getChildAt(0)));
        // A fresh ReasonActivity with the server down falls back to the adapter's bundled images.
        open("脑瘫病因");
        waitFor(() -> banner().getAdapter() != null);
        assertEquals(R.drawable.banner1, banner().getAdapter().getItem(0));
    }

    @Test
    public void itemOpensDetail() throws InterruptedException {
        openLoaded();
        // ZrcListView subtracts its header count before calling the app's listener. The detail
        // intent below therefore carries id 2.
        reason.listView.performItemClick(reason.listView.getChildAt(2), 2, 2);
        // Robolectric records the launch but does not start the activity, so the test starts it
        // from the recorded intent.
        DetailActivity detail = start(DetailActivity.class, next());
        assertEquals("2", detail.getIntent().getStringExtra("id"));
        assertEquals("脑瘫病因", text(detail.findViewById(R.id.title_tv_center)));
        String page = shadowOf(web(detail)).getLastLoadDataWithBaseURL().data;
        // The page must hold the title, an img at the served photo URL, and the description.
        assertTrue(page, page.contains("低出生体重") && page.contains("体重低于2500克") && page.contains(BASE + "www/3.png"));
        detail.findViewById(R.id.title_mv).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void bannerShowsConfigImagesAndFlows() throws InterruptedException {
        open("脑瘫病因");
        waitFor(() -> banner().getAdapter() != null);
        assertEquals(3, banner().getAdapter().getCount());
        assertEquals(BASE + "www/1.png", banner().getAdapter().getItem(0));
        View first = banner().getChildAt(0);
        // Five seconds of looper time let the banner timer fire, moving the indicator to 1.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, ((CircleFlowIndicator) reason.findViewById(R.id.main_viewflowindic)).getCurrent());
        // setSelection adds a new child on each move, so the view object changes.
        assertNotSame(first, banner().getChildAt(0));
        banner().getChildAt(0).performClick();
        WebViewActivity page = start(WebViewActivity.class, next());
        assertEquals("最新消息", text(page.findViewById(R.id.title_tv_center)));
        assertEquals(BASE + "www/page.html", shadowOf(web(page)).getLastLoadedUrl());
        // Called by hand because Robolectric's WebView loads nothing; afterwards the latest dialog
        // must be hidden.
        web(page).getWebViewClient().onPageFinished(web(page), BASE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(web(page)).setCanGoBack(true);
        for (int key : new int[]{KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_BACK}) {
            page.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
        // After a volume key and a back press with history available, the activity must still be
        // open.
        assertFalse(page.isFinishing());
    }

    @Test
    public void offlineWarnsAndShowsLocalContent() {
        StubServer.stop();
        Context app = RuntimeEnvironment.getApplication();
        // isNetworkConnected reads a null active network as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        open("脑瘫病因");
        assertTrue(ShadowToast.showedToast("没有网络，请获取网络！"));
        assertEquals(R.drawable.banner1, banner().getAdapter().getItem(0));
        WebViewActivity page = start(WebViewActivity.class, new Intent().putExtra("KEY", "在线咨询"));
        // Offline, the page shows the netid view and hides the WebView.
        assertEquals(View.VISIBLE, page.findViewById(R.id.netid).getVisibility());
        assertEquals(View.GONE, web(page).getVisibility());
    }

    @Test
    public void tabsOpenTheirScreens() {
        open("脑瘫病因");
        int[] tabs = {R.id.homeid, R.id.professorid, R.id.knowledgeid, R.id.askid};
        // The fourth tab opens WebViewActivity with no type extra, hence null.
        String[] types = {"1", "2", "3", null};
        Intent intent = null;
        for (int i = 0; i < tabs.length; i++) {
            reason.findViewById(tabs[i]).performClick();
            intent = next();
            assertEquals((i < 3 ? HomeActivity.class : WebViewActivity.class).getName(), intent.getComponent().getClassName());
            assertEquals(types[i], intent.getStringExtra("type"));
            for (int tab : tabs) {
                // Only the tab clicked last shows HIGHLIGHT, setIconAlpha's colour at 1; the rest
                // show GREY, its colour at 0.
                assertEquals(tab == tabs[i] ? ChangeColorIconWithTextView.HIGHLIGHT : ChangeColorIconWithTextView.GREY,
                        ((TextView) reason.findViewById(tab)).getCurrentTextColor());
            }
        }
        // intent is the fourth tab's, which carries the consult title.
        assertEquals("在线咨询", intent.getStringExtra("KEY"));
        reason.findViewById(R.id.title_mv).performClick();
        assertTrue(reason.isFinishing());
    }

    @Test
    public void consultButtonOpensPageByTitle() throws InterruptedException {
        // MyApplication.onCreate attached the button to the overlay window.
        assertNotNull(MyApplication.floatButton.getParent());
        MyApplication.floatButton.performClick();
        ActivityController<WebViewActivity> page = Robolectric.buildActivity(WebViewActivity.class, next()).setup();
        assertEquals("在线咨询", page.getIntent().getStringExtra("KEY"));
        // The button is detached while the consult page is open, and destroying the page
        // re-attaches it.
        assertNull(MyApplication.floatButton.getParent());
        waitFor(() -> (BASE + "www/page.html").equals(shadowOf(web(page.get())).getLastLoadedUrl()));
        page.destroy();
        assertNotNull(MyApplication.floatButton.getParent());
        int y = MyApplication.wmParams.y;
        // One second of looper time lets the bobbing runnable flip y between 0 and 20.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotEquals(y, MyApplication.wmParams.y);
    }

    @Test
    public void unknownTitleToasts() throws InterruptedException {
        start(WebViewActivity.class, new Intent().putExtra("KEY", "无此页面"));
        // An unknown title must end in a 加载数据失败 toast.
        waitFor(() -> "加载数据失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
