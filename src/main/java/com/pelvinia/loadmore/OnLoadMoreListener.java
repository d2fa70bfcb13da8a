/*
 * Called once each time the footer comes into view while more may follow.
 */
package com.pelvinia.loadmore;

public interface OnLoadMoreListener {
    void onLoadMore();
}
