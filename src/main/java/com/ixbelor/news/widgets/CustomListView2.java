/*
 * Wraps a ListView in a SwipeRefreshLayout and stacks an error view and an optional no-data view
 * over it inside this FrameLayout. A pull calls onRefresh, and scrolling to the last data row
 * calls onLoadMore once, guarded by mLoadingMore. The caller ends these with stopRefresh and
 * stopLoadMore, or reports a failed first load with firstRequestError. A DataSetObserver on the
 * adapter hides the error view whenever the data changes. updateNoDataView decides the no-data
 * view from the adapter count, mLoaded and the error view's visibility.
 */
package com.ixbelor.news.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixbelor.news.widgets.datepicker.ConvertUtils;

/**
 * Pull-to-refresh, paged list: a SwipeRefreshLayout around a ListView with a load-more footer,
 * an error view with a retry button and an optional no-data view. Load-more runs while the
 * adapter holds fewer items than the target count.
 */
public class CustomListView2 extends FrameLayout {

    public interface OnCommonListener {
        void onRefresh();

        void onLoadMore();

        void onErrButtonClick();
    }

    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(AdapterView<?> parent, View view, int position, long id);
    }

    private final SwipeRefreshLayout mSwipeRefreshLayout;
    private final ListView mListview;
    private final View mFooterContent;
    private final LinearLayout mErrorView;
    private View mNoDataView;
    private ListAdapter mAdapter;
    private OnCommonListener mCommonListener;
    private OnItemClickListener mItemClickListener;
    private OnItemLongClickListener mItemLongClickListener;
    /**
     * Stays 0 until setTargetCount is called, so count < mTargetCount fails and no load-more
     * starts before then.
     */
    private int mTargetCount;
    /**
     * Set when a load-more starts and cleared only by stopLoadMore, so onLoadMore fires once per
     * load.
     */
    private boolean mLoadingMore;
    /**
     * Set only by stopRefresh, so the no-data view stays hidden until a refresh has finished at
     * least once.
     */
    private boolean mLoaded;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Any data change means a load started or succeeded.
            mErrorView.setVisibility(GONE);
            updateNoDataView();
        }
    };

    public CustomListView2(Context context) {
        this(context, null);
    }

    public CustomListView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Padding of 12 dp, converted to pixels, used around the footer content and between its
        // spinner and its text.
        int pad = ConvertUtils.toPx(context, 12);
        mSwipeRefreshLayout = new SwipeRefreshLayout(context);
        mListview = new ListView(context);
        mSwipeRefreshLayout.addView(mListview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mSwipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Footer: a wrapper that stays in the list (at position == count) and content that is shown
        // only while loading more. It is not selectable, so it never reaches the click listeners.
        LinearLayout footer = new LinearLayout(context);
        LinearLayout footerContent = new LinearLayout(context);
        footerContent.setGravity(Gravity.CENTER);
        footerContent.setPadding(pad, pad, pad, pad);
        footerContent.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        TextView loading = new TextView(context);
        loading.setText("加载中…");
        loading.setPadding(pad, 0, 0, 0);
        footerContent.addView(loading);
        footer.addView(footerContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The footer content starts visible; it is hidden only by hideFooterView or stopLoadMore.
        mFooterContent = footerContent;
        // Added in the constructor, before setAdapter can run; older ListView versions reject
        // footers added after the adapter is set.
        mListview.addFooterView(footer, null, false);

        mErrorView = new LinearLayout(context);
        mErrorView.setOrientation(LinearLayout.VERTICAL);
        mErrorView.setGravity(Gravity.CENTER);
        // Being clickable, the error view takes the touches over its area, so the list beneath
        // gets no taps or pulls while it shows.
        mErrorView.setClickable(true);
        TextView errText = new TextView(context);
        errText.setText("加载失败，点击重试");
        mErrorView.addView(errText);
        Button retry = new Button(context);
        retry.setText("重试");
        mErrorView.addView(retry);
        mErrorView.setVisibility(GONE);
        // Added after the swipe layout, so it is drawn above the list.
        addView(mErrorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden before the callback; a later data change or firstRequestError decides
                // what shows next.
                mErrorView.setVisibility(GONE);
                if (mCommonListener != null)
                    mCommonListener.onErrButtonClick();
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mCommonListener != null)
                    mCommonListener.onRefresh();
            }
        });
        mListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount includes the footer, so the last data row is totalItemCount - 2.
                int count = mAdapter == null ? 0 : mAdapter.getCount();
                // Example: 20 items and a target of 50 give a totalItemCount of 21 with the
                // footer. With rows 12 to 20 visible, 12 + 9 = 21 >= 20, so a load starts. An
                // empty adapter, an active refresh or a load already running blocks it.
                if (!mLoadingMore && count > 0 && count < mTargetCount && !mSwipeRefreshLayout.isRefreshing()
                        && firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
                    // The flag is set before the callback so the scroll events that follow cannot
                    // start a second load.
                    mLoadingMore = true;
                    mFooterContent.setVisibility(VISIBLE);
                    if (mCommonListener != null)
                        mCommonListener.onLoadMore();
                }
            }
        });
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mItemClickListener != null)
                    mItemClickListener.onItemClick(parent, view, position, id);
            }
        });
        mListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false leaves the long press unconsumed, so the list may still handle
                // the touch as a click.
                if (mItemLongClickListener == null)
                    return false;
                mItemLongClickListener.onItemLongClick(parent, view, position, id);
                return true;
            }
        });
    }

    public void setAdapter(ListAdapter adapter) {
        // The old adapter is detached from the observer so its changes no longer touch the error
        // view or the no-data view.
        if (mAdapter != null)
            mAdapter.unregisterDataSetObserver(mObserver);
        mAdapter = adapter;
        if (adapter != null)
            adapter.registerDataSetObserver(mObserver);
        mListview.setAdapter(adapter);
    }

    /** Load-more is offered while the adapter holds fewer items than this. */
    public void setTargetCount(int targetCount) {
        mTargetCount = targetCount;
    }

    public void hideFooterView() {
        mFooterContent.setVisibility(GONE);
    }

    /** Shows the error view; its button calls onErrButtonClick. */
    public void firstRequestError() {
        // With the error view visible, updateNoDataView hides the no-data view, so the two never
        // show together.
        mErrorView.setVisibility(VISIBLE);
        updateNoDataView();
    }

    public void stopRefresh() {
        mSwipeRefreshLayout.setRefreshing(false);
        // Marks that a load has finished, which lets an empty adapter show the no-data view.
        mLoaded = true;
        updateNoDataView();
    }

    public void stopLoadMore() {
        // Reopens load-more for the next scroll to the end.
        mLoadingMore = false;
        mFooterContent.setVisibility(GONE);
    }

    /** A view shown while the adapter is empty after a load. */
    public void setNoDataView(View noDataView) {
        // Only one no-data view is held; a previous one is taken out first.
        if (mNoDataView != null)
            removeView(mNoDataView);
        mNoDataView = noDataView;
        // Added below the error view, above the list; it takes no touches, so pulling still works.
        addView(noDataView, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        updateNoDataView();
    }

    private void updateNoDataView() {
        if (mNoDataView != null) {
            // Example: after stopRefresh, with 0 items and the error view hidden, empty is true.
            // With 3 items, with no adapter, or before any stopRefresh, it is false.
            boolean empty = mLoaded && mAdapter != null && mAdapter.getCount() == 0 && mErrorView.getVisibility() != VISIBLE;
            mNoDataView.setVisibility(empty ? VISIBLE : GONE);
        }
    }

    /**
     * Calling setOnScrollListener on this list replaces the listener that drives load-more.
     */
    public ListView getmListview() {
        return mListview;
    }

    public SwipeRefreshLayout getmSwipeRefreshLayout() {
        return mSwipeRefreshLayout;
    }

    public void setOnCommonListener(OnCommonListener listener) {
        mCommonListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mItemLongClickListener = listener;
    }
}
