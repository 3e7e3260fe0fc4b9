package com.branoro.ai.appliances.datas;

/** A cloud request made inside a session: the base fields plus sessionId. */
public abstract class DataHttpIn extends DataHttpMain {
	private static final long serialVersionUID = -3518006235916374370L;
	private static final String SESSION_ID = "sessionId";

	/** The session of the logged-in user, set by the login requests. */
	public static String sSessionId;

	public DataHttpIn(String command) {
		super(command);
	}

	@Override
	public String getEntity() {
		return super.getEntity() + "&" + SESSION_ID + "=" + sSessionId;
	}
}
