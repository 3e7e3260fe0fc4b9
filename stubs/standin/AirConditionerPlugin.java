/*
 * Stand-in for the air conditioner's (type 0xAC) card plug-in, a separate package that can't be had
 * here, built on the app's PluginSlave. Its service takes each notice the app's PluginMaster hands
 * on with the explicit PLUGIN_DATA intent. The card's status request (75210) goes to the appliance
 * as a status query (command 0x03), each of the card's commands (75211: power, mode, temperature)
 * as a control frame (command 0x02), both as MideaAirConditionerState writes them and carried by
 * the app's RemoteDevIOManager; the appliance's reply becomes the card (template 1): temperature,
 * power and mode, and the three buttons with the commands that change them.
 */
package standin;

import android.content.Intent;
import android.os.IBinder;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataAppliances;
import com.branoro.ai.appliances.datas.DataBodyDevAppliances;
import com.branoro.ai.appliances.datas.DataBodyDevBytesAppliances;
import com.branoro.ai.appliances.datas.DataMessageAppliances;
import com.branoro.ai.appliances.datas.DataPluginCardBase;
import com.branoro.ai.appliances.datas.DataPluginCardType1;
import com.branoro.ai.appliances.plugin.PluginSlave;
import com.branoro.ai.appliances.utility.MideaApplication;
import com.branoro.msmartssk.common.datas.device.state.MideaAirConditionerState;

import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

public class AirConditionerPlugin extends PluginSlave {
    public static final byte TYPE = (byte) 0xAC;
    private static final String[] MODES = {"Auto", "Cool", "Dry", "Heat", "Fan"};
    private static final AtomicInteger messageIds = new AtomicInteger(1);

    /** The plug-in package's service, which the app starts with one notice an intent. */
    public static class Service extends android.app.Service {
        private final AirConditionerPlugin plugin = new AirConditionerPlugin();

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            Notice notice = intent == null ? null : (Notice) intent.getSerializableExtra("Notice");
            if (notice != null) {
                plugin.disposeNotice(notice);
            }
            return START_NOT_STICKY;
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    @Override
    protected int preDisposeNotice(Notice notice) {
        return preDisposeNotice(notice, TYPE);
    }

    @Override
    protected int doDisposeNotice(Notice notice) {
        if (notice.mId == 75210 && notice.mStatus == 2) {
            // asks the appliance; its reply (75211, same timestamp) answers this cached request
            cacheNotice(notice);
            sendBroadcast(new Notice(5, 4, 75211, 2, notice.mTimestamp, (short) 31,
                    frame(((DataAppliances) notice.mData).mDeviceID, (byte) 0x03, MideaAirConditionerState.getQueryMessage())));
            return 0;
        }
        return super.doDisposeNotice(notice);
    }

    private static DataMessageAppliances frame(String deviceId, byte command, byte[] body) {
        return new DataMessageAppliances(TYPE, deviceId, (byte) 0, (short) 0, (short) 0x20, messageIds.getAndIncrement(),
                new DataBodyDevBytesAppliances(command, body));
    }

    /** A status reply (its body starts with 0xC0) is the appliance's state. */
    @Override
    protected DataBodyDevAppliances parseBody(DataMessageAppliances dataMessage) {
        if (!(dataMessage.mDataBody instanceof DataBodyDevBytesAppliances)) {
            return null;
        }
        DataBodyDevBytesAppliances body = (DataBodyDevBytesAppliances) dataMessage.mDataBody;
        if (body.mBytes == null || body.mBytes.length < 22 || (body.mBytes[0] & 0xFF) != 0xC0) {
            return null;
        }
        body.setBytes(body.mBytes);
        return body;
    }

    @Override
    protected DataPluginCardBase parseBodyForCard(DataMessageAppliances dataMessage) {
        DataBodyDevAppliances body = parseBody(dataMessage);
        if (body == null) {
            return super.parseBodyForCard(dataMessage);
        }
        MideaAirConditionerState state = new MideaAirConditionerState();
        state.fromBytes(body.getBytes(), 3);
        boolean on = state.getPower() == MideaAirConditionerState.POWER_ON;
        int mode = (state.getMode() & 0xFF) >> 5;
        DataPluginCardType1 card = new DataPluginCardType1();
        card.mId = DataPluginCardBase.TEMPLET1;
        card.mDeviceId = dataMessage.mDeviceID;
        card.mDeviceType = TYPE;
        card.mMainValue = String.valueOf(state.getTemperature());
        card.mMainUnit = "°C";
        card.mSubValue = MideaApplication.getApplication().getString(on ? R.string.power_on : R.string.power_off)
                + ", " + MODES[mode - 1];
        card.mPluginFunctions = new Vector<DataPluginCardBase.PluginFunction>();

        state.setPower(on ? MideaAirConditionerState.POWER_OFF : MideaAirConditionerState.POWER_ON);
        card.mPluginFunctions.add(function(on ? R.string.power_off : R.string.power_on, dataMessage.mDeviceID, state));
        state.setPower(on ? MideaAirConditionerState.POWER_ON : MideaAirConditionerState.POWER_OFF);
        byte current = state.getMode();
        state.setMode((byte) (mode >= MODES.length ? 0x20 : (mode + 1) << 5));
        card.mPluginFunctions.add(function(R.string.plugin_ac_mode, dataMessage.mDeviceID, state));
        state.setMode(current);
        state.setTemperature((byte) (state.getTemperature() >= 30 ? 17 : state.getTemperature() + 1));
        card.mPluginFunctions.add(function(R.string.plugin_ac_warmer, dataMessage.mDeviceID, state));
        return card;
    }

    /** A card button that sends the state as a control frame. */
    private static DataPluginCardBase.PluginFunction function(int name, String deviceId, MideaAirConditionerState state) {
        DataPluginCardBase.PluginFunction function = new DataPluginCardBase.PluginFunction();
        function.mEnableIcon = R.drawable.card_icon;
        function.mEnableName = name;
        function.mEnableNotices = new Notice(2, 5, 75211, (short) 31, frame(deviceId, (byte) 0x02, state.getBytes()));
        return function;
    }

    @Override
    protected int updateDataBodyDevStatus(DataMessageAppliances dataMessage) {
        return 0;
    }
}
