/*
 * Android Handler that completes pending card commands: when a message's "id" is in the fragment's
 * pending command-id collection, it reports call code 6 with empty data for that id and then
 * removes it.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.branoro.msmartsdk.middleware.plugin.MyCardFragment;

public final class CardCommandHandler extends Handler {
	final MyCardFragment fragment;

	public CardCommandHandler(MyCardFragment myCardFragment) {
		fragment = myCardFragment;
	}

	public void handleMessage(Message message) {
		// A null collection means no commands are tracked, so the message is ignored.
		if (MyCardFragment.getCommandIds(this.fragment) != null) {
			int i = message.getData()
					.getInt("id");
			// Ids are stored as strings, so the int id is converted before lookup and removal; for
			// example id 42 is matched and removed as "42".
			if (MyCardFragment.getCommandIds(this.fragment)
					.contains(String.valueOf(i))) {
				this.fragment.callData(6, "", i);
				this.fragment.removeCommandIds(String.valueOf(i));
			}
		}
	}
}
