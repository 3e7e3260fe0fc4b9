/*
 * Takes push payloads from ChannelPush as an IReceiver and hands each one to the cached notices
 * that asked for it. 74600 starts the channel and answers with a push token, either the stored one
 * at once or one that arrives later as text. 74601 stops the channel. Each even id from 74602 to
 * 74616 with status 1000000002 caches a listener, and the odd id one above it removes that
 * listener. onReceive parses the text into a push object, checks the user id, then uses
 * matchNotice to choose which cached listeners receive it.
 */
package com.branoro.ai.appliances.remotes;

import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.common.NoticeMatcher;
import com.branoro.ai.appliances.datas.DataHttpPushFailedBack;
import com.branoro.ai.appliances.datas.DataMessageAppliances;
import com.branoro.ai.appliances.datas.DataPush;
import com.branoro.ai.appliances.datas.DataPushDatabaseDevice;
import com.branoro.ai.appliances.datas.DataPushDatabaseHome;
import com.branoro.ai.appliances.datas.DataPushDatabaseHomeUser;
import com.branoro.ai.appliances.datas.DataPushDatabaseMsg;
import com.branoro.ai.appliances.datas.DataPushDatabaseOther;
import com.branoro.ai.appliances.datas.DataPushDatabasePro2baseMsg;
import com.branoro.ai.appliances.datas.DataPushDeviceOnline;
import com.branoro.ai.appliances.datas.DataPushDeviceReport;
import com.branoro.ai.appliances.datas.DataPushPluginMsg;
import com.branoro.ai.appliances.datas.IDataHeaderAppliances;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.PropertyManager;
import com.branoro.ai.appliances.utility.Util;

import java.util.HashMap;

public class RemotePush extends RemoteMessageAppliances implements IDataHeaderAppliances, IReceiver {
	private static final String TAG = "RemotePush";

    private static HashMap<String, String> pushCache = new HashMap<>();

	public RemotePush() {
		// Ids added with status 1000000002 are the listen notices, and the ones with status 2 are
		// start, stop and cancel notices.
		addMatcher(new NoticeMatcher(74600, 2));
		addMatcher(new NoticeMatcher(74601, 2));
		addMatcher(new NoticeMatcher(74602, 1000000002));
		addMatcher(new NoticeMatcher(74603, 2));
		addMatcher(new NoticeMatcher(74604, 1000000002));
		addMatcher(new NoticeMatcher(74605, 2));
		addMatcher(new NoticeMatcher(74606, 1000000002));
		addMatcher(new NoticeMatcher(74607, 2));
		addMatcher(new NoticeMatcher(74608, 1000000002));
		addMatcher(new NoticeMatcher(74609, 2));
		addMatcher(new NoticeMatcher(74610, 1000000002));
		addMatcher(new NoticeMatcher(74611, 2));
		addMatcher(new NoticeMatcher(74612, 1000000002));
		addMatcher(new NoticeMatcher(74613, 2));
        addMatcher(new NoticeMatcher(74616, 1000000002));
        addMatcher(new NoticeMatcher(74617, 2));
		addMatcher(new NoticeMatcher(74614, 1000000002));
		addMatcher(new NoticeMatcher(74615, 2));
    }

    @Override
    public int onReceive(byte[] bytes) {
		HelperLog.info(TAG, "onReceive", "Push onreceive " + bytes);

		int ret;
		if (bytes == null) {
			ret = 1;
		} else {
			try {
				// An UnsupportedEncodingException from this decode is caught below and gives
				// result 1.
				String receiveStr = new String(bytes, "UTF-8");
				HelperLog.info(TAG, "onReceive", "收到一条Push消息： " + receiveStr);

				DataPush dataPush = DataPush.parse(receiveStr);
				Object pushData = dataPush;
				HelperLog.log(TAG, "onReceive", dataPush != null ? 0 : 1, "parse： ", dataPush);
				if (dataPush == null)
                {
					HelperLog.info(TAG, "onReceive", "DataPush parse fail");
					// Text that does not parse as a push must start with this prefix to count as a
					// token. For example, "ChannelPush get token = abc" yields "abc", which is
					// saved only when it differs from the stored token_id.
					String token = "ChannelPush get token = ";
					if (receiveStr.startsWith(token)) {
						String tokenId = receiveStr.substring(token.length());
						if (!tokenId.equals(getTokenId())) {
							saveTokenId(tokenId);
							HelperLog.info(TAG, "onReceive", "new token id : " + tokenId);
						}
						// A String payload is what matchNotice pairs with the cached 74600 notice
						// that is waiting for a token.
						pushData = tokenId;
					} else {
						HelperLog.info(TAG, "onReceive", "match token fail");
						return 1;
					}
				} else {
					// The Integer 0 is matched by matchNotice against any cached 74602 notice.
					// With none cached, the push is dropped with result 1.
					Notice[] pushInfos = popNotices(0);
					if (pushInfos == null || pushInfos.length < 1) {
						HelperLog.info(TAG, "onReceive", "notice pushinfo pop fail");
						return 1;
					} else if (pushInfos[0].mType == 1) {
						for (Notice tmpNotice : pushInfos) {
							HelperLog.info(TAG, "onReceive", "userID : " + ((Integer) tmpNotice.mData).toString());
						}

						Integer userID = (Integer) pushInfos[0].mData;
						if(!dataPush.mUserId.equals(userID.toString())) {
							HelperLog.info(TAG, "onReceive", "userID compare fail, login userID : " + userID + "push userID : " + dataPush.mUserId);

							DataHttpPushFailedBack dataHttpPushFailedBack = new DataHttpPushFailedBack();
							dataHttpPushFailedBack.mMsg = receiveStr;

							// A push for another user is reported as notice 73203 of type 36
							// carrying the raw text, an id and type that RemoteHttpAppliances
							// handles as an HTTP request.
							postNotice(new Notice(4, 4, 73203, (short) 36, dataHttpPushFailedBack));

							return 1;
						}
					}
				}

				// The parsed push object, or the token string, picks the cached listeners through
				// matchNotice.
				Notice[] noticePushs = popNotices(pushData);
				if (noticePushs == null) {
					HelperLog.log(TAG, "onReceive", ret = 1, "popNotice null, dataMessage:", pushData);
				} else {
				    Notice noticeRes = null;
					for (Notice noticePush : noticePushs) {
					    noticeRes = new Notice(noticePush).reverseModule().feedbackStatus().setResult(0);
                        // Type-201 listeners get a DataPushPluginMsg with their own device type
                        // and the push cast to DataPushDatabaseMsg. All others get the raw push
                        // object, with the type set to 200.
                        if(noticePush.mType == 201) {
                            DataPushPluginMsg pushPluginMsg = new DataPushPluginMsg();
                            pushPluginMsg.mDeviceType = ((DataPushPluginMsg) noticePush.mData).mDeviceType;
                            pushPluginMsg.mDataPush = (DataPushDatabaseMsg) pushData;
                            noticeRes.setData(pushPluginMsg);
                        } else {
                            noticeRes.setData(pushData);
                            noticeRes.setType((short) 200);
                        }
						HelperLog.log(TAG, "onReceive", "postNotice noticeRes: ", noticeRes);

						postNotice(noticeRes);
					}
					ret = 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
				ret = 1;
			}
		}

		return ret;
	}

	@Override
	protected void onDisable() {
		unregisterChannel();
	}

	@Override
	protected int doDisposeNotice(Notice notice) {
		int ret = 2;

		switch (notice.mId) {
		case 74600: {

			if (notice.mStatus == 2) {
				HelperLog.debug(TAG, "Push create ");
                // The stored token is read before registering, so a saved token is answered at
                // once with result 0. Otherwise the notice is cached until onReceive delivers the
                // token string.
                String tokenId = getTokenId();
                ret = registerChannel();

				// get token from local
                if(tokenId != null && !tokenId.isEmpty()) {
                    Notice noticeRes = new Notice(notice).reverseModule().feedbackStatus().setResult(0).setData(tokenId);
                    postNotice(noticeRes);
                    HelperLog.info(TAG, "doDisposeNotice", "get token id from local : " + tokenId);
                } // wait token back
                else if(ret == 0) {
                    cacheNotice(notice);
                    HelperLog.info(TAG, "doDisposeNotice", "wait push server back!");
                } // get token fail
                else {
                    Notice noticeRes = new Notice(notice).reverseModule().feedbackStatus().setResult(ret);
                    postNotice(noticeRes);
                    HelperLog.info(TAG, "doDisposeNotice", "get token id fail!");
                }

				ret = 0;
			}
			break;
		}
		case 74603:
		case 74605:
        case 74607:
        case 74609:
        case 74611:
        case 74613:
        case 74615:
        case 74617:
			if (notice.mStatus == 2) {
				HelperLog.log(TAG, "doDisposeNotice", "data push ignore notice :", notice);

                // Removes the listeners cached under the paired even id with the same timestamp,
                // for example 74605 removes 74604 listeners. Each removed listener gets result 9,
                // and the cancel notice gets 0 if any were removed, else 2.
                Notice[] cacheNotices = removeNotices(new Notice(notice.mId - 1, notice.mTimestamp));
                if (cacheNotices != null) {
                    for (Notice cacheNotice : cacheNotices) {
                        HelperLog.log(TAG, "doDisposeNotice", "data push remove cache Notice :", cacheNotice);

                        postNotice(new Notice(cacheNotice).feedbackStatus().reverseModule().setResult(9));
                    }
                }
				postNotice(new Notice(notice).feedbackStatus().reverseModule().setResult(cacheNotices != null ? 0 : 2));
				ret = 0;
			}
            break;

        case 74602:
        case 74604:
        case 74606:
        case 74608:
        case 74610:
        case 74612:
        case 74614:
        case 74616:
            if (notice.mStatus == 1000000002) {
                // Adds this receiver before caching, so pushes reach onReceive while the listener
                // waits.
                ChannelPush.addReceiver(this);
                cacheNotice(notice);
				HelperLog.log(TAG, "doDisposeNotice", "data push listen cacheNotice :", notice);
                ret = 0;
            }
			break;

		case 74601: {
			if (notice.mStatus == 2) {
				HelperLog.debug(TAG, "Push " + " release ");

				// Stops receiving, drops the cached notice and answers with result 9, type 0 and
				// no data. The dispose step also returns 9.
				unregisterChannel();
				removeNotice(notice);
				ret = 9;
				postNotice(new Notice(notice).feedbackStatus().reverseModule().setResult(ret).setType((short) 0).setData(null));
			}
			break;
		}
        default:
            ret = super.doDisposeNotice(notice);
		}

		return ret;
	}

	/**
	 * Asks ChannelPush for a token update, then adds this receiver. The result is always 0.
	 */
	int registerChannel() {
		ChannelPush.updateToken();
		ChannelPush.addReceiver(this);
		return 0;
	}

	int unregisterChannel() {
		return ChannelPush.removeReceiver(this);
	}

    @Override
    protected boolean matchNotice(Notice notice, Object o) {
        boolean ret = false;

        // A null payload never matches any notice.
        if(o == null) {
            ret = false;
        } else if(notice.mId == 74600 && o instanceof String) {
            ret = true;
        } else if(notice.mId == 74602 && o instanceof Integer) {
            ret = true;
        } else {
            // A device report matches when its mMsg, turned into bytes by Util.decStringToBytes
            // and parsed, has the sent message type ignoring bit 15 and the same device type. The
            // sent device id must also be null, empty or equal. Otherwise matching falls through
            // to the checks below and then to the base class.
            if(notice.mId == 74604 && o instanceof DataPushDeviceReport) {
                DataPushDeviceReport pushObjReport = (DataPushDeviceReport)o;
                if(pushObjReport != null && pushObjReport.mMsg != null) {
                    byte[] msgByte = Util.decStringToBytes(pushObjReport.mMsg);
                    if (msgByte != null && msgByte.length > 0) {
                        DataMessageAppliances msg = parseMessage(msgByte);
                        DataMessageAppliances sendMsg = (DataMessageAppliances) notice.mData;
                        if (msg != null && (short) (msg.mMessageType | 0xffff8000) == (short) (sendMsg.mMessageType | 0xffff8000)) {
                            if (msg.mDeviceType == sendMsg.mDeviceType) {
                                if (sendMsg.mDeviceID == null || sendMsg.mDeviceID.isEmpty() || sendMsg.mDeviceID.equals(msg.mDeviceID)) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
            if(notice.mId == 74606 && o instanceof DataPushDeviceOnline) {
                ret = true;
            } else if(notice.mId == 74608 && o instanceof DataPushDatabaseHome) {
                ret = true;
            } else if(notice.mId == 74610 && o instanceof DataPushDatabaseHomeUser) {
                ret = true;
            } else if(notice.mId == 74612 && o instanceof DataPushDatabaseDevice) {
                ret = true;
            } else if(notice.mId == 74614 && o instanceof DataPushDatabaseOther) {
                ret = true;
            } else {
                if(notice.mId == 74616 && o instanceof DataPushDatabasePro2baseMsg) {
                    DataPushDatabasePro2baseMsg dataPushDatabasePro2baseMsg = (DataPushDatabasePro2baseMsg)o;
                    // A type-200 listener takes only device type 0, and a type-201 listener takes
                    // the device type stored in its DataPushPluginMsg.
                    if(notice.mType == 200 && dataPushDatabasePro2baseMsg.mDeviceType == 0) {
                        return true;
                    }
                    if(notice.mType == 201 && notice.mData != null) {
                        DataPushPluginMsg dataPushPluginMsg = (DataPushPluginMsg) notice.mData;
                        if (dataPushPluginMsg.mDeviceType == dataPushDatabasePro2baseMsg.mDeviceType) {
                            return true;
                        }
                    }
                }
                ret = super.matchNotice(notice, o);
            }
        }
        return ret;
    }

    /**
     * The token persists through PropertyManager under the key token_id, which saveTokenId
     * overwrites.
     */
    private String getTokenId()
    {
        String tokenId = PropertyManager.getConfig("token_id");
        return tokenId;
    }

    private void saveTokenId(String tokenId)
    {
        PropertyManager.setConfig("token_id", tokenId);
    }
}
