/*
 * Serves appliance-type lists. A 73951 request is answered from TypeManager's local table. A 73952
 * request is forwarded as a type-36 group query, and its response is checked, merged with four
 * fixed types and saved to the table before a type-41 reply goes out. The 73952 reply is posted
 * for every response, with a result code and either the list or a single DataType carrying the
 * error. Ids other than these two return 2.
 */
package com.branoro.ai.appliances.models;

import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.common.NoticeMatcher;
import com.branoro.ai.appliances.datas.DataHttpGroupGet;
import com.branoro.ai.appliances.datas.DataType;
import com.branoro.ai.appliances.model.ModelBase;
import com.branoro.ai.appliances.utility.HelperLog;

import java.util.ArrayList;

public class ModelType extends ModelBase {
    private static String typeTag = "ModelType";

    public ModelType() {
        addNoticeMatcher(new NoticeMatcher(73951, 2));
        addNoticeMatcher(new NoticeMatcher(73952, 2));
    }

    @Override
    protected int doDisposeNotice(Notice notice) {
        switch (notice.mId) {
            case 73951:
                if (notice.mStatus == 2) {
                    HelperLog.logWithMethod(typeTag, "ID_GET_APPLIANCE_NAME",
                            "model receive notice from view:" + notice);

                    // Only a String payload gets a reply, and any other payload leaves the request
                    // unanswered but still returns 0.
                    if ((notice.mData != null) && notice.mData instanceof String) {
                        String type = String.valueOf(notice.mData);
                        HelperLog.logWithMethod(typeTag, "ID_GET_APPLIANCE_NAME", "type:" + type);
                        ArrayList<DataType> typeList = TypeManager
                                .getTypeList(type);
                        Notice noticeSend = new Notice(notice).reverseModule()
                                .feedbackStatus()
                                .setData(typeList)
                                .setResult(0);

                        postNotice(noticeSend);
                        HelperLog.logWithMethod(typeTag, "ID_GET_APPLIANCE_NAME",
                                "model return notice to view:" + noticeSend);
                    }
                }
                return 0;
            case 73952:
                if (notice.mStatus == 2) {
                    if (notice.mData != null) {
                        // The payload is turned into a string for mApplianceType, and the request
                        // copy is forwarded with source 3, target 4, type 36 and 15000L as the
                        // second postNotice argument.
                        DataHttpGroupGet dataRequestType = new DataHttpGroupGet();
                        dataRequestType.mApplianceType = String.valueOf(notice.mData);
                        postNotice(new Notice(notice).setSource(3)
                                .setTarget(4)
                                .setType((short) 36)
                                .setData(dataRequestType), 15000L);
                    }
                }
                else if (notice.mStatus == 3) {
                    HelperLog.logWithMethod(typeTag, "ID_UPDATE_TYPE_LIST",
                            "model receive notice from remote:" + notice);
                    // The result starts at -1 with no list, and that is what the reply carries
                    // when the payload is not a DataHttpGroupGet.
                    int result = -1;
                    ArrayList<DataType> typeList = null;
                    if (notice.mData != null && notice.mData instanceof DataHttpGroupGet) {
                        DataHttpGroupGet dataHttpType = (DataHttpGroupGet) notice.mData;
                        // A nonzero transport result is passed through unchanged, and the list
                        // stays null.
                        if (notice.mResult != 0) {
                            result = notice.mResult;
                        }
                        else {
                            // Three outcomes follow. HTTP 200 with error code 0 gives result 0 and
                            // the merged list, 200 with a nonzero error code gives -1, and any
                            // other HTTP status gives 42. Both failures send one DataType holding
                            // the code and message.
                            if (dataHttpType.mStatusCode == 200) {
                                if (dataHttpType.mErrorCode == 0) {
                                    result = 0;

                                    //添加暖气
                                    typeList = dataHttpType.mTypeList;
                                    final String pid1 = "0xFB";
                                    // A fixed type is skipped when its pid already appears
                                    // ignoring case, so a server entry "0xfb" stops the built-in
                                    // 0xFB from being added a second time.
                                    typeList = addTypeIfAbsent(typeList, new DataType(pid1, "取暖器",
                                            "Warmer", "0x01", "空气管家",
                                            "Air Assistant"));
                                    final String pid2 = "0xFE";
                                    typeList = addTypeIfAbsent(typeList, new DataType(pid2, "冷风扇",
                                            "Cooling Fan", "0x01", "空气管家",
                                            "Air Assistant"));
                                    final String pid3 = "0xCC";
                                    typeList = addTypeIfAbsent(typeList, new DataType(pid3, "风管机",
                                            "Wind Pipe Machine", "0x01", "空气管家",
                                            "Air Assistant"));
                                    final String pid4 = "0xDA";
                                    typeList = addTypeIfAbsent(typeList, new DataType(pid4, "全自动洗衣机",
                                            "Fully Automatic Washing Machine", "0x03", "水管家",
                                            "Water Assistant"));

                                    // The table is updated only on this success path, and error
                                    // replies leave it as it was.
                                    TypeManager.updateTypeTable(typeList);
                                    HelperLog.logWithMethod(typeTag, "ID_UPDATE_TYPE_LIST",
                                            "model receive notice ok!");
                                }
                                else {
                                    result = -1;
                                    DataType errorType = new DataType();
                                    errorType.mErrorCode = dataHttpType.mErrorCode;
                                    errorType.mErrorMsg = dataHttpType.mErrorMsg;
                                    typeList = new ArrayList<DataType>();
                                    typeList.add(errorType);
                                    HelperLog.logWithMethod(typeTag, "ID_UPDATE_TYPE_LIST",
                                            "model receive notice from server error:"
                                                    + errorType.mErrorMsg);
                                }
                            }
                            else {
                                result = 42;
                                DataType errorType = new DataType();
                                // Here the error code is the HTTP status, such as 500, and the
                                // message is the reason phrase.
                                errorType.mErrorCode = dataHttpType.mStatusCode;
                                errorType.mErrorMsg = dataHttpType.mReasonPhrase;
                                typeList = new ArrayList<DataType>();
                                typeList.add(errorType);
                                HelperLog.logWithMethod(typeTag, "ID_UPDATE_TYPE_LIST",
                                        "model receive notice http status error:" + errorType.mErrorMsg);
                            }
                        }
                    }
                    // The reply is built from the response notice with source 3, target 2, type 41
                    // and status 3 set explicitly.
                    Notice noticeSend = new Notice(notice)
                            .setSource(3)
                            .setTarget(2)
                            .setType((short) 41)
                            .setStatus(3)
                            .setResult(result)
                            .setData(typeList);
                    postNotice(noticeSend);
                    HelperLog.logWithMethod(typeTag, "ID_UPDATE_TYPE_LIST",
                            "model return notice to view:" + noticeSend);
                }
                return 0;
            default:
                break;
        }
        return 2;
    }

    /**
     * Scans types for an entry whose mType equals type.mType ignoring case. The flag named absent
     * turns true when such a match exists, and the type is appended to the end of the given list
     * only when none does. The same list object is returned, so callers may reassign or ignore the
     * result.
     */
    private ArrayList<DataType> addTypeIfAbsent(final ArrayList<DataType> types, final DataType type) {
        boolean absent = false;
        for (DataType dataType: types) {
            if (dataType.mType.equalsIgnoreCase(type.mType)) {
                absent = true;
                break;
            }
        }
        if (!absent) {
            types.add(type);
        }
        return types;
    }
}
