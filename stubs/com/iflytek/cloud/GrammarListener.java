// Stand-in for the iFlytek MSC speech library (not served by any registry): grammar build callback.
package com.iflytek.cloud;

public interface GrammarListener {
    void onBuildFinish(String grammarId, SpeechError error);
}
