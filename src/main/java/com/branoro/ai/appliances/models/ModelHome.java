/*
 * Handles home-related notices for the model layer. Each notice id selects one case in
 * doDisposeNotice, and the notice status selects a request step or a reply step. For network
 * operations, a status-2 notice from the View becomes an HTTP request object and is reposted with
 * type 36 toward the remote side. The status-3 reply is unpacked, applied to the local database
 * through HomeManager and related managers and to the HomeListCache singleton, then reposted with
 * type 100 and a result code toward the View. Other cases read the local database and answer at
 * once; the userId fields carry values from a request to its later reply.
 */
package com.branoro.ai.appliances.models;

import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.common.NoticeMatcher;
import com.branoro.ai.appliances.datas.DataHome;
import com.branoro.ai.appliances.datas.DataHomeUser;
import com.branoro.ai.appliances.datas.DataHttpAddHome;
import com.branoro.ai.appliances.datas.DataHttpGetHomeList;
import com.branoro.ai.appliances.datas.DataHttpHomeDelete;
import com.branoro.ai.appliances.datas.DataHttpModifyHomeInfo;
import com.branoro.ai.appliances.datas.DataHttpSearchHome;
import com.branoro.ai.appliances.datas.DataHttpSearchHomeAccordingName;
import com.branoro.ai.appliances.datas.DataHttpSetDefaultHome;
import com.branoro.ai.appliances.datas.DataPushDatabaseHomegroupDelete;
import com.branoro.ai.appliances.datas.DataPushDatabaseMsg;
import com.branoro.ai.appliances.datas.DataPushInfo;
import com.branoro.ai.appliances.datas.DataPushPluginMsg;
import com.branoro.ai.appliances.datas.DataResetHomeIdForDeleteHome;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utilitys.MainApplication;
import com.branoro.ai.appliances.utilitys.cache.HomeListCache;

import java.util.ArrayList;

/**
 * Ids that have no case here go to ModelPushBase, and so does the push listen status 1000000002 of
 * 74608.
 */
public class ModelHome extends ModelPushBase{

	private static String TAG = "ModelHome";
	
	/**
	 * Keeps the body of the most recent home-list reply; its mHomeList may be emptied during the
	 * 73302 reply when local data is reset, so the field need not still hold the server's list.
	 */
	private DataHttpGetHomeList  homeListResponse = null;
	private String searchedHomeNumber = null;//记录搜索的homeNumber
	/**
	 * Set by both the create-home and the home-list request steps; the 73302 reply checks that it
	 * is non-empty before resetting local data, so a create-home request made in between changes
	 * the value seen there.
	 */
	private String userId = null;//记录请求的userId
	private String createHomeUserId = null;//记录创建家庭请求的userId
	/**
	 * Registers one NoticeMatcher per notice id, paired with status 2 except for 74608, which is
	 * paired with 1000000002, the status that case hands to the base class. Ids 73308, 73316 and
	 * 74609 are registered but have no case in doDisposeNotice, so they reach the default branch.
	 */
	public ModelHome(){
		
		super();
		
		this.addNoticeMatcher(new NoticeMatcher(73300,2));//on create home request
		this.addNoticeMatcher(new NoticeMatcher(73301,2));//on search home request
		this.addNoticeMatcher(new NoticeMatcher(73302,2));//on query homeList request
		this.addNoticeMatcher(new NoticeMatcher(73306,2));
		this.addNoticeMatcher(new NoticeMatcher(73307,2));//on delete home request
		this.addNoticeMatcher(new NoticeMatcher(73308,2));
		this.addNoticeMatcher(new NoticeMatcher(73310,2));//on set default home
		this.addNoticeMatcher(new NoticeMatcher(73311,2));//on modify home info
		this.addNoticeMatcher(new NoticeMatcher(73312,2));//on sync home list
		this.addNoticeMatcher(new NoticeMatcher(73313,2));//on query home info from db
		this.addNoticeMatcher(new NoticeMatcher(73315,2));//on search home by homeName
		this.addNoticeMatcher(new NoticeMatcher(73514,2));//on load home list from db by userId
		this.addNoticeMatcher(new NoticeMatcher(74608,1000000002));//on push listen
		this.addNoticeMatcher(new NoticeMatcher(74609,2));
		this.addNoticeMatcher(new NoticeMatcher(73303,2));//on query local home info
		this.addNoticeMatcher(new NoticeMatcher(73316,2));
		this.addNoticeMatcher(new NoticeMatcher(73320,2));//on get current home info

	}
	
	/**
	 * Dispatches on notice.mId, then on mStatus and mType. Cases return 0 after posting a
	 * follow-up notice or doing nothing, some return 2 for statuses they do not handle, and the
	 * default branch returns whatever the base class returns. A notice that fails a nested type or
	 * null check is dropped with no reply.
	 */
	@Override
	protected int doDisposeNotice(Notice notice) 
	{

		int ret = 0;
		switch(notice.mId)
		{
			case 73300:
			{		
				if(notice.mStatus == 2)
				{
					HelperLog.debug("createHome", "Model收到View发送的消息：", notice);
					
					// Copies the form fields into an HTTP add-home body; the coordinate is always
					// sent as the fixed string "10,15", whatever the input holds.
					if(notice.mType == 100 && notice.mData != null)
					{
						DataHome  dataHome = (DataHome)notice.mData;
						
						//记录userId
						userId = dataHome.mUserId;
						createHomeUserId = dataHome.mUserId;
						
						DataHttpAddHome  dataHttpAddHome = new DataHttpAddHome();
						dataHttpAddHome.mName = dataHome.mHomeName;
						dataHttpAddHome.mDescription = dataHome.mHomeDescription;
						dataHttpAddHome.mPassword = dataHome.mHomePassword;
						dataHttpAddHome.mAddress = dataHome.mHomeAddress;
						dataHttpAddHome.mCoordinate = "10,15";
						// The outgoing copy is built from the incoming notice and given source 3,
						// target 4 and type 36, and it is posted with 15000L as its wait argument;
						// the status-3 branch below handles the reply to the same id.
						Notice mNewNotice = new Notice(notice).setSource(3).setTarget(4).setType((short) 36).setData(dataHttpAddHome);
						postNotice(mNewNotice, 15000L);
						
						HelperLog.debug("createHome", "Model向Remote发送的消息：", mNewNotice);
					}
				}
				else if(notice.mStatus == 3)
				{		
					// An exception in the reply step is only logged under the HomeList tag, so the
					// View receives no reply for that notice.
					try
					{
					
						HelperLog.debug("createHome", "Model收到Remote发送的消息：", notice);
						
						// Starts at -1, so a zero mResult with null data, or a server error code,
						// reaches the View as -1; 42 marks an HTTP status other than 200, and a
						// nonzero mResult is passed through unchanged.
						int result = -1;
						DataHome dataHome = null;
						
						if(notice.mResult == 0)
						{					
							if(notice.mData != null)
							{
								DataHttpAddHome requestBody = (DataHttpAddHome)notice.mData;
								if(requestBody.mStatusCode  == 200)
								{
									if(requestBody.mErrorCode == 0)
									{
										// On success the new home is written to the home table,
										// linked to the creating user with
										// MainApplication.getParentRoleId() and the string
										// "false", and appended to the cache, all before result
										// becomes 0.
										dataHome = new DataHome(requestBody.mHomeId, requestBody.mName, requestBody.mPassword, requestBody.mDescription, requestBody.mCoordinate, requestBody.mAddress, true);
										// createHomeUserId holds the user recorded by the last
										// create-home request; home-list queries do not change it.
										dataHome.mUserId = createHomeUserId;
										dataHome.mHomeNumber=requestBody.mHomeNumber;
										HomeManager.insertHome(dataHome);
										HomeUserManager.insertHomeUser(new DataHomeUser(requestBody.mHomeId, createHomeUserId, MainApplication.getParentRoleId(), "false"));
										HomeListCache.getInstance().addHome(dataHome);
										
										result = 0;
									}
									else
									{
										// A server error is reported through an empty DataHome
										// that carries only the message, while result stays -1.
										dataHome = new DataHome();
										dataHome.mErrorMsg = requestBody.mErrorMsg;
									}
								}
								else
								{
									result = 42;
									dataHome = null;
								}
							}
						}
						else
						{
							result = notice.mResult;
						}
						Notice mNewNotice = new Notice(notice).setSource(3)
								.setTarget(2)
								.setType((short) 100)
								.setData(dataHome)
								.setResult(result);
						postNotice(mNewNotice);
						HelperLog.debug("createHome", "Model向View返回消息：", mNewNotice);
					}
					catch(Exception e)
					{
						HelperLog.debug("HomeList", "!!!!!!!!!!!!!!!!!!!!!!!!!Exception:" + e.getMessage() + "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
					}
				}
				break;
			}
			case 73301:
			{
				if(notice.mStatus == 2)
				{
					HelperLog.debug("searchHome", "Model接收View发送来的消息：", notice);
					
					// A type other than 100 is refused with ret 2 instead of being forwarded.
					if(notice.mType == 100)
					{
						if(notice.mData != null)
						{
							String homeNumber = (String)notice.mData;
							
							//记录搜索的homeNumber
							searchedHomeNumber = homeNumber;
							
							DataHttpSearchHome  dataHttpGetHomeList = new DataHttpSearchHome();
							dataHttpGetHomeList.mHomeNumber = homeNumber;

							Notice mNewNotice = new Notice(notice).setSource(3).setTarget(4).setType((short) 36).setData(dataHttpGetHomeList);
							postNotice(mNewNotice, 15000L);
							
							HelperLog.debug("searchHome", "Model向Remote发送的消息：", mNewNotice);
						}
					}
					else
					{
						ret = 2;
					}
				}
				else if(notice.mStatus == 3)
				{				
					HelperLog.debug("searchHome", "Model receive notice from Remote：", notice);
					
					int result = -1;
					ArrayList<DataHome> arrDataHome = null;
					
					// A reply of a type other than 36 is ignored: nothing is posted and ret stays
					// 0.
					if(notice.mType == 36)
					{
						if(notice.mResult == 0)
						{					
							if(notice.mData != null)
							{
								DataHttpSearchHome responseBody = (DataHttpSearchHome)notice.mData;
								// Both failure paths wrap the message in a one-element list, so
								// the View receives a list. A non-200 status uses the HTTP reason
								// phrase, and result stays -1 on both paths, unlike the name
								// search in 73315, which sets 42.
								if(responseBody.mStatusCode  == 200)
								{
									if(responseBody.mErrorCode == 0)
									{
										arrDataHome = responseBody.mHomeList;
										result = 0;
									}
									else
									{
										DataHome dataHome = new DataHome();
										dataHome.mErrorMsg = responseBody.mErrorMsg;
										arrDataHome = new ArrayList<DataHome>();
										arrDataHome.add(dataHome);
									}
								}
								else
								{
									DataHome dataHome = new DataHome();
									dataHome.mErrorMsg = responseBody.mReasonPhrase;
									arrDataHome = new ArrayList<DataHome>();
									arrDataHome.add(dataHome);
								}
							}
						}
						else
						{
							result = notice.mResult;
						}
						Notice mNewNotice = new Notice(notice).setSource(3)
								.setTarget(2)
								.setType((short) 100)
								.setData(arrDataHome)
								.setResult(result);
						postNotice(mNewNotice);
						HelperLog.debug("searchHome", "Model send notice to View：", mNewNotice);
					}
				}
				else
				{
					ret = 2;
				}
				break;
			}
			case 73302:
			{
				if(notice.mStatus == 2)
				{
					HelperLog.debug(TAG, "model receive notice from view：", notice);
					
					if(notice.mType == 100)
					{
						if(notice.mData != null)
						{
							// String.valueOf turns the data object into text, and that text
							// becomes the userId field that the reply step checks again.
							String param = String.valueOf(notice.mData);
							
							userId = param;
							
							DataHttpGetHomeList  dataHttpGetHomeList = new DataHttpGetHomeList();
							dataHttpGetHomeList.mUserId = userId;

							Notice mNewNotice = new Notice(notice).setSource(3).setTarget(4).setType((short) 36).setData(dataHttpGetHomeList);
							postNotice(mNewNotice, 15000L);
							HelperLog.debug(TAG, "model send notice to remote:", mNewNotice);
						}
					}
				}
				else if(notice.mStatus == 3)
				{				
					HelperLog.debug(TAG, "Model receive notice from Remote，\n", notice);
					if(notice.mType == 36)
					{
						int result = -1;
						ArrayList<DataHome> arrHomeList = null;
						if(notice.mResult == 0)
						{
							if(notice.mData != null)
							{
								// Data of another class leaves result at -1 and the list null, and
								// that is still posted to the View.
								if (notice.mData instanceof DataHttpGetHomeList)
								{
									homeListResponse = (DataHttpGetHomeList)notice.mData;
									if(homeListResponse  != null)
									{
										if(homeListResponse.mStatusCode  == 200)
										{
											if(homeListResponse.mErrorCode == 0)
											{
												arrHomeList = homeListResponse.mHomeList;
												result = 0;
												
												HelperLog.debug(TAG, "get homeList from net:");
												
											    for (int i=0;i<arrHomeList.size();i++)
											    {
											    	HelperLog.debug(TAG, "homeid["+i+"]="+arrHomeList.get(i).mHomeId);
												}
											    
												// Local data is replaced only when the reply names a
												// user and a request has set a non-empty userId.
												// HomeManager.resetHomeItems receives the server
												// list for the reply's user, which Integer.valueOf
												// requires to be numeric.
												if (homeListResponse.mUserId != null && !userId.equals(""))
												{
													HomeManager.resetHomeItems(Integer.valueOf(homeListResponse.mUserId), arrHomeList);
													// The clear must come after resetHomeItems because
													// arrHomeList is the same list object as
													// homeListResponse.mHomeList. The reply then carries
													// the database list for MainApplication.getUserId(),
													// the same list that is loaded into the cache.
													arrHomeList.clear();
													arrHomeList = HomeManager.getLocalHomeList(MainApplication.getUserId());
													HomeListCache.getInstance().clear();
													HomeListCache.getInstance().addHomes(arrHomeList);
												}
											}
											else
											{
												arrHomeList = new ArrayList<DataHome>();
												DataHome dataHome = new DataHome();
												dataHome.mErrorMsg = homeListResponse.mErrorMsg;
												arrHomeList.add(dataHome);
											}
										}
										else
										{
											result = 42;
											arrHomeList = null;
										}
									}
								}	
							}
						}
						else
						{
							result = notice.mResult;
						}	

						// Unlike the other network cases, this reply also sets status 3
						// explicitly.
						postNotice(new Notice(notice).setSource(3)
								   .setTarget(2)
								   .setType((short) 100)
								   .setStatus(3)
								   .setResult(result)
								   .setData(arrHomeList));
						HelperLog.debug(TAG, "Model return notice to notice，\n", notice);
					}
				}
				else
				{
					ret = 2;
				}
				break;
			}
				// 73306 is in the matcher list but always ends with ret 2 and no posted notice.
				case 73306:
					ret = 2;
					break;
				case 73307:
				{
					// Logged before the status check, so both the request and the reply steps
					// appear under the deleteHome tag.
					HelperLog.debug("deleteHome", "ModelHome接收到view发送来的消息" ,notice);
					if(notice.mStatus == 2)
					{
						if(notice.mType == 100)
						{
							if(notice.mData != null)
							{
								DataHome  homeData = (DataHome)notice.mData;
								
								// The request carries the home id, converted to a string, and the
								// home password.
								DataHttpHomeDelete dataHttpHomeDelete = new DataHttpHomeDelete();
								dataHttpHomeDelete.mHomeId = String.valueOf(homeData.mHomeId);
								dataHttpHomeDelete.mHomePsw = homeData.mHomePassword;
								Notice newNotice = new Notice(notice).setSource(3).setTarget(4).setType((short) 36).setData(dataHttpHomeDelete);
								HelperLog.debug("deleteHome", "ModelHome向model发送消息" ,newNotice);
								postNotice(newNotice, 15000L);
							}
						}
					}
					else if(notice.mStatus == 3)
					{
						int result =-1;
						DataHome homeData = null;
						String pushMessage = null;
						
						if(notice.mResult == 0)
						{
							if(notice.mData != null)
							{
								//判断是否是主动删除家庭
								if(notice.mData instanceof DataHttpHomeDelete){
									DataHttpHomeDelete requestBody = (DataHttpHomeDelete)notice.mData;
									if(requestBody.mStatusCode  == 200){
										if(requestBody.mErrorCode == 0)
										{
											// A successful delete removes the home from the home
											// table, removes its group devices and drops it from
											// the cache.
											homeData = new DataHome(requestBody.mHomeId,requestBody.mHomePsw);
											
											String homeId = requestBody.mHomeId;
											HomeManager.deleteHomeById(homeId);
											HomeGroupDeviceManager.deleteHomeGroupDevices(homeId);
											HomeListCache.getInstance().removeHome(homeData);
											
											result = 0;
										}
										else 
										{
											
											homeData = new DataHome();
											homeData.mErrorMsg = requestBody.mErrorMsg;
											homeData.mErrorCode = requestBody.mErrorCode;
											
											// Error code 3108 with a non-empty home id still
											// removes the local home, its group devices and its
											// cache entry, yet the View is told -1 along with the
											// message and code copied onto homeData.
											if(requestBody.mErrorCode == 3108 && (requestBody.mHomeId != null && !requestBody.mHomeId.equals("")))
											{
												String homeId = requestBody.mHomeId;
												HomeManager.deleteHomeById(homeId);
												HomeGroupDeviceManager.deleteHomeGroupDevices(homeId);
												HomeListCache.getInstance().removeHome(new DataHome(homeId));
											}
											result = -1;
										}
									}
									else 
									{
										result = 42;
										homeData = null;
									}
								}
								else if(notice.mData instanceof DataPushDatabaseHomegroupDelete){
									//收到推送的删除通知
									result = 80;
									
									HelperLog.debug("deleteHome", "Model receive notice from push:" ,notice);
									
									
									// A pushed homegroup delete removes the home by its
									// mHomegroupNumber, does not call deleteHomeGroupDevices, and
									// takes the 80 branch below, so the View receives the push
									// text instead of a DataHome.
									DataPushDatabaseHomegroupDelete dataPushDatabaseHomegroupDelete = (DataPushDatabaseHomegroupDelete)notice.mData;
									//剔除云端删除的这个homegroup
									String homegroupNumber = dataPushDatabaseHomegroupDelete.mHomegroupNumber;
									HomeManager.deleteHomeById(homegroupNumber);
									
									HomeListCache.getInstance().removeHome(new DataHome(homegroupNumber));
									pushMessage = dataPushDatabaseHomegroupDelete.mMsg;
							
								}
								
							}
						}
						else
						{
							result = notice.mResult;
						}	
						// The value 80 selects the payload: any other result sends homeData, while
						// 80 sends pushMessage. A nonzero mResult of 80 from the incoming notice
						// would also take the 80 branch, with a null message.
						if (result != 80)
						{
							Notice newNotice = new Notice(notice).setSource(3).setTarget(2).setType((short) 100).setData(homeData).setResult(result);
							postNotice(newNotice);
						}
						else
						{
							Notice newNotice = new Notice(notice).setSource(3).setTarget(2).setType((short) 100).setData(pushMessage).setResult(result);
							postNotice(newNotice);
						}
					}
					else
					{
						ret = 2;
					}
					
					break;
				}
				case 73310:
				{
					if(notice.mStatus == 2)
					{
						if(notice.mType == 100)
						{
							if(notice.mData != null)
							{
								DataHome  homeData = (DataHome)notice.mData;
								
								DataHttpSetDefaultHome dataHttpSetDefaultHome = new DataHttpSetDefaultHome();
								dataHttpSetDefaultHome.mHomeId = String.valueOf(homeData.mHomeId);
								dataHttpSetDefaultHome.mUserId = homeData.mUserId;

                                //此次的超时时间将会比较长
								Notice newNotice = new Notice(notice).setSource(3).setTarget(4).setType((short) 36).setData(dataHttpSetDefaultHome);
								postNotice(newNotice,Long.MAX_VALUE);
							}
						}
					}
					else if(notice.mStatus == 3)
					{
						int result = -1;
						DataHome homeData = null;
						
						if(notice.mResult == 0)
						{
							if(notice.mData != null)
							{
								DataHttpSetDefaultHome requestBody = (DataHttpSetDefaultHome)notice.mData;
								if(requestBody.mStatusCode  == 200)
								{
									if(requestBody.mErrorCode == 0)
									{
										 // Both mHomeId and mUserId from the reply go through
										 // Integer.parseInt, so both must be numeric. The default
										 // home is changed only in the database; the cache is not
										 // touched here.
										 homeData =new DataHome(requestBody.mHomeId);
										homeData.mHomeId = Integer.parseInt(requestBody.mHomeId);
										
										homeData.mUserId = requestBody.mUserId;
										HomeManager.setDefaultHome(Integer.parseInt(homeData.mUserId), String.valueOf(homeData.mHomeId));//更新默认homegroup
										result = 0;
									}
									else 
									{
										 homeData = new DataHome();
										homeData.mErrorMsg = requestBody.mErrorMsg;
									}
								}
								else 
								{
									homeData = null;
									result = 42;
								}
							}
						}
						else
						{
							result = notice.mResult;
						}
						// The result carries the outcome computed above: 0 on success, 42 for a
						// non-200 reply, and -1 with a DataHome carrying the message for a server error.
						Notice newNotice = new Notice(notice).setSource(3).setTarget(2).setType((short) 100).setData(homeData).setResult(result);
						postNotice(newNotice);
					}
					else
					{
						ret = 2;
					}
					
					break;
				
				}
				
				case 73311:
				{
					
					if(notice.mStatus == 2)
					{
						HelperLog.debug("ModifyHomeInfo", "Model receive notice from View:", notice);
						
						if(notice.mType == 100)
						{
							if(notice.mData != null)
							{
								DataHome  homeData = (DataHome)notice.mData;							
								
								// Only the id, name and description are sent; other DataHome
								// fields are not part of the modify request.
								DataHttpModifyHomeInfo dataHttpModifyHomeInfo = new DataHttpModifyHomeInfo();
								dataHttpModifyHomeInfo.mHomeId = String.valueOf(homeData.mHomeId);
								dataHttpModifyHomeInfo.mDescription= homeData.mHomeDescription;
								dataHttpModifyHomeInfo.mName=  homeData.mHomeName;
								
								Notice newNotice = new Notice(notice).setSource(3).setTarget(4).setType((short) 36).setData(dataHttpModifyHomeInfo);
								postNotice(newNotice, 15000L);
							}
						}
					}
					else if(notice.mStatus == 3)
					{					
						int result = -1;				
						DataHome dataHome =null;
						
	
						// The reply below is posted even when mType is not 36; in that case the
						// View gets null data with result -1.
						if(notice.mType == 36)
						{
							if(notice.mResult == 0)
							{
									if(notice.mData != null)
									{
										DataHttpModifyHomeInfo requestBody = (DataHttpModifyHomeInfo)notice.mData;
										if(requestBody.mStatusCode  == 200)
										{
											if(requestBody.mErrorCode == 0)
											{
												 // The rebuilt home holds only the id plus the
												 // reply's name and description, together with
												 // mIsCreator. It is passed to HomeManager.updateHome
												 // first, and then the cache entry is removed and
												 // this object added.
												 dataHome = new DataHome(requestBody.mHomeId);
												dataHome.mHomeDescription=requestBody.mDescription;
												dataHome.mHomeName=requestBody.mName;
												//确定是自己的家庭,那么必须是自己创建的
												dataHome.mIsCreator =true;
												
												HomeManager.updateHome(dataHome);
												HomeListCache.getInstance().removeHome(dataHome);
												HomeListCache.getInstance().addHome(dataHome);
	
												result = 0;
											}
											else 
											{
												 dataHome = new DataHome();
												dataHome.mErrorMsg = requestBody.mErrorMsg;
												result = -1;
											}
										}
										else 
										{
											result = 42;
										    dataHome = null;
										}
									}
								}
								else
								{
									result = notice.mResult;
								}	
						}
	
						Notice newNotice = new Notice(notice).setSource(3).setTarget(2).setType((short) 100).setData(dataHome).setResult(result);
						postNotice(newNotice);
						HelperLog.debug("ModifyHomeInfo", "Model send notice to View:", newNotice);
					}
					else
					{
						ret = 2;
					}
					
				
					break;
				}
				case 73312:
					
					if (notice.mStatus == 2) {
						if (notice.mType == 100) {
							if (notice.mData != null) {

								// String data is a user id parsed with Integer.parseInt. The local
								// variable hides the userId field, so this case leaves the field
								// unchanged. Data of any other class posts nothing.
								if (notice.mData instanceof String)
								{
									String userId = String.valueOf(notice.mData);
									
									ArrayList<DataHome> arrHomeList = HomeManager.getLocalHomeList(Integer
											.parseInt(userId));
									
									//从数据库中取homelist后，更新HomeListCache

									HomeListCache.getInstance().clear();
									HomeListCache.getInstance().addHomes(arrHomeList);

									// The answer is built with reverseModule and feedbackStatus
									// instead of explicit source, target and type, and it is sent
									// at once, with no network round trip.
									postNotice(new Notice(notice).reverseModule().feedbackStatus().setData(arrHomeList).setResult(0));
								}
								
								else if (notice.mData instanceof DataResetHomeIdForDeleteHome)//当删除时需要重置当前家庭时会使用到此方法
								{
									// The caller gets back its own DataResetHomeIdForDeleteHome
									// object, with mArrHomeList replaced by the reloaded list that
									// also refills the cache.
									DataResetHomeIdForDeleteHome dataHome = (DataResetHomeIdForDeleteHome)notice.mData;
									
									//重新从数据库获取数据
									dataHome.mArrHomeList = HomeManager.getLocalHomeList(Integer.parseInt(dataHome.mUserId));
									
									HomeListCache.getInstance().clear();
									HomeListCache.getInstance().addHomes(dataHome.mArrHomeList);
									postNotice(new Notice(notice).reverseModule().feedbackStatus().setData(dataHome).setResult(0));
								}
								
								
							}
						}
					}
					break;
				case 73313:
				{
					if (notice.mStatus == 2)
					{
						HelperLog.info(TAG, "ID_GET_HOME_INFO", "model receice notice ID_GET_HOME_INFO from view:", notice);
						if (notice.mType == 100)
						{
							if (notice.mData != null)
							{
								// The data is converted with String.valueOf and used as the home
								// id for a database lookup; 73303 does the same lookup without
								// this logging.
								String homeId = String.valueOf(notice.mData);
								DataHome dataHome = HomeManager.getHomeInfo(homeId);
								HelperLog.debug(TAG, "ID_GET_HOME_INFO", "get data from db:" + dataHome.toString());
								postNotice(new Notice(notice).reverseModule().feedbackStatus().setData(dataHome).setResult(0));
							}
						}
					}
					break;
				}
				case 74608:
				{
					// The listen status goes straight to the base class. The 1000000003 branch
					// handles the push data itself and then also calls the base class.
					if (notice.mStatus == 1000000002)
					{
						super.doDisposeNotice(notice);
					}
					else if (notice.mStatus == 1000000003)
					{
						HelperLog.info(TAG, "ID_DATA_PUSH_DATABASE_HOME_LISTEN", "Model receive notice from Remote:", notice);
						if (notice.mResult == 0)
						{
							if (notice.mData != null)
							{
								DataPushDatabaseMsg obj = null;
								
								// Type 200 carries the database message directly; type 201 wraps
								// it in a DataPushPluginMsg, whose mDataPush is unwrapped.
								if (notice.mType == 200)
								{
									obj = (DataPushDatabaseMsg)notice.mData;
								}
								else if (notice.mType == 201)
								{
									obj = (DataPushDatabaseMsg) ((DataPushPluginMsg)notice.mData).mDataPush;
								}
								
								//根据推送数据对数据库进行相关家庭、homegroup的操作
								obj.mDBId = PushManager.insertSingleItem(new DataPushInfo(obj.mContent, obj.mReceiveTimeMs));
								// Every database push is first stored through PushManager, and the
								// returned id is kept in obj.mDBId. A homegroup delete push then
								// removes the home by mHomegroupId, while the 73307 push path uses
								// mHomegroupNumber.
								if (obj.mId.equals("homegroup/delete") && obj instanceof DataPushDatabaseHomegroupDelete)
								{
									String homegroupId = ((DataPushDatabaseHomegroupDelete)obj).mHomegroupId;
									HomeManager.deleteHomeById(homegroupId);
									HomeListCache.getInstance().removeHome(new DataHome(homegroupId));
								}
							}
						}
						// Called whatever mResult is. Its return value is discarded, so this case
						// returns 0.
						super.doDisposeNotice(notice);
					}
				}
				break;
				
				case 73303:
				{
					if(notice.mStatus == 2)
					{
						HelperLog.debug("LocalHome", "Model receive", notice);
						if(notice.mType == 100)
						{
							if(notice.mData != null)
							{
								String param = String.valueOf(notice.mData);
								DataHome homeInfo = HomeManager.getHomeInfo(param);
							
								postNotice(new Notice(notice).reverseModule().feedbackStatus().setData(homeInfo).setResult(0));
								HelperLog.debug("LocalHome", "Model return", notice);
							}
						}
					}
					break;
				}
				
			case 73315:{//家庭名字搜索
				if(notice.mStatus == 2)
				{
					if(notice.mType == 100)
					{
						if(notice.mData != null)
						{
							String homeName = String.valueOf(notice.mData);
							DataHttpSearchHomeAccordingName dataHttpSearchHomeAccordingName = new DataHttpSearchHomeAccordingName();
							dataHttpSearchHomeAccordingName.mHomeName = homeName;
							Notice newNotice = new Notice(notice).setSource(3).setTarget(4).setType((short) 36).setData(dataHttpSearchHomeAccordingName);
							postNotice(newNotice, 15000L);
						}
					}
				}
				else if(notice.mStatus == 3)
				{				
					int result = -1;
					ArrayList<DataHome> arrDataHome = null;
					
					// Here the mResult check comes before the type check, so a successful notice
					// of another type is answered with null data and -1.
					if(notice.mResult == 0)
					{
						if(notice.mType == 36)
						{
							if(notice.mData != null)
							{
								DataHttpSearchHomeAccordingName requestBody = (DataHttpSearchHomeAccordingName)notice.mData;
								if(requestBody.mStatusCode  == 200)
								{
									if(requestBody.mErrorCode == 0)
									{
										arrDataHome = requestBody.mHomeList;
										result = 0;
									}
									else
									{
										DataHome dataHome = new DataHome();
										dataHome.mErrorMsg = requestBody.mErrorMsg;
										arrDataHome = new ArrayList<DataHome>();
										arrDataHome.add(dataHome);
									}
								}
								else
								{
									// Unlike 73301, a non-200 status here sets result to 42 while
									// still sending the reason phrase in a one-element list.
									DataHome dataHome = new DataHome();
									dataHome.mErrorMsg = requestBody.mReasonPhrase;
									arrDataHome = new ArrayList<DataHome>();
									arrDataHome.add(dataHome);
									result = 42;
								}
							}
						}
					}
					else
					{
						result = notice.mResult;
					}
					Notice newNotice = new Notice(notice).setSource(3).setTarget(2).setType((short) 100).setData(arrDataHome).setResult(result);
					postNotice(newNotice);
				}
				else
				{
					ret = 2;
				}
				break;
			}
			case 73514:
			{
				// Only status 2 with type 102 and String data is handled; anything else ends with
				// ret 0 and no reply.
				if (notice.mStatus == 2 && notice.mType == 102 && notice.mData != null && notice.mData instanceof String)
				{
					ArrayList<DataHome> arrHomeList = HomeManager.getLocalHomeList(Integer.parseInt(String.valueOf(notice.mData)));
					
					// The cache is cleared and refilled from the list as first loaded, before the
					// loop below replaces the list's elements.
					HomeListCache.getInstance().clear();
					HomeListCache.getInstance().addHomes(arrHomeList);
					
					if (arrHomeList != null)
					{
						//从数据库重新读取每个家庭的完整信息
						for (int i = 0; i < arrHomeList.size(); i++)
						{
							// Each entry is replaced by HomeManager.getHomeInfo for its mHomeId,
							// so the reply list holds the records getHomeInfo returns, position
							// for position.
							arrHomeList.set(i, HomeManager.getHomeInfo(String.valueOf(arrHomeList.get(i).mHomeId)));
						}
					}
					postNotice(new Notice(notice).reverseModule().feedbackStatus().setData(arrHomeList).setResult(0));
				}
				break;
			}
			case 73320:
			{
		        if (notice.mStatus == 2)
				{
					if (notice.mType == 100)
					{
						if (notice.mData != null && notice.mData instanceof String)
						{
							String homeId = String.valueOf(notice.mData);
							// The String is parsed as an int and passed to getLocalHomeList, the
							// same call the list cases make with a user id, and the cache is
							// rebuilt from the result.
							ArrayList<DataHome> arrHomeList  = HomeManager.getLocalHomeList(Integer.parseInt(homeId));
							
							HomeListCache.getInstance().clear();
							HomeListCache.getInstance().addHomes(arrHomeList);
							
							// A null list posts nothing. An empty list is answered with null data
							// and result 0; otherwise the first entry is sent.
							if (arrHomeList != null)
							{
							DataHome dataHome = null;
							if (arrHomeList.size()>0)
							{
								dataHome = arrHomeList.get(0);
							}
							postNotice(new Notice(notice).feedbackStatus().reverseModule().setData(dataHome).setResult(0));
								
							}
						}
					}
				}		
		    break;
	     }
			// Ids with no case here, including the registered 73308, 73316 and 74609, are answered
			// by ModelPushBase.
			default:
				ret = super.doDisposeNotice(notice);
				break;
		}
		
		return ret;
	}
	

}
