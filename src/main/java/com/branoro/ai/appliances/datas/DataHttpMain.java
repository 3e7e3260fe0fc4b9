package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.data.DataHttp;
import com.branoro.ai.appliances.utility.MideaApplication;
import com.branoro.ai.binddevice.sdk.utility.AES128Coder;

import java.security.MessageDigest;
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
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** SHA-256 salted with the app key (third-party ids). */
	public static String encodeSHA256Ex(String text) {
		return encodeSHA256(MideaApplication.APP_KEY + text);
	}
}
