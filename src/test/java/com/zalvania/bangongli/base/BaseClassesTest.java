/*
 * Robolectric tests of the base list and lazy fragments, the loading transformer and
 * UrlUtils.urlRequest. ListFragment feeds RecyclerFragment scripted answers from a queue and
 * records each page it is asked for and each item that is clicked; Lazy counts onLazyLoad calls.
 * host attaches a fragment to a new activity synchronously. frames, tap and scrollToEnd drive
 * layout and touch, so paging and clicks happen as they would on screen.
 */
package com.zalvania.bangongli.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvania.bangongli.R;
import com.zalvania.bangongli.Wait;
import com.zalvania.bangongli.util.UrlUtils;

import io.reactivex.Observable;
import io.reactivex.subjects.SingleSubject;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BaseClassesTest {

  public static class ListFragment extends RecyclerFragment {
    /**
     * Page numbers in the order onLoadData was asked for them.
     */
    final List<Integer> pages = new ArrayList<>();
    /**
     * One answer per load, taken in order; each test queues exactly as many answers as the loads
     * it triggers.
     */
    final ArrayDeque<Observable<List<String>>> answers = new ArrayDeque<>();
    final List<Object> clicked = new ArrayList<>();

    @Override
    public void onRecyclerItemClick(View view, int position, Object data) {
      clicked.add(data);
    }

    @Override
    protected void onCreateView(MultiTypeAdapter adapter) {
      adapter.register(String.class, new ItemViewBinder<String, RecyclerView.ViewHolder>() {
        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
          TextView v = new TextView(parent.getContext());
          // A fixed 100 px row height gives every item a size, so rows lay out and can be tapped.
          v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
          return new RecyclerView.ViewHolder(v) {};
        }

        @Override
        protected void onBindViewHolder(RecyclerView.ViewHolder holder, String item) {
          ((TextView) holder.itemView).setText(item);
        }
      });
    }

    @Override
    protected Observable<? extends List<?>> onLoadData(int page, int pageSize) {
      pages.add(page);
      // poll returns null once the queue is empty.
      return answers.poll();
    }
  }

  public static class Lazy extends LazyLoadFragment {
    int loads;

    @Override
    protected void onLazyLoad() {
      loads++;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle state) {
      return new View(inflater.getContext());
    }
  }

  private static <F extends Fragment> F host(F fragment) {
    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    // commitNow creates the fragment's view before host returns, so tests can find views at once.
    activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    return fragment;
  }

  private static List<String> page(int n) {
    List<String> list = new ArrayList<>();
    for (int i = 0; i < n; i++) list.add("item" + i);
    return list;
  }

  private static void frames() {
    // Runs 200 ms of main-looper time so that layout, scroll and paging callbacks settle.
    ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
  }

  private static void tap(RecyclerView rv, View child) {
    // A down and an up 1 px inside the child's corner, 10 ms apart, make a click on that row.
    float x = child.getX() + 1, y = child.getY() + 1;
    rv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    rv.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
  }

  private static void scrollToEnd(RecyclerView rv) {
    // In these tests, reaching the last position is what asks for the next page.
    rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
    frames();
  }

  @Test
  public void recyclerFragmentLoadsNextPageOnlyAfterFullPageAtListEnd() {
    ListFragment f = host(new ListFragment());
    // The 20-item first answer counts as a full page, so reaching the end asks for page 2; the
    // 5-item second answer is short, so the third scroll asks for nothing.
    f.answers.add(Observable.just(page(20)));
    f.answers.add(Observable.just(page(5)));
    f.onRefresh();
    Wait.until(() -> f.getItems().size() == 20);
    frames();
    // frames gives any stray load the chance to start before pages is checked.
    assertEquals(Collections.singletonList(1), f.pages);

    scrollToEnd(f.getRecyclerView());
    Wait.until(() -> f.getItems().size() == 25);
    assertEquals(Arrays.asList(1, 2), f.pages);

    scrollToEnd(f.getRecyclerView());
    frames();
    assertEquals(Arrays.asList(1, 2), f.pages);
    // When paging ends, the refresh indicator is off.
    assertFalse(f.getSwipeRefreshLayout().isRefreshing());

    // The last child is the load-more footer, which has no item of its own.
    RecyclerView rv = f.getRecyclerView();
    // The items are item0 to item19 followed by item0 to item4, so the last item row holds item4,
    // and only the tap on that row is recorded.
    tap(rv, rv.getChildAt(rv.getChildCount() - 2));
    tap(rv, rv.getChildAt(rv.getChildCount() - 1));
    assertEquals(Collections.singletonList("item4"), f.clicked);
  }

  @Test
  public void recyclerFragmentShowsEmptyAndErrorStatus() {
    ListFragment f = host(new ListFragment());
    TextView status = f.getView().findViewById(R.id.tv_fragment_list_status);
    // An empty list shows the empty text, and a failed load then shows the retry text; each
    // refresh asks for page 1 again.
    f.answers.add(Observable.just(Collections.emptyList()));
    f.answers.add(Observable.error(new RuntimeException("down")));
    f.onRefresh();
    Wait.until(() -> status.getVisibility() == View.VISIBLE);
    assertEquals("暂无数据", status.getText().toString());

    f.onRefresh();
    Wait.until(() -> status.getVisibility() == View.VISIBLE);
    assertEquals("有点问题，下拉刷新重试", status.getText().toString());
    assertEquals(Arrays.asList(1, 1), f.pages);
  }

  @Test
  public void lazyLoadFragmentLoadsOnceWhenVisibleAndCreated() {
    Lazy hidden = new Lazy();
    // While it is attached but hidden the fragment must not load; the first visible hint loads it,
    // and hiding and showing it again does not reload it.
    hidden.setUserVisibleHint(false);
    host(hidden);
    assertEquals(0, hidden.loads);
    hidden.setUserVisibleHint(true);
    hidden.setUserVisibleHint(false);
    hidden.setUserVisibleHint(true);
    assertEquals(1, hidden.loads);

    Lazy shown = host(new Lazy());
    // A fragment added with the default visible hint loads once, and a later visible hint adds
    // nothing.
    shown.setUserVisibleHint(true);
    assertEquals(1, shown.loads);
  }

  @Test
  public void loadingTransformerShowsDialogWhileSingleRuns() {
    BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    SingleSubject<String> subject = SingleSubject.create();
    // The dialog shows on subscription, before the Single has a value, and carries the given
    // message.
    subject.compose(new LoadingTransformer<>(activity, "提交中")).subscribe();
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_loading_message);
    assertEquals("提交中", message.getText().toString());

    // Success dismisses the dialog.
    subject.onSuccess("done");
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
  }

  @Test
  public void urlRequestParsesQueryWithOrWithoutLeadingUrl() {
    Map<String, String> withUrl = UrlUtils.urlRequest("https://example.com/p?token=t1&number=3");
    assertEquals("t1", withUrl.get("token"));
    assertEquals("3", withUrl.get("number"));

    // Here = comes before ?, so the whole string is the query and the url value keeps its own ?
    // and =.
    Map<String, String> bare = UrlUtils.urlRequest("corpId=c1&url=https://example.com/k?id=2");
    assertEquals("c1", bare.get("corpId"));
    assertEquals("https://example.com/k?id=2", bare.get("url"));
  }
}
