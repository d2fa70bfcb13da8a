/*
 * Fragment version of BaseActivity's shared helpers: a status layout manager built on first use,
 * AutoDispose scopes tied to ON_STOP or ON_DESTROY, and a single reused loading dialog. Unlike the
 * activity, it needs a Context passed in for the dialog, and it uses the fragment's root view as
 * the default status content.
 */
package com.zalvania.bangongli.base;

import android.content.Context;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.uber.autodispose.AutoDisposeConverter;
import com.zalvania.bangongli.dialog.LoadingDialogs;
import com.zalvania.bangongli.common.AutoDisposableUtils;

import me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener;
import me.bakumon.statuslayoutmanager.library.StatusLayoutManager;

public abstract class BaseFragment extends Fragment implements
    OnStatusChildClickListener {

  private View statusContent;
  private StatusLayoutManager statusLayoutManager;
  protected LoadingDialogs loadingDialog;
  public View getStatusContent() {
    return statusContent;
  }

  public void setStatusContent(@IdRes int contentId) {
    // getView is null before onCreateView and after onDestroyView, so call this only while the
    // view exists.
    setStatusContent(getView().findViewById(contentId));
  }

  public void setStatusContent(View statusContent) {
    this.statusContent = statusContent;
  }

  /**
   * Created once and cached; if this is first called before the view exists, the fallback content
   * is null.
   */
  public StatusLayoutManager getStatusLayoutManager() {
    if (statusLayoutManager == null) {
      View statusContent = getStatusContent();
      if (statusContent == null) {
        statusContent = getView();
      }
      statusLayoutManager = initStatusLayoutManager(statusContent);
    }
    return statusLayoutManager;
  }

  protected StatusLayoutManager initStatusLayoutManager(View statusContent) {
    return new StatusLayoutManager.Builder(statusContent)
        .setOnStatusChildClickListener(this)
        .build();
  }

  @Override
  public void onCustomerChildClick(View view) {
  }

  @Override
  public void onEmptyChildClick(View view) {

  }

  @Override
  public void onErrorChildClick(View view) {
  }

  protected <T> AutoDisposeConverter<T> untilStopScope() {
    return AutoDisposableUtils.bindLifecycle(this, Lifecycle.Event.ON_STOP);
  }

  protected <T> AutoDisposeConverter<T> untilDestroyScope() {
    return AutoDisposableUtils.bindLifecycle(this, Lifecycle.Event.ON_DESTROY);
  }

  public void showLoading(Context context) {
    showLoading(context, "正在加载");
  }

  public void showLoading(Context context, String message) {
    LoadingDialogs dialog = getLoadingDialog(context);
    dialog.setMessage(message);
    if (!dialog.isShowing())
      dialog.show();
  }

  /**
   * The dialog is bound to the context from the first showLoading call; contexts passed later are
   * ignored while the cached dialog exists.
   */
  private LoadingDialogs getLoadingDialog(Context context) {
    if (loadingDialog == null) {
      loadingDialog = new LoadingDialogs(context);
    }
    return loadingDialog;
  }

  public void hideLoading() {
    if (loadingDialog != null)
      loadingDialog.dismiss();
  }
}
