/*
 * Binds a list of categories to cells built in code, each a name text with a delete mark in its
 * top end corner. The list given to the constructor is kept and changed in place by addItem,
 * remove and move, so getDatas and the caller see the current order. The drag grid calls move
 * while a finger slides and sortChanged when the drag ends. getView asks the grid which position
 * is picked so it can dim that cell.
 */
package com.ixbelor.news.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixbelor.news.R;
import com.ixbelor.news.entities.response.CategoryResp;
import com.ixbelor.news.widgets.datepicker.ConvertUtils;

import java.util.List;

/**
 * Adapter of the selected categories in a DragSortGridView. Each cell shows the category name
 * (the tag name for hot categories) and, while deletable, a delete mark.
 */
public class GridViewSortAdapter extends BaseAdapter {

    public interface OnDelListener {
        void onClick(int position);
    }

    public interface OnSortChangedListener {
        void onChanged();
    }

    private final DragSortGridView mGridView;
    private final Context mContext;
    /**
     * This is the caller's own list, not a copy; positions in it are the grid positions.
     */
    private final List<CategoryResp.NewsCategory> mDatas;
    private boolean mDeletable;
    private OnDelListener mOnDelListener;
    private OnSortChangedListener mOnSortChangedListener;

    public GridViewSortAdapter(DragSortGridView gridView, Context context, List<CategoryResp.NewsCategory> datas) {
        mGridView = gridView;
        mContext = context;
        mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public CategoryResp.NewsCategory getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever items are moved or removed.
        return position;
    }

    public List<CategoryResp.NewsCategory> getDatas() {
        return mDatas;
    }

    public void addItem(CategoryResp.NewsCategory item) {
        mDatas.add(item);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        // The position must lie within 0 to size - 1, or the list throws.
        mDatas.remove(position);
        notifyDataSetChanged();
    }

    public boolean isDeletable() {
        return mDeletable;
    }

    public void setDeletable(boolean deletable) {
        mDeletable = deletable;
        notifyDataSetChanged();
    }

    public void setOnDelListener(OnDelListener listener) {
        mOnDelListener = listener;
    }

    public void setOnSortChangedListener(OnSortChangedListener listener) {
        mOnSortChangedListener = listener;
    }

    /** Moves the item at from to position to (called while dragging). */
    void move(int from, int to) {
        // Removing and then inserting shifts the items in between: moving from 3 to 1 in [A, B, C,
        // D] gives [A, D, B, C].
        mDatas.add(to, mDatas.remove(from));
        notifyDataSetChanged();
    }

    /** Called when a drag that moved items ends. */
    void sortChanged() {
        // Refreshes the cells before telling the listener, so the dragged cell is already shown
        // undimmed.
        notifyDataSetChanged();
        if (mOnSortChangedListener != null)
            mOnSortChangedListener.onChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView name;
        TextView del;
        if (convertView == null) {
            // Margins and padding are multiples of 4 dp; the delete mark is a 16 dp square.
            int p4 = ConvertUtils.toPx(mContext, 4);
            FrameLayout cell = new FrameLayout(mContext);
            name = new TextView(mContext);
            name.setGravity(Gravity.CENTER);
            name.setSingleLine(true);
            name.setEllipsize(TextUtils.TruncateAt.END);
            name.setTextSize(14);
            name.setTextColor(Color.DKGRAY);
            name.setPadding(p4, p4 * 2, p4, p4 * 2);
            name.setBackgroundResource(R.drawable.widget_grid_cell);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(p4 * 2, p4 * 2, p4 * 2, p4);
            cell.addView(name, lp);
            del = new TextView(mContext);
            del.setText("×");
            del.setTextColor(Color.WHITE);
            del.setGravity(Gravity.CENTER);
            del.setBackgroundResource(R.drawable.widget_del_mark);
            int size = p4 * 4;
            cell.addView(del, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnDelListener != null)
                        mOnDelListener.onClick((Integer) v.getTag());
                }
            });
            // The name and the mark are stored on the cell so a recycled cell skips the lookups.
            cell.setTag(new TextView[]{name, del});
            convertView = cell;
        } else {
            TextView[] views = (TextView[]) convertView.getTag();
            name = views[0];
            del = views[1];
        }
        CategoryResp.NewsCategory item = getItem(position);
        // Hot categories show their tag name; all others show their name.
        name.setText(item.getNewsType() == CategoryResp.NewsCategory.HOT ? item.getTag_name() : item.getName());
        del.setTag(position);
        // The mark follows the current deletable state; setDeletable refreshes all cells.
        del.setVisibility(mDeletable ? View.VISIBLE : View.GONE);
        // The cell being dragged is dimmed.
        convertView.setAlpha(position == mGridView.getDragPosition() ? 0.5f : 1f);
        return convertView;
    }
}
