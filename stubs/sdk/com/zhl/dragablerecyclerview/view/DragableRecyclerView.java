/*
 * Stand-in for DragableRecyclerView (com.zhl.dragablerecyclerview, not served): a RecyclerView whose
 * adapter is wrapped so that each row can be swiped to the left to show the menu that the
 * SwipeMenuCreator fills (one row open at a time). A tap on a row or a menu button reaches the
 * listeners with the position in the app's adapter. Pulling down at the top calls onRefresh, and
 * reaching the end (by scrolling, or pulling up there) calls onLoadMore, each when enabled and
 * until stopRefresh / stopLoadMore.
 */
package com.zhl.dragablerecyclerview.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zhl.dragablerecyclerview.swipemenu.SwipeMenu;
import com.zhl.dragablerecyclerview.swipemenu.SwipeMenuCreator;
import com.zhl.dragablerecyclerview.swipemenu.SwipeMenuItem;

public class DragableRecyclerView extends RecyclerView {

    public interface OnItemClickListener {
        void onItemClick(int position, RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, View convertView);
    }

    public interface OnSwipedMenuItemClickListener {
        void onMenuItemClick(int position, RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, SwipeMenu menu, int menuPosition);
    }

    public interface OnPullRefreshListener {
        void onRefresh();

        void onLoadMore();

        void onUpdateRefreshTime(long refreshTime);
    }

    private final int touchSlop;
    private final int pullThreshold;
    private SwipeMenuCreator menuCreator;
    private boolean swipeEnable = true;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadMoreEnable = true;
    private boolean refreshing;
    private boolean loading;
    private long refreshTime;
    private float pullDownY;
    private OnPullRefreshListener pullRefreshListener;
    private OnItemClickListener itemClickListener;
    private OnSwipedMenuItemClickListener menuItemClickListener;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> inner;
    private SwipeRow openRow;

    public DragableRecyclerView(Context context) {
        this(context, null);
    }

    public DragableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullThreshold = (int) (60 * getResources().getDisplayMetrics().density);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && !canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        menuCreator = creator;
    }

    public void setSwipeEnable(boolean enable) {
        swipeEnable = enable;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadMoreEnable(boolean enable) {
        pullLoadMoreEnable = enable;
    }

    public void setRefreshTime(long time) {
        refreshTime = time;
    }

    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            if (pullRefreshListener != null) {
                pullRefreshListener.onUpdateRefreshTime(System.currentTimeMillis());
            }
        }
    }

    public void stopLoadMore() {
        loading = false;
    }

    public void setPullRefreshListener(OnPullRefreshListener listener) {
        pullRefreshListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnSwipedMenuItemClickListener(OnSwipedMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setAdapter(RecyclerView.Adapter adapter) {
        inner = adapter;
        super.setAdapter(adapter == null ? null : new SwipeAdapter());
    }

    private void loadMore() {
        if (pullLoadMoreEnable && !loading && !refreshing && pullRefreshListener != null) {
            loading = true;
            pullRefreshListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pullDownY = e.getY();
                break;
            case MotionEvent.ACTION_UP:
                float dy = e.getY() - pullDownY;
                if (dy > pullThreshold && !canScrollVertically(-1) && pullRefreshEnable && !refreshing
                        && !loading && pullRefreshListener != null) {
                    refreshing = true;
                    pullRefreshListener.onRefresh();
                } else if (dy < -pullThreshold && !canScrollVertically(1)) {
                    loadMore();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(e);
    }

    private class SwipeAdapter extends RecyclerView.Adapter<RowHolder> {

        SwipeAdapter() {
            setHasStableIds(inner.hasStableIds());
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            return inner.getItemViewType(position);
        }

        @Override
        public long getItemId(int position) {
            return inner.getItemId(position);
        }

        @Override
        public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = inner.onCreateViewHolder(parent, viewType);
            SwipeMenu menu = new SwipeMenu();
            if (menuCreator != null) {
                menuCreator.create(menu);
            }
            return new RowHolder(new SwipeRow(parent.getContext(), holder.itemView, menu), holder, menu);
        }

        @Override
        public void onBindViewHolder(RowHolder holder, int position) {
            holder.row.close();
            inner.onBindViewHolder(holder.inner, position);
        }
    }

    private class RowHolder extends RecyclerView.ViewHolder {

        final SwipeRow row;
        final RecyclerView.ViewHolder inner;

        RowHolder(SwipeRow row, RecyclerView.ViewHolder innerHolder, final SwipeMenu menu) {
            super(row);
            this.row = row;
            inner = innerHolder;
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (openRow != null) {
                        openRow.close();
                    } else if (position != NO_POSITION && itemClickListener != null) {
                        itemClickListener.onItemClick(position, DragableRecyclerView.this.inner, inner.itemView);
                    }
                }
            });
            for (int i = 1; i < row.getChildCount(); i++) {
                final int menuPosition = i - 1;
                row.getChildAt(i).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getAdapterPosition();
                        RowHolder.this.row.close();
                        if (position != NO_POSITION && menuItemClickListener != null) {
                            menuItemClickListener.onMenuItemClick(position, DragableRecyclerView.this.inner, menu, menuPosition);
                        }
                    }
                });
            }
        }
    }

    /** A row: the app's item view at full width, the menu buttons to its right, shown by a swipe. */
    private class SwipeRow extends ViewGroup {

        private float downX;
        private float downY;
        private int downScroll;
        private boolean dragging;

        SwipeRow(Context context, View content, SwipeMenu menu) {
            super(context);
            ViewGroup.LayoutParams params = content.getLayoutParams();
            setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT,
                    params != null ? params.height : LayoutParams.WRAP_CONTENT));
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT,
                    params != null ? params.height : LayoutParams.WRAP_CONTENT));
            for (SwipeMenuItem item : menu.getMenuItems()) {
                TextView button = new TextView(context);
                button.setGravity(Gravity.CENTER);
                button.setText(item.getTitle());
                button.setTextColor(item.getTitleColor());
                if (item.getTitleSize() > 0) {
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                }
                if (item.getBackground() != 0) {
                    button.setBackgroundResource(item.getBackground());
                }
                addView(button, new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
            }
        }

        private int menuWidth() {
            int width = 0;
            for (int i = 1; i < getChildCount(); i++) {
                width += getChildAt(i).getMeasuredWidth();
            }
            return width;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            View content = getChildAt(0);
            measureChild(content, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            int height = content.getMeasuredHeight();
            for (int i = 1; i < getChildCount(); i++) {
                View button = getChildAt(i);
                button.measure(MeasureSpec.makeMeasureSpec(button.getLayoutParams().width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int left = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
                left += child.getMeasuredWidth();
            }
        }

        void close() {
            scrollTo(0, 0);
            if (openRow == this) {
                openRow = null;
            }
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
                downY = ev.getY();
                downScroll = getScrollX();
                dragging = false;
                if (openRow != null && openRow != this) {
                    openRow.close();
                }
                return false;
            }
            return ev.getActionMasked() == MotionEvent.ACTION_MOVE && startsDrag(ev);
        }

        private boolean startsDrag(MotionEvent ev) {
            float dx = ev.getX() - downX;
            if (!dragging && swipeEnable && getChildCount() > 1 && Math.abs(dx) > touchSlop
                    && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                dragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return dragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    super.onTouchEvent(ev);
                    downX = ev.getX();
                    downY = ev.getY();
                    downScroll = getScrollX();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (startsDrag(ev)) {
                        int x = (int) (downScroll - (ev.getX() - downX));
                        scrollTo(Math.max(0, Math.min(menuWidth(), x)), 0);
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        dragging = false;
                        if (getScrollX() > menuWidth() / 2) {
                            scrollTo(menuWidth(), 0);
                            openRow = this;
                        } else {
                            close();
                        }
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                        return true;
                    }
                    break;
                default:
                    break;
            }
            return super.onTouchEvent(ev);
        }
    }
}
