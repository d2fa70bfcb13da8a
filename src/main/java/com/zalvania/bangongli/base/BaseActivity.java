/*
 * Base screen that other activities extend for shared behaviour. onCreate registers the activity
 * with BaseAppManager (onDestroy removes it again), locks portrait and applies a light status bar,
 * and getResources pins the font scale at 1.0. The status layout and the loading dialog are each
 * built on first use and then reused. Runtime permissions go through EasyPermissions:
 * requestPermission stores the listener and rationale, onRequestPermissionsResult forwards the
 * system result, and the grant and deny callbacks report back to that listener, with an extra
 * location-service check for REQUEST_CODE_LOCATION.
 */
package com.zalvania.bangongli.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.uber.autodispose.AutoDisposeConverter;
import com.zalvania.bangongli.common.BaseAppManager;
import com.zalvania.bangongli.dialog.LoadingDialogs;
import com.zalvania.bangongli.location.ILocationServiceListener;
import com.zalvania.bangongli.location.LocationServiceDialog;
import com.zalvania.bangongli.location.LocationUtils;
import com.zalvania.bangongli.permissions.PermissionListener;
import com.zalvania.bangongli.common.AutoDisposableUtils;
import com.zalvania.bangongli.util.LogUtils;
import com.zalvania.bangongli.util.Toaster;

import java.util.List;

import me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener;
import me.bakumon.statuslayoutmanager.library.StatusLayoutManager;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class BaseActivity extends AppCompatActivity
        implements OnStatusChildClickListener,
        EasyPermissions.PermissionCallbacks {

    private View statusContent;
    private StatusLayoutManager statusLayoutManager;
    protected LoadingDialogs loadingDialog;

    /**
     * Set by requestPermission and read by the grant and deny callbacks; a result that arrives
     * before any requestPermission call finds it null.
     */
    private PermissionListener mPermissionListener;//声明权限申请的监听
    private String permissionName;//权限的名称

    public View getStatusContent() {
        return statusContent;
    }

    public void setStatusContent(@IdRes int contentId) {
        setStatusContent(findViewById(contentId));
    }

    public void setStatusContent(View statusContent) {
        this.statusContent = statusContent;
    }

    /**
     * Built once on the first call, so a status content set after that has no effect; when none
     * was set it falls back to the window's content view.
     */
    public StatusLayoutManager getStatusLayoutManager() {
        if (statusLayoutManager == null) {
            View statusContent = getStatusContent();
            if (statusContent == null) {
                statusContent = findViewById(android.R.id.content);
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseAppManager.getInstance().addActivity(this);
        /*竖屏*/
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // 白底状态栏黑字
        if (enableLightMode()) setLightModeEnable(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseAppManager.getInstance().removeActivity(this);
    }


    protected <T> AutoDisposeConverter<T> untilStopScope() {
        return AutoDisposableUtils.bindLifecycle(this, Lifecycle.Event.ON_STOP);
    }

    protected <T> AutoDisposeConverter<T> untilDestroyScope() {
        return AutoDisposableUtils.bindLifecycle(this, Lifecycle.Event.ON_DESTROY);
    }


    /**
     * 是否开启界面的白底黑字
     */
    protected boolean enableLightMode() {
        return true;
    }


    /**
     * Changes the decor view's flags with OR and AND-NOT, so only the light-status-bar bit moves
     * and the other system UI flags stay as they were; below API 23 (M) nothing happens.
     */
    public void setLightModeEnable(boolean enable) {
        if (enable) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decor = this.getWindow().getDecorView();
                int ui = decor.getSystemUiVisibility();
                ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                decor.setSystemUiVisibility(ui);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decor = this.getWindow().getDecorView();
                int ui = decor.getSystemUiVisibility();
                ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                decor.setSystemUiVisibility(ui);
            }
        }
    }

    public void showLoading() {
        showLoading("正在加载");
    }

    /**
     * Reuses one dialog and only updates its message; show is skipped when the dialog is already
     * visible, so repeated calls don't stack dialogs.
     */
    public void showLoading(String message) {
        LoadingDialogs dialog = getLoadingDialog();
        dialog.setMessage(message);
        if (!dialog.isShowing())
            dialog.show();
    }

    // 固定字体缩放比例为 1.0，不随系统字体大小变化
    @Override
    public Resources getResources() {
        // Pins fontScale to 1.0 and recomputes scaledDensity as density times 1.0, so sp units
        // size like dp: with density 3.0 and a system scale of 1.3, scaledDensity becomes 3.0
        // instead of 3.9.
        Resources resources = super.getResources();
        Context context = createConfigurationContext(resources.getConfiguration());
        resources.getConfiguration().fontScale = 1.0F;
        resources.getDisplayMetrics().scaledDensity = resources.getDisplayMetrics().density
                * resources.getConfiguration().fontScale;
        return context.getResources();
    }


    /**
     * Does nothing if showLoading was never called, because the dialog is created only there.
     */
    public void hideLoading() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    private LoadingDialogs getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialogs(this);
        }
        return loadingDialog;
    }

    public static final int REQUEST_CODE_LOCATION = 1;

    /**
     * 权限获取成功的回调
     * EasyPermissions.PermissionCallbacks
     * implements EasyPermissions.PermissionCallbacks
     *
     * @param requestCode 权限请求码
     * @param perms       请求成功的权限名
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        //两种情况，一种是获取权限之后，一种是获取GPS之后
        LogUtils.e("获取了权限：" + perms + "requestCode：" + requestCode);
        // Only the location request code is handled here; grants for other codes are just logged.
        if (requestCode == REQUEST_CODE_LOCATION) {
            //得到权限之后，还是要判断GPS是否打开
            if (LocationUtils.isLocationProviderEnabled(this)) {
                mPermissionListener.permissionSuccess();
            } else {
                // When the permission is granted but the location provider is off, the listener's
                // success waits until the dialog reports that location service was switched on; on
                // failure only a toast is shown and the listener is not called.
                LocationServiceDialog dialog = new LocationServiceDialog();
                dialog.show(getSupportFragmentManager(), null, new ILocationServiceListener() {
                    @Override
                    public void onLocationServiceOpenSuccess() {
                        mPermissionListener.permissionSuccess();
                    }

                    @Override
                    public void onLocationServiceOpenFailure() {
                        Toaster.show("请打开开定位服务开关，才可获得精准定位服务。");
                    }
                });
            }
        }
    }

    /**
     * 权限获取失败的回调
     * EasyPermissions.PermissionCallbacks
     * implements EasyPermissions.PermissionCallbacks
     *
     * @param requestCode 权限请求码
     * @param perms       获取失败的权限名
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        //跳转到权限设置界面
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // A permanently denied permission can't be requested again, so this sends the user to
            // the app settings screen with the saved permission name as rationale; permissionFail
            // is not called in this branch.
            new AppSettingsDialog.Builder(this)
                    .setTitle("授权失败提示")
                    .setRationale(permissionName)
                    .setNegativeButton("取消")
                    .setPositiveButton("去设置")
                    .build()
                    .show();
        } else {
            mPermissionListener.permissionFail();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the system result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }

    /**
     * 请求权限
     *
     * @param requestCode        请求码
     * @param permissionName     权限名
     * @param mPermissionListener 权限监听
     */
    public void requestPermission(final String[] perms, final String permissionName, final int requestCode, PermissionListener mPermissionListener) {
        //先将实现权限名称放在全局中，然后再监听中获取它
        this.permissionName = permissionName;
        //将实现权限的监听放在全局中，然后再需要实现监听的时候就回调这个全局变量，以将监听暴露
        this.mPermissionListener = mPermissionListener;
        // Both fields are stored before this call because the result callbacks read them; a later
        // request overwrites them, so only the newest listener is notified, and permissionName
        // doubles as the rationale text shown to the user.
        EasyPermissions.requestPermissions(this, permissionName, requestCode, perms);

    }


}
