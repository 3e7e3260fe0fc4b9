package com.branoro.msmartsdk.openapi.plugin;

/** Called when a plugin card asks to open another plugin. */
public interface MSmartJumpOtherPluginListener {

    void JumpOtherPlugin(String data);
}
