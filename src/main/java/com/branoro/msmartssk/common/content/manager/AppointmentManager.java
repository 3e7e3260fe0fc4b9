/*
 * Reads and writes rows of tb_appointment through the database that BaseManager opens in its
 * constructor. Every lookup turns cursor rows into Appointment objects through
 * getCursorAppointment, and inserts and updates copy the same fields into ContentValues. Failures
 * are caught and logged, so callers learn of them only through return values: null, an empty list,
 * -1 or false.
 */
package com.branoro.msmartssk.common.content.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartssk.common.datas.mode.Appointment;

import java.util.ArrayList;
import java.util.List;

/**
 * 场景模式预约数据管理类
 */
public class AppointmentManager extends BaseManager {
    private static final String TAG = "AppointmentManager";
    
    /** 根据预约ID获取Appointment */
    public Appointment getAppointmentById(long appointmentId) {
        Appointment appointment = null;
        if (appointmentId > 0) {
            String sql = "SELECT * FROM " + "tb_appointment" +
                    " WHERE " + "appointment_id" + "=" + appointmentId + ";";
            
            Cursor c = null;
            try {
                c = db.rawQuery(sql, null);
            
                // moveToFirst is false on an empty result, which leaves appointment null.
                if (c != null && c.moveToFirst()) {
                    appointment = getCursorAppointment(c);
                }

                if (c != null){
                    // Closed separately on the success path and in the catch, since there is no
                    // finally block.
                    c.close();
                }                
            } catch (SQLException e) {
                if (c != null) {
                    c.close();
                }
                
                LogUtils.e(TAG, "getAppointmentById() SQLException e.msg:" + e.getMessage());
            }
        }

        return appointment;
    }

    /** 根据modeId获取预约数据列表 */
    public List<Appointment> getAppointmentByModeId(long modeId) {
        List<Appointment> appointList = new ArrayList<Appointment>();

        String sql = "SELECT * FROM " + "tb_appointment" +
                " WHERE " + "mode_id" + "=" + modeId + ";";

        Cursor c = null;
        try {
            c = db.rawQuery(sql, null);
            
            // The cursor starts before the first row, so moveToNext visits each matching row once.
            while(c != null && c.moveToNext()) {

                Appointment appoint = getCursorAppointment(c);

                appointList.add(appoint);
            }

            c.close();
        } catch (SQLException e) {
            e.printStackTrace();
            if (c != null) {
                c.close();
            }

            LogUtils.e(TAG, "getAppointmentByModeId() SQLException e.msg:" + e.getMessage());
        }

        return appointList;
    }
    
    /**
     * Columns are looked up by name, so the query must include every column read here, as SELECT *
     * does. dev_id is declared INTEGER but is read as a string.
     */
    private Appointment getCursorAppointment(Cursor c){
        Appointment appoint = null;
        
        if (c != null) {
            appoint = new Appointment();
            appoint.appointmentId = c.getLong(c.getColumnIndex("appointment_id"));
            appoint.modeId = c.getLong(c.getColumnIndex("mode_id"));
            appoint.deviceId = c.getString(c.getColumnIndex("dev_id"));
            appoint.startTime = c.getString(c.getColumnIndex("start_time"));
            appoint.finishTime = c.getString(c.getColumnIndex("finish_time"));
            appoint.weekday = c.getString(c.getColumnIndex("weekday"));
            appoint.conditions = c.getString(c.getColumnIndex("conditions"));

            appoint.actionIndex = c.getInt(c.getColumnIndex("action_index"));
            String actions = c.getString(c.getColumnIndex("action"));
            appoint.actions = actions;
            appoint.finishActionIndex = c.getInt(c.getColumnIndex("finish_action_index"));
            String finishAction = c.getString(c.getColumnIndex("finish_action"));
            appoint.finishAction = finishAction;

            appoint.status = c.getInt(c.getColumnIndex("status"));
        }
        
        return appoint;
    }
    
    
    /** 插入单条预约数据到数据库 */
    public long addAppointmentToDB(Appointment appoint) {
        long rowId = -1;

        // Zero counts as unset. Negative ids pass this check.
        if(appoint == null || appoint.deviceId == null || appoint.modeId == 0 || appoint.appointmentId == 0){
            return rowId;
        }

        ContentValues cv = new ContentValues();
        cv.put("mode_id", appoint.modeId);
        cv.put("appointment_id", appoint.appointmentId);
        cv.put("dev_id", appoint.deviceId);
        cv.put("conditions", appoint.conditions);
        cv.put("start_time", appoint.startTime);
        cv.put("finish_time", appoint.finishTime);
        cv.put("weekday", appoint.weekday);

        // The action strings and their indexes are stored exactly as given and are not parsed
        // here.
        cv.put("action_index", appoint.actionIndex);
        String jsonA = appoint.actions;
        cv.put("action", jsonA);
        cv.put("finish_action_index", appoint.finishActionIndex);
        String jsonB = appoint.finishAction;
        cv.put("finish_action", jsonB);
        cv.put("status", appoint.status);
        
        try {
            rowId = db.insert("tb_appointment", null, cv);
        } catch (Exception e) {
            LogUtils.e(TAG, "SQLException addAppointmentToDB()");
        }

        return rowId;
    }    
    
    /** 更新单条预约数据，appointmentId必须正确，否则不执行修改 */
    public boolean updateAppointment(Appointment appoint) {
        boolean result = true;

        if (appoint == null || appoint.deviceId == null || appoint.modeId == 0 || appoint.appointmentId == 0){
            return false;
        }

        ContentValues cv = new ContentValues();
        cv.put("mode_id", appoint.modeId);
        cv.put("dev_id", appoint.deviceId);
        cv.put("conditions", appoint.conditions);
        cv.put("start_time", appoint.startTime);
        cv.put("finish_time", appoint.finishTime);
        cv.put("weekday", appoint.weekday);

        cv.put("action_index", appoint.actionIndex);
        String jsonA = appoint.actions;
        cv.put("action", jsonA);
        cv.put("finish_action_index", appoint.finishActionIndex);
        String jsonB = appoint.finishAction;
        cv.put("finish_action", jsonB);

        cv.put("status", appoint.status);
 
        try {
            int count = db.update("tb_appointment", cv, "appointment_id" + "=?",
                    new String[] {String.valueOf(appoint.appointmentId)});
            if (count <= 0) {
                result = false;
            }
        } catch (SQLException e) {
            LogUtils.e(TAG, "SQLException updateAppointment() appointmentId:" + appoint.appointmentId);
            result = false;
        }

        return result;
    }    
    
    /** 根据modeId删除预约数据 */
    public boolean deleteAppointmentByModeId(long modeId){
    	boolean result = true;

    	try {
    		int count = db.delete("tb_appointment", "mode_id" + "=?", new String[]{String.valueOf(modeId)});
    		if(count <= 0){
        		result = false;
        	}
    	} catch (SQLException e) {
            LogUtils.e(TAG, "SQLException deleteAppointmentByModeId() modeId=" + modeId +
                    ",e.msg=" + e.getMessage());
            result = false;
        }
    	
    	return result;
    }

    /**
     * Deletes the one row with this primary key. Returns false when that row was absent.
     */
    public boolean deleteAppointment(long appointmentId){
        boolean result = true;

        try {
            int count = db.delete("tb_appointment",
                    "appointment_id" + "=?", new String[]{String.valueOf(appointmentId)});
            if(count <= 0){
                result = false;
            }
        } catch (SQLException e) {
            LogUtils.e(TAG, "SQLException deleteAppointment(appointmentId) appointmentId=" + appointmentId +
                    ",e.msg=" + e.getMessage());
            result = false;
        }

        return result;
    }

    
    /**
     * Empties the whole table. An already empty table gives false.
     */
    public boolean deleteAppointment(){
        boolean result = true;

        try {
            int count = db.delete("tb_appointment",
                    null, null);
            if(count <= 0){
                result = false;
            }
        } catch (SQLException e) {
            LogUtils.e(TAG, "SQLException deleteAppointment() e.msg=" + e.getMessage());
            result = false;
        }

        return result;
    }

    /**
     * Removes appointments whose mode_id belongs to a mode of the given home, found through a
     * subquery on tb_mode. It must run before that home's modes are deleted from tb_mode, or the
     * subquery finds nothing.
     */
    public boolean deleteAppointmentByHomeId(long homeId){
        StringBuilder sql = new StringBuilder("DELETE FROM ")
                .append("tb_appointment")
                .append(" WHERE ").append("mode_id")
                .append(" IN (")
                .append("SELECT ").append("mode_id")
                .append(" FROM ").append("tb_mode")
                .append(" WHERE ").append("homegroup_id")
                .append("=").append(homeId)
                .append(");");

        boolean result = true;
        try {
            // Unlike the delete-based methods, this returns true whether or not any rows matched.
            Cursor c = db.rawQuery(sql.toString(), null);
            // getCount() 触发语句执行
            c.getCount();
            c.close();
        } catch (SQLException e) {
            LogUtils.e(TAG, "SQLException deleteAppointment() e.msg=" + e.getMessage());
            result = false;
        }

        return result;
    }
    
}
