/*
 * Retrofit declarations for three POST endpoints, each taking a ready RequestBody and answering a
 * BaseResponse in a Single; the paths resolve against the base URL ApiProvider picks, with the
 * same token header as BangongliApi.
 */
package com.zalvania.bangongli.net;

import com.zalvania.bangongli.entity.BaseResponse;
import com.zalvania.bangongli.entity.CameraVo;
import com.zalvania.bangongli.entity.UserVo;
import com.zalvania.bangongli.entity.WeChatUserInfoVo;

import io.reactivex.Single;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BaipinApi {

  @POST("search/getAppImgSearch")
  Single<BaseResponse<CameraVo>> getAppImgSearch(@Body RequestBody body);

  @POST("wechat/getWeChatAuthCode")
  Single<BaseResponse<WeChatUserInfoVo>> getWeChatAuthCode(@Body RequestBody body);

  @POST("member/getFastRegisterLogin")
  Single<BaseResponse<UserVo>> getFastRegisterLogin(@Body RequestBody body);
}
