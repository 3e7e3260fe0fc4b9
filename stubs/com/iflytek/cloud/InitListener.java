// Stand-in for the iFlytek MSC speech library (not served by any registry): engine start callback.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
