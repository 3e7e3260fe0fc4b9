/*
 * Handles user-profile notices for the model layer: the constructor registers the notice ids it
 * cares about, and doDisposeNotice switches on the notice id. Most cases have two legs. A status-2
 * notice of type 19 from the View is turned into a DataHttp* request and posted to target 4 as
 * type 36. The later status-3 notice with the same id is checked for transport result, HTTP status
 * and server error code; UserManager, AcountManager or MainApplication are updated, and a status-3
 * reply goes to target 2. Ids 73208 and 73212 answer straight from local stores, and 73801 only
 * logs.
 */
package com.branoro.ai.appliances.models;

import android.text.TextUtils;

import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.common.NoticeMatcher;
import com.branoro.ai.appliances.datas.DataAcount;
import com.branoro.ai.appliances.datas.DataHttpGetUserInfo;
import com.branoro.ai.appliances.datas.DataHttpIn;
import com.branoro.ai.appliances.datas.DataHttpModifyUserMailbox;
import com.branoro.ai.appliances.datas.DataHttpModifyUserNickname;
import com.branoro.ai.appliances.datas.DataHttpModifyUserPassword;
import com.branoro.ai.appliances.datas.DataHttpModifyUserSignature;
import com.branoro.ai.appliances.datas.DataHttpSearchUser;
import com.branoro.ai.appliances.datas.DataHttpSearchUserAccordingNickname;
import com.branoro.ai.appliances.datas.DataHttpUpdateHeadImage;
import com.branoro.ai.appliances.datas.DataModifyEmail;
import com.branoro.ai.appliances.datas.DataModifyNickname;
import com.branoro.ai.appliances.datas.DataUser;
import com.branoro.ai.appliances.model.ModelBase;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utilitys.MainApplication;

import java.util.ArrayList;

/**
 * 用户信息模块类
 */
public class ModelUser extends ModelBase {
	/**
	 * Tag given to each HelperLog call in this class.
	 */
	private static final String logTag = "ModelUser";

	/**
	 * Adds one NoticeMatcher per handled id. 73133 is registered but has no case in
	 * doDisposeNotice, so it reaches the default branch and ModelBase. 73801 has a case but is not
	 * added here.
	 */
	public ModelUser() {
		// 添加关心的View命令列表，接收从View层发送来的消息
		addNoticeMatcher(new NoticeMatcher(73200, 2));// 获取个人信息
		addNoticeMatcher(new NoticeMatcher(73201, 2));// 搜索成员
		addNoticeMatcher(new NoticeMatcher(73208, 2));// 获取帐号信息
		addNoticeMatcher(new NoticeMatcher(73209, 2));// 修改用户密码(http)
		addNoticeMatcher(new NoticeMatcher(73211, 2));// 修改邮箱
		addNoticeMatcher(new NoticeMatcher(73212, 2));// 本地获取用户密码
		addNoticeMatcher(new NoticeMatcher(73214, 2));// 搜索用户
		addNoticeMatcher(new NoticeMatcher(73213, 2));// 验证邮箱帐号
		addNoticeMatcher(new NoticeMatcher(73133, 2));
		addNoticeMatcher(new NoticeMatcher(73215, 2));// 修改昵称
		addNoticeMatcher(new NoticeMatcher(73216, 2));// 个人签名
		addNoticeMatcher(new NoticeMatcher(73217, 2));// 上传头像
	}

	/**
	 * Returns 0 when a case took the notice, 2 when it did not, or whatever ModelBase returns for
	 * ids without a case. Ids 73200, 73208 and 73214 set ret to 0 whatever the status. The other
	 * cases set it only inside their status-2 or status-3 branches, so any other status still
	 * returns 2.
	 */
	@Override
	protected int doDisposeNotice(Notice msg) {
		int ret = 2;

		switch (msg.mId) {
			case 73200:
			// 获取个人信息
			ret = 0;
			// Request leg. The user-info request carries no fields from the View, so msg.mData
			// only has to be non-null.
			if(msg.mStatus == 2){
				HelperLog.debug(logTag, "Model\u63a5\u6536View\u53d1\u9001\u6765\u7684\u6d88\u606f\uff1a", msg);
				if(msg.mType == 19){
					if(msg.mData != null){
						DataHttpGetUserInfo dataGetUserInfoIn = new DataHttpGetUserInfo();
						// The request is a copy of msg with source, target, type and data
						// replaced. The same pattern builds every request and reply below.
						Notice msg2Remote = new Notice(msg)
							.setSource(3)
							.setTarget(4)
							.setType((short) 36)
							.setData(dataGetUserInfoIn);
						// Requests to target 4 are posted with the extra 15000L argument. Replies
						// to target 2 are posted without it.
						postNotice(msg2Remote, 15000L);
						
						HelperLog.debug(logTag, "model\u5411remote\u53d1\u9001\u6d88\u606f\uff1a", msg2Remote);
					}
				}
			}else if(msg.mStatus == 3){
				HelperLog.debug(logTag, "Model\u63a5\u6536\u5230Remote\u8fd4\u56de\u7684\u6d88\u606f:", msg);
				// Reply leg. Any payload that is not a DataHttpGetUserInfo is logged and dropped,
				// and no reply is sent.
				if(msg.mData != null && msg.mData instanceof DataHttpGetUserInfo){
					int result = -1;
					DataUser mDateUser = null;
					DataHttpGetUserInfo dataHttpGetUserInfoOut = (DataHttpGetUserInfo) msg.mData;
					// A fresh DataUser is built only when the transport result is 0, the HTTP
					// status is 200 and the error code is 0. The two string arguments after the id
					// are passed empty.
					if(msg.mResult == 0){
						if(dataHttpGetUserInfoOut.mStatusCode == 200){
							if(dataHttpGetUserInfoOut.mErrorCode == 0){
								result = 0;
								mDateUser = new DataUser(dataHttpGetUserInfoOut.mUserId, "", "", 
										dataHttpGetUserInfoOut.mNickname, 
										dataHttpGetUserInfoOut.mAge, 
										dataHttpGetUserInfoOut.mSex, 
										dataHttpGetUserInfoOut.mAddress, 
										dataHttpGetUserInfoOut.mMobile,
										dataHttpGetUserInfoOut.mPhone, 
										dataHttpGetUserInfoOut.mEmail, 
										dataHttpGetUserInfoOut.mRegistTime, 
										dataHttpGetUserInfoOut.mSignature,
										dataHttpGetUserInfoOut.mProfilePicUrl);
								ArrayList<DataUser> mDateUser1 = new ArrayList<DataUser>();
								mDateUser1.add(mDateUser);
								// A non-zero result from insertUsers is logged as a failed insert,
								// and the same one-element list is written again with updateUsers.
								if (0!=UserManager.insertUsers(mDateUser1))
								{
									HelperLog.error(logTag,"insert user database failed,try update");
									UserManager.updateUsers(mDateUser1);
								}
							}
						}
					}else{
						result = msg.mResult;
					}
					
					// 更新个人基本信息
						HelperLog.debug(logTag, "dataUser1 = " + mDateUser);
						// This block runs whatever the remote outcome. The user is reread from
						// UserManager by the app's current user id. If a row exists, result
						// becomes 0 and the reply carries that stored copy instead of the one just
						// built, so a failed remote call still answers 0 when the user is already
						// stored.
						String userId = String.valueOf(MainApplication.getUserId());
						if (userId!=null)
						{
							DataUser dataUser1 = UserManager.getUserInfo(userId);
							mDateUser = dataUser1;
							if (dataUser1!=null)
							{
								result = 0;
								DataAcount dataAcount = UserManager.getAccount(userId);
								boolean needUpdate = false;
								// Each field pair is first compared by reference, which skips
								// equal references and the case where both are null. It is then
								// compared with equals, after a null check on the account side.
								// Example: mUserName null and nickname "abc" sets needUpdate and
								// copies "abc" into the account.
								if(dataAcount.mUserName != dataUser1.mNickName){
									if(dataAcount.mUserName== null || !dataAcount.mUserName.equals(dataUser1.mNickName)){
										needUpdate = true;
										dataAcount.mUserName = dataUser1.mNickName;
									}
								}
								if(dataAcount.mUserMail != dataUser1.mEmail){
									if(dataAcount.mUserMail== null || !dataAcount.mUserMail.equals(dataUser1.mEmail)){
										needUpdate = true;
										dataAcount.mUserMail = dataUser1.mEmail;
									}
								}

								if(dataAcount.mUserPhone != dataUser1.mMobile){
									if(dataAcount.mUserPhone== null || !dataAcount.mUserPhone.equals(dataUser1.mMobile)){
										needUpdate = true;
										dataAcount.mUserPhone = dataUser1.mMobile;
									}
								}
								// The whole account record is passed to updateAcount. Its id and
								// its password, read back from AcountManager, are set on it first.
								if(needUpdate){
									dataAcount.mUserId = Integer.valueOf(userId);
									dataAcount.mUserPsw = AcountManager.getPassword(userId);
									AcountManager.updateAcount(dataAcount);
								}
							}
						}
					
					// Only target, source, result and data are set, so status and type stay as the
					// copy of msg has them.
					Notice msg2Model = new Notice(msg)
					.setTarget(2)
					.setSource(3)
					.setResult(result)
					.setData(mDateUser);
					HelperLog.debug(logTag, "dataUser2 = " + mDateUser);
	
					postNotice(msg2Model);	
				}
			}
			break;
			case 73201:
			// 搜索成员
			if(msg.mStatus == 2){
				ret = 0;
				HelperLog.debug(logTag, "Model receive notice from View\uff1a", msg);
				if(msg.mType == 19){
					if(msg.mData != null){
						// mData is cast to DataUser, and its mName is sent as the nickname to
						// search for.
						DataUser dataUser = (DataUser) msg.mData;
						DataHttpSearchUserAccordingNickname dataHttpSearchDatumIn = new DataHttpSearchUserAccordingNickname();
						dataHttpSearchDatumIn.mNickname = dataUser.mName;
	
						Notice msg2Remote = new Notice(msg)
							.setSource(3)
							.setTarget(4)
							.setType((short) 36)
							.setData(dataHttpSearchDatumIn);
						postNotice(msg2Remote, 15000L);
	
						HelperLog.debug(logTag, "Model send notice to Remote\uff1a", msg2Remote);
					}
				}
			}else if(msg.mStatus == 3){
				ret = 0;
				int result = -1;
				ArrayList<DataUser> mDataUserList = null;
				// On success the server's user list is forwarded. A server error code yields a
				// one-element list holding only mErrorMsg, with result -1. A non-200 status gives
				// 42 and a null list. A result-0 notice that is not type 36 or has no data leaves
				// -1 and null.
				if(msg.mResult == 0){
					if(msg.mType == 36 && msg.mData!= null){
						DataHttpSearchUserAccordingNickname dataHttpSearchDatumOut = (DataHttpSearchUserAccordingNickname) msg.mData;
						String userid = dataHttpSearchDatumOut.mNickname;
						if(dataHttpSearchDatumOut.mStatusCode == 200){
							if(dataHttpSearchDatumOut.mErrorCode == 0){//无错误信息
								result = 0;
								mDataUserList = dataHttpSearchDatumOut.mDataUserList;
							}else{
								//无法找到客户信息
								result = -1;
								DataUser mDataUser = new DataUser();
								mDataUser.mErrorMsg = dataHttpSearchDatumOut.mErrorMsg;
								mDataUserList = new ArrayList<DataUser>();
								mDataUserList.add(mDataUser);
							}
						}else{
							//无法获取客户信息
							result = 42;
							HelperLog.debug(logTag, dataHttpSearchDatumOut.mStatusCode + ":" + dataHttpSearchDatumOut.mReasonPhrase);
						}
					}
				}else{
					result = msg.mResult;	
				}
	
				// The reply goes to target 2 as type 19 with status 3. The list, or null, is its
				// data.
				Notice msg2View = new Notice(msg)
				.setSource(3)
				.setTarget(2)
				.setType((short) 19)
				.setStatus(3)
				.setResult(result)
				.setData(mDataUserList);
	
				postNotice(msg2View);
			}
			break;
			
			case 73208:
				// 获取帐号信息
				ret = 0;
				// Answers locally without contacting target 4. The reply's type is 12 and its
				// result is fixed at 0.
				if (msg.mStatus==2&&msg.mType==19)
				{
					if (msg.mData!=null)
					{
						// mData's text must parse as an int. The round trip through
						// Integer.valueOf turns "007" into "7" before the account lookup.
						DataAcount account = UserManager.getAccount(String.valueOf(Integer.valueOf(msg.mData.toString())));
						
						Notice notice = new Notice(msg)
						.setSource(3)
						.setTarget(2)
						.setType((short) 12)
						.setStatus(3)
						.setData(account)
						.setResult(0);
						postNotice(notice);
					}
				}
				break;
			case 73209:
				// 修改用户密码
			if(msg.mStatus == 2){
				ret = 0;
				HelperLog.debug(logTag, "Model receive notice from View:", msg);
				if(msg.mType == 19){
					if(msg.mData != null){
						// The old password, new password and user id are copied from the View's
						// DataUser into the HTTP request.
						DataUser dataUser = (DataUser) msg.mData;
						DataHttpModifyUserPassword dataHttpModifyUserPasswordIn = new DataHttpModifyUserPassword();
						dataHttpModifyUserPasswordIn.mOldPassword = dataUser.mOldPsw;
						dataHttpModifyUserPasswordIn.mNewPassword = dataUser.mNewPsw;
						dataHttpModifyUserPasswordIn.mUserId = dataUser.mUserId;
	
						Notice msg2Remote = new Notice(msg)
							.setSource(3)
							.setTarget(4)
							.setType((short) 36)
							.setData(dataHttpModifyUserPasswordIn);
						postNotice(msg2Remote, 15000L);
	
						HelperLog.debug(logTag, "Model send notice to Remote\uff1a", msg2Remote);
					}
				}
			}else if(msg.mStatus == 3){
				ret = 0;
				HelperLog.debug(logTag, "Model receice notice from Remote:", msg);
				int result = -1;
				String info = null;
				if(msg.mResult == 0){
					if(msg.mData != null){
						DataHttpModifyUserPassword dataHttpModifyUserPasswordOut = (DataHttpModifyUserPassword) msg.mData;
						// On success the new password echoed in the response is stored in
						// MainApplication and in AcountManager under the response's user id. A
						// server error code gives -1 with mErrorMsg as info. A non-200 status
						// gives 42; that status is only logged, so info stays null.
						if(dataHttpModifyUserPasswordOut.mStatusCode == 200){
							if(dataHttpModifyUserPasswordOut.mErrorCode == 0){
								result = 0;
								String newPsw = dataHttpModifyUserPasswordOut.mNewPassword;
								String userId = dataHttpModifyUserPasswordOut.mUserId;
								MainApplication.setPassword(newPsw);
								AcountManager.updatePassword(userId, newPsw);
							}else{
								result = -1;
								info = dataHttpModifyUserPasswordOut.mErrorMsg;
							}
						}else{
							result = 42;
							HelperLog.debug(logTag, dataHttpModifyUserPasswordOut.mStatusCode + ":" + dataHttpModifyUserPasswordOut.mReasonPhrase);
						}
					}
				}else{
					result = msg.mResult;
				}
	
				// The reply's data is only the error text, or null. The View reads the outcome
				// from result.
				Notice msg2View = new Notice(msg)
				.setSource(3)
				.setTarget(2)
				.setType((short) 19)
				.setStatus(3)
				.setResult(result)
				.setData(info);
				HelperLog.debug(logTag, "Model return notice to View" + msg2View);
				postNotice(msg2View);
			}
			break;
			
			case 73211:
				// 修改邮箱
				if(msg.mStatus == 2){
					ret = 0;
					if(msg.mType == 19){
						if(msg.mData != null){
							// Maps the View's DataModifyEmail fields (password, newMail, userId)
							// onto the mailbox request.
							DataModifyEmail dataHttpModifyUserEmailIn = (DataModifyEmail) msg.mData;
							DataHttpModifyUserMailbox dataHttpModifyUserMailboxIn=new DataHttpModifyUserMailbox();
							dataHttpModifyUserMailboxIn.mPassword=dataHttpModifyUserEmailIn.password;
							dataHttpModifyUserMailboxIn.mNewMail=dataHttpModifyUserEmailIn.newMail;
							dataHttpModifyUserMailboxIn.mUserId=dataHttpModifyUserEmailIn.userId;
							
	
							Notice msg2Remote = new Notice(msg)
								.setSource(3)
								.setTarget(4)
								.setType((short) 36)
								.setData(dataHttpModifyUserMailboxIn);
							postNotice(msg2Remote, 15000L);
						}
					}
				}else if(msg.mStatus == 3){
					ret = 0;
					int result = -1;
					String info = null;
					if(msg.mResult == 0){
						if(msg.mData != null){
							DataHttpModifyUserMailbox dataHttpModifyUserMailboxsOut = (DataHttpModifyUserMailbox) msg.mData;
							// Same checks as the password case. On success the new mail from the
							// response goes to MainApplication and AcountManager.
							if(dataHttpModifyUserMailboxsOut.mStatusCode == 200){
								if(dataHttpModifyUserMailboxsOut.mErrorCode == 0){
									result = 0;
									String newMail = dataHttpModifyUserMailboxsOut.mNewMail;
									String userId = dataHttpModifyUserMailboxsOut.mUserId;
									MainApplication.setMail(newMail);
									AcountManager.updateMail(userId, newMail);
								}else{
									result = -1;
									info = dataHttpModifyUserMailboxsOut.mErrorMsg;
								}
							}else{
								result = 42;
								HelperLog.debug(logTag, dataHttpModifyUserMailboxsOut.mStatusCode + ":" + dataHttpModifyUserMailboxsOut.mReasonPhrase);
							}
						}
					}else{
						result = msg.mResult;
					}
	
					Notice msg2View = new Notice(msg)
					.setSource(3)
					.setTarget(2)
					.setType((short) 19)
					.setStatus(3)
					.setResult(result)
					.setData(info);
					postNotice(msg2View);
				}
				break;
				
			case 73212:
				// 本地获取用户密码
				if(msg.mStatus == 2){
					ret = 0;
					if(msg.mType == 19){
						if(msg.mData != null){
							String userName = String.valueOf(msg.mData);
							String psw = AcountManager.getPassword(userName);
	
							Notice msg2View = new Notice(msg)
								.feedbackStatus()
								.reverseModule()
								.setData(psw)
								.setResult(0);
	
							HelperLog.debug(logTag, "Model return notice to View" + msg2View);
							postNotice(msg2View);
						}
					}
				}
			break;
			case 73213:
				//验证邮箱帐号
				if(msg.mStatus == 2){
					ret = 0;
					HelperLog.debug(logTag, "Model receive notice from View\uff1a", msg);
					if(msg.mType == 19){
						if(msg.mData != null){
							// The DataUser's mName is sent as the login account to look up.
							DataUser dataUser = (DataUser) msg.mData;
							DataHttpSearchUser dataHttpSearchUserFromIn = new DataHttpSearchUser();
							dataHttpSearchUserFromIn.mLoginAccount=dataUser.mName;
		
		
							Notice msg2Remote = new Notice(msg)
								.setSource(3)
								.setTarget(4)
								.setType((short) 36)
								.setData(dataHttpSearchUserFromIn);
							postNotice(msg2Remote, 15000L);
		
							HelperLog.debug(logTag, "Model send notice to Remote\uff1a", msg2Remote);
						}
					}
				}else if(msg.mStatus == 3){
					ret = 0;
					int result = -1;
					ArrayList<DataUser> mDataUserList = null;
					if(msg.mResult == 0){
						// This reply leg reads no HTTP status or error code: any
						// DataHttpSearchUser payload gives result 0. The list is null when both
						// email and mobile are empty, for example email "" and mobile null,
						// because TextUtils.isEmpty accepts both. One non-empty field yields a
						// one-element list.
						if(msg.mData != null && msg.mData instanceof DataHttpSearchUser){
							DataHttpSearchUser dataHttpSearchUserFromOut = (DataHttpSearchUser) msg.mData;
							if(TextUtils.isEmpty(dataHttpSearchUserFromOut.mEmail) && TextUtils.isEmpty(dataHttpSearchUserFromOut.mMobile)){
								mDataUserList = null;
							}else{
								
								mDataUserList = new ArrayList<DataUser>();
								DataUser mDataUserTemp = new DataUser(dataHttpSearchUserFromOut.mUserId, 
										dataHttpSearchUserFromOut.mNickName,
										dataHttpSearchUserFromOut.mSex,
										dataHttpSearchUserFromOut.mAge,
										dataHttpSearchUserFromOut.mNickName,
										dataHttpSearchUserFromOut.mAddress,
										dataHttpSearchUserFromOut.mEmail,
										dataHttpSearchUserFromOut.mMobile,
										dataHttpSearchUserFromOut.mPhone
										);
								mDataUserList.add(mDataUserTemp);
							}
							result = 0;
						}
					}else{
						result = msg.mResult;
					}
					Notice msg2View = new Notice(msg)
					.setSource(3)
					.setTarget(2)
					.setType((short) 19)
					.setStatus(3)
					.setResult(result)
					.setData(mDataUserList);
					postNotice(msg2View);
				}
				break;	
			case 73214:
				//搜索用户
				ret = 0;
				// No type check here. mData must be a String holding the login account, and the
				// request is sent with status 2 and result 0.
				if(msg.mStatus == 2 && msg.mData != null && msg.mData instanceof String){
					String account = String.valueOf(msg.mData);
					DataHttpSearchUser dataHttpSearchUserFromIn = new DataHttpSearchUser();
					dataHttpSearchUserFromIn.mLoginAccount=account;
					Notice msg2Remote = new Notice(msg)
						.setSource(3)
						.setTarget(4)
						.setType((short) 36)
						.setStatus(2)
						.setResult(0)
						.setData(dataHttpSearchUserFromIn);
					postNotice(msg2Remote, 15000L);
				}else if(msg.mStatus == 3){
					// The found user is only stored with UserManager.insertUser. No notice goes
					// back to the View, and failed or non-matching replies are ignored.
					if(msg.mResult == 0){
						if(msg.mData != null && msg.mData instanceof DataHttpSearchUser){
							DataHttpSearchUser dataHttpSearchUserFromRemote = (DataHttpSearchUser) msg.mData;
							DataUser dataUser = new DataUser(dataHttpSearchUserFromRemote.mUserId, 
									dataHttpSearchUserFromRemote.mNickName,
									dataHttpSearchUserFromRemote.mSex,
									dataHttpSearchUserFromRemote.mAge,
									dataHttpSearchUserFromRemote.mNickName,
									dataHttpSearchUserFromRemote.mAddress,
									dataHttpSearchUserFromRemote.mEmail,
									dataHttpSearchUserFromRemote.mMobile,
									dataHttpSearchUserFromRemote.mPhone
									);
							UserManager.insertUser(dataUser);
						}
					}
				}
			break;
			// 73215 has no break, so nickname and signature changes share the code below, and
			// msg.mId picks the request class.
			case 73215:
				// 修改昵称
			case 73216:
				//修改个性化签名
				if(msg.mStatus == 2){
					ret = 0;
					if(msg.mType == 19 && msg.mData != null && msg.mData instanceof String){
						String data = String.valueOf(msg.mData);
						// Typed as DataHttpIn so it can hold either the nickname or the signature
						// request.
						DataHttpIn dataHttpModifyUserNickName = null;
						if (msg.mId == 73215)
						{
							dataHttpModifyUserNickName = new DataHttpModifyUserNickname();
							((DataHttpModifyUserNickname)dataHttpModifyUserNickName).mNickname = data;
						}
						else
						{
							dataHttpModifyUserNickName = new DataHttpModifyUserSignature();
							((DataHttpModifyUserSignature)dataHttpModifyUserNickName).mSignature = data;
						}
	
						Notice msg2Remote = new Notice(msg)
							.setSource(3)
							.setTarget(4)
							.setType((short) 36)
							.setStatus(2)
							.setResult(0)
							.setData(dataHttpModifyUserNickName);
						postNotice(msg2Remote, 15000L);
					}
				}else if(msg.mStatus == 3){
					ret = 0;
					int result = -1;
					String info = null;
					// The payload class, not the id, picks the branch. A non-200 status puts
					// "code:reason" into info, for example "500:Internal Server Error", rather
					// than only logging it.
					if(msg.mResult == 0)
					{
						if (msg.mType == 36)
						{
							HelperLog.debug(logTag, "notice.mData = "+msg.mData  );
							if (msg.mData!=null)
							{
								if (msg.mData instanceof DataHttpModifyUserNickname)//修改昵称
								{
									HelperLog.debug(logTag, "notice.mData = DataHttpModifyUserNickname"  );
									DataHttpModifyUserNickname dataHttpModifyUserNickNameOut = (DataHttpModifyUserNickname) msg.mData;
									if(dataHttpModifyUserNickNameOut.mStatusCode == 200){
										if(dataHttpModifyUserNickNameOut.mErrorCode == 0){
											// The nickname is stored under the app's current user
											// id rather than an id from the response, then
											// mirrored into MainApplication.
											DataModifyNickname mDataModifyNickname = new DataModifyNickname(String.valueOf(MainApplication.getUserId()),dataHttpModifyUserNickNameOut.mNickname);
											UserManager.modifyNickname(mDataModifyNickname);
											MainApplication.setNickname(dataHttpModifyUserNickNameOut.mNickname);
											result = 0;
										}else{
											result = -1;
											info = dataHttpModifyUserNickNameOut.mErrorMsg;
										}
									}else
									{
										result = 42;
										info = dataHttpModifyUserNickNameOut.mStatusCode + ":" + dataHttpModifyUserNickNameOut.mReasonPhrase;
									}
								}
								else if (msg.mData instanceof DataHttpModifyUserSignature)//修改个性签名
								{
									HelperLog.debug(logTag, "notice.mData = DataHttpModifyUserSignature"  );
									DataHttpModifyUserSignature dataHttpModifyUserSignOut=(DataHttpModifyUserSignature)msg.mData;
									if(dataHttpModifyUserSignOut.mStatusCode == 200){
										if(dataHttpModifyUserSignOut.mErrorCode == 0){
											result = 0;
											// The signature is likewise saved for the current user
											// id in UserManager and then in MainApplication.
											UserManager.updatePersonalSignature(String.valueOf(MainApplication.getUserId()), dataHttpModifyUserSignOut.mSignature);
											MainApplication.setSignature(dataHttpModifyUserSignOut.mSignature);
										}else{
											result = -1;
											info = dataHttpModifyUserSignOut.mErrorMsg;
										}
									}else
									{
										result = 42;
										info = dataHttpModifyUserSignOut.mStatusCode + ":" + dataHttpModifyUserSignOut.mReasonPhrase;
									}
								}
							}
						}
						
	
					}else{
						result = msg.mResult;
					}
	
					Notice msg2View = new Notice(msg)
					.setSource(3)
					.setTarget(2)
					.setType((short) 19)
					.setStatus(3)
					.setResult(result)
					.setData(info);
					postNotice(msg2View);
				}
			break;
			case 73217 :
				//修改头像
				if(msg.mStatus == 2){
					ret = 0;
					if(msg.mType == 19 && msg.mData != null && msg.mData instanceof String){
						String data = String.valueOf(msg.mData);
						HelperLog.debug(logTag, "ID_MODIFY_USER_HEADIMAGE : data = " + data);
						DataHttpUpdateHeadImage dataHttpUpdateHeadImage = new DataHttpUpdateHeadImage(data);
	
						Notice msg2Remote = new Notice(msg)
							.setSource(3)
							.setTarget(4)
							.setType((short) 36)
							.setStatus(2)
							.setResult(0)
							.setData(dataHttpUpdateHeadImage);
						postNotice(msg2Remote, 15000L);
						
					}
				}else if(msg.mStatus == 3){
					ret = 0;
					int result = -1;
					String info = null;
					HelperLog.debug(logTag, "ID_MODIFY_USER_HEADIMAGE response notice = ", msg);
					if(msg.mResult == 0)
					{
						// On success the returned image URL is saved in UserManager and
						// MainApplication and sent to the View as info. Errors set info as in the
						// nickname case.
						if (msg.mType == 36 && msg.mData!=null && msg.mData instanceof DataHttpUpdateHeadImage)
						{
							DataHttpUpdateHeadImage dataHttpUpdateHeadImageOut=(DataHttpUpdateHeadImage)msg.mData;
							HelperLog.debug(logTag, "notice.mData = DataHttpUpdateHeadImage + " + dataHttpUpdateHeadImageOut);
							if(dataHttpUpdateHeadImageOut.mStatusCode == 200){
								if(dataHttpUpdateHeadImageOut.mErrorCode == 0){
									result = 0;
									UserManager.updateHeadImage(String.valueOf(MainApplication.getUserId()), dataHttpUpdateHeadImageOut.mImageUrl);
									info = dataHttpUpdateHeadImageOut.mImageUrl;
									MainApplication.setHeadImage(info);
								}else{
									result = -1;
									info = dataHttpUpdateHeadImageOut.mErrorMsg;
								}
							}else
							{
								result = 42;
								info = dataHttpUpdateHeadImageOut.mStatusCode + ":" + dataHttpUpdateHeadImageOut.mReasonPhrase;
							}
						}
						
	
					}else{
						// When the transport result is non-zero, the error text is still taken
						// from the payload if it is a DataHttpUpdateHeadImage.
						result = msg.mResult;
						if(msg.mData != null && msg.mData instanceof DataHttpUpdateHeadImage){
							info = ((DataHttpUpdateHeadImage)msg.mData).mErrorMsg;
						}
					}
	
					Notice msg2View = new Notice(msg)
					.setSource(3)
					.setTarget(2)
					.setType((short) 19)
					.setStatus(3)
					.setResult(result)
					.setData(info);
					postNotice(msg2View);
				}
				break;
			case 73801:
				// 获取成员信息
				HelperLog.debug(logTag,"ModelUser receive ID_GET_MEMBERS_INFO:",msg);
				// Only logs the user id. mType is compared with the id value itself, and ret stays
				// 2 for this case.
				if(msg.mStatus == 2 && msg.mType == 73801){
					if(msg.mData != null){
						String userId = (String) msg.mData;
						HelperLog.debug(logTag,"ModelUser receive ID_GET_MEMBERS_INFO from view:"+msg);
						HelperLog.debug(logTag,"userId="+userId);
					}
				}
				break;
			// Ids without a case here are left to ModelBase, whose return value becomes this
			// method's result.
			default:
				ret = super.doDisposeNotice(msg);	
				break;
		}
		return ret;
	}
}
