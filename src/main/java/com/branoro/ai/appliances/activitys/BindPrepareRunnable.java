package com.branoro.ai.appliances.activitys;

/**
 * Runs shortly after the bind preparation screen opened without a Wi-Fi scan list: closes its
 * progress dialog and opens the code scanner, which finds the appliance itself.
 */
class BindPrepareRunnable implements Runnable {
	private final ActivityBindDevicePrepare activity;

	BindPrepareRunnable(ActivityBindDevicePrepare activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.isFinishing()) {
			return;
		}
		activity.dismissProgressDialog();
		activity.goToCapture();
	}
}
