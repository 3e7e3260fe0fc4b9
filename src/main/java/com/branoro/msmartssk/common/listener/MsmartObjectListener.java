/*
 * Extends the error listener with a success callback taking one untyped result.
 */
package com.branoro.msmartssk.common.listener;

import com.branoro.msmartsdk.openapi.MSmartErrorListener;

public interface MsmartObjectListener extends MSmartErrorListener {

  /**
   * @return void
   * @Desciption: 操作成功回调
   */
  void onComplete(Object result);

}
