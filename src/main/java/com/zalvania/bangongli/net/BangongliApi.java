/*
 * Retrofit declarations for four POST endpoints answering AgreementVo, AliyunImageVo, VersionVo
 * and UserVo inside BaseResponse. Each takes a ready RequestBody and returns a Single that issues
 * the call only when subscribed.
 */
package com.zalvania.bangongli.net;

import com.zalvania.bangongli.entity.AgreementVo;
import com.zalvania.bangongli.entity.AliyunImageVo;
import com.zalvania.bangongli.entity.BaseResponse;
import com.zalvania.bangongli.entity.UserVo;
import com.zalvania.bangongli.entity.VersionVo;

import io.reactivex.Single;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BangongliApi {

  @POST("member/getMemberPolicyInfo")
  Single<BaseResponse<AgreementVo>> getMemberPolicyInfo(@Body RequestBody body);

  @POST("upload/getAliyunImage")
  Single<BaseResponse<AliyunImageVo>> getAliyunImage(@Body RequestBody body);

  @POST("app/getNewestVersion")
  Single<BaseResponse<VersionVo>> getNewestVersion(@Body RequestBody body);

  @POST("member/getQuickLogin")
  Single<BaseResponse<UserVo>> getQuickLogin(@Body RequestBody body);
}
