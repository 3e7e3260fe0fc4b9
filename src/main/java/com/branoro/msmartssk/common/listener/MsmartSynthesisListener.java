package com.branoro.msmartssk.common.listener;

import com.branoro.msmartssk.common.exception.SynthesisError;

import java.util.Map;

/**
 * This does not extend MSmartErrorListener; playback errors come only through onError.
 */
public interface MsmartSynthesisListener{
  /**
   * @return void
   * @Desciption: 会开始播报的回调
   */
  void onBeginSpeech(Map<String, Object> speechInfo);

  /**
   * @return void
   * @Desciption: 输入文字播报完毕回调。播报完毕
   */
  void onComplete();

  /**
   * @return void
   * @Desciption: onError 播报中出现错误的回调
   */
  void onError(SynthesisError error);

}
