/*
 * Updates the signed-in user's head image, nickname and signature on the server, and mirrors each
 * accepted change into the local Table_User row. Each public update method wraps its argument in
 * ModelParams under one of three type ids and passes it to execute. doInBackground switches on
 * that id and issues the matching HTTP request. When the response carries error code 0, it runs an
 * UPDATE keyed by the SDK user id and then calls onFinish with the new value. Non-zero codes and
 * transport failures both go to onError with the request's own code and message.
 */
package com.branoro.ai.appliances.models;

import com.branoro.ai.appliances.data.DataHttp;
import com.branoro.ai.appliances.datas.DataHttpModifyUserNickname;
import com.branoro.ai.appliances.datas.DataHttpModifyUserSignature;
import com.branoro.ai.appliances.datas.DataHttpUpdateHeadImage;
import com.branoro.ai.appliances.datas.UserManager;
import com.branoro.msmartsdk.openapi.MSmartSDK;
import com.branoro.msmartsdk.openapi.user.MSmartUserManager;

/**
 * 为模块隔离业务，提供的统一UserManager类
 */
public class ModelUserManager extends ModelBaseManager {

	private MSmartUserManager mSmartUserManager;
	public static final int ID_UPDATE_USER_HEAD = 2;
	public static final int ID_UPDATE_USER_NICKNAME = 3;
	public static final int ID_UPDATE_USER_SIGN = 4;
	/**
	 * Created on the first call to getInstance and reused afterwards; the private constructor
	 * binds it to the SDK's user manager.
	 */
	private static ModelUserManager sInstance;
	public static ModelUserManager getInstance(){
		if(sInstance==null){
			sInstance=new ModelUserManager();
		}
		return sInstance;
	}

	private ModelUserManager() {
		mSmartUserManager = MSmartSDK.getInstance().getUserManager();
	}

	@Override
	protected void callOnUiThread(ModelParams params) {
	}

	@Override
	public void execute(ModelParams modelParams) {
		super.execute(modelParams);
	}

	@Override
	protected void call(ModelParams modelParams) {
		super.call(modelParams);
	}

	@Override
	protected void doInBackground(final ModelParams params) {

		switch (params.type) {

			case ID_UPDATE_USER_HEAD:
				// The path is read through toString, so null data would throw a
				// NullPointerException here; this case uses requestMulti, while the other two
				// cases use request.
				final DataHttpUpdateHeadImage updateHeadImage = new DataHttpUpdateHeadImage(params.data.toString());
				updateHeadImage.requestMulti(mContext, new DataHttp.HttpResopnseListener() {
					@Override
					public void onSuccess() {
						// A transport-level success can still carry a server error code, so only 0
						// counts as accepted, and only then is the local row written.
						if (updateHeadImage.mErrorCode == 0) {
							//修改成功
							UserManager.execSql("UPDATE Table_User SET head_image =? WHERE user_id=?", updateHeadImage.mImageUrl, getUserId());
							ModelData modelData = new ModelData();
							// The callback receives the image URL the server returned, not the
							// path that was passed in.
							modelData.data = updateHeadImage.mImageUrl;
							params.mCallback.onFinish(modelData);
						} else {
							params.mCallback.onError(updateHeadImage.mErrorCode, updateHeadImage.mErrorMsg);
						}
					}

					@Override
					public void onError() {

						// On a failed request, the request object's mErrorCode and mErrorMsg are
						// forwarded with whatever values they hold at that point.
						params.mCallback.onError(updateHeadImage.mErrorCode, updateHeadImage.mErrorMsg);
					}
				});
				break;

			case ID_UPDATE_USER_NICKNAME: {
				final DataHttpModifyUserNickname modifyUserNickname = new DataHttpModifyUserNickname();
				modifyUserNickname.mNickname = params.data.toString();
				modifyUserNickname.request(mContext, new DataHttp.HttpResopnseListener() {
					@Override
					public void onSuccess() {
						if (modifyUserNickname.mErrorCode == 0) {
							//修改成功
							UserManager.execSql("UPDATE Table_User SET nick_name =? WHERE user_id=?", modifyUserNickname.mNickname, getUserId());
							ModelData modelData = new ModelData();
							modelData.data = modifyUserNickname.mNickname;
							params.mCallback.onFinish(modelData);
						} else {
							params.mCallback.onError(modifyUserNickname.mErrorCode, modifyUserNickname.mErrorMsg);
						}
					}

					@Override
					public void onError() {

						params.mCallback.onError(modifyUserNickname.mErrorCode, modifyUserNickname.mErrorMsg);
					}
				});
				break;
			}

			case ID_UPDATE_USER_SIGN: {
				final DataHttpModifyUserSignature modifyUserSignature = new DataHttpModifyUserSignature();
				modifyUserSignature.mSignature = params.data.toString();
				modifyUserSignature.request(mContext, new DataHttp.HttpResopnseListener() {
					@Override
					public void onSuccess() {
						if (modifyUserSignature.mErrorCode == 0) {
							//修改成功
							UserManager.execSql("UPDATE Table_User SET personal_sig =? WHERE user_id=?", modifyUserSignature.mSignature, getUserId());
							ModelData modelData = new ModelData();
							modelData.data = modifyUserSignature.mSignature;
							params.mCallback.onFinish(modelData);
						} else {
							params.mCallback.onError(modifyUserSignature.mErrorCode, modifyUserSignature.mErrorMsg);
						}
					}

					@Override
					public void onError() {

						params.mCallback.onError(modifyUserSignature.mErrorCode, modifyUserSignature.mErrorMsg);
					}
				});
				break;
			}
		}
	}

	public void updateUserHead(String path, ModelCallback callBack) {
		ModelParams params = new ModelParams(ID_UPDATE_USER_HEAD, path, callBack);
		execute(params);
	}

	public void updateUserNickname(String nickname, ModelCallback callBack) {
		ModelParams params = new ModelParams(ID_UPDATE_USER_NICKNAME, nickname, callBack);
		execute(params);
	}

	public void updateUserSign(String sign, ModelCallback callBack) {
		ModelParams params = new ModelParams(ID_UPDATE_USER_SIGN, sign, callBack);
		execute(params);
	}

	/**
	 * Read from the SDK on every call, so each UPDATE statement targets whichever user the SDK
	 * reports when the response arrives.
	 */
	public String getUserId() {
		return mSmartUserManager.getUserId();
	}
}
