/*
 * A login screen whose buttons start separate flows: web pages, payment, quick login and code
 * scanning screens; WeChat login, where the auth code WeChat returns is exchanged with the backend
 * for openid and unionid and then sent to a register-or-login call; camera and album picking, with
 * each pick copied into the app sandbox and compressed with Luban; uploading album picks to Aliyun
 * VOD with per-image credentials the backend issues; and a location permission request that ends
 * in live coordinate tracking. Network chains run on the io scheduler, deliver on the main thread
 * and are bound to the activity's destroy event, except the upload chain. The location helper and
 * the upload client are fields kept across button taps.
 */
package com.zalvania.bangongli.module.launcher;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.GpsStatus;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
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
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zalvania.bangongli.R;
import com.zalvania.bangongli.base.BaseActivity;
import com.zalvania.bangongli.base.LoadingTransformer;
import com.zalvania.bangongli.common.AutoDisposableUtils;
import com.zalvania.bangongli.common.RequestParam;
import com.zalvania.bangongli.common.ResponseDataMapper;
import com.zalvania.bangongli.common.RxBus;
import com.zalvania.bangongli.databinding.ActivityLoginBinding;
import com.zalvania.bangongli.entity.HAdvertisementVO;
import com.zalvania.bangongli.entity.LocalImage;
import com.zalvania.bangongli.entity.Media;
import com.zalvania.bangongli.entity.UploadImageAuth;
import com.zalvania.bangongli.entity.WeChatUserInfoVo;
import com.zalvania.bangongli.entity.request.GetAliyunImageParam;
import com.zalvania.bangongli.entity.request.WechatLoginParam;
import com.zalvania.bangongli.entity.request.WechatUserLoginParam;
import com.zalvania.bangongli.event.LoginCloseEvent;
import com.zalvania.bangongli.location.ILocationServiceListener;
import com.zalvania.bangongli.location.LocationHelper;
import com.zalvania.bangongli.location.LocationServiceDialog;
import com.zalvania.bangongli.location.LocationUtils;
import com.zalvania.bangongli.location.MyLocationListener;
import com.zalvania.bangongli.module.pay.PayActivity;
import com.zalvania.bangongli.module.sancode.ScanCodeActivity;
import com.zalvania.bangongli.module.web.HWebViewActivity;
import com.zalvania.bangongli.module.web.TestActivity;
import com.zalvania.bangongli.net.ApiProvider;
import com.zalvania.bangongli.util.AliyunUploader;
import com.zalvania.bangongli.util.GlideEngine;
import com.zalvania.bangongli.util.LogUtils;
import com.zalvania.bangongli.util.QMUtil;
import com.zalvania.bangongli.util.Toaster;
import com.zalvania.bangongli.util.WeChatManage;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

/**
 * Implements EasyPermissions.PermissionCallbacks so that, once onRequestPermissionsResult forwards
 * the system result, EasyPermissions can call onPermissionsGranted or onPermissionsDenied here.
 */
public class LoginActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

  private ActivityLoginBinding binding;

  private String aliyunUploadaddress;
  private String aliyunUploadauth;
  private static final String TAG = "AliyunUploader";
  /**
   * Created on the first album upload and reused by every later one; the start button and the
   * upload chain's error handler both use this same instance.
   */
  private VODUploadClientImpl uploader;


  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = ActivityLoginBinding.inflate(LayoutInflater.from(this));
    setContentView(binding.getRoot());
    // Any LoginCloseEvent posted on RxBus finishes this screen; untilDestroyScope ends the
    // subscription at destroy, so a later event cannot reach a finished activity.
    RxBus.flowable(LoginCloseEvent.class).as(untilDestroyScope()).subscribe(event -> finish());

    TextView tvWeb = findViewById(R.id.tv_web);
    tvWeb.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Packs a jump type and a link into an advertisement object, because that is the form
        // HWebViewActivity.start takes.
        HAdvertisementVO advertisementVO = new HAdvertisementVO();
        advertisementVO.setJumpType("1");
        advertisementVO.setLinkurl("https://web.example/AppTest");
        HWebViewActivity.start(LoginActivity.this, advertisementVO);
      }
    });

    TextView tvWeb2 = findViewById(R.id.tv_web2);
    tvWeb2.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(LoginActivity.this, TestActivity.class);
        startActivity(intent);
      }
    });

    binding.tvPay.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {

        PayActivity.start(LoginActivity.this,"","");
      }
    });

    binding.tvLogin.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        QuickCmicLoginActivity.start(LoginActivity.this,"","");

      }
    });

    binding.tvStart.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // The client exists only once an album upload has made it.
        if (uploader != null) {
          uploader.start();
        }
      }
    });

    binding.tvPic.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        openPic();
      }
    });
    binding.tvAlbum.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        openAlbum();
      }
    });

    binding.tvLoginWechat.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        openWechat();
      }
    });

    binding.tvLoginCode.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        startActivity(ScanCodeActivity.Companion.newIntent(LoginActivity.this, "扫一扫", true));
      }
    });

    binding.tvLatlon.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // Starts a chain: the permission request, then the grant callback, then a location service
        // check, and only then initLocation.
        getPermission();
      }
    });



  }


  /**
   * Request code handed to EasyPermissions; it comes back unchanged in both grant and denial
   * callbacks.
   */
  private final static int RC_LOCATION = 1001;

  /**
   * Coarse and fine location are requested together, so one grant callback covers both.
   */
  private String[] perms = { Manifest.permission.ACCESS_COARSE_LOCATION,
      Manifest.permission.ACCESS_FINE_LOCATION };

  private void getPermission() {
    // The string is the rationale EasyPermissions shows before asking again after a denial. When
    // both permissions are already held, EasyPermissions reports them as granted without a system
    // prompt, so repeat taps still reach initLocation.
    EasyPermissions.requestPermissions(LoginActivity.this,
        "位置信息需要有定位权限才可以正常使用", RC_LOCATION, perms);
  }

  private LocationHelper mLocationHelper;
  /**
   * Both coordinates stay 0.0 until the first fix arrives; canGetLocation treats that starting
   * pair as "no location yet".
   */
  private double mLatitude;
  private double mLongitude;

  /**
   * Each call builds a new helper and replaces the field, after removing the listener of the one
   * before, so onDestroy removes the only listener left.
   */
  private void initLocation() {
    if (mLocationHelper != null) {
      mLocationHelper.removeLocationUpdatesListener();
    }
    mLocationHelper = new LocationHelper(this);
    // Both location callbacks write the same two fields, so whichever fix arrives last wins; the
    // status callbacks are left empty.
    mLocationHelper.initLocation(new MyLocationListener() {

      @Override public void updateStatus(String provider, int status, Bundle bundle) {

      }

      @Override public void updateLastLocation(Location location) {
        mLongitude = location.getLongitude();
        mLatitude = location.getLatitude();
        LogUtils.e("经纬度1：" + mLongitude + "～～～" + mLatitude);
      }

      @Override public void updateLocation(Location location) {
        mLongitude = location.getLongitude();
        mLatitude = location.getLatitude();
        LogUtils.e("经纬度2：" + mLongitude + "～～～" + mLatitude);
      }

      @Override public void updateGpsStatus(GpsStatus status) {

      }
    });
  }

  protected boolean canGetLocation() {
    // True when either coordinate is non-zero: (0.0, 0.0) reads as no fix, while (0.0, 113.2)
    // counts as a location even though its latitude is zero.
    return mLongitude != 0 || mLatitude != 0;
  }

  protected double getLongitude() {
    return mLongitude;
  }

  protected double getLatitude() {
    return mLatitude;
  }

  /**
   * Only RC_LOCATION is requested in this class, so requestCode is not checked.
   */
  @Override public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    LogUtils.e("获取了权限：" + perms);
    // A granted permission is not enough: if the device's location providers are off, updates
    // cannot arrive, so the user is first asked to turn them on.
    boolean locationServiceEnabled = LocationUtils.isLocationProviderEnabled(this);
    if (locationServiceEnabled) {
      //初始化定位
      initLocation();
    } else {
      //未开启定位服务
      new LocationServiceDialog().show(getSupportFragmentManager(), null,
          new ILocationServiceListener() {

            @Override public void onLocationServiceOpenSuccess() {
              initLocation();
            }

            @Override public void onLocationServiceOpenFailure() {
              Toaster.show(
                  "请打开开定位服务开关，才可获得精准定位服务。");
            }
          });
    }
  }

  @Override public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    // Only a permanent denial leads to the app-settings dialog, since the system will no longer
    // prompt; after an ordinary denial nothing happens and the user can tap again.
    if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
      new AppSettingsDialog.Builder(this)
          .setTitle("授权失败提示")
          .setRationale("位置信息需要有定位权限才可以正常使用")
          .setNegativeButton("取消")
          .setPositiveButton("去设置")
          .build()
          .show();
    }
  }

  @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Without this forwarding, EasyPermissions never sees the result and neither callback above
    // runs.
    EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
  }

  private List<Address> getAddress(Location location) {
    // Stays null when location is null or when geocoding throws, since the exception is caught and
    // only printed; maxResults of 1 means at most one address comes back.
    List<Address> result = null;
    if (location != null) {
      try {
        Geocoder gc = new Geocoder(LoginActivity.this, Locale.getDefault());
        result = gc
            .getFromLocation(location.getLatitude(), location.getLongitude(),
                1);
        Toaster.show("获取地址信息：" + result.toString());
        LogUtils.e("TAG", "获取地址信息：" + result.toString());
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return result;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Detaches the current helper's listener so no location callback writes into this activity
    // after it is destroyed.
    if (mLocationHelper != null) {
      mLocationHelper.removeLocationUpdatesListener();
    }
  }

  //==========================微信登录====================================

  private void openWechat() {
    // WeChat's next answer (WeChatManage.onAuthResp) is this login's; a granted code is exchanged.
    RxBus.flowable(SendAuth.Resp.class).take(1).filter(resp -> resp.errCode == BaseResp.ErrCode.ERR_OK)
        .as(untilDestroyScope()).subscribe(this::getAccessToken);
    // The RxBus subscription above is made before login is called, so the auth reply cannot be
    // posted before anything is listening. Because of take(1) before filter, only the first reply
    // is looked at: if it is an error or a cancel, the subscription ends and a new tap is needed.
    WeChatManage.getInstance(this).login(new WeChatManage.WeChatTokenResultListener() {
      @Override
      public void onSuccess(WeChatUserInfoVo userInfo) {
        LogUtils.e("成功：" + userInfo.toString());

      }

      @Override
      public void onFailure() {
        LogUtils.e("失败：");
      }
    });
  }

  public void getAccessToken(BaseResp resp) {
    WechatUserLoginParam userLoginParam = new WechatUserLoginParam();
    // The cast holds because the only caller subscribes to SendAuth.Resp events.
    SendAuth.Resp authResp = (SendAuth.Resp) resp;
    userLoginParam.setCode(authResp.code);
    // Sends the one-time code to the backend, which answers with the WeChat user's openid and
    // unionid; the loading transformer shows progress for the length of the call.
    ApiProvider.getBaipinApi()
        .getWeChatAuthCode(RequestParam.build(userLoginParam))
        .map(new ResponseDataMapper<>())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(new LoadingTransformer<>(LoginActivity.this))
        .as(AutoDisposableUtils.bindLifecycle(this, Lifecycle.Event.ON_DESTROY))
        .subscribe(userInfo -> {
          // The param is kept in a field rather than passed, because sendThirdLoginRequest reads
          // it from there.
          wechatLoginParam = new WechatLoginParam();
          wechatLoginParam.setOpenid(userInfo.getOpenid());
          wechatLoginParam.setUnionid(userInfo.getUnionid());
          wechatLoginParam.setLogin_Type(2);
          wechatLoginParam.setChannel(4);
          sendThirdLoginRequest();
        });
  }

  private WechatLoginParam wechatLoginParam;

  private void  sendThirdLoginRequest(){
    // Skips the request when QMUtil.isEmpty judges wechatLoginParam empty, for example before any
    // auth code has been exchanged.
    if (QMUtil.isEmpty(wechatLoginParam)) return;
    // The register-or-login result is only logged; nothing is stored or opened on success.
    ApiProvider.getBaipinApi()
        .getFastRegisterLogin(RequestParam.build(wechatLoginParam))
        .map(new ResponseDataMapper<>())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(new LoadingTransformer<>(LoginActivity.this))
        .as(untilDestroyScope())
        .subscribe(userInfo -> LogUtils.e(userInfo.toString()));
  }

  //==========================图片处理======================================


  private void openPic() {
    // The camera result goes through the same sandbox copy and compression engines as the album,
    // but it is only logged, not uploaded.
    PictureSelector.create(this)
        .openCamera(SelectMimeType.ofImage())
        .setSandboxFileEngine(new UriToFileTransformEngine() {
          @Override
          public void onUriToFileAsyncTransform(Context context, String srcPath, String mineType,
              OnKeyValueResultCallbackListener call) {
            if (call != null) {
              // Reports a pair of original path and sandbox copy path, so the picker can map each
              // copy back to its source.
              call.onCallback(srcPath, SandboxTransformUtils.copyPathToSandbox(context, srcPath,
                  mineType));
            }
          }
        }).setCompressEngine(new CompressFileEngine() {
      @Override
      public void onStartCompress(Context context, ArrayList<Uri> source,
          OnKeyValueResultCallbackListener call) {
        // ignoreBy(1000) makes Luban skip files under 1000 KB, so small photos are not compressed
        // again.
        Luban.with(context).load(source).ignoreBy(1000).setCompressListener(
            new OnNewCompressListener() {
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
                  // On failure the source still gets a callback, with a null path, so the picker
                  // is not left waiting and that item has no compressed path.
                  call.onCallback(source, null);
                }
              }
            }).launch();
      }
    })
        .forResult(new OnResultCallbackListener<LocalMedia>() {
          @Override
          public void onResult(ArrayList<LocalMedia> result) {
            // Only the first item is read, since one camera shot gives one result.
            LogUtils.e(result.get(0).getPath());
          }

          @Override
          public void onCancel() {

          }
        });
  }

  private void openAlbum() {
    // The main, title bar and bottom bar styles are built on their own and joined into
    // selectorStyle before the picker is created.
    PictureSelectorStyle selectorStyle = new PictureSelectorStyle();
    SelectMainStyle mainStyle = new SelectMainStyle();
    mainStyle.setSelectNumberStyle(true);
    mainStyle.setPreviewSelectNumberStyle(false);
    mainStyle.setPreviewDisplaySelectGallery(true);
    mainStyle.setSelectBackground(R.drawable.album_num_selector);
    mainStyle.setPreviewSelectBackground(R.drawable.album_preview_checkbox_selector);
    mainStyle.setSelectNormalBackgroundResources(R.drawable.ps_select_complete_normal_bg);
    mainStyle.setSelectNormalTextColor(ContextCompat.getColor(this, R.color.ps_color_53575e));
    mainStyle.setSelectNormalText("上传");
    mainStyle.setAdapterPreviewGalleryBackgroundResource(R.drawable.ps_preview_gallery_bg);
    mainStyle.setAdapterPreviewGalleryItemSize(DensityUtil.dip2px(this, 52));
    mainStyle.setPreviewSelectText(getString(R.string.ps_select));
    mainStyle.setPreviewSelectTextSize(14);
    mainStyle.setPreviewSelectTextColor(ContextCompat.getColor(this, R.color.ps_color_white));
    mainStyle.setPreviewSelectMarginRight(DensityUtil.dip2px(this, 6));
    mainStyle.setSelectBackgroundResources(R.drawable.ps_select_complete_bg);
    // The picker fills the placeholders with the selected count and the maximum, so 3 picks out of
    // 9 show as 上传(3/9).
    mainStyle.setSelectText("上传(%1$d/%2$d)");
    mainStyle.setSelectTextColor(ContextCompat.getColor(this, R.color.ps_color_white));
    mainStyle.setMainListBackgroundColor(ContextCompat.getColor(this, R.color.ps_color_black));
    mainStyle.setCompleteSelectRelativeTop(true);
    mainStyle.setPreviewSelectRelativeBottom(true);
    mainStyle.setAdapterItemIncludeEdge(false);

    // 头部TitleBar 风格
    TitleBarStyle titleBarStyle = new TitleBarStyle();
    titleBarStyle.setHideCancelButton(true);
    titleBarStyle.setAlbumTitleRelativeLeft(true);
    titleBarStyle.setTitleAlbumBackgroundResource(R.drawable.ps_album_bg);
    titleBarStyle.setTitleDrawableRightResource(R.drawable.ps_ic_grey_arrow);
    titleBarStyle.setPreviewTitleLeftBackResource(R.drawable.ps_ic_normal_back);
    titleBarStyle.setTitleLeftBackResource(R.drawable.ps_ic_normal_back);

    // 底部NavBar 风格
    BottomNavBarStyle bottomNavBarStyle = new BottomNavBarStyle();
    bottomNavBarStyle.setBottomPreviewNarBarBackgroundColor(
        ContextCompat.getColor(this, R.color.ps_color_half_grey));
    bottomNavBarStyle.setBottomPreviewNormalText(getString(R.string.ps_preview));
    bottomNavBarStyle.setBottomPreviewNormalTextColor(
        ContextCompat.getColor(this, R.color.ps_color_9b));
    bottomNavBarStyle.setBottomPreviewNormalTextSize(16);
    bottomNavBarStyle.setCompleteCountTips(false);
    bottomNavBarStyle.setBottomPreviewSelectText(getString(R.string.ps_preview_num));
    bottomNavBarStyle.setBottomPreviewSelectTextColor(
        ContextCompat.getColor(this, R.color.ps_color_white));

    // 设置PictureSelector显示风格
    selectorStyle.setTitleBarStyle(titleBarStyle);
    selectorStyle.setBottomBarStyle(bottomNavBarStyle);
    selectorStyle.setSelectMainStyle(mainStyle);

    // Between 1 and 9 images can be chosen; the camera tile is hidden because camera capture has
    // its own button.
    PictureSelector.create(this)
        .openGallery(SelectMimeType.ofImage())
        .setMaxSelectNum(9)
        .setMinSelectNum(1)
        .setSelectorUIStyle(selectorStyle)
        .isDisplayCamera(false)
        .setImageEngine(GlideEngine.createGlideEngine())
        .setSandboxFileEngine(new UriToFileTransformEngine() {
          @Override
          public void onUriToFileAsyncTransform(Context context, String srcPath, String mineType,
              OnKeyValueResultCallbackListener call) {
            if (call != null) {
              call.onCallback(srcPath, SandboxTransformUtils.copyPathToSandbox(context, srcPath,
                  mineType));
            }

          }
        }).setCompressEngine(new CompressFileEngine() {
      @Override
      public void onStartCompress(Context context, ArrayList<Uri> source,
          OnKeyValueResultCallbackListener call) {
        Luban.with(context).load(source).ignoreBy(1000).setCompressListener(
            new OnNewCompressListener() {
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
            LogUtils.e(result.size() + "");
            // Each confirmed album selection starts a new upload through the shared uploader.
            uploadPhoto(result);
          }

          @Override
          public void onCancel() {

          }
        });
  }


  private void uploadPhoto( ArrayList<LocalMedia> result) {

    // Uses the application context so the long-lived client does not hold on to this activity.
    if (uploader == null) {
      uploader = new VODUploadClientImpl(getApplicationContext());
    }

    GetAliyunImageParam aliyunImageParam = new GetAliyunImageParam();
    ArrayList<GetAliyunImageParam.Image> uploadImages = new ArrayList<>();
    // Builds one credential request per picked image, in pick order; the index pairing further
    // down depends on this order.
    for (LocalMedia local : result) {
      GetAliyunImageParam.Image image = new GetAliyunImageParam.Image();
      String path = local.getAvailablePath();
      // The extension is the text after the last dot. For "img/a.png" that gives "png"; a path
      // with no dot, or one that ends in a dot such as "a.", falls back to "jpeg".
      int startIndex = path.lastIndexOf(".");
      String extension = (startIndex >= 0 && startIndex != path.length() - 1) ?
          path.substring(startIndex + 1) : "jpeg";
      image.setImageext(extension);
      image.setImagetype("default");
      uploadImages.add(image);
    }
    aliyunImageParam.setImages(uploadImages);
    ApiProvider.getBangongliApi()
        .getAliyunImage(RequestParam.build(aliyunImageParam))
        .map(new ResponseDataMapper<>())
        .flatMapObservable(vo ->{
          List<UploadImageAuth> uploadAuths = vo.getList();
          // Credentials are matched to images by position, so a count that differs fails the whole
          // chain rather than pairing images with the wrong credentials.
          if (uploadAuths.size() != result.size() ) throw new IllegalStateException("获取凭证数量与上传数量不相等");
          LogUtils.e("flatMapObservable");
          return Observable.<Pair<LocalImage, UploadImageAuth>>create((emitter) -> {
            // Credential i belongs to picked image i because both lists keep the request order.
            for (int i = 0; i < uploadAuths.size(); i++) {
              UploadImageAuth uploadAuth = uploadAuths.get(i);
              LocalImage localImage = new LocalImage();
              // Uploads the picker's usable copy: the compressed or sandbox copy, else the
              // original.
              localImage.setPath(result.get(i).getAvailablePath());
              LogUtils.e("阿里云路径:"+uploadAuth.getImageurl());
              emitter.onNext(new Pair<>(localImage,uploadAuth));
            }
            emitter.onComplete();
          });
        })
        .concatMapSingle(pair -> {
          Single<Media> media = AliyunUploader.uploadImage(uploader, pair);
          LogUtils.e("concatMapSingle");
          return media;
        })
        .toList()
        .doOnError(throwable -> uploader.stop())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .toObservable()
        .subscribe(new Consumer<List<Media>>() {
                     @Override
                     public void accept(List<Media> medias) throws Exception {

                     }
                   },
            new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
              }
            });
  }
}
