/*
 * Puts header views above the rows of another adapter. Positions below the header count are
 * headers; every later position is passed to the wrapped adapter after subtracting that count.
 * Each header gets its own view type, counted up from Integer.MIN_VALUE. Any change in the wrapped
 * adapter becomes a full refresh here. adjustSpanSize only works once a GridLayoutManager is on
 * the RecyclerView.
 */
package com.ralnerio.www.dyd.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows header views above the rows of another adapter. Positions past the headers are handed on
 * to the wrapped adapter less the number of headers, and its changes are shown as they come.
 */
public class WrapAdapter<T extends RecyclerView.Adapter> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** View types of the headers: HEADER_TYPE + the header's index. */
    private static final int HEADER_TYPE = Integer.MIN_VALUE;

    private final T adapter;
    /**
     * Headers are kept in the order they were added, and no method removes them.
     */
    private final List<View> headers = new ArrayList<>();

    public WrapAdapter(T adapter) {
        this.adapter = adapter;
        // Every change in the wrapped adapter, even a single range, becomes a full refresh. Its
        // positions are offset by the header count, so a range would otherwise have to be shifted
        // by that count before being passed on.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public void addHeaderView(View header) {
        headers.add(header);
        // A full refresh, because every position after the new header moves down by one.
        notifyDataSetChanged();
    }

    /**
     * In a grid, each header takes a whole row.
     */
    public void adjustSpanSize(RecyclerView recyclerView) {
        // Other layout managers need nothing here. If no grid manager has been set yet, this call
        // does nothing.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // For example, with a span count of 2 and 1 header, position 0 spans 2 and
                    // every later row spans 1. This replaces any span lookup that was set earlier.
                    return position < headers.size() ? manager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return headers.size() + adapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            // Header 0 gets Integer.MIN_VALUE, header 1 gets MIN_VALUE + 1, and so on. Counting up
            // from the minimum cannot overflow.
            return HEADER_TYPE + position;
        }
        // With 2 headers, outer position 5 is inner position 3.
        return adapter.getItemViewType(position - headers.size());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only header types lie below MIN_VALUE plus the header count; for example, with 2
        // headers, MIN_VALUE + 1 is header 1. The wrapped adapter's view types must stay out of
        // that range.
        if (viewType < HEADER_TYPE + headers.size()) {
            View header = headers.get(viewType - HEADER_TYPE);
            // A header with no layout params gets full width and wraps its height.
            if (header.getLayoutParams() == null) {
                header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // ViewHolder is abstract, so an empty anonymous subclass wraps the header view.
            return new RecyclerView.ViewHolder(header) {
            };
        }
        // Types outside the header range are created by the wrapped adapter.
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Headers are ready-made views with nothing to bind. The raw type of T is why this call is
        // unchecked.
        if (position >= headers.size()) {
            adapter.onBindViewHolder(holder, position - headers.size());
        }
    }
}
