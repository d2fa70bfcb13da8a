/*
 * Unwraps BaseResponse in an Rx map step.
 */
package com.zalvania.bangongli.common;

import com.zalvania.bangongli.entity.BaseResponse;
import com.zalvania.bangongli.net.ApiException;

import io.reactivex.functions.Function;

public class ResponseDataMapper<T> implements Function<BaseResponse<T>, T> {

  @Override
  public T apply(BaseResponse<T> response) {
    // Any code other than 200 throws ApiException with code and message, which reaches the
    // subscriber as onError.
    if (response.getCode() != 200) throw new ApiException(response.getCode(), response.getMsg());
    return response.getData();
  }
}
