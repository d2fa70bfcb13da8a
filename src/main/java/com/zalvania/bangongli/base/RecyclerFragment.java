/*
 * Paged list screen: subclasses register item types on the adapter and return one Observable per
 * page, while this class owns the layout, swipe refresh, load-more footer and paging state.
 * onRefresh resets to page 1 and onLoadMore requests the current page; both cancel any load still
 * running, so at most one request is active. Results are fetched on the io scheduler and applied
 * on the main thread, where page 1 replaces the items and later pages append to them. The status
 * text shows an empty or error message when no items are listed.
 */
package com.zalvania.bangongli.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelvinia.loadmore.LoadMoreDelegate;
import com.pelvinia.loadmore.OnLoadMoreListener;
import com.zalvania.bangongli.R;
import com.zalvania.bangongli.common.OnRecyclerItemClickListener;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public abstract class RecyclerFragment extends BaseFragment implements
    SwipeRefreshLayout.OnRefreshListener,
    OnLoadMoreListener {

  protected abstract void onCreateView(MultiTypeAdapter adapter);

  protected abstract Observable<? extends List<?>> onLoadData(int page, int pageSize);

  private SwipeRefreshLayout swipeRefreshLayout;
  private RecyclerView recyclerView;

  private TextView statusTextView;
  private Items items;
  private LoadMoreDelegate loadMoreDelegate;
  private Disposable disposable;

  /**
   * Next page to request: it starts at 0, becomes 1 on the first refresh, and grows by one after
   * each full page arrives.
   */
  private int page;
  private int pageSize = 20;

  @Override
  public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle state) {
    View rootView = inflater.inflate(R.layout.fragment_list, container, false);

    swipeRefreshLayout = rootView.findViewById(R.id.srl_fragment_list);
    swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
    swipeRefreshLayout.setOnRefreshListener(this);

    recyclerView = rootView.findViewById(R.id.rv_fragment_list);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    recyclerView.setHasFixedSize(true);

    recyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerView.getContext()) {
      @Override
      public void onItemClick(View view, int position) {
        // The load-more footer sits after the last item and has no data of its own.
        if (position < items.size()) {
          onRecyclerItemClick(view, position, items.get(position));
        }
      }
    });

    statusTextView = rootView.findViewById(R.id.tv_fragment_list_status);

    items = new Items();
    MultiTypeAdapter typeAdapter = new MultiTypeAdapter(items);

    onCreateView(typeAdapter);

    loadMoreDelegate = new LoadMoreDelegate(recyclerView, typeAdapter, this);
    return rootView;
  }

  public void onRecyclerItemClick(View view, int position, Object data) {

  }

  private void subscribe(Observable<? extends List<?>> observable) {
    observable.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<List<?>>() {
          // Captures the page number when the request starts, because onNext may increment page;
          // the clear-on-first-page decision stays tied to the request that was made.
          int realPage = page;

          @Override
          public void onSubscribe(Disposable d) {
            disposable = d;
            RecyclerFragment.this.statusTextView.setVisibility(View.GONE);
          }

          @Override
          public void onNext(List<?> dataList) {
            if (realPage == 1) {
              items.clear();
            }
            items.addAll(dataList);
            loadMoreDelegate.notifyDataSetChanged();
            if (hasMoreItems(dataList)) {
              page++;
              loadMoreDelegate.loadMoreComplete();
            } else {
              loadMoreDelegate.loadMoreNoMore();
            }
          }

          @Override
          public void onError(Throwable e) {
            swipeRefreshLayout.setRefreshing(false);
            loadMoreDelegate.loadMoreError();

            // The error text appears only when nothing is listed and the delegate isn't already
            // showing its footer for an empty list, so loaded items stay visible after a failed
            // next page.
            if (items.isEmpty() && !loadMoreDelegate.isEmptyItemShowLoadMore()) {
              statusTextView.setText("有点问题，下拉刷新重试");
              statusTextView.setVisibility(View.VISIBLE);
            }
            // Clearing the reference marks that no load is running, so the next refresh or
            // load-more doesn't dispose a finished stream.
            disposable = null;
          }

          @Override
          public void onComplete() {
            swipeRefreshLayout.setRefreshing(false);

            if (items.isEmpty()) {
              statusTextView.setText("暂无数据");
              statusTextView.setVisibility(View.VISIBLE);
            }
            disposable = null;
          }
        });
  }

  /**
   * A full page means more may follow: with pageSize 20, 20 items returns true and 19 or fewer
   * returns false, so a last page that is exactly full triggers one more request, which then comes
   * back short.
   */
  protected boolean hasMoreItems(List<?> dataList) {
    return dataList.size() == this.pageSize;
  }

  public SwipeRefreshLayout getSwipeRefreshLayout() {
    return swipeRefreshLayout;
  }

  public RecyclerView getRecyclerView() {
    return recyclerView;
  }

  public TextView getStatusTextView() {
    return statusTextView;
  }

  public LoadMoreDelegate getRecyclerAdapter() {
    return loadMoreDelegate;
  }

  public Items getItems() {
    return items;
  }

  @Override
  public void onRefresh() {
    page = 1;
    if (disposable != null) {
      disposable.dispose();
      disposable = null;
    }
    // Puts the footer into its no-more state during the refresh; onNext switches it back to
    // complete when the first page comes back full.
    loadMoreDelegate.loadMoreNoMore();
    subscribe(onLoadData(page, pageSize));
  }

  @Override
  public void onLoadMore() {
    if (disposable != null) {
      disposable.dispose();
      disposable = null;
    }
    subscribe(onLoadData(page, pageSize));
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Cancels a pending load so its callbacks don't touch views that are being torn down.
    if (disposable != null) {
      disposable.dispose();
    }
  }
}
