package com.branoro.ai.appliances.fragments.pad;

/**
 * Closes the pad password screen shortly after a successful change.
 */
class CloseDelayRunnable implements Runnable {
    private final FragmentModifyPassword fragment;

    CloseDelayRunnable(FragmentModifyPassword fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() != null) {
            fragment.getActivity().getSupportFragmentManager().popBackStack();
        }
    }
}
