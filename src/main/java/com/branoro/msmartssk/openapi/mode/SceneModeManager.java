/*
 * Gives the app one shared object for scene modes and their appointments, keeping a local database
 * copy in step with the server. Each public change method starts a new AsyncTask. Its background
 * step calls ModeAPI or AppointmentAPI, and only when the reply is present and marked succeeded
 * does it write the change locally through ModeManager, AppointmentManager or
 * RelativeEnviroManager. That step returns the payload or null, and onPostExecute, which Android
 * runs on the main thread, turns it into onComplete or onError with the matching ExCode. The two
 * list methods query the local store directly on the calling thread.
 */
package com.branoro.msmartssk.openapi.mode;

import android.os.AsyncTask;

import com.branoro.msmartsdk.openapi.MSmartMapListener;
import com.branoro.msmartssk.MsmartSSK;
import com.branoro.msmartssk.common.content.manager.AppointmentManager;
import com.branoro.msmartssk.common.content.manager.ModeManager;
import com.branoro.msmartssk.common.content.manager.RelativeEnviroManager;
import com.branoro.msmartssk.common.datas.mode.Appointment;
import com.branoro.msmartssk.common.datas.mode.Mode;
import com.branoro.msmartssk.common.datas.mode.RelativeEnviroData;
import com.branoro.msmartssk.common.exception.ExCode;
import com.branoro.msmartssk.common.httpresult.AddAppointmentsResult;
import com.branoro.msmartssk.common.httpresult.DeleteAppointmentsResult;
import com.branoro.msmartssk.common.httpresult.ExBaseResult;
import com.branoro.msmartssk.common.httpresult.GetAllAssistantDataResult;
import com.branoro.msmartssk.common.httpresult.UpdateAppointmentsResult;
import com.branoro.msmartssk.common.listener.MsmartObjectListener;
import com.branoro.msmartssk.common.util.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SceneModeManager implements ISceneModeManger{

    private SceneModeManager(){

    }

    private static SceneModeManager instance;

    /**
     * Creates the single instance on the first call and returns that same one afterwards. The
     * manager keeps no other state, so every call builds fresh API and manager objects.
     */
    public static SceneModeManager getInstance(){
        if(instance == null){
            instance = new SceneModeManager();
        }
        return instance;
    }

    /**
     * Downloads all assistant data for one home group and replaces the local copy of it.
     */
    private class GetAllAssistantDataTask extends AsyncTask<Void,Integer,Map<String,Object>>{
        private MSmartMapListener listener;
        private long homegroupId;

        public GetAllAssistantDataTask(long homegroupId,MSmartMapListener listener){
            this.listener = listener;
            this.homegroupId = homegroupId;
        }
        @Override
        protected Map<String, Object> doInBackground(Void... params) {
            ModeAPI api = new ModeAPI();
            ExBaseResult<GetAllAssistantDataResult> result = api.getAllAssistantData(homegroupId);

            // Anything but a present, succeeded reply returns null, which is reported as
            // ERROR_UPDATE_ASSISTANT_DATA, and nothing local is touched in that case.
            if(result!=null && result.isSucceed()){
                // The listener gets the server objects under the keys modes, dataVersion and
                // dataSource.
                Map<String,Object> map = new HashMap<String, Object>();
                map.put("modes",result.getResult().getModes());
                map.put("dataVersion",result.getResult().getDataVersion());
                map.put("dataSource",result.getResult().getDataSources());
                //保存数据到数据库
                //保存Mode到数据库
                ModeManager modeManager = new ModeManager();
                // Clearing the home group's modes first makes the local set match the reply, so
                // modes missing from the reply vanish locally too.
                modeManager.deleteModeByHomeId(homegroupId);
                for(Mode mode : result.getResult().getModes()){
                    modeManager.addModeToDB(mode);
                }


                //保存Appointment到数据库
                AppointmentManager appointmenetManager = new AppointmentManager();
                // Appointments come nested inside each mode, so they are collected from every mode
                // after the home group's old ones are removed.
                appointmenetManager.deleteAppointmentByHomeId(homegroupId);
                for(Mode mode : result.getResult().getModes()){
                    for(Appointment appointment : mode.appointments){
                        appointmenetManager.addAppointmentToDB(appointment);
                    }
                }

                //保存版本到本地,加上家庭id
                String dataVersion= result.getResult().getDataVersion().versionNo;
                // The version is stored per home group. For example, home group 42 is stored under
                // the key dataVersion42, so each home group keeps its own version.
                Util.saveObject(MsmartSSK.getInstance().getAppContext(), "livingnow.pref",
                        "dataVersion" + homegroupId, result.getResult().getDataVersion());

                //保存数据到数据库,先删,再加
                RelativeEnviroManager relativeEnviroManager = new RelativeEnviroManager();
                // Data sources are replaced the same way: delete by home group, then insert each
                // one from the reply.
                relativeEnviroManager.deleteRelativeEnviroDataByHomeId(homegroupId);
                for(RelativeEnviroData data : result.getResult().getDataSources()){
                    relativeEnviroManager.addRelativeEnviroDataToDB(data);
                }

                return map;
            }else{
                return null;
            }

        }

        @Override
        protected void onPostExecute(Map<String, Object> map) {
            // Runs on the main thread after the background step. With a null listener, the outcome
            // is dropped.
            if(map!=null){
                if(listener!=null){
                    listener.onComplete(map);
                }
            }else{
                if(listener!=null){
                    listener.onError(ExCode.ERROR_UPDATE_ASSISTANT_DATA,ExCode.getMessage(ExCode.ERROR_UPDATE_ASSISTANT_DATA));
                }
            }
        }
    }


    @Override
    public void updateAllAssistantData(long homegroupId,MSmartMapListener listener) {
        // Returns at once, and the outcome arrives later through the listener.
        new GetAllAssistantDataTask(homegroupId,listener).execute();
    }

    @Override
    public List<Mode> getAllModes(long homegroupId) {
        // Reads only the local database, so it shows what the last sync or change stored, not the
        // server's current state.
        ModeManager modeManager = new ModeManager();
        return modeManager.getModeList(homegroupId);
    }

    @Override
    public List<Appointment> getAppointments(long modeId) {
        AppointmentManager appointmentManager = new AppointmentManager();
        return appointmentManager.getAppointmentByModeId(modeId);
    }

    /**
     * Creates a mode on the server, then stores it locally under the server-assigned id.
     */
    private class AddModeTask extends AsyncTask<Void,Integer,Mode>{
        private MsmartObjectListener listener;
        private Mode mode;
        public AddModeTask(Mode mode,MsmartObjectListener listener){
            this.listener = listener;
            this.mode = mode;
        }
        @Override
        protected Mode doInBackground(Void... params) {
            ModeAPI api = new ModeAPI();
            ExBaseResult<Mode> result = api.addMode(mode);
            if(result!=null && result.isSucceed()){
                // The id from the reply is written into the caller's own Mode object. The caller
                // therefore sees the new id, and that same object is stored and returned.
                mode.modeId = result.getResult().modeId;
                //保存到数据库
                ModeManager modeManager = new ModeManager();
                modeManager.addModeToDB(mode);
                return mode;
            }else{
                return null;
            }
        }

        @Override
        protected void onPostExecute(Mode mode) {
            super.onPostExecute(mode);
            if(mode!=null){
                if(listener!=null){
                    listener.onComplete(mode);
                }
            }else{
                if(listener!=null){
                    listener.onError(ExCode.ERROR_ADD_MODE_FAILED,ExCode.getMessage(ExCode.ERROR_ADD_MODE_FAILED));
                }
            }
        }
    }

    @Override
    public void addMode(Mode mode, MsmartObjectListener listener) {
        new AddModeTask(mode,listener).execute();
    }

    private class UpdateModeTask extends AsyncTask<Void,Integer,Mode>{
        private MsmartObjectListener listener;
        private Mode mode;
        public UpdateModeTask(Mode mode,MsmartObjectListener listener){
            this.listener = listener;
            this.mode = mode;
        }
        @Override
        protected Mode doInBackground(Void... params) {
            ModeAPI api = new ModeAPI();
            ExBaseResult<Mode> result = api.updateMode(mode);
            if(result!=null && result.isSucceed()){
                //保存到数据库
                ModeManager modeManager = new ModeManager();
                // The local row is updated from the Mode that was sent, while the listener
                // receives the Mode the server returned.
                modeManager.updateMode(mode);
                return result.getResult();
            }else{
                return null;
            }
        }

        @Override
        protected void onPostExecute(Mode mode) {
            super.onPostExecute(mode);
            if(mode!=null){
                if(listener!=null){
                    listener.onComplete(mode);
                }
            }else{
                if(listener!=null){
                    listener.onError(ExCode.ERROR_UPDATE_MODE_FAILED,ExCode.getMessage(ExCode.ERROR_UPDATE_MODE_FAILED));
                }
            }
        }
    }

    @Override
    public void updateMode(Mode mode, MsmartObjectListener listener) {
        new UpdateModeTask(mode,listener).execute();
    }

    private class DeleteModeTask extends AsyncTask<Void,Integer,Mode>{
        private MsmartObjectListener listener;
        private Mode mode;
        public DeleteModeTask(Mode mode,MsmartObjectListener listener){
            this.listener = listener;
            this.mode = mode;
        }
        @Override
        protected Mode doInBackground(Void... params) {
            ModeAPI api = new ModeAPI();
            ExBaseResult<Mode> result = api.deleteMode(mode);
            if(result!=null && result.isSucceed()){
                //保存到数据库,删除模式,同时删除定时
                ModeManager modeManager = new ModeManager();
                // The mode's appointments are removed locally along with the mode, both keyed by
                // its id. The listener gets the caller's Mode back.
                modeManager.deleteMode(mode.modeId);
                AppointmentManager appointmentManager = new AppointmentManager();
                appointmentManager.deleteAppointmentByModeId(mode.modeId);
                return mode;
            }else{
                return null;
            }
        }

        @Override
        protected void onPostExecute(Mode mode) {
            super.onPostExecute(mode);
            if(mode!=null){
                if(listener!=null){
                    listener.onComplete(mode);
                }
            }else{
                if(listener!=null){
                    listener.onError(ExCode.ERROR_DELETE_MODE_FAILED,ExCode.getMessage(ExCode.ERROR_DELETE_MODE_FAILED));
                }
            }
        }
    }

    @Override
    public void deleteMode(Mode mode, MsmartObjectListener listener) {
        new DeleteModeTask(mode,listener).execute();
    }

    /**
     * Holds the request arguments until the background step sends them in one add call.
     */
    private class AddAppointmentsTask extends AsyncTask<Void,Integer,List<Appointment>>{
        private MsmartObjectListener listener;
        private long homegroupId;
        private long modeId;
        private List<Appointment> appointmentList;
        public AddAppointmentsTask(long homegroupId, long modeId, List<Appointment> appointmentList,MsmartObjectListener listener){
            this.listener = listener;
            this.homegroupId=homegroupId;
            this.modeId=modeId;
            this.appointmentList=appointmentList;
        }
        @Override
        protected List<Appointment>  doInBackground(Void... params) {
            AppointmentAPI api = new AppointmentAPI();
            ExBaseResult<AddAppointmentsResult> result = api.addAppointments(homegroupId,modeId,appointmentList);
            if(result!=null && result.isSucceed()){
                // Stores the appointments as the server returned them rather than the ones passed
                // in, so whatever the server filled in ends up in the local copy.
                List<Appointment> resultList = result.getResult().getAppointments();
                //保存时间表到数据库
                AppointmentManager appointmentManager = new AppointmentManager();
                for (Appointment i : resultList) {
                    appointmentManager.addAppointmentToDB(i);
                }
                return resultList;
            }else{
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<Appointment> resultAppointmentList) {
            super.onPostExecute(resultAppointmentList);
            if(resultAppointmentList!=null){
                if(listener!=null){
                    listener.onComplete(resultAppointmentList);
                }
            }else{
                if(listener!=null){
                    listener.onError(ExCode.ERROR_ADD_APPOINTMENT_FAILED,ExCode.getMessage(ExCode.ERROR_ADD_APPOINTMENT_FAILED));
                }
            }
        }
    }

    @Override
    public void addAppointments(long homegroupId, long modeId, List<Appointment> appointmentList, MsmartObjectListener listener) {
        new AddAppointmentsTask(homegroupId,modeId,appointmentList,listener).execute();
    }

    private class UpdateAppointmentsTask extends AsyncTask<Void,Integer,List<Appointment>>{
        private MsmartObjectListener listener;
        private long homegroupId;
        private long modeId;
        private List<Appointment> appointmentList;
        public UpdateAppointmentsTask(long homegroupId, long modeId, List<Appointment> appointmentList,MsmartObjectListener listener){
            this.listener = listener;
            this.homegroupId=homegroupId;
            this.modeId=modeId;
            this.appointmentList=appointmentList;
        }
        @Override
        protected List<Appointment>  doInBackground(Void... params) {
            AppointmentAPI api = new AppointmentAPI();
            ExBaseResult<UpdateAppointmentsResult> result = api.updateAppointments(homegroupId, modeId, appointmentList);
            if(result!=null && result.isSucceed()){
                List<Appointment> resultList = result.getResult().getAppointments();
                //修改时间表到数据库
                AppointmentManager appointmentManager = new AppointmentManager();
                // Each appointment in the reply replaces its local row. Appointments left out of
                // the reply are not updated locally.
                for (Appointment i : resultList) {
                    appointmentManager.updateAppointment(i);
                }
                return resultList;
            }else{
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<Appointment> resultAppointmentList) {
            super.onPostExecute(resultAppointmentList);
            if(resultAppointmentList!=null){
                if(listener!=null){
                    listener.onComplete(resultAppointmentList);
                }
            }else{
                if(listener!=null){
                    listener.onError(ExCode.ERROR_UPDATE_APPOINTMENT_FAILED,ExCode.getMessage(ExCode.ERROR_UPDATE_APPOINTMENT_FAILED));
                }
            }
        }
    }
    @Override
    public void updateAppointments(long homegroupId, long modeId, List<Appointment> appointmentList, MsmartObjectListener listener) {
        new UpdateAppointmentsTask(homegroupId,modeId,appointmentList,listener).execute();
    }

    /**
     * Its result is a list of Long values because the server answers a delete with ids rather than
     * appointments.
     */
    private class DeleteAppointmentsTask extends AsyncTask<Void,Integer,List<Long>>{
        private MsmartObjectListener listener;
        private long homegroupId;
        private long modeId;
        private List<Appointment> appointmentList;
        public DeleteAppointmentsTask(long homegroupId, long modeId, List<Appointment> appointmentList,MsmartObjectListener listener){
            this.listener = listener;
            this.homegroupId=homegroupId;
            this.modeId=modeId;
            this.appointmentList=appointmentList;
        }
        @Override
        protected List<Long>  doInBackground(Void... params) {
            AppointmentAPI api = new AppointmentAPI();
            ExBaseResult<DeleteAppointmentsResult> result = api.deleteAppointments(homegroupId, modeId, appointmentList);
            if(result!=null && result.isSucceed()){
                // Only the ids the server reports as deleted are deleted locally. Each Long is
                // unboxed to a long before the call.
                List<Long> resultList = result.getResult().getAppointmentIds();
                //删除时间表到数据库
                AppointmentManager appointmentManager = new AppointmentManager();
                for (Long i : resultList) {
                    long resultId = i;
                    appointmentManager.deleteAppointment(resultId);
                }
                return resultList;
            }else{
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<Long> resultAppointmentList) {
            super.onPostExecute(resultAppointmentList);
            if(resultAppointmentList!=null){
                if(listener!=null){
                    // The listener receives the list of deleted ids, not Appointment objects.
                    listener.onComplete(resultAppointmentList);
                }
            }else{
                if(listener!=null){
                    listener.onError(ExCode.ERROR_DELETE_APPOINTMENT_FAILED,ExCode.getMessage(ExCode.ERROR_DELETE_APPOINTMENT_FAILED));
                }
            }
        }
    }

    @Override
    public void deleteAppointments(long homegroupId, long modeId, List<Appointment> appointmentList, MsmartObjectListener listener) {
        new DeleteAppointmentsTask(homegroupId,modeId,appointmentList,listener).execute();
    }
}
