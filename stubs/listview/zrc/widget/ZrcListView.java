/*
 * Pull-to-refresh: a touch that starts with the list at its top records its Y; moving shows
 * whether the drag passes 80dp, and releasing past it calls refresh, which runs the refresh
 * listener. After startLoadMore, onScroll runs the load-more listener when the last row shows and
 * none is pending, until stopLoadMore. Newly shown rows play the set animations. Header, footer
 * and listeners must be set before use.
 */
package zrc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Stand-in for the zrc library's pull-to-refresh ZrcListView, which no registry serves.
 */
public class ZrcListView extends ListView implements AbsListView.OnScrollListener {
    private SimpleHeader header;
    private SimpleFooter footer;
    private OnStartListener refreshListener, loadMoreListener;
    private int topIn, bottomIn, first, last;
    private boolean loadMoreOn, loading;
    private float downY = -1;

    public ZrcListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public interface OnStartListener {
        void onStart();
    }

    public interface OnItemClickListener {
        void onItemClick(ZrcListView parent, View view, int position, long id);
    }

    public void setHeadable(SimpleHeader header) {
        this.header = header;
        addHeaderView(header, null, false);
    }

    public void setFootable(SimpleFooter footer) {
        this.footer = footer;
        addFooterView(footer, null, false);
    }

    public void setItemAnimForTopIn(int topIn) {
        this.topIn = topIn;
    }

    public void setItemAnimForBottomIn(int bottomIn) {
        this.bottomIn = bottomIn;
    }

    public void setOnRefreshStartListener(OnStartListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreStartListener(OnStartListener listener) {
        loadMoreListener = listener;
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(ZrcListView.this, view, position - getHeaderViewsCount(), id);
            }
        });
    }

    public void refresh() {
        loadMoreOn = false;
        header.setText("正在刷新…");
        refreshListener.onStart();
    }

    public void setRefreshSuccess(String msg) {
        header.setText(msg);
    }

    public void setRefreshFail(String msg) {
        header.setText(msg);
    }

    public void startLoadMore() {
        loadMoreOn = true;
        loadMore();
    }

    private void loadMore() {
        loading = true;
        footer.setText("正在加载…");
        loadMoreListener.onStart();
    }

    public void setLoadMoreSuccess() {
        loading = false;
        footer.setText("");
    }

    public void stopLoadMore() {
        loadMoreOn = false;
        loading = false;
        footer.setText("没有更多了");
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float pulled = ev.getY() - downY, threshold = 80 * getResources().getDisplayMetrics().density;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                boolean atTop = getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= 0;
                downY = atTop ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY >= 0) {
                    header.setText(pulled > threshold ? "松开刷新" : "下拉刷新");
                }
                break;
            case MotionEvent.ACTION_UP:
                if (downY >= 0 && pulled > threshold) {
                    refresh();
                }
                downY = -1;
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
        int lastVisible = firstVisible + visibleCount - 1;
        if (firstVisible < first) {
            getChildAt(0).startAnimation(AnimationUtils.loadAnimation(getContext(), topIn));
        }
        if (lastVisible > last && visibleCount > 0) {
            getChildAt(visibleCount - 1).startAnimation(AnimationUtils.loadAnimation(getContext(), bottomIn));
        }
        first = firstVisible;
        last = lastVisible;
        if (loadMoreOn && !loading && visibleCount > 0 && lastVisible == totalCount - 1) {
            loadMore();
        }
    }
}
