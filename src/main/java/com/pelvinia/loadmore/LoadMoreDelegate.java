/*
 * Shows an adapter's items plus a trailing text footer and turns the footer scrolling into view
 * into one onLoadMore call. The scroll listener and the Wrapper share the state field. The
 * listener moves it to loading and posts the callback, and the caller's loadMoreComplete,
 * loadMoreNoMore or loadMoreError set the next state and rebind the footer text.
 */
package com.pelvinia.loadmore;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

/**
 * Wraps an adapter with a footer item that shows the load-more state, and asks for the next page
 * when the footer scrolls into view while more may come.
 */
public class LoadMoreDelegate {
    /**
     * View type that marks the footer; an inner adapter returning this same value would have its
     * items treated as footer rows.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
    private static final int STATE_MORE = 0, STATE_LOADING = 1, STATE_NO_MORE = 2, STATE_ERROR = 3;
    /**
     * Footer text indexed by state, so its order must follow the state constants; the first two
     * entries are identical.
     */
    private static final String[] TEXTS = {"正在加载…", "正在加载…", "没有更多了", "加载失败"};

    private final RecyclerView.Adapter inner;
    private final OnLoadMoreListener listener;
    private final Wrapper wrapper = new Wrapper();
    private final boolean emptyItemShowLoadMore = false;
    /**
     * Starts at no-more, so no load is asked for until the caller first calls loadMoreComplete.
     */
    private int state = STATE_NO_MORE;

    public LoadMoreDelegate(RecyclerView recyclerView, RecyclerView.Adapter adapter, OnLoadMoreListener listener) {
        this.inner = adapter;
        this.listener = listener;
        // Only the wrapper is set on the view and nothing registers an observer on the inner
        // adapter, so data changes must be announced through notifyDataSetChanged here.
        recyclerView.setAdapter(wrapper);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                if (state != STATE_MORE || !(rv.getLayoutManager() instanceof LinearLayoutManager)) return;
                int last = ((LinearLayoutManager) rv.getLayoutManager()).findLastVisibleItemPosition();
                // Example: 10 inner items give 11 rows with the footer at position 10, so the load
                // fires when position 10 is the last visible one.
                if (last != RecyclerView.NO_POSITION && last == wrapper.getItemCount() - 1
                        && wrapper.getItemViewType(last) == TYPE_FOOTER) {
                    // Set before posting so further scroll callbacks during the same gesture see
                    // loading and cannot queue a second call.
                    state = STATE_LOADING;
                    // onLoadMore runs from the view's message queue after this scroll callback
                    // returns.
                    rv.post(LoadMoreDelegate.this.listener::onLoadMore);
                }
            }
        });
    }

    public void notifyDataSetChanged() {
        wrapper.notifyDataSetChanged();
    }

    public void loadMoreComplete() {
        setState(STATE_MORE);
    }

    public void loadMoreNoMore() {
        setState(STATE_NO_MORE);
    }

    public void loadMoreError() {
        setState(STATE_ERROR);
    }

    public boolean isEmptyItemShowLoadMore() {
        return emptyItemShowLoadMore;
    }

    private void setState(int state) {
        this.state = state;
        wrapper.notifyDataSetChanged();
    }

    private boolean hasFooter() {
        // With the flag fixed at false, a footer exists only while the inner adapter has at least
        // one item.
        return inner.getItemCount() > 0 || emptyItemShowLoadMore;
    }

    @SuppressWarnings("unchecked")
    private class Wrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return inner.getItemCount() + (hasFooter() ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            return position == inner.getItemCount() ? TYPE_FOOTER : inner.getItemViewType(position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType != TYPE_FOOTER) return inner.onCreateViewHolder(parent, viewType);
            TextView footer = new TextView(parent.getContext());
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            footer.setGravity(Gravity.CENTER);
            // 12 dp in pixels, truncated: density 2.75 gives 33.
            int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
            footer.setPadding(pad, pad, pad, pad);
            return new RecyclerView.ViewHolder(footer) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Routes through the payload overload with no payloads, so the inner adapter's payload
            // bind sees every bind.
            onBindViewHolder(holder, position, Collections.emptyList());
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (holder.getItemViewType() == TYPE_FOOTER) {
                ((TextView) holder.itemView).setText(TEXTS[state]);
            } else {
                inner.onBindViewHolder(holder, position, payloads);
            }
        }

        @Override
        public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
            // Footer holders are kept from the inner adapter here and in the attach callbacks
            // below.
            if (holder.getItemViewType() != TYPE_FOOTER) inner.onViewRecycled(holder);
        }

        @Override
        public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
            if (holder.getItemViewType() != TYPE_FOOTER) inner.onViewAttachedToWindow(holder);
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
            if (holder.getItemViewType() != TYPE_FOOTER) inner.onViewDetachedFromWindow(holder);
        }
    }
}
