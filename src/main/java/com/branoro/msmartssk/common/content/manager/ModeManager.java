/*
 * Stores and fetches scene-mode rows in tb_mode through the connection inherited from BaseManager.
 * getModeById is the only read that also fills a mode's appointments: it creates an
 * AppointmentManager and loads the rows that share the mode_id. Both list queries return modes
 * without appointments, sorted by frequency from highest to lowest. Writes copy Mode fields into
 * ContentValues, and the delete methods treat a non-positive id as a request to clear the whole
 * table.
 */
package com.branoro.msmartssk.common.content.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartssk.common.datas.mode.Mode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ModeManager extends BaseManager {
    private static final String TAG = "ModeManager";

    /** 根据modeId获取Mode模式 */
    public Mode getModeById(int modeId) {
        Mode mode = null;

        StringBuffer sql = new StringBuffer("SELECT ");
        sql.append("mode_id").append(",")
                .append("mode_name").append(",")
                .append("homegroup_id").append(",")
                .append("type").append(",")
                .append("status").append(",")
                .append("desc").append(",")
                .append("frequency")
                .append(" FROM ").append("tb_mode")
                .append(" WHERE ").append("mode_id")
                .append(" = ").append(modeId).append(";");

        // This query is not inside a try, so an SQLException from it reaches the caller.
        Cursor c = db.rawQuery(sql.toString(), null);

        if (c != null && c.moveToNext()) {
            mode = new Mode();

            mode.modeId = c.getLong(c.getColumnIndex("mode_id"));
            mode.name = c.getString(c.getColumnIndex("mode_name"));
            mode.type = c.getInt(c.getColumnIndex("type"));
            mode.status = c.getInt(c.getColumnIndex("status"));
            mode.description = c.getString(c.getColumnIndex("desc"));
            mode.homegroupId = c.getLong(c.getColumnIndex("homegroup_id"));
            mode.frequency = c.getInt(c.getColumnIndex("frequency"));

            // A new manager is built on each call. Its constructor gets the cached connection from
            // openDB, so it shares the same database.
            AppointmentManager ap = new AppointmentManager();
            mode.appointments = ap.getAppointmentByModeId(mode.modeId);
        }

        // Closed once the optional row has been read. The appointment query uses its own cursor.
        c.close();

        return mode;
    }

    /**
     * Returns one home's modes ordered by frequency, highest first. The list is empty when none
     * match or when the query throws.
     */
    public List<Mode> getModeList(long homeId) {
        List<Mode> modeList = new ArrayList<Mode>();

        StringBuffer sql = new StringBuffer("SELECT ");
        sql.append("*")
                .append(" FROM ").append("tb_mode")
                .append(" WHERE ").append("homegroup_id")
                .append("=").append(homeId)
                .append(" ORDER BY ").append("frequency")
                .append(" DESC ;");

        Cursor c = null;
        try {
            c = db.rawQuery(sql.toString(), null);

            while (c != null && c.moveToNext()) {
                int modeId = c.getInt(c.getColumnIndex("mode_id"));              // 模式id
                String modeName = c.getString(c.getColumnIndex("mode_name"));    // 模式名称
                int type = c.getInt(c.getColumnIndex("type"));              // 模式类型
                int status = c.getInt(c.getColumnIndex("status"));          // 模式状态
                String desc = c.getString(c.getColumnIndex("desc"));   // 描述

                Mode mode = new Mode();
                mode.modeId = modeId;
                mode.name = modeName;
                mode.homegroupId = c.getLong(c.getColumnIndex("homegroup_id"));
                mode.type = type;
                mode.status = status;
                mode.description = desc;
                mode.frequency = c.getInt(c.getColumnIndex("frequency"));

                modeList.add(mode);
            }

            // Closed here on success and in the catch on failure.
            c.close();
        } catch (SQLException e) {
            if (c != null) {
                c.close();
            }
            LogUtils.e(TAG, "getModeList() e.msg:" + e.getMessage());
        }

        return modeList;
    }

    /** 根据conditions条件查询Mode数据 */
    public List<Mode> getModeList(Map<String, Object> conditions) {
        List<Mode> modeList = new ArrayList<Mode>();

        StringBuffer sql = new StringBuffer("SELECT * FROM ").append("tb_mode");

        String[] selectArgs = null;
        if (conditions != null && !conditions.isEmpty()) {
            Iterator<Map.Entry<String, Object>> it = conditions.entrySet().iterator();
            sql.append(" WHERE ");
            int i = 0;
            // Sized to the map so that index i lines up with the i-th placeholder.
            selectArgs = new String[conditions.size()];

            while (it.hasNext()) {
                Map.Entry<String, Object> entry = it.next();

                if (i == 0) {
                    sql.append(entry.getKey()).append("= ? ");
                } else {
                    sql.append(" and ").append(entry.getKey()).append("= ? ");
                }

                Object obj = entry.getValue();
                // A null value is bound as the empty string, so that term never matches a column
                // that holds NULL.
                if (obj != null) {
                    selectArgs[i] = obj.toString();
                } else {
                    selectArgs[i] = "";
                }

                i++;
            }
        }

        sql.append(" ORDER BY ").append("frequency").append(" DESC ;");

        // selectArgs stays null when there are no conditions, which matches a statement with no
        // placeholders.
        Cursor c = db.rawQuery(sql.toString(), selectArgs);

        if (c != null) {
            while (c.moveToNext()) {
                int modeId = c.getInt(c.getColumnIndex("mode_id"));              // 模式id
                String modeName = c.getString(c.getColumnIndex("mode_name"));    // 模式名称
                int type = c.getInt(c.getColumnIndex("type"));              // 模式类型
                int status = c.getInt(c.getColumnIndex("status"));          // 模式状态
                String desc = c.getString(c.getColumnIndex("desc"));   // 描述

                Mode mode = new Mode();
                mode.modeId = modeId;
                mode.name = modeName;
                mode.homegroupId = c.getLong(c.getColumnIndex("homegroup_id"));
                mode.type = type;
                mode.status = status;
                mode.description = desc;
                mode.frequency = c.getInt(c.getColumnIndex("frequency"));

                modeList.add(mode);
            }

            c.close();
        }

        return modeList;
    }

    /**
     * Checks only for null. Because tb_mode has no key, the same modeId can be inserted twice.
     * Returns the new row id, or -1 on failure.
     */
    public long addModeToDB(Mode mode) {
        long rowId = -1;
        if (mode == null) {
            return rowId;
        }

        ContentValues cv = new ContentValues();
        cv.put("mode_id", mode.modeId);
        cv.put("homegroup_id", mode.homegroupId);
        cv.put("mode_name", mode.name);

        cv.put("type", mode.type);
        cv.put("status", mode.status);
        cv.put("desc", mode.description);
        cv.put("frequency", mode.frequency);

        try {
            rowId = db.insert("tb_mode", null, cv);
        } catch (Exception e) {
            LogUtils.e(TAG, "SQLException addModeToDB() mode=" + mode);
        }

        return rowId;
    }

    /**
     * 修改场景模式的启用/禁用状态
     */
    public boolean updateModeStatus(int modeId, int status) {
        boolean result = true;

        ContentValues cv = new ContentValues();
        cv.put("status", status);

        try {
            int count = db.update("tb_mode", cv, " " + "mode_id" + "=?", new String[]{String.valueOf(modeId)});
            if (count <= 0) {
                result = false;
            }
        } catch (SQLException e) {
            LogUtils.e(TAG, "SQLException updateModeStatus() modeId=" + modeId);
            result = false;
        }

        return result;
    }

    /**
     * Rewrites every column except mode_id for rows matching mode.modeId. Returns true only when
     * at least one row changed.
     */
    public boolean updateMode(Mode mode) {
        boolean result = false;
        if (mode == null) return result;

        ContentValues cv = new ContentValues();
        cv.put("homegroup_id", mode.homegroupId);
        cv.put("mode_name", mode.name);
        cv.put("type", mode.type);
        cv.put("status", mode.status);
        cv.put("desc", mode.description);
        cv.put("frequency", mode.frequency);

        try {
            int count = db.update("tb_mode", cv, "mode_id" + "=?",
                    new String[]{String.valueOf(mode.modeId)});
            if (count > 0) {
                result = true;
            }
        } catch (SQLException e) {
            LogUtils.e(TAG, "SQLException updateMode() mode=" + mode +
                    ",e.msg=" + e.getMessage());
        }

        return result;
    }

    /** modeId<=0时,执行清空 */
    public boolean deleteMode(long modeId) {
        boolean result = false;

        try {
            int count = modeId > 0 ? db.delete("tb_mode", "mode_id" + "=?",
                    new String[]{String.valueOf(modeId)}) : db.delete("tb_mode", null, null);

            if (count > 0) {
                result = true;
            }
        } catch (SQLException e) {
            LogUtils.e(TAG, "SQLException deleteMode(modeId) modeId=" + modeId +
                    ",e.msg=" + e.getMessage());
        }

        return result;
    }

    /** homeId<=0时，执行清空. */
    public boolean deleteModeByHomeId(long homeId) {
        boolean result = false;

        try {
            int count = homeId > 0 ? db.delete("tb_mode",
                    "homegroup_id" + "=?", new String[]{String.valueOf(homeId)}) :
                     db.delete("tb_mode", null, null);

            if (count > 0) {
                result = true;
            }
        } catch (SQLException e) {
            LogUtils.e(TAG, "SQLException deleteModeByHomeId(homeId) homeId=" + homeId +
                    ",e.msg=" + e.getMessage());
        }

        return result;
    }

}
