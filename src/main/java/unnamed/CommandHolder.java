/*
 * Pairs a MyCardFragment with a command id so that a response handler can route its reply.
 */
package unnamed;

import com.branoro.msmartsdk.middleware.plugin.MyCardFragment;

public final class CommandHolder {

	public final MyCardFragment fragment;
	int commandId;
	
	public CommandHolder(MyCardFragment cardFragment, int i) {
		fragment = cardFragment;
		commandId = i;
	}
	

}
