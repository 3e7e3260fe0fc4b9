/*
 * Holds a pressure cooker's cooking settings and timers as public fields and maps them to and from
 * a 22-byte message body. getBytes writes each field at a fixed offset and fromBytes reads the
 * same offsets back, so the two must change together. fromUartData creates a new state and fills
 * it through fromBytes. The int mode travels as two bytes, split by intToBytes and rebuilt by
 * bytesToInt.
 */
package com.branoro.msmartssk.common.datas.device.state;

import com.branoro.msmartssk.common.net.UartDataFormat;

/**
 * 智能压力锅
 */

public class MideaPressureCookerState extends DataDeviceState {

    /**
     * Mode codes run from 20001 to 20037, with POWER_OFF at 20000, so all fit in the 16 bits that
     * getBytes sends.
     */
    public static final int MODE_ESSENCE_COOK = 20001; //香浓煮
    public static final int MODE_ULTRAFAST_COOK = 20002; //速成煮
    public static final int MODE_DELICIOUS_COOK = 20003; //美味煮
    public static final int MODE_STANDBY_COOK = 20004; //老火煮
    public static final int MODE_COARSE_CEREALS= 20005; //五谷杂粮
    public static final int MODE_RICE_PORRIDGE = 20006; //五谷
    public static final int MODE_PORRIDGE = 20007; //皮蛋粥
    public static final int MODE_BABY_PORRIDGE =  20008; //宝宝粥
    public static final int MODE_COARSE_CEREALS_PORRIDGE =  20009; //杂粮粥
    public static final int MODE_SOUP =  20010; //雪梨排骨汤
    public static final int MODE_VEGETABLE_SOUP =  20011; //萝卜羊排汤
    public static final int MODE_ORIGINAL_SOUP =  20012; //原味高汤
    public static final int MODE_OLD_FIRE_BEAUTIFUL_SOUP = 20013; //老火养颜汤
    public static final int MODE_MEAT = 20014; //双蒸排骨
    public static final int MODE_CHICKEN = 20015; //盐焗鸡
    public static final int MODE_DUCK = 20016; //盐焗鸭
    public static final int MODE_BEEF = 20017; //卤水牛腩
    public static final int MODE_MUTTON = 20018; //羊肉清炖
    public static final int MODE_STEW = 20019; //清炖羊排
    public static final int MODE_FRICASSEE = 20020; //汽炖鸡
    public static final int MODE_ORIGINAL_STEW = 20021; //原味炖
    public static final int MODE_NUTRITIONALLY_STEAM = 20022; //营养汽蒸
    public static final int MODE_BEAN = 20023; //炖绿豆
    public static final int MODE_TENDON = 20024; //炖牛筋
    public static final int MODE_FISH = 20025; //清蒸鱼
    public static final int MODE_STEAM_COOKING = 20026; //素蒸
    public static final int MODE_CAKE = 20027; //蛋糕
    public static final int MODE_YOGURT = 20028; //酸奶
    public static final int MODE_FIRE_JUICE = 20029; //原味发酵
    public static final int MODE_COLD_HEAT = 20030; //冰糖焖黄瓜
    public static final int MODE_HEATING_RICE = 20031; //电饭煲蒸饭
    public static final int MODE_REHEATING = 20032; //加热旧汤
    public static final int MODE_STEAM_CLEANING = 20033; //空气炸锅
    public static final int MODE_OVEN = 20034; //麻辣小龙虾
    public static final int MODE_INSULATION = 20035; //保温
    public static final int MODE_HALFWAY_OPEN_COVER = 20036; //半程开盖
    public static final int MODE_EXHAUST = 20037;  //排气
    public static final int POWER_OFF = 20000; //关

    public static final byte GEAR_NONE = 0; //无按键值
    public static final byte GEAR_P1 = 1; //P1
    public static final byte GEAR_P2 = 2; //P2
    public static final byte GEAR_P3 = 3; //P3
    public static final byte GEAR_P4 = 4; //P4
    public static final byte GEAR_P5 = 5; //P5
    public static final byte GEAR_P6 = 6; //P6
    public static final byte GEAR_P7 = 7; //P7
    public static final byte GEAR_P8 = 8; //P8
    public static final byte GEAR_P9 = 9; //P9
    public static final byte GEAR_P10 = 10; //P10
    public static final byte PRESSURE_NONE = 0; //无按键值
    /**
     * Pressure codes sit one above their P number, so P0 is 1 and 0 means no key value.
     */
    public static final byte PRESSURE_P0 = 1; //P0
    public static final byte PRESSURE_P1 = 2; //P1
    public static final byte PRESSURE_P2 = 3; //P2
    public static final byte PRESSURE_P3 = 4; //P3
    public static final byte PRESSURE_P4 = 5; //P4
    public static final byte PRESSURE_P5 = 6; //P5
    public static final byte PRESSURE_P6 = 7; //P6
    public static final byte PRESSURE_P7 = 8; //P7
    public static final byte TASTE_NONE = 0; //无
    public static final byte TASTE_FRAGRANCE = 1; //浓香
    public static final byte TASTE_STANDBY = 2; //备用
    public static final byte TASTE_RICH = 3; //浓郁
    public static final byte TASTE_FAST = 4; //快速
    public static final byte TASTE_STANDBY2 = 5; //备用2
    public static final byte TASTE_ESSENCE = 6; //精华
    public static final byte TASTE_STEW_BAKED = 7; //炖煮
    public static final byte TASTE_STEAM = 8; //蒸
    public static final byte TASTE_BRAISE_IN_SOY_SAUCE = 9; //焖
    public static final byte TASTE_ANHYDROUS_STEW = 10; //无水炖
    public static final byte TASTE_SIMMERING = 11; //熬煮
    public static final byte WORK_STATUS_STANDBY = 0; //待机
    public static final byte WORK_STATUS_APPOINTMENT = 1; //预约
    public static final byte WORK_STATUS_WORKING = 2; //烹饪
    public static final byte WORK_STATUS_INSULATION = 3; //保温
    public static final byte WORK_STATUS_TIMING = 4; //计时

    /**
     * Holds one of the MODE_ codes or POWER_OFF; only its low 16 bits reach the message.
     */
    public int mode; //模式
    public byte taste; //口味
    public byte pressure; //压力
    public byte gear; //档位
    public byte workStatus; //工作状态
    public byte temperature; //温度
    public byte appointHour; //预约时间
    public byte appointMin;
    public byte workHour; //总工作时间
    public byte workMin;
    public byte keepPressHour; //保压倒计时
    public byte keepPressMin;

    public MideaPressureCookerState() {
        deviceType = (byte) 0xEC;
        requestType = 100;
    }


    @Override
    public int compare(DataDeviceState other) {
        return super.compare(other);
    }

    @Override
    public byte[] getBytes() {
        // Offsets 0 to 6, 12 and 21 are never written, so they stay zero.
        byte[] msg = new byte[22];
        // The split is big-endian. For MODE_ESSENCE_COOK, 20001 is 0x00004E21, so msg[7] gets 0x4E
        // and msg[8] gets 0x21, and the two high bytes are dropped.
        byte[] buffer = intToBytes(mode);
        msg[7] = buffer[2];
        msg[8] = buffer[3];
        msg[9] = taste;
        msg[10] = pressure;
        msg[11] = gear;
        msg[13] = workStatus;
        msg[14] = temperature;
        msg[15] = appointHour;
        msg[16] = appointMin;
        msg[17] = workHour;
        msg[18] = workMin;
        msg[19] = keepPressHour;
        msg[20] = keepPressMin;
        return msg;
    }

    @Override
    public void fromBytes(byte[] msg, int type) {
        // Shorter bodies are ignored and leave every field as it was. The type code is not used,
        // so every frame type is parsed alike.
        if (msg == null || msg.length < 22)
            return;

        // The two high bytes stay zero, so bytesToInt turns 0x4E, 0x21 back into 20001, and the
        // mode can never come out negative.
        byte[] buffer = new byte[4];
        buffer[2] = msg[7];
        buffer[3] = msg[8];
        mode = bytesToInt(buffer, 0);
        taste = msg[9];
        pressure = msg[10];
        gear = msg[11];
        workStatus = msg[13];
        temperature = msg[14];
        appointHour = msg[15];
        appointMin = msg[16];
        workHour = msg[17];
        workMin = msg[18];
        keepPressHour = msg[19];
        keepPressMin = msg[20];
    }

    /**
     * Splits n into four bytes, most significant first; a negative n keeps its two's-complement
     * bits.
     */
    public static byte[] intToBytes(int n) {
        byte[] b = new byte[4];
        b[0] = (byte) (n >> 24 & 0xff);
        b[1] = (byte) (n >> 16 & 0xff);
        b[2] = (byte) (n >> 8 & 0xff);
        b[3] = (byte) (n & 0xff);
        return b;
    }

    /**
     * Reads four bytes from start, most significant first, so b needs at least start + 4 entries.
     * Masking each with 0xff stops a signed byte such as 0x90 from spreading its sign into the
     * higher bits.
     */
    public static int bytesToInt(byte[] b, int start) {
        return (b[start] & 0xff) << 24 | (b[start + 1] & 0xff) << 16 | (b[start + 2] & 0xff) << 8 | b[start + 3] & 0xff;
    }

    /**
     * Returns null for a null frame. Otherwise the new state keeps its default zero fields when
     * the body is too short.
     */
    public static MideaPressureCookerState fromUartData(UartDataFormat msg) {
        if (msg == null)
            return null;
        int type = msg.messageTypeCode;
        MideaPressureCookerState state = new MideaPressureCookerState();
        state.fromBytes(msg.message, type);
        return state;
    }
}
