/*
 * Keeps the index of the cell picked by a long press and, while one is held, takes over the touch
 * stream. Each move onto another cell calls GridViewSortAdapter.move and follows the item to its
 * new place. The up or cancel clears the pick and calls sortChanged if anything moved. The adapter
 * reads getDragPosition while binding cells to dim the picked one.
 */
package com.ixbelor.news.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Full-height grid whose cells can be sorted by dragging: a long press picks a cell (and calls
 * the long-click listener), moving the finger onto another cell moves the item there, and
 * lifting the finger reports the new order through the GridViewSortAdapter.
 */
public class DragSortGridView extends MyGridView {

    public interface OnItemLongClickListener {
        void onItemLongClick(AdapterView<?> parent, View view, int position, long id);
    }

    private OnItemLongClickListener mLongClickListener;
    private int mDragPosition = INVALID_POSITION;
    private boolean mMoved;

    public DragSortGridView(Context context) {
        this(context, null);
    }

    public DragSortGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The platform listener is set through super, since this class's own setter takes a
        // different interface and only stores the caller's listener.
        super.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                mDragPosition = position;
                mMoved = false;
                if (mLongClickListener != null)
                    mLongClickListener.onItemLongClick(parent, view, position, id);
                // Redraws the cells so the adapter can dim the picked one.
                invalidateViews();
                // Returning true consumes the long press so no item click follows it.
                return true;
            }
        });
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mLongClickListener = listener;
    }

    /** The position of the cell being dragged, or INVALID_POSITION. */
    int getDragPosition() {
        return mDragPosition;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without a pick, or with another adapter type, the grid handles the touch as usual.
        if (mDragPosition == INVALID_POSITION || !(getAdapter() instanceof GridViewSortAdapter))
            return super.onTouchEvent(ev);
        GridViewSortAdapter adapter = (GridViewSortAdapter) getAdapter();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int target = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (target != INVALID_POSITION && target != mDragPosition) {
                    // Example: in [A, B, C], dragging from 0 onto 2 gives [B, C, A] and the pick
                    // moves to 2, so the finger keeps the same item.
                    adapter.move(mDragPosition, target);
                    mDragPosition = target;
                    mMoved = true;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cleared first so the rebinding below draws every cell undimmed; super still gets
                // the event so it can end its own gesture.
                mDragPosition = INVALID_POSITION;
                super.onTouchEvent(ev);
                if (mMoved)
                    adapter.sortChanged();
                else
                    invalidateViews();
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
