/*
 * Bridges a WebView page to native features through one JavaScript-callable entry that switches on
 * a type string to handle location, login, token storage, scanning, camera and album picking,
 * payment, WeChat sharing and version reporting. Results go back to the page by posting
 * evaluateJavascript calls to the WebView, which run page functions such as bglSetLB, bglSetToken,
 * bglSetPhoto and bglSetVersion. Picked images pass through PictureSelector's sandbox copy and
 * Luban compression, then to uploadAliyun, which asks the server for per-image upload credentials.
 * showUpload then queues every file on a shared VOD upload client and tells the page once the last
 * file has finished. The host activity, WebView, reused uploader, current location helper and
 * cached token string are shared by all these paths.
 */
package com.zalvania.bangongli.js;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.GpsStatus;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.alibaba.sdk.android.vod.upload.model.VodUploadResult;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.BottomNavBarStyle;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.style.TitleBarStyle;
import com.luck.picture.lib.utils.DensityUtil;
import com.luck.picture.lib.utils.SandboxTransformUtils;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.zalvania.bangongli.R;
import com.zalvania.bangongli.base.BaseActivity;
import com.zalvania.bangongli.base.BaseFragment;
import com.zalvania.bangongli.common.AutoDisposableUtils;
import com.zalvania.bangongli.common.ReactiveUser;
import com.zalvania.bangongli.common.RequestParam;
import com.zalvania.bangongli.common.ResponseDataMapper;
import com.zalvania.bangongli.entity.AliyunImageVo;
import com.zalvania.bangongli.entity.CameraVo;
import com.zalvania.bangongli.entity.ShareContentVo;
import com.zalvania.bangongli.entity.UploadImageAuth;
import com.zalvania.bangongli.entity.UserVo;
import com.zalvania.bangongli.entity.request.CameraFileListParam;
import com.zalvania.bangongli.entity.request.CameraParam;
import com.zalvania.bangongli.entity.request.GetAliyunImageParam;
import com.zalvania.bangongli.location.LocationHelper;
import com.zalvania.bangongli.location.MyLocationListener;
import com.zalvania.bangongli.module.launcher.QuickCmicLoginActivity;
import com.zalvania.bangongli.module.pay.PayActivity;
import com.zalvania.bangongli.module.sancode.ScanCodeActivity;
import com.zalvania.bangongli.net.ApiProvider;
import com.zalvania.bangongli.net.ErrorConsumer;
import com.zalvania.bangongli.permissions.PermissionListener;
import com.zalvania.bangongli.util.AppUtils;
import com.zalvania.bangongli.util.EncodeUtils;
import com.zalvania.bangongli.util.FileUtils;
import com.zalvania.bangongli.util.GlideEngine;
import com.zalvania.bangongli.util.HttpUtils;
import com.zalvania.bangongli.util.LoadingUtils;
import com.zalvania.bangongli.util.LogUtils;
import com.zalvania.bangongli.util.NetUtils;
import com.zalvania.bangongli.util.QMUtil;
import com.zalvania.bangongli.util.Toaster;
import com.zalvania.bangongli.util.UrlUtils;
import com.zalvania.bangongli.util.WeChatManage;
import com.zalvania.bangongli.util.gson.JsonUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

/*
 * 描述：webview与js交互
 * */
public class AWebViewToJsRoute {

    /**
     * 提供给JS调用的对象名称
     */
    public final static String APP_TO_JS_OBJECT_NAME = "bangongli";

    /**
     * Set only when the host is a BaseActivity; it is the context for permission requests,
     * pickers, loading dialogs, WeChat calls and lifecycle binding of the upload request.
     */
    private BaseActivity mActivity;
    private BaseFragment mFragment;
    /**
     * Receives every reply to the page; each reply is posted so evaluateJavascript runs on the
     * view's own thread.
     */
    private WebView mWebView;
    private static final String JPUSH_PARAM_TYPE = "type", JPUSH_PARAM_DATA = "data";
    /**
     * Created on the first upload and reused afterwards; each batch calls init again with a
     * callback that captures that batch's credentials.
     */
    private VODUploadClientImpl uploader;
    /**
     * Holds the helper from the latest getlb request; its listener is removed once a location has
     * been delivered to the page, or when a newer request replaces it.
     */
    private LocationHelper mLocationHelper;
    /**
     * Coarse and fine location are requested together in a single permission request.
     */
    private String[] locationPerms = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Token last sent to the page; it starts empty, is refreshed from the stored user in
     * sendToken, and is reset to empty by clearToken.
     */
    private String token = "";

    /**
     * This is the only constructor that sets the WebView, which every reply to the page depends
     * on.
     */
    public AWebViewToJsRoute(Activity activity, WebView webView) {
        if (activity instanceof BaseActivity) {
            mActivity = (BaseActivity) activity;
        }
        mWebView = webView;
    }

    /**
     * Leaves mWebView null, so any case that posts a result back to the page needs the
     * two-argument constructor.
     */
    public AWebViewToJsRoute(Activity activity) {
        if (activity instanceof BaseActivity) {
            mActivity = (BaseActivity) activity;
        }
    }

    /**
     * Stores only the fragment; mActivity and mWebView both stay null with this constructor.
     */
    public AWebViewToJsRoute(Fragment fragment) {
        if (fragment instanceof BaseFragment) {
            mFragment = (BaseFragment) fragment;
        }
    }

    /**
     * Called from the page with a type that selects the action. param is usually a query-style
     * string parsed with UrlUtils.urlRequest, or JSON for the share cases, and url is read only by
     * login, scanning and pay. A type that matches no case is ignored. Because this may run off
     * the UI thread, every reply to the page goes through mWebView.post.
     */
    @JavascriptInterface
    public void operationEvent(String type, String param, String url) {
        LogUtils.e("JS调用了Android的handlerJsRoute方法，参数>> type:" + type + ",url:" + url + ",参数：" + param);
        switch (type) {
            case "getlb":
                // Location is only looked up after the permission is granted; initLocation then
                // reports back through bglSetLB.
                mActivity.requestPermission(locationPerms, "位置信息需要有定位权限才可以正常使用", BaseActivity.REQUEST_CODE_LOCATION, new PermissionListener() {
                    @Override
                    public void permissionSuccess() {
                        initLocation();
                    }

                    @Override
                    public void permissionFail() {
                        Toaster.show("获取定位权限失败，请同意相关权限请求");
                    }
                });
                break;
            case "userlogin":
                // The login screen opens only when a network connection is available, and it
                // receives url and param unchanged.
                if (NetUtils.isConnected(mActivity)) {
                    QuickCmicLoginActivity.start(mActivity, url, param);
                } else {
                    Toaster.show("无网络连接");
                }
                break;
            case "settoken":
                getH5Token(param);
                break;
            case "cleartoken":
                clearToken();
                break;
            case "scanqrcode"://打开扫码
                // The scanner receives the page's url together with the boolean false.
                mActivity.startActivity(ScanCodeActivity.Companion.newIntent(mActivity, url, false));
                break;
            case "makephoto"://打开照相机
                openPic();
                break;
            case "album":
                // album and choosepicture behave the same way, opening the gallery without a
                // camera tile; makechoosepicture adds the camera tile.
                openAlbum(param, false);
                break;
            case "choosepicture"://打开相册
                openAlbum(param, false);
                break;
            case "makechoosepicture":
                openAlbum(param, true);
                break;
            case "pay":
                // Payment needs a stored user with a non-empty token. Without one, the page's
                // gettoken() is called so it can supply a token through settoken, and the payment
                // itself is not retried here.
                if (ReactiveUser.exists() && QMUtil.isNotEmpty(ReactiveUser.read().getToken())) {
                    // The JS param becomes the pay sign and url becomes the pay param.
                    openPay(param, url);
                } else {
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.evaluateJavascript("javascript:gettoken()", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) { }
                            });
                        }
                    });
                }
                break;
            case "gettoken":
                sendToken();
                break;
            case "openwxkf"://分享客服
                shareKf(param);
                break;
            case "openminiprogram"://打开小程序
                // param is read as a query string; a missing or empty appletid falls back to the
                // fixed id.
                Map<String, String> miniProgramInfo = UrlUtils.urlRequest(param);
                String appletid = miniProgramInfo.get("appletid");
                WeChatManage.getInstance(mActivity).app2MiniProgram(mActivity, null, QMUtil.isNotEmpty(appletid) ? appletid : "gh_000000000000");
                break;
            case "shareh5wechatfriends"://分享朋友-微信
                // Friend and moments shares use the same builder and differ only in the share type
                // passed in.
                shareScenetimeline(param, WeChatManage.ShareType.WeiXinFriend);
                break;
            case "shareh5wechatmoments"://分享微信朋友圈
                shareScenetimeline(param,WeChatManage.ShareType.WeiXinCircle);
                break;
            case "shareminiprogramfriends"://分享小程序——朋友-微信
                // Sends a mini-program card rather than a plain webpage link.
                shareScenesession(param);
                break;
            case "getversion"://发送版本号
                getVersionName();
                break;
        }
    }

    //拍照
    private void openPic(){
        // Opens the camera for one image and uses the same sandbox-copy and Luban compression
        // engines as the album picker before uploading the result.
        PictureSelector.create(mActivity)
                .openCamera(SelectMimeType.ofImage())
                .setSandboxFileEngine(new UriToFileTransformEngine() {
                    @Override
                    public void onUriToFileAsyncTransform(Context context, String srcPath, String mineType, OnKeyValueResultCallbackListener call) {
                        if (call != null) {
                            // Copies the captured file into app-private storage and reports the
                            // copy's path keyed by the original path.
                            call.onCallback(srcPath, SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType));
                        }
                    }
                })
                .setCompressEngine(new CompressFileEngine() {
                    @Override
                    public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
                        // Luban skips compressing images smaller than the ignoreBy threshold of
                        // 1000 (in KB), so only larger photos are re-encoded.
                        Luban.with(context).load(source)
                                .ignoreBy(1000)
                                .setCompressListener(new OnNewCompressListener() {
                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onSuccess(String source, File compressFile) {
                                        if (call != null) {
                                            // The compressed file path is reported under the same
                                            // source key the selector handed over.
                                            call.onCallback(source, compressFile.getAbsolutePath());
                                        }
                                    }

                                    @Override
                                    public void onError(String source, Throwable e) {
                                        if (call != null) {
                                            // On a compression error the source is reported with a
                                            // null path, so that item carries no compressed path.
                                            call.onCallback(source, null);
                                        }
                                    }
                                }).launch();
                    }
                })
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // The camera result has a single item, so index 0 is the photo just taken.
                        LogUtils.e("拍照路径：" + result.get(0).getCompressPath());
                        uploadAliyun(result);
                    }

                    @Override
                    public void onCancel() {
                        // 取消
                    }
                });
    }

    //获取版本号
    private void getVersionName() {
        // Sends the app's version name to the page as a single-quoted string argument, for example
        // bglSetVersion('1.2.0').
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                String versionName = AppUtils.getVersionName(mActivity);
                mWebView.evaluateJavascript("javascript:bglSetVersion('" + versionName + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) { }
                });
            }
        });
    }

    //openwxkf
    private void shareKf(String json){
        // param is a query string whose corpId and url values are passed straight to the WeChat
        // customer-service chat.
        Map<String, String> param = UrlUtils.urlRequest(json);
        String openKfId = param.get("corpId");
        String openKfUrl = param.get("url");
        WeChatManage.getInstance(mActivity).serviceChat(openKfId,openKfUrl);
    }

    //分享小程序
    private void shareScenesession(String json) {
        // Parses JSON carrying title, desc, path, image and appletid into a mini-program share. An
        // empty string or a failed parse only shows a toast. The page path is used both as the
        // fallback webpage URL and as the mini-program path.
        if (QMUtil.isNotEmpty(json)) {
            ShareContentVo shareContentVo = JsonUtils.toObject(json, ShareContentVo.class);
            if (QMUtil.isNotEmpty(shareContentVo)) {
                String title = QMUtil.checkStr(shareContentVo.getTitle());
                String desc = QMUtil.checkStr(shareContentVo.getDesc());
                String path = QMUtil.checkStr(shareContentVo.getPath());
                String image = QMUtil.checkStr(shareContentVo.getImage());
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = path;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                miniProgramObj.webpageUrl = path;// 兼容低版本的网页链接
                miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
                // A missing appletid uses the same fixed fallback id as the openminiprogram case.
                miniProgramObj.userName = QMUtil.isNotEmpty(shareContentVo.getAppletid()) ? shareContentVo.getAppletid() : "gh_000000000000";     // 小程序原始id
                miniProgramObj.path = path;            //小程序页面路径
                msg.mediaObject = miniProgramObj;
                msg.title = title;//小程序消息title
                msg.description = desc;//小程序消息desc
                // The cover image is downloaded on a new thread because it is a network fetch, and
                // the share is sent only after the bitmap is attached.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bmp = HttpUtils.getBitmapFromUrlAndCrop(image);
                        msg.setThumbImage(bmp); //小程序消息封面图片
                        // Mini-program cards are always shared to a friend chat, whatever share
                        // type the page might have wanted.
                        WeChatManage.getInstance(mActivity).share(WeChatManage.ShareType.WeiXinFriend, msg, null);
                    }
                }).start();

            } else {
                Toaster.show("分享失败，请退出重试");
            }
        } else {
            Toaster.show("分享失败，请退出重试");
        }
    }


    //分享朋友圈/朋友
    private void shareScenetimeline(String json,WeChatManage.ShareType shareType){
        // Builds a plain webpage share from the same JSON fields as the mini-program share and
        // sends it with the caller's share type. Empty or unparsable JSON shows a toast.
        if (QMUtil.isNotEmpty(json)) {
            ShareContentVo shareContentVo = JsonUtils.toObject(json, ShareContentVo.class);
            if (QMUtil.isNotEmpty(shareContentVo)) {
                String title = QMUtil.checkStr(shareContentVo.getTitle());
                String desc = QMUtil.checkStr(shareContentVo.getDesc());
                String path = QMUtil.checkStr(shareContentVo.getPath());
                String image = QMUtil.checkStr(shareContentVo.getImage());
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = path;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = title;//网页消息title
                msg.description = desc;//网页消息desc
                // The thumbnail is fetched off the calling thread before sharing, the same way as
                // in the mini-program share.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bmp = HttpUtils.getBitmapFromUrlAndCrop(image);
                        msg.setThumbImage(bmp); //网页消息封面图片
                        WeChatManage.getInstance(mActivity).share(shareType, msg, null);
                    }
                }).start();
            } else {
                Toaster.show("分享失败，请退出重试");
            }
        } else {
            Toaster.show("分享失败，请退出重试");
        }
    }


    //清除用户登录信息
    private void clearToken() {
        // Clears the stored user, the API client's token and the cached field, so a later gettoken
        // sends an empty string unless a new token has been stored.
        ReactiveUser.delete();
        ApiProvider.setToken(null);
        token = "";
    }

    //H5获取token
    private void getH5Token(String url) {
        // Reads the token value from a query string such as token=abc. Only a non-empty value
        // replaces the stored user, with a fresh UserVo marked as a user.
        LogUtils.e("获取h5token", url);
        Map<String, String> param = UrlUtils.urlRequest(url);
        // This local variable shadows the cached field, which is left as it is; sendToken reads
        // the stored user instead.
        String token = param.get("token");
        if (QMUtil.isNotEmpty(token)) {
            UserVo userVo = new UserVo();
            userVo.setUser(true);
            userVo.setToken(token);
            ApiProvider.setToken(token);
            ReactiveUser.write(userVo);
        }
    }

    /**
     * Sends the page the stored token when one exists, otherwise the previously cached value. For
     * example, after settoken with token=abc, a gettoken request runs bglSetToken('abc'), and
     * after cleartoken it runs bglSetToken('').
     */
    private void sendToken() {
        if (ReactiveUser.exists() && QMUtil.isNotEmpty(ReactiveUser.read().getToken())) {
            token = ReactiveUser.read().getToken();
        }
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.evaluateJavascript("javascript:bglSetToken('" + token + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) { }
                });
            }
        });
    }


    /**
     * Starts the payment screen; the argument order follows the pay case, with the JS param as
     * sign and url as param.
     */
    private void openPay(String sign, String param) {
        PayActivity.start(mActivity, sign , param);
    }

    /**
     * @param url             参数串，其中 number 为最多可选图片数（默认9）
     * @param isDisplayCamera 是否显示拍照入口
     */
    private void openAlbum(String url, boolean isDisplayCamera) {
        // With no number value the limit stays at 9, so number=3 allows at most three images and
        // at least one is always required. A non-numeric number value makes parseInt throw
        // NumberFormatException before the picker opens.
        int numInt = 9;
        Map<String, String> param = UrlUtils.urlRequest(url);
        String displayNum = param.get("number");
        if (QMUtil.isNotEmpty(displayNum)) {
            numInt = Integer.parseInt(displayNum);
        }
        PictureSelectorStyle mSelectorUIStyle = new PictureSelectorStyle();
        SelectMainStyle selectMainStyle = new SelectMainStyle();
        selectMainStyle.setSelectNumberStyle(true);
        selectMainStyle.setPreviewSelectNumberStyle(false);
        selectMainStyle.setPreviewDisplaySelectGallery(true);
        selectMainStyle.setSelectBackground(R.drawable.album_num_selector);
        selectMainStyle.setPreviewSelectBackground(R.drawable.album_preview_checkbox_selector);
        selectMainStyle.setSelectNormalBackgroundResources(R.drawable.ps_select_complete_normal_bg);
        selectMainStyle.setSelectNormalTextColor(ContextCompat.getColor(mActivity, R.color.ps_color_53575e));
        selectMainStyle.setSelectNormalText("上传");
        selectMainStyle.setAdapterPreviewGalleryBackgroundResource(R.drawable.ps_preview_gallery_bg);
        selectMainStyle.setAdapterPreviewGalleryItemSize(DensityUtil.dip2px(mActivity, 52));
        selectMainStyle.setPreviewSelectText(mActivity.getString(R.string.ps_select));
        selectMainStyle.setPreviewSelectTextSize(14);
        selectMainStyle.setPreviewSelectTextColor(ContextCompat.getColor(mActivity, R.color.ps_color_white));
        selectMainStyle.setPreviewSelectMarginRight(DensityUtil.dip2px(mActivity, 6));
        selectMainStyle.setSelectBackgroundResources(R.drawable.ps_select_complete_bg);
        // The two placeholders are the selected count and the maximum, which shows as 上传(2/9) when
        // two of nine are chosen.
        selectMainStyle.setSelectText("上传(%1$d/%2$d)");
        selectMainStyle.setSelectTextColor(ContextCompat.getColor(mActivity, R.color.ps_color_white));
        selectMainStyle.setMainListBackgroundColor(ContextCompat.getColor(mActivity, R.color.ps_color_black));
        selectMainStyle.setCompleteSelectRelativeTop(true);
        selectMainStyle.setPreviewSelectRelativeBottom(true);
        selectMainStyle.setAdapterItemIncludeEdge(false);
        // 头部TitleBar
        TitleBarStyle albumTitleBarStyle = new TitleBarStyle();
        albumTitleBarStyle.setHideCancelButton(true);
        albumTitleBarStyle.setAlbumTitleRelativeLeft(true);
        albumTitleBarStyle.setTitleAlbumBackgroundResource(R.drawable.ps_album_bg);
        albumTitleBarStyle.setTitleDrawableRightResource(R.drawable.ps_ic_grey_arrow);
        albumTitleBarStyle.setPreviewTitleLeftBackResource(R.drawable.ps_ic_normal_back);
        albumTitleBarStyle.setTitleLeftBackResource(R.drawable.ps_ic_normal_back);
        // 底部NavBar
        BottomNavBarStyle bottomNavBarStyle = new BottomNavBarStyle();
        bottomNavBarStyle.setBottomPreviewNarBarBackgroundColor(ContextCompat.getColor(mActivity, R.color.ps_color_half_grey));
        bottomNavBarStyle.setBottomPreviewNormalText(mActivity.getString(R.string.ps_preview));
        bottomNavBarStyle.setBottomPreviewNormalTextColor(ContextCompat.getColor(mActivity, R.color.ps_color_9b));
        bottomNavBarStyle.setBottomPreviewNormalTextSize(16);
        bottomNavBarStyle.setCompleteCountTips(false);
        bottomNavBarStyle.setBottomPreviewSelectText(mActivity.getString(R.string.ps_preview_num));
        bottomNavBarStyle.setBottomPreviewSelectTextColor(ContextCompat.getColor(mActivity, R.color.ps_color_white));
        // 设置主题样式配置
        mSelectorUIStyle.setTitleBarStyle(albumTitleBarStyle);
        mSelectorUIStyle.setBottomBarStyle(bottomNavBarStyle);
        mSelectorUIStyle.setSelectMainStyle(selectMainStyle);
        // Gallery flow: each chosen image is copied into the sandbox and compressed by the engines
        // below, then the whole list is passed to uploadAliyun.
        PictureSelector.create(mActivity)
                .openGallery(SelectMimeType.ofImage())
                .setMaxSelectNum(numInt)
                .setMinSelectNum(1)
                .setSelectorUIStyle(mSelectorUIStyle)
                .isDisplayCamera(isDisplayCamera)
                .setImageEngine(GlideEngine.createGlideEngine())
                .setSandboxFileEngine(new UriToFileTransformEngine() {
                    @Override
                    public void onUriToFileAsyncTransform(Context context, String srcPath, String mineType, OnKeyValueResultCallbackListener call) {
                        if (call != null) {
                            // Same sandbox copy as the camera flow, keyed by the original path.
                            call.onCallback(srcPath, SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType));
                        }
                    }
                })
                .setCompressEngine(new CompressFileEngine() {
                    @Override
                    public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
                        // Images under the 1000 KB threshold are passed through uncompressed, as
                        // in the camera flow.
                        Luban.with(context).load(source)
                                .ignoreBy(1000)
                                .setCompressListener(new OnNewCompressListener() {
                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onSuccess(String source, File compressFile) {
                                        if (call != null) {
                                            call.onCallback(source, compressFile.getAbsolutePath());
                                        }
                                    }

                                    @Override
                                    public void onError(String source, Throwable e) {
                                        if (call != null) {
                                            call.onCallback(source, null);
                                        }
                                    }
                                }).launch();
                    }
                })
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        LogUtils.e("图片几张：" + result.size());
                        uploadAliyun(result);
                    }

                    @Override
                    public void onCancel() {
                        // 取消
                    }
                });
    }

    //上传照片
    private void upLoad(ArrayList<LocalMedia> localMedias, String url) {
        // Builds a camera upload request whose file type comes from the type query value,
        // defaulting to 2. Each image's compressed file is Base64-encoded with blank characters
        // stripped and paired with its file suffix.
        Map<String, String> param = UrlUtils.urlRequest(url);
        String type = param.get("type");
        CameraParam request = new CameraParam();
        // A non-numeric type value makes parseInt throw NumberFormatException.
        request.setFilE_TYPE(QMUtil.isEmpty(type) ? 2 : Integer.parseInt(type));
        ArrayList<CameraFileListParam> fileList = new ArrayList<>();
        String cutPath ;
        for (LocalMedia media : localMedias) {
            LogUtils.e(media.toString());
            cutPath = media.getCompressPath();
            CameraFileListParam cameraFileListParam = new CameraFileListParam();
            String file = UrlUtils.replaceBlank(EncodeUtils.encodeBase64File(cutPath));
            String fileExtension = FileUtils.getFileSuffix(cutPath);
            cameraFileListParam.setFile(file);
            cameraFileListParam.setFilE_EXTENSION(fileExtension);
            fileList.add(cameraFileListParam);
        }
    }

    private void jumpJS(CameraVo data) {
        // The CameraVo is serialized to JSON and inserted unquoted, so getAlbum receives it as an
        // object literal.
        String param = JsonUtils.toJson(data);
        LogUtils.e(param);
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.evaluateJavascript("javascript:getAlbum(" + param + ")", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) { }
                });
            }
        });
    }

    /**
     * Creates a new helper bound to the activity on every getlb request. Both the last known
     * location and live updates are forwarded to sendLocation, and status changes are ignored.
     */
    private void initLocation() {
        // A listener still waiting for its first fix is removed, so only the newest one reports.
        if (mLocationHelper != null) {
            mLocationHelper.removeLocationUpdatesListener();
        }
        mLocationHelper = new LocationHelper(mActivity);
        mLocationHelper.initLocation(new MyLocationListener() {
            @Override
            public void updateLastLocation(Location location) {
                // A cached fix can reach the page before any live update arrives.
                sendLocation(location);
            }

            @Override
            public void updateLocation(Location location) {
                sendLocation(location);
            }

            @Override
            public void updateStatus(String provider, int status, Bundle extras) {
            }

            @Override
            public void updateGpsStatus(GpsStatus status) {

            }
        });
    }

    /**
     * Passes the coordinates to the page as bare numbers with longitude first. For example,
     * longitude 116.4 and latitude 39.9 give javascript:bglSetLB(116.4,39.9).
     */
    private void sendLocation(Location location) {
        double longitude = location.getLongitude();
        double latitude = location.getLatitude();
        String mLongitude = String.valueOf(longitude);
        String mLatitude = String.valueOf(latitude);
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                String setLb = String.format("javascript:bglSetLB(%s,%s)", mLongitude, mLatitude);
                LogUtils.e("定位传递给js参数：" + setLb);
                mWebView.evaluateJavascript(setLb, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        // Removing the listener after the first evaluation makes each request a
                        // one-time lookup; a second fix that was already posted can still reach
                        // the page.
                        if (mLocationHelper != null) {
                            mLocationHelper.removeLocationUpdatesListener();
                        }
                    }
                });
            }
        });
    }
    
    //阿里云上传接口
    private void uploadAliyun(ArrayList<LocalMedia> localMedias) {
        // Collects one image entry per picked file, each with an extension and the type default,
        // and asks the server for upload credentials while a loading dialog is shown.
        GetAliyunImageParam param = new GetAliyunImageParam();
        ArrayList<GetAliyunImageParam.Image> images = new ArrayList<>();
        for (LocalMedia media : localMedias) {
            GetAliyunImageParam.Image image = new GetAliyunImageParam.Image();
            String url = media.getAvailablePath();
            //获取图片路径的拓展名
            String ext = "";
            // The extension is the text after the last dot of the available path, so /a/b.png
            // gives png. A path with no dot, or one ending in a dot, falls back to jpeg.
            int pos = url.lastIndexOf(".");
            if (pos < 0 || pos == url.length() - 1) {
                ext = "jpeg";
            } else {
                pos++;
                ext = url.substring(pos);
            }
            image.setImageext(ext);
            image.setImagetype("default");
            images.add(image);
        }
        param.setImages(images);
        // The loading dialog stays open through the credential request and the upload. It is
        // hidden on request error, on each upload success and on each upload failure.
        LoadingUtils.showLoading(mActivity, "上传中");
        // The request runs on the io scheduler, results arrive on the main thread, and the
        // subscription is bound to the activity lifecycle. A successful response goes to
        // showUpload together with the same media list.
        ApiProvider.getBangongliApi().getAliyunImage(RequestParam.build(param))
                .map(new ResponseDataMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDisposableUtils.bindLifecycle(mActivity))
                .subscribe(uploadImageAuths -> showUpload(uploadImageAuths, localMedias), throwable -> {
                    // On error the dialog is hidden first, then the throwable is handed to the
                    // shared error handler.
                    LoadingUtils.hideLoading();
                    ErrorConsumer.handlerError(mActivity, throwable);
                });
    }

    private void showUpload(AliyunImageVo uploadImageAuths, ArrayList<LocalMedia> localMedias) {
        // The client is built from the application context, so it does not hold on to the
        // activity.
        if (uploader == null) {
            uploader = new VODUploadClientImpl(mActivity.getApplicationContext());
        }
        // The callback captures this batch's credentials and media, which is why a new one is
        // built for each batch rather than reused.
        VODUploadCallback callback = new VODUploadCallback() {
            @Override
            public void onUploadStarted(UploadFileInfo uploadFileInfo) {
                super.onUploadStarted(uploadFileInfo);
                //fileName/fileSize 中暂存的是上传凭证和上传地址
                VodInfo vodInfo = uploadFileInfo.getVodInfo();
                // The SDK expects the upload auth and address to be supplied as each file starts,
                // so they are read back out of the VodInfo fields that were filled in when the
                // file was queued.
                uploader.setUploadAuthAndAddress(uploadFileInfo, vodInfo.getFileName(), vodInfo.getFileSize());
            }

            @Override
            public void onUploadProgress(UploadFileInfo uploadFileInfo, long progress, long loadTotal) {
                super.onUploadProgress(uploadFileInfo, progress, loadTotal);
            }

            @Override
            public void onUploadSucceed(UploadFileInfo uploadFileInfo, VodUploadResult result) {
                super.onUploadSucceed(uploadFileInfo, result);
                String imageInfo = JsonUtils.toJson(uploadImageAuths);
                LogUtils.e("上传阿里云地址：" + JsonUtils.toJson(uploadFileInfo));
                LogUtils.e("上传sdk地址：" + imageInfo);
                List<UploadImageAuth> imageAuths = uploadImageAuths.getList();
                LoadingUtils.hideLoading();
                // Only the success of the file whose object key appears in the last entry's image
                // URL notifies the page, which then receives the whole credential list as JSON.
                // With three images, the first two successes only hide the dialog and the third
                // runs bglSetPhoto.
                if (imageAuths.get(imageAuths.size() - 1).getImageurl().contains(uploadFileInfo.getObject())) {
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.evaluateJavascript("javascript:bglSetPhoto(" + JsonUtils.toJson(uploadImageAuths) + ")", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) { }
                            });
                        }
                    });
                }
            }

            @Override
            public void onUploadFailed(UploadFileInfo uploadFileInfo, String code, String message) {
                super.onUploadFailed(uploadFileInfo, code, message);
                // A failed file hides the dialog and sends nothing to the page.
                LoadingUtils.hideLoading();
            }

            @Override
            public void onUploadTokenExpired() {
                super.onUploadTokenExpired();
            }

            @Override
            public void onUploadRetry(String code, String message) {
                super.onUploadRetry(code, message);
            }

            @Override
            public void onUploadRetryResume() {
                super.onUploadRetryResume();
            }
        };
        //第一步：初始化VODUploadClient，其中Context推荐传入ApplicationContext
        //第二步：设置上传回调
        uploader.init(callback);
        // Entry i of the server list is paired with picked image i, so the list must not have more
        // entries than localMedias. Title, description and category id are filled from the index,
        // for example 标题0 for the first file, and init runs before any file is added.
        for (int i = 0; i < uploadImageAuths.getList().size(); i++) {
            VodInfo vodInfo = new VodInfo();
            //视频标题
            vodInfo.setTitle("标题" + i);
            //视频描述
            vodInfo.setDesc("描述" + i);
            //分类id
            vodInfo.setCateId(i);
            List<UploadImageAuth> imageAuths = uploadImageAuths.getList();
            // The auth and address are held in the fileName and fileSize fields until
            // onUploadStarted reads them back.
            vodInfo.setFileName(imageAuths.get(i).getUploadauth());
            vodInfo.setFileSize(imageAuths.get(i).getUploadaddress());
            //第三步：添加上传文件，其中UploadFile为封装数据，包括本地路径和点播的相关信息
            uploader.addFile(localMedias.get(i).getAvailablePath(), vodInfo);
            LogUtils.e("图片：" + imageAuths.get(i).getImageurl());
        }
        //第四步：开始上传
        uploader.start();
    }

}
