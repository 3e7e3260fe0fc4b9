package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.data.DataHttp;
import com.branoro.ai.appliances.utility.HttpErrorCodeUtil;
import com.branoro.ai.appliances.utility.MD5Encoder;
import com.branoro.ai.appliances.utility.MideaApplication;
import com.branoro.ai.binddevice.sdk.utility.AES128Coder;

import org.json.JSONObject;
import org.json.JSONTokener;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Base of the app's cloud requests: form POST to {@link #sServerUrl} + command, base fields
 * format, language, src, stamp; signed as SHA-256("/v1/" + command + sorted fields + secret).
 */
public abstract class DataHttpMain extends DataHttp {
	private static final long serialVersionUID = 2851920873375641127L;

	/** The cloud server's address, the one place the DataHttp* requests read it (a setting: tests point it at 127.0.0.1). */
	public static String sServerUrl = "http://iot4.server.example:10050/v1/";

	protected static final String FORMAT = "format";
	protected static final String LANGUAGE = "language";
	protected static final String SRC = "src";
	protected static final String STAMP = "stamp";
	protected static final String SIGN = "sign";

	public int mErrorCode = -1;
	public String mErrorMsg;
	public String mCommand;
	protected String mFormat = "2";
	protected String mSrc = "0";
	protected String mStamp;
	protected String mSign;

	public DataHttpMain(String command) {
		super(HTTP_METHOD_POST);
		mCommand = command;
	}

	public void setSrc(String src) {
		mSrc = src;
	}

	@Override
	public String getUri() {
		return sServerUrl + mCommand;
	}

	@Override
	public String getEntity() {
		mStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
		return FORMAT + "=" + mFormat + "&" + LANGUAGE + "=" + MideaApplication.getLanguage() + "&" + SRC + "="
				+ mSrc + "&" + STAMP + "=" + mStamp;
	}

	/** Sorts the fields and appends their sign. */
	public String getEncodeEntity(String entity) {
		String sorted = sortParams(entity);
		mSign = encodeSHA256("/v1/" + mCommand + sorted + MideaApplication.SIGN_STR);
		return sorted + "&" + SIGN + "=" + mSign;
	}

	public String getSign() {
		return mSign;
	}

	public static String sortParams(String entity) {
		String[] pairs = entity.split("&");
		Arrays.sort(pairs);
		StringBuilder sb = new StringBuilder();
		for (String pair : pairs) {
			if (pair.length() > 0) {
				sb.append(sb.length() > 0 ? "&" : "").append(pair);
			}
		}
		return sb.toString();
	}

	/**
	 * Reads errorCode; for an error the app's text of that code (or else the server's msg), for
	 * success the result through setResult. Returns -1 for a reply that does not parse.
	 */
	@Override
	public int setResponse(String response) {
		try {
			JSONObject json = (JSONObject) new JSONTokener(response).nextValue();
			mErrorCode = Integer.valueOf(json.getString("errorCode"));
			if (mErrorCode != 0) {
				Integer eMsgId = HttpErrorCodeUtil.getInstance().getErrorMsg(mErrorCode);
				mErrorMsg = eMsgId != null ? MideaApplication.getApplication().getString(eMsgId) : json.optString("msg");
			} else {
				setResult(json.optJSONObject("result"));
			}
		} catch (Exception e) {
			return -1;
		}
		return 0;
	}

	/** Reads the result of a successful reply; a request whose answer carries nothing keeps this. */
	protected void setResult(JSONObject result) throws Exception {
	}

	@Override
	public void setError(int code, String message) {
		mErrorCode = code;
		mErrorMsg = message;
	}

	/** AES with the data key the server gave at login (serial numbers, orders, tokens). */
	public String encodeAES128(String text) {
		return AES128Coder.encode(text, MideaApplication.getDataKey());
	}

	public String decodeAES128(String text) {
		return AES128Coder.decode(text, MideaApplication.getDataKey());
	}

	/** AES with the app's own key (passwords sent before a session exists). */
	public String encodeAES128Ex(String text) {
		return AES128Coder.encode(text, MideaApplication.DYNAMIC_KEY);
	}

	/** AES with the data key of the session (password change). */
	public String encodeAES128ExOther(String text) {
		return encodeAES128(text);
	}

	public static String encodeSHA256(String text) {
		return MD5Encoder.digest("SHA-256", text);
	}

	/** SHA-256 salted with the app key (third-party ids). */
	public static String encodeSHA256Ex(String text) {
		return encodeSHA256(MideaApplication.APP_KEY + text);
	}
}
