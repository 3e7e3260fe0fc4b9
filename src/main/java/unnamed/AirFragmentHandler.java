/*
 * Android Handler bound to an AirFragment whose handleMessage reads the "id" int and "data" string
 * from each message's bundle.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.branoro.msmartsdk.middleware.plugin.AirFragment;

public final class AirFragmentHandler extends Handler {
	final AirFragment fragment;

	public AirFragmentHandler(AirFragment airFragment) {
		this.fragment = airFragment;
	}

	public void handleMessage(Message msg) {
		msg.getData().getInt("id");
		msg.getData().getString("data");
	}
}
