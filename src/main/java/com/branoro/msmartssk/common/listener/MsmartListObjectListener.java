/*
 * Extends the error listener with a success callback that receives the result as a list.
 */
package com.branoro.msmartssk.common.listener;

import com.branoro.msmartsdk.openapi.MSmartErrorListener;

import java.util.List;

public interface MsmartListObjectListener  extends MSmartErrorListener{
  /**
   * @return void
   * @Desciption: 操作成功回调
   */
  void onComplete(List<Object> result);


}
