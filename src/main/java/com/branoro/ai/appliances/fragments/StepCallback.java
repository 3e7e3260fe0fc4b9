package com.branoro.ai.appliances.fragments;

/**
 * After the "other network" dialog: configures the appliance for the network just entered.
 */
class StepCallback implements FragmentApplianceSetBase.Callback {
    private final FragmentApplianceConfigure fragment;

    StepCallback(FragmentApplianceConfigure fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
        fragment.configureCount = 0;
        fragment.startConfigure();
    }
}
