/*
 * Runs a QR-code scan screen that reads codes either live from the camera preview or from one
 * photo picked from the album. Both paths end in handleCode, which turns the code into a small
 * JSON string, posts it on RxBus and closes the screen. onCreate asks for the camera permission
 * first, then builds the scanner, then binds the views, because the click handlers use
 * mCameraScan. EasyPermissions callbacks restart the camera once access is granted, or close the
 * screen when it is refused.
 */
package com.zalvania.bangongli.module.sancode

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import com.google.zxing.Result
import com.gyf.immersionbar.ImmersionBar
import com.king.zxing.CameraScan
import com.king.zxing.DefaultCameraScan
import com.king.zxing.util.CodeUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.engine.CompressFileEngine
import com.luck.picture.lib.engine.UriToFileTransformEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.style.BottomNavBarStyle
import com.luck.picture.lib.style.PictureSelectorStyle
import com.luck.picture.lib.style.SelectMainStyle
import com.luck.picture.lib.style.TitleBarStyle
import com.luck.picture.lib.utils.DensityUtil
import com.luck.picture.lib.utils.SandboxTransformUtils
import com.zalvania.bangongli.R
import com.zalvania.bangongli.base.BaseActivity
import com.zalvania.bangongli.common.RxBus
import com.zalvania.bangongli.databinding.ActivitySanCodeBinding
import com.zalvania.bangongli.event.LoginCloseEvent
import com.zalvania.bangongli.event.ScanCodeEvent
import com.zalvania.bangongli.module.camera.fileToUri
import com.zalvania.bangongli.util.GlideEngine
import com.zalvania.bangongli.util.LogUtils
import com.zalvania.bangongli.util.QMUtil
import com.zalvania.bangongli.util.Toaster
import com.zalvania.bangongli.util.UriUtils
import java.io.File
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import top.zibin.luban.Luban
import top.zibin.luban.OnNewCompressListener

/**
 * 扫一扫
 *
 */
class ScanCodeActivity : BaseActivity(), CameraScan.OnScanResultCallback,
    EasyPermissions.PermissionCallbacks {

    companion object {
        const val KEY_CODE_ACTIVITY_NAME = "code_activity_name"
        const val KEY_CODE_ACTIVITY_LOGIN = "key_code_activity_login"
        /**
         * Request code passed to EasyPermissions so the permission result is routed back to this
         * screen's callbacks.
         */
        private const val RC_CAMERA = 201

        /**
         * @param name h5地址
         * @param isLogin 是否是在登陆页面
         *
         */
        fun newIntent(context: Context, name: String, isLogin: Boolean): Intent {
            // The name extra is read with !! in initView, so a caller must always supply it.
            val intent = Intent(context, ScanCodeActivity::class.java)
            intent.putExtra(KEY_CODE_ACTIVITY_NAME, name)
            intent.putExtra(KEY_CODE_ACTIVITY_LOGIN, isLogin)
            return intent
        }
    }


    private lateinit var h5Url: String
    private var isLamp = false
    private var isLogin = false
    lateinit var binding: ActivitySanCodeBinding
    private lateinit var mCameraScan: DefaultCameraScan

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflating from a plain LayoutInflater with no parent gives the binding's root as the
        // whole content view.
        binding = ActivitySanCodeBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        ImmersionBar.with(this)
            .navigationBarColor(android.R.color.transparent)
            .statusBarDarkFont(true, 0.2f)
            .init()

        initPermissions()
        initScan()
        initView()
    }

    private fun initScan() {
        mCameraScan = DefaultCameraScan(this, binding.previewView)
        // The camera starts here even if permission is still pending; onPermissionsGranted starts
        // it again once access arrives.
        mCameraScan.setOnScanResultCallback(this).startCamera()

    }

    private fun initPermissions() {
        val perms = arrayOf(Manifest.permission.CAMERA)
        // If the permission is missing, the result comes back through onRequestPermissionsResult
        // below.
        EasyPermissions.requestPermissions(
            this, "扫一扫功能需要有摄像头权限才可以正常使用",
            RC_CAMERA, *perms
        )
    }

    fun initView() {
        // Throws if the activity was started without the name extra, so callers should go through
        // newIntent.
        h5Url = intent.getStringExtra(KEY_CODE_ACTIVITY_NAME)!!
        isLogin = intent.getBooleanExtra(KEY_CODE_ACTIVITY_LOGIN, false)
        binding.ivBack.setOnClickListener { finish() }

        binding.ivScanAlbum.setOnClickListener { openAlbum() }
        binding.tvScanAlbum.setOnClickListener { openAlbum() }

        // The text label and the icon share the same toggle, so tapping either one flips the torch
        // from its current state.
        binding.tvFlashlight.setOnClickListener {
            if (mCameraScan.isTorchEnabled) {
                mCameraScan.enableTorch(false)
            } else {
                mCameraScan.enableTorch(true)
            }
        }
        binding.ivFlashlight.setOnClickListener {
            if (mCameraScan.isTorchEnabled) {
                mCameraScan.enableTorch(false)
            } else {
                mCameraScan.enableTorch(true)
            }
        }

    }

    private fun openAlbum() {
        val context: Context = this

        val selectorStyle = PictureSelectorStyle()

        // 主体
        val selectMainStyle = SelectMainStyle().apply {
            // Numbered selection badges with a "识别" confirm button turn the picker into a one-step
            // "pick and recognise" screen.
            isSelectNumberStyle = true
            isPreviewSelectNumberStyle = false
            isPreviewDisplaySelectGallery = true
            selectBackground = R.drawable.album_num_selector
            previewSelectBackground = R.drawable.album_preview_checkbox_selector
            selectNormalBackgroundResources = R.drawable.ps_select_complete_normal_bg
            selectNormalTextColor = ContextCompat.getColor(context, R.color.ps_color_53575e)
            selectNormalText = "识别"
            adapterPreviewGalleryBackgroundResource = R.drawable.ps_preview_gallery_bg
            adapterPreviewGalleryItemSize = DensityUtil.dip2px(context, 52f)
            previewSelectText = context.getString(R.string.ps_select)
            previewSelectTextSize = 14
            previewSelectTextColor = ContextCompat.getColor(context, R.color.ps_color_white)
            previewSelectMarginRight = DensityUtil.dip2px(context, 6f)
            selectBackgroundResources = R.drawable.ps_select_complete_bg
            // Filled by the picker with the selected count and the maximum, so with one image
            // picked it reads 识别(1/1).
            selectText = "识别(%1\$d/%2\$d)"
            selectTextColor = ContextCompat.getColor(context, R.color.ps_color_white)
            mainListBackgroundColor = ContextCompat.getColor(context, R.color.ps_color_black)
            isCompleteSelectRelativeTop = true
            isPreviewSelectRelativeBottom = true
            setAdapterItemIncludeEdge(false)
        }

        // 标题栏
        val titleBarStyle = TitleBarStyle().apply {
            isHideCancelButton = true
            isAlbumTitleRelativeLeft = true
            titleAlbumBackgroundResource = R.drawable.ps_album_bg
            titleDrawableRightResource = R.drawable.ps_ic_grey_arrow
            previewTitleLeftBackResource = R.drawable.ps_ic_normal_back
            titleLeftBackResource = R.drawable.ps_ic_normal_back
        }

        // 底部栏
        val bottomNavBarStyle = BottomNavBarStyle().apply {
            bottomPreviewNarBarBackgroundColor = ContextCompat.getColor(context, R.color.ps_color_half_grey)
            bottomPreviewNormalText = context.getString(R.string.ps_preview)
            bottomPreviewNormalTextColor = ContextCompat.getColor(context, R.color.ps_color_9b)
            bottomPreviewNormalTextSize = 16
            isCompleteCountTips = false
            bottomPreviewSelectText = context.getString(R.string.ps_preview_num)
            bottomPreviewSelectTextColor = ContextCompat.getColor(context, R.color.ps_color_white)
        }

        selectorStyle.run {
            this.titleBarStyle = titleBarStyle
            this.bottomBarStyle = bottomNavBarStyle
            this.selectMainStyle = selectMainStyle
        }

        // Exactly one image, with no camera tile, so onResult gets at most one item to decode.
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setSelectorUIStyle(selectorStyle)
            .setMaxSelectNum(1)
            .setMinSelectNum(1)
            .isDisplayCamera(false)
            .setImageEngine(GlideEngine.createGlideEngine())
            .setSandboxFileEngine(UriToFileTransformEngine { context, srcPath, mineType, call ->
                call?.onCallback(
                    srcPath, SandboxTransformUtils.copyPathToSandbox(
                        context, srcPath, mineType
                    )
                )
            })
            .setCompressEngine(CompressFileEngine { context, source, call ->
                Luban.with(context).load(source).ignoreBy(1000)
                    .setCompressListener(object : OnNewCompressListener {
                        override fun onStart() {
                        }

                        override fun onSuccess(source: String, compressFile: File) {
                            call?.onCallback(source, compressFile.absolutePath)
                        }

                        override fun onError(source: String, e: Throwable) {
                            // On a compression error, null is passed in place of a compressed path
                            // while the source path is still reported.
                            call?.onCallback(source, null)
                        }

                    }).launch()
            })
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    // Only the first item is used; an empty list does nothing, with no message
                    // shown.
                    if (result.isNotEmpty()) {
                        val file = File(result[0].availablePath)
                        parsePhoto(this@ScanCodeActivity.fileToUri(file))
                    }
                }

                override fun onCancel() {

                }
            })
    }

    /**
     * Camera results and album results both go through handleCode, which decides whether to stop
     * or keep scanning.
     */
    override fun onScanResultCallback(result: Result?): Boolean {
        //将结果传回去
        val text = result?.text
        // A null Result gives a null text, which handleCode treats as an empty code.
        handleCode(text)
        return true
    }

    private fun handleCode(code: String?) {
        LogUtils.e("扫码结果：$code")

        if (QMUtil.isNotEmpty(code)) {

            // Analysis is paused before anything is posted so that a second frame cannot deliver
            // the same code while the screen is finishing.
            mCameraScan.setAnalyzeImage(false)
            //扫描到了结果
            var params: String = if (code!!.contains("scantype")) {
                String.format("clienttype=1&%s", code)
            } else {
                "clienttype=1"
            }
            //发给H5
            params = "{\"" + params.replace("&", "\",\"").replace("=", "\":\"") + "\"}"
            if (isLogin) {
                // Posted before the scan event, so when the scan comes from the login screen,
                // subscribers close it before they handle the code.
                RxBus.post(LoginCloseEvent())
            }
            RxBus.post(ScanCodeEvent(params))
            finish()
        } else {
            // An empty code re-enables analysis so the camera keeps trying, which also undoes a
            // pause left from earlier.
            mCameraScan.setAnalyzeImage(true)
            Toaster.show("请扫描正确二维码")
        }
    }

    override fun onDestroy() {
        // The scanner is released before super so the camera is freed while the activity is still
        // valid.
        mCameraScan.release()
        super.onDestroy()
    }

    override fun onScanResultFailure() {
    }

    private fun parsePhoto(data: Uri) {
        // The Uri is turned back into a file path before decoding, so decoding depends on UriUtils
        // finding a path for it.
        val result: String? = CodeUtils.parseQRCode(UriUtils.getPathFromUri(this, data))
        if (result.isNullOrEmpty()) {
            Toaster.show("识别二维码失败，请重试")
        } else {
            // Success here runs the same path as a camera scan: events are posted and the activity
            // finishes.
            handleCode(result)
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // The camera started without the permission stays dead, so it is started again. A grant
        // already held is reported before initScan, which starts it then.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA) && ::mCameraScan.isInitialized) {
            mCameraScan.startCamera()
        }

    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // A permanent denial leaves the screen open and offers a shortcut to system settings. An
        // ordinary denial closes the screen, because scanning cannot work without the camera.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {

            //拒绝了，不再提醒
            AppSettingsDialog.Builder(this)
                .setTitle("授权失败提示")
                .setRationale("扫一扫功能需要有摄像头权限才可以正常使用")
                .setPositiveButton("去设置")
                .setNegativeButton("取消")
                .build()
                .show()
            // Returns without finishing, so the user can come back from settings to a screen that
            // is still open.
            return
        } else {
            finish()
        }

    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The toast appears for any result that reaches this method, whatever the request code or
        // result code, including a return from the settings screen.
        super.onActivityResult(requestCode, resultCode, data)
        Toaster.show("扫一扫功能需要摄像头权限才能正常使用")
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the system result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults,
            this
        )

    }
}
