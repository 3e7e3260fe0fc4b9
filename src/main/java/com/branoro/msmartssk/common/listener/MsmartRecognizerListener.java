package com.branoro.msmartssk.common.listener;

import com.branoro.msmartssk.common.exception.RecognitionError;

import java.util.Map;

/**
 * This does not extend MSmartErrorListener; errors come only through onError with a
 * RecognitionError.
 */
public interface MsmartRecognizerListener{
  /**
   * @return void
   * @Desciption: 语音识别错误回调
   */
  void onError(RecognitionError error);

  /**
   * @return void
   * @Desciption: 语音识别音量大小结果回调
   */
  void onRmsChanged(float volume);

  /**
   * @return void
   * @Desciption: 语音识别nlu语义结果回调
   */
  void onRecognizerResult(Map<String, Object> resultNlu);

  /**
   * @return void
   * @Desciption: 语音识别结束回调
   */
  void onComplete(Map<String, Object> resultInfo);
}
