/*
 * Declares the scene-mode operations. The two list methods read modes or appointments straight
 * from the local database and return them, while the rest start background work and report through
 * the listener they are given.
 */
package com.branoro.msmartssk.openapi.mode;

import com.branoro.msmartsdk.openapi.MSmartMapListener;
import com.branoro.msmartssk.common.datas.mode.Appointment;
import com.branoro.msmartssk.common.datas.mode.Mode;
import com.branoro.msmartssk.common.listener.MsmartObjectListener;

import java.util.List;

/**
 * SceneModeManager is the implementation shown. Its sync, add, update and delete methods return at
 * once and deliver the outcome later through the listener.
 */
public interface ISceneModeManger {

    /**
     * 获取所有的模式数据
     */
    void updateAllAssistantData(long homegroupId, MSmartMapListener listener);

    /**
     * 从数据库获取数据
     */
    public List<Mode> getAllModes(long homegroupId);

    /**
     * 从数据库获取定时任务
     */
    public List<Appointment> getAppointments(long modeId);

    /**
     * 添加模式
     */
    public void addMode(Mode mode, MsmartObjectListener listener);

    /**
     * 修改模式
     */
    public void updateMode(Mode mode, MsmartObjectListener listener);

    /**
     * 删除模式
     */
    public void deleteMode(Mode mode, MsmartObjectListener listener);

    /**
     * 增加定时任务
     */
    public void addAppointments(long homegroupId, long modeId, List<Appointment> appointmentList, MsmartObjectListener listener);

    /**
     * 修改定时任务
     */
    public void updateAppointments(long homegroupId, long modeId, List<Appointment> appointmentList, MsmartObjectListener listener);

    /**
     * 删除定时任务
     */
    public void deleteAppointments(long homegroupId, long modeId, List<Appointment> appointmentList, MsmartObjectListener listener);

}
