package com.branoro.ai.appliances.views;

import android.app.Dialog;
import android.content.Context;

/**
 * Progress dialog shown by UiUtils while a request runs: a LoadingView with an optional tip.
 */
public class LoadingDialog extends Dialog {
    private LoadingView mLoadingView;

    public LoadingDialog(Context context) {
        super(context);
        mLoadingView = new LoadingView(context);
        setContentView(mLoadingView);
        setCanceledOnTouchOutside(false);
    }

    public void setTip(String tip) {
        mLoadingView.setMessage(tip);
    }

    @Override
    public void show() {
        super.show();
        mLoadingView.show();
    }

    @Override
    public void dismiss() {
        mLoadingView.dismiss();
        super.dismiss();
    }
}
