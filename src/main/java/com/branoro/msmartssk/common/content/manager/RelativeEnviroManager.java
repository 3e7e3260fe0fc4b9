/*
 * Keeps linkage rows in tb_relative_enviro, each tying a target device, a source device, a
 * parameter code and a home, using the database opened by BaseManager. Inserts and updates copy
 * RelativeEnviroData fields into ContentValues. Reads run SQL supplied by the caller and map each
 * row back to an object, and deletes clear either the whole table or one home's rows. Errors are
 * logged and reported as -1, null or false.
 */
package com.branoro.msmartssk.common.content.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartssk.common.datas.mode.RelativeEnviroData;

import java.util.ArrayList;
import java.util.List;

public class RelativeEnviroManager extends BaseManager {
    private static final String TAG = "RelativeEnviroManager";

    /** 添加联动数据 */
    public long addRelativeEnviroDataToDB(RelativeEnviroData reData) {
        long rowId = -1;

        if (reData == null) {
            return rowId;
        }

        ContentValues cv = new ContentValues();
        cv.put("red_id", reData.redId);
        cv.put("tar_dev_id", reData.tarDevId);
        cv.put("src_dev_id", reData.srcDevId);
        cv.put("homegroup_id", reData.homegroupId);
        cv.put("param_code", reData.paramCode);
        cv.put("status", reData.status);

        try {
            rowId = db.insert("tb_relative_enviro", null, cv);
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtils.e(TAG, "SQLException addRelativeEnviroDataToDB() e.msg=" + e.getMessage());
        }

        return rowId;
    }

    /** 根据sql查询语句，获取所有联动数据
     * 若成功，返回查询指定条件的联动数据List 包括查询结果为 List.size()=0的情况。
     * 若sql为空，返回null*/
    public List<RelativeEnviroData> getRelativeEnviroData(String sql) {
        List<RelativeEnviroData> reDataList = null;

        if (sql == null || sql.equals("")) {
            return reDataList;
        }

        reDataList = new ArrayList<RelativeEnviroData>();
        Cursor c = null;

        try {
            c = db.rawQuery(sql, null);

            if (c == null) {
                reDataList =null;
            } else {
                while (c.moveToNext()) {
                    RelativeEnviroData reData = new RelativeEnviroData();

                    reData.redId = c.getLong(c.getColumnIndex("red_id"));
                    reData.tarDevId = c.getLong(
                            c.getColumnIndex("tar_dev_id"));
                    reData.srcDevId = c.getLong(
                            c.getColumnIndex("src_dev_id"));
                    reData.paramCode = c.getInt(
                            c.getColumnIndex("param_code"));
                    reData.homegroupId = c.getLong(
                            c.getColumnIndex("homegroup_id"));
                    reData.status = c.getInt(c.getColumnIndex("status"));

                    reDataList.add(reData);
                }

                // The finally block also closes the cursor, which covers the exception path.
                c.close();
            }
        } catch (SQLException e) {
            LogUtils.e(TAG, "SQLException getRelativeEnviroData() e.msg: " + e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return reDataList;
    }

    /** 根据redId更新联动数据 */
    public boolean updateRelativeEnviroData(RelativeEnviroData reData) {
        boolean result = false;

        if (reData != null) {
            ContentValues cv = new ContentValues();

            cv.put("tar_dev_id", reData.tarDevId);
            cv.put("src_dev_id", reData.srcDevId);
            cv.put("homegroup_id", reData.homegroupId);
            cv.put("param_code", reData.paramCode);
            cv.put("status", reData.status);

            try {
                int count = db.update("tb_relative_enviro", cv, "red_id" + "=?",
                        new String[]{String.valueOf(reData.redId)});

                if (count > 0) {
                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e(TAG, "SQLException updateRelativeEnviroData() e.msg: " + e.getMessage());
            }
        }

        return result;
    }

    /**
     * Points every row with this param_code at a new source device. For example, paramCode 12 with
     * newSrcId "5" rewrites src_dev_id on all rows whose param_code is 12. The id arrives as a
     * String and goes into an INTEGER column, where SQLite's type affinity converts numeric text.
     */
    public boolean updateRelativeEnviroDataSrcId(int paramCode, String newSrcId){
        boolean result = false;

        ContentValues cv = new ContentValues();

        cv.put("src_dev_id", newSrcId);

        try {
            int count = db.update("tb_relative_enviro", cv, "param_code" + "=?",
                    new String[]{String.valueOf(paramCode)});

            if (count > 0) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "SQLException updateRelativeEnviroData() e.msg: " + e.getMessage());
            return false;
        }

        return result;
    }

    /** 清空联动数据 */
    public boolean deleteRelativeEnviroData() {
        boolean result = false;

        try {
            int count = db.delete("tb_relative_enviro", null, null);

            if (count > 0) {
                result = true;
            }
        } catch (SQLException e) {
            LogUtils.e(TAG, "SQLException deleteRelativeEnviroData() e.msg=" + e.getMessage());
        }

        return result;
    }

    /** 根据家庭分组ID homegroupId，清除联动数据 */
    public boolean deleteRelativeEnviroDataByHomeId(long homeId) {
        boolean result = false;

        try {
            int count = db.delete("tb_relative_enviro",
                    "homegroup_id" + "=?",
                    new String[]{String.valueOf(homeId)});

            if (count > 0) {
                result = true;
            }
        } catch (SQLException e) {
            LogUtils.e(TAG, "SQLException deleteRelativeEnviroDataByHomeId() e.msg=" +
                    e.getMessage());
        }

        return result;
    }
}
