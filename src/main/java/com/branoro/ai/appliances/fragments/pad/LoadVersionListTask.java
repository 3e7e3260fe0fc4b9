package com.branoro.ai.appliances.fragments.pad;

import com.branoro.ai.appliances.common.Notice;

/**
 * Asks again for the list of versions (73900) the pad version detail looks its package up in.
 */
class LoadVersionListTask {
    private final FragmentVersionDetail fragment;

    LoadVersionListTask(FragmentVersionDetail fragment) {
        this.fragment = fragment;
    }

    void start() {
        fragment.postNotice(new Notice(2, 3, 73900, (short) 40, null), 15000L);
        fragment.showProgress();
    }
}
