/*
 * Uploads a profile picture file as a multipart POST and reads the new picture URL back from the
 * JSON reply. requestMulti drives the whole exchange on the calling thread. sendPostRequest builds
 * the request from this object's format, session, source, stamp and sign values plus the image
 * file. HttpExecuter sends it, and parseEntity reads the body, unzipping it when the reply is
 * gzip-encoded. setResponse then fills mErrorCode and either mImageUrl or mErrorMsg, and
 * mErrorCode decides which listener callback runs.
 */
package com.branoro.ai.appliances.datas;

import android.content.Context;
import android.text.TextUtils;

import com.branoro.ai.appliances.data.DataHttp;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import com.branoro.ai.appliances.remote.HttpExecuter;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.HttpErrorCodeUtil;
import com.branoro.ai.appliances.utility.MideaApplication;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Random;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DataHttpUpdateHeadImage extends DataHttpIn {
	private final static String TAG = DataHttpUpdateHeadImage.class.getSimpleName();
	private static final long serialVersionUID = -8651169705811938841L;
	
	/**
	 * Endpoint path handed to the superclass, which uses it to build the request URI.
	 */
	private final static String COMMOND = "user/profile/pic/upload";
	private String mImageFilePath;
	public String mImageUrl;

	/**
	 * Alphabet for random boundary characters; 64 symbols, so each position is drawn uniformly
	 * from them.
	 */
	private final static char[] MULTIPART_CHARS = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
	private final byte[] BINARY_ENCODING = "Content-Transfer-Encoding: binary\r\n\r\n".getBytes();
	private final String NEW_LINE_STR = "\r\n";
	private final String BOUNDARY_PREFIX = "--";
	private final String CONTENT_DISPOSITION = "Content-Disposition: ";
	/**
	 * Shared buffer reused by getImageByteArray, which resets it first so repeated reads do not
	 * append to an earlier image.
	 */
	ByteArrayOutputStream mOutputStream = new ByteArrayOutputStream();
	public final static String PARAM_NAME_STR = "pic";

	private String mBoundary;

	public DataHttpUpdateHeadImage(String imageFilePath) {
		super(COMMOND);
		// The boundary is created once per instance, so every request built from this object
		// carries the same content type value.
		mBoundary = generateBoundary();
		mContentType = "multipart/form-data; boundary=" + mBoundary;
		mImageFilePath = imageFilePath;
		HelperLog.i(TAG, "mImageFilePath = " + mImageFilePath);
	}

	/**
	 * Returns the text after the last dot: "photo.jpg" gives "jpg", while ".hidden" (dot at index
	 * 0) and "photo" (no dot) both give "".
	 */
	private static String getFileExtension(String fName) {
		String fileExtension = "";
		if (fName.lastIndexOf(".") != -1 && fName.lastIndexOf(".") != 0)
			fileExtension = fName.substring(fName.lastIndexOf(".") + 1);

		return fileExtension;
	}

	@Override
	public String getEntity() {
		// Adds no upload-specific parameters; the base entity is only passed through
		// getEncodeEntity, and the multipart path uses the result just for logging.
		String mEntity = super.getEntity();

		return getEncodeEntity(mEntity);
	}

	/**
	 * Result is "--", then 30 random characters, then CRLF, 34 characters in all.
	 */
	private final String generateBoundary() {
		final StringBuffer buf = new StringBuffer();
		final Random rand = new Random();
		buf.append("--");
		for (int i = 0; i < 30; i++) {
			buf.append(MULTIPART_CHARS[rand.nextInt(MULTIPART_CHARS.length)]);
		}
		buf.append("\r\n");
		return buf.toString();
	}

	public String getImageFilePath() {
		HelperLog.i(TAG, "mImageFilePath = " + mImageFilePath);
		return mImageFilePath;
	}

	public String getSrc() {
		return mSrc;
	}

	public String getSessionId() {
		return sSessionId;
	}

	public String getStamp() {
		return mStamp;
	}

	public String getFormat() {
		return mFormat;
	}

	/**
	 * Reads the whole file into memory in 4096-byte chunks. If opening or reading fails, the stack
	 * trace is printed and the bytes gathered so far are returned, which may be an empty array.
	 */
	public byte[] getImageByteArray() {
		InputStream fileInputStream = null;
		try {
			File file = new File(mImageFilePath);
			fileInputStream = new FileInputStream(file);
			mOutputStream.reset();
			byte[] buf = new byte[4096];
			int len = -1;
			while ((len = fileInputStream.read(buf)) != -1) {
				mOutputStream.write(buf, 0, len);
			}
			mOutputStream.flush();

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeSilently(fileInputStream);
		}
		return mOutputStream.toByteArray();
	}

	/**
	 * For name "pic" and file "a.jpg" this yields Content-Disposition: form-data; name="pic";
	 * filename="a.jpg" followed by CRLF. A null or empty file name leaves out the filename part.
	 * The bytes use the platform default charset.
	 */
	private byte[] getContentDispositionBytes(String paramName, String fileName) {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("Content-Disposition: form-data; name=\"" + paramName + "\"");
		if (!TextUtils.isEmpty(fileName)) {
			stringBuilder.append("; filename=\"" + fileName + "\"");
		}
		stringBuilder.append("\r\n");
		return stringBuilder.toString().getBytes();
	}

	/**
	 * Close failures are only printed, so cleanup never hides the exception or result already in
	 * progress.
	 */
	private void closeSilently(Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns 0 once the reply is parsed and the needed keys are read. It returns -1 on any
	 * exception: a non-object root (cast failure), a non-numeric errorCode, or a missing result or
	 * profilePicUrl. On failure codes, a localized message from HttpErrorCodeUtil wins over the
	 * server's "msg".
	 */
	@Override
	public int setResponse(String responseString) {
		int ret = -1;
		try {
			JSONTokener jsonParser = new JSONTokener(responseString);
			JSONObject person = (JSONObject) jsonParser.nextValue();

			mErrorCode = Integer.valueOf(person.getString("errorCode"));

			if (mErrorCode == 0) {//request success
				JSONObject resultJson = person.getJSONObject("result");
				mImageUrl = resultJson.getString("profilePicUrl");
			} else {
				// failed to get data
				Integer eMsgId = HttpErrorCodeUtil.getInstance().getErrorMsg(mErrorCode);
				if (eMsgId != null) {
					mErrorMsg = MideaApplication.getApplication().getString(eMsgId);
				} else {
					mErrorMsg = person.getString("msg");
				}
			}

			ret = 0;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			HelperLog.i(TAG, "Remote Response:" + responseString);
		}
		return ret;
	}
	
	/**
	 * Runs synchronously, so a caller on the UI thread blocks until the upload and its reply
	 * finish.
	 */
	public <T> void requestMulti(Context context, DataHttp.HttpResopnseListener requestSinger) {
		// response string
		String strResponse = null;

		HttpUriRequest httpRequest = sendPostRequest(this);
		HttpExecuter executer = new HttpExecuter();
		
		HelperLog.d(TAG, "begin execute:" , httpRequest);
		HttpResponse httpResponse = executer.execute(httpRequest);
		HelperLog.d(TAG, "end execute:" , httpResponse);
		if (httpResponse != null) {
			// The HTTP status is recorded even on a non-200 reply; the body is still parsed
			// afterwards.
			mStatusCode = httpResponse.getStatusLine().getStatusCode();
			mReasonPhrase = httpResponse.getStatusLine().getReasonPhrase();
			try {
				strResponse = parseEntity(httpResponse.getEntity());
				HelperLog.d(TAG, "response string:" + strResponse);

			} catch (ParseException e) {
				e.printStackTrace();
				// Local codes used here and in parseEntity: 93 marks a parse failure, 91 an I/O
				// failure and 90 any other exception.
				mStatusCode = 93;
				mReasonPhrase = e.getMessage();
				HelperLog.w(TAG, "response exception 1");
			} catch (Exception e) {
				e.printStackTrace();
				mStatusCode = 90;
				mReasonPhrase = e.getMessage();
				HelperLog.w(TAG, "response exception 2");
			}
		} else {
			HelperLog.w(TAG, "response null");
			// With no response, the error code and reason come from the executer instead of an
			// HTTP status line.
			mStatusCode = executer.getErrorCode();
			mReasonPhrase = executer.getReasonPhrase();
		}

		// If no body was read, setResponse is skipped, so mErrorCode keeps whatever value it had
		// before this call and that value picks the callback.
		if (strResponse != null) {
			this.setResponse(strResponse);
		}
		if(mErrorCode==0){
			requestSinger.onSuccess();
		}else{
			requestSinger.onError();
		}
	}
	
	/**
	 * Objects of this class get a multipart body. Any other DataHttp gets its encoded entity as a
	 * UTF-8 string body with explicit Content-Type and Accept-Encoding headers.
	 */
	private HttpUriRequest sendPostRequest(DataHttp data) {
		HttpPost httpRequest = new HttpPost(data.getUri());
		StringEntity httpEntity = null;

		try {
			String entity = data.getEntity();
			
			HelperLog.i(TAG, "getUri1:" + httpRequest.getURI());
			HelperLog.i(TAG, "entity:" + entity);

			if (data instanceof DataHttpUpdateHeadImage) {
				HelperLog.i(TAG, "string entity: " + entity);

				httpRequest.addHeader("Accept-Encoding", data.mEncodeType);
				MultipartEntity mulEnt = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
				// Each signing field goes as its own text part instead of being joined into the
				// entity string.
				mulEnt.addPart("format", new StringBody(((DataHttpUpdateHeadImage) data).getFormat()));
				mulEnt.addPart("language", new StringBody(MideaApplication.getLanguage()));
				mulEnt.addPart("sessionId", new StringBody(((DataHttpUpdateHeadImage) data).getSessionId()));
				mulEnt.addPart("src", new StringBody(((DataHttpUpdateHeadImage) data).getSrc()));
				mulEnt.addPart("stamp", new StringBody(((DataHttpUpdateHeadImage) data).getStamp()));
				mulEnt.addPart("sign", new StringBody(((DataHttpUpdateHeadImage) data).getSign()));

				try {
					// The part is always labelled image/jpeg, whatever the file's extension.
					FileBody fb = new FileBody(new File(((DataHttpUpdateHeadImage) data).getImageFilePath()),
							"image/jpeg");
					mulEnt.addPart(PARAM_NAME_STR, fb);
				} catch (Exception e) {
					// If the file part cannot be built (for example a null path makes new File
					// throw), a text part named "image" is sent in its place and the request still
					// goes out.
					mulEnt.addPart("image", new StringBody("image error"));
				}

				httpRequest.setEntity(mulEnt);
			} else {
				httpRequest.addHeader("Content-Type", data.mContentType);
				httpRequest.addHeader("Accept-Encoding", data.mEncodeType);
				if (!TextUtils.isEmpty(entity)) {
					httpEntity = new StringEntity(entity, "UTF-8");
					httpRequest.setEntity(httpEntity);
				}
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return httpRequest;
	}
	/**
	 * Returns the body text, or null after recording 93, 91 or 90 in mStatusCode with the
	 * exception message as the reason phrase. A null entity lands in the generic catch as 90.
	 */
	private String parseEntity(final HttpEntity entity) {
		String response = null;
		try {
			if (entity.getContentEncoding() == null) {
				response = EntityUtils.toString(entity, EntityUtils.getContentCharSet(entity));
			} else {
				// Only gzip is unpacked by hand; any other declared encoding is read as plain
				// text.
				if ("gzip".equalsIgnoreCase(entity.getContentEncoding().getValue())) {
					InputStream is = entity.getContent();
					GZIPInputStream gzin = null;
					InputStreamReader isr = null;
					try {
					gzin = new GZIPInputStream(is);
					isr = new InputStreamReader(gzin, EntityUtils.getContentCharSet(entity));

					StringBuffer sb = new StringBuffer();
					BufferedReader br = new BufferedReader(isr);
					String readLine;
					// readLine strips line endings, so a body of "a\nb" comes back as "ab"; JSON
					// replies still parse.
					while (((readLine = br.readLine()) != null)) {
						sb.append(readLine);
					}

					isr.close();
					gzin.close();
					is.close();
					response = sb.toString();
					} finally {
						closeSilently(isr);
						closeSilently(gzin);
						closeSilently(is);
					}
				} else {
					response = EntityUtils.toString(entity, EntityUtils.getContentCharSet(entity));
				}

			}
		} catch (ParseException e) {
			e.printStackTrace();
			mStatusCode = 93;
			mReasonPhrase = e.getMessage();
			HelperLog.w(TAG, "response exception "+e );
		} catch (IOException e) {
			e.printStackTrace();
			mStatusCode = 91;
			mReasonPhrase = e.getMessage();
			HelperLog.w(TAG, "response exception "+e );
		} catch (Exception e) {
			e.printStackTrace();
			mStatusCode = 90;
			mReasonPhrase = e.getMessage();
			HelperLog.w(TAG, "response exception "+e );
		}
		return response;
	}
}
