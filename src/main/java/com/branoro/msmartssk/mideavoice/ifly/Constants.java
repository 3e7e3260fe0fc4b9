/*
 * Holds the integer codes that voice-command handlers compare against: operators (what to do),
 * operands (which attribute), values (modes, wind speeds, swing settings, gears, units, programs),
 * query and conversation kinds, three float thresholds and two string keys. Handlers such as the
 * curtain disposer switch on a command's operator using these codes and fill function ids from the
 * operand codes. Codes are grouped by numeric range, and a few names share one number, so a code
 * does not always point back to a single name. The nested enum maps a code back to a text label
 * for the single code it lists.
 */
package com.branoro.msmartssk.mideavoice.ifly;

public class Constants {
    // -----------语意部分-----------
    public static final int OPERAND_FAN_SPEED = 2001;
    public static final int OPERAND_WIND_DIRECTION = 2002;
    public static final int OPERAND_MODE = 2003;
    public static final int OPERAND_POWER = 2004;
    public static final int OPERAND_HUMIDITY = 2005;
    public static final int OPERAND_CHILDLOCK = 2006;
    public static final int OPERAND_GEAR = 2007;
    public static final int OPERAND_WORK_TIME = 2008;
    public static final int OPERAND_APPOINT_TIME = 2009;
    public static final int OPERAND_KEEPPRESS_TIME = 2010;
    public static final int OPERAND_WORK_STATUS = 2011;
    public static final int OPERAND_EXTRA_FUNCTION = 2012;
    public static final int OPERAND_WASHING_AREA = 2013;
    public static final int OPERAND_CURHUMIDITY = 2014;
    public static final int OPERAND_TANKSTATUS = 2015;
    public static final int OPERAND_CURTMP = 2016;
    public static final int OPERAND_HOT_WATER = 2017;
    public static final int OPERAND_PM25 = 2018;
    public static final int OPERAND_TVOC = 2019;
    public static final int OPERAND_WATERLEVEL = 2020;
    public static final int OPERAND_SOAKCOUNT = 2021;
    public static final int OPERAND_DEHYDRATION_SPEED = 2022;
    public static final int OPERAND_DEHYDRATION_MIN = 2023;
    public static final int OPERAND_OUT_TEMP = 2024;
    public static final int OPERAND_DOOR = 2025;
    public static final int OPERAND_ISFAULT = 2026;
    public static final int OPERAND_LEFTMINUTES = 2027;
    public static final int OPERAND_FLOODLIGHT = 2028;
    public static final int OPERAND_RUNNING_STATE = 2029; // 运行状态
    public static final int OPERAND_ANION = 2030; // 负离子
    /**
     * OPERAND_TEMPERATURE takes 2000, the bottom of the operand range; together with the block
     * above, operand codes fill 2000 to 2030 with no gaps, so a new operand would take 2031.
     */
    public static final int OPERAND_TEMPERATURE = 2000;
    /**
     * Swing direction values use 4000 and 4001, just below the swing setting codes that start at
     * 4002 under the swing heading further down.
     */
    public static final int VALUE_WIND_UP_DOWN = 4000; //上下摆风
    public static final int VALUE_WIND_LEFT_RIGHT = 4001; //左右摆风
    /**
     * Wind speed codes are split across two places in this class: HIGH and AUTO here, and LOW,
     * MEDIUM, MUTE and FIXED under the wind speed heading. Together they cover 3000 to 3006,
     * except 3003, which no constant in this class uses.
     */
    public static final int VALUE_WIND_SPEED_AUTO = 3004; // //自动风速
    public static final int VALUE_WIND_SPEED_HIGH = 3002; //高强度
    public static final int EXTRA_DEGERMING = 5119;//调节杀菌时间
    public static final int EXTRA_SELFCLEANING = 5120;//调节清洗时间
    public static final int EXTRA_SOAK = 5116;//是否有浸泡功能
    /**
     * GEAR_MID 4211 and GEAR_HIGH 4212 continue the P1 to P10 and LOW gears (4200 to 4210) defined
     * near the end, so all gear codes form one run from 4200 to 4212.
     */
    public static final int GEAR_HIGH = 4212;//电压挡高
    public static final int GEAR_MID = 4211;//电压档
    public static final int EXTRA_STRENGTREN_WASH = 5115;
    public static final int EXTRA_NONE = 5111;//无附加功能

    /**
     * PREHEAT 1022 and WORK 1009 belong to the same operator range as the block under the
     * operation heading. WORK fills the slot between STOP 1008 and STARTUP 1010. WORK is also
     * distinct from START 1007, so a switch can treat the two separately.
     */
    public static final int OPERATOR_PREHEAT = 1022;//预热
    public static final int OPERATOR_WORK = 1009;  //开始工作
    /**
     * GENERAL_AUTO starts the general codes that continue at 29002 to 29004 below. AREA_ALTERNATE
     * 5123 follows AREA_UP 5121 and AREA_DOWN 5122, declared at the end.
     */
    public static final int GENERAL_AUTO = 29001;//自动
    public static final int AREA_ALTERNATE = 5123; //交替出风

    /**
     * The three thresholds are ordered FIXED 0.5, then MID 0.6, then HIGH 0.7. How they are
     * compared is decided by the code that reads them.
     */
    public static final float PRECISION_LEVEL_MID = 0.6f;
    public static final float PRECISION_LEVEL_HIGH = 0.7f;
    public static final float PRECISION_LEVEL_FIXED = 0.5f;

    /***对讲语意***/
    public static final int CONVERSATION_HELLO = 20000;
    /**
     * Conversation codes run from 20000 to 20006 without gaps. They stay apart from the query
     * codes at 19000 to 19004, so the range alone tells the two kinds apart.
     */
    public static final int CONVERSATION_GOODBYE = 20001;
    public static final int CONVERSATION_SHIT = 20002;
    public static final int CONVERSATION_STUPID = 20003;
    public static final int CONVERSATION_GASS_WHAT = 20004;
    public static final int CONVERSATION_LOVE_YOU = 20005;
    public static final int CONVERSATION_WHO = 20006;

    /***查询语意***/
    public static final int QUERY_HOW_MUCH = 19000;
    /**
     * Query codes run from 19000 to 19004. The two WHERHER spellings are the names code must use
     * to refer to them.
     */
    public static final int QUERY_WHAT_ABOUT = 19001;
    public static final int QUERY_WHETHER_OPEN = 19002;
    public static final int QUERY_WHERHER_CLOSE = 19003;
    public static final int QUERY_WHERHER_BAD = 19004;

    /***一般性语意***/
    public static final int GENERAL_COLD_WATER = 29002;    //冷水
    public static final int GENERAL_HIGH_WARM_WINDS = 29003; //高温暖风
    public static final int GENERAL_LOW_WARM_WINDS = 29004; //低温暖风
    //音乐
    public static final int MUSIC_APPLINCE = 260;


    /***操作语意***/
    public static final int OPERATOR_OPEN = 1001;//打开
    /**
     * Operators run from 1001 to 1008, then 1010, then 1020 to 1026, then SET at 1100. 1009 and
     * 1022 come from the constants above. Within these runs, 1023 is the only code this class
     * leaves unassigned.
     */
    public static final int OPERATOR_CLOSE = 1002;//关闭
    public static final int OPERATOR_INCREASE = 1003;//增大
    public static final int OPERATOR_DECREASE = 1004;//减小
    public static final int OPERATOR_STANDBY = 1005;//待机
    public static final int OPERATOR_PAUSE = 1006;//暂停
    public static final int OPERATOR_START = 1007;//开始
    public static final int OPERATOR_STOP = 1008;//终止
    public static final int OPERATOR_STARTUP = 1010;
    public static final int OPERATOR_LOCK = 1020;//上锁
    public static final int OPERATOR_UNLOCK = 1021;//解锁
    public static final int OPERATOR_CANCEL = 1024;//取消
    public static final int OPERATOR_WASH = 1025;//洗衣
    public static final int OPERATOR_MAKE = 1026;//制作
    public static final int OPERATOR_SET = 1100;



    /***温度数字语意含义 ***/
    public static final int VALUE_NUMBER_SUBZERO = 301;//负
    /**
     * SUBZERO 301 and MINUS 302 sit in the 300s, apart from the value ranges in the thousands, so
     * a number word cannot clash with a mode or speed code.
     */
    public static final int VALUE_NUMBER_MINUS = 302;//零下

    /***风速含义***/
    public static final int VALUE_WIND_SPEED_LOW = 3000; //低强度
    /**
     * LOW 3000 and MEDIUM 3001 pair with HIGH 3002 and AUTO 3004 above, which gives the speed
     * ladder 3000, 3001, 3002.
     */
    public static final int VALUE_WIND_SPEED_MEDIUM = 3001; //中强度
    public static final int VALUE_WIND_SPEED_MUTE = 3005;//静音
    public static final int VALUE_WIND_SPEED_FIXED = 3006;//定速风


    /***运行模式 ***/

    public static final int VALUE_MODE_COOL = 5000;//制冷
    /**
     * Basic modes take 5000 to 5008, with NORMAL, ANTIFREEZE and RAPID_HEATING at 5020 to 5022.
     * Later groups (cooking, baking, washing, refrigerator) take other parts of the 5000 range.
     */
    public static final int VALUE_MODE_HEAT = 5001;//制热
    public static final int VALUE_MODE_DEHUMIDIFY = 5002;//除湿
    public static final int VALUE_MODE_AIR_SUPPLY = 5003;//送风
    public static final int VALUE_MODE_AUTO = 5004;//自动
    public static final int VALUE_MODE_NORMAL = 5020;
    public static final int VALUE_MODE_ANTIFREEZE = 5021;//解冻
    public static final int VALUE_MODE_RAPID_HEATING = 5022;//快速热水
    public static final int VALUE_MODE_SLEEP = 5007;  // 睡眠
    public static final int VALUE_MODE_SLIENT = 5006;  // 静音
    public static final int VALUE_MODE_MANUAL = 5008;  // 手动
    public static final int VALUE_MODE_ECO = 5005;    //ECO
    public static final int VALUE_MODE_COOKING = 5036;    //烹饪
    public static final int VALUE_MODE_FRYING = 5035;    //煎炒
    public static final int VALUE_MODE_TOAST = 5077;    //烘干,吐司
    public static final int VALUE_MODE_BOTTOM_HEAT = 5038;    //底加热,保温
    public static final int VALUE_MODE_HEATING = 5048;    //加热
    public static final int VALUE_MODE_BOIL = 5045;    //煮
    public static final int VALUE_MODE_STEW = 5044;    //炖

    /***冰箱模式***/
    public static final int VALUE_MODE_ENERGY_CONSERVATION = 5206;    //节能模式
    /**
     * The season and energy modes use 5204 to 5207, directly after the heating and washing codes
     * 5200 to 5203 declared further down.
     */
    public static final int VALUE_MODE_PEAK_VALLEY = 5207;    //峰谷模式
    public static final int VALUE_MODE_SUMMER = 5204;    //夏季模式
    public static final int VALUE_MODE_WINTER = 5205;    //冬季模式

    /***蒸烤箱模式***/
    public static final int VALUE_MODE_WHOLE_BAKING = 5063;//整体烤
    public static final int VALUE_MODE_STERO_BAKING = 5062;//立体烤
    public static final int VALUE_MODE_ROTARY_BAKING = 5069;//旋转烤
    public static final int VALUE_MODE_UP_DOWN_BAKING = 5064;//上下烤
    public static final int VALUE_MODE_UNFREEZE = 5065;//解冻
    /**
     * DEFROST repeats 5065 from UNFREEZE, so the two names always compare equal. A switch cannot
     * hold case labels for both, because Java rejects duplicate constant labels.
     */
    public static final int VALUE_MODE_DEFROST = 5065;//化霜
    public static final int VALUE_MODE_HOTAIR_CONVECTION = 5066;//空气对流
    public static final int VALUE_MODE_POWER_SAVING = 5067;//节能
    public static final int VALUE_MODE_DRY = 5072;
    public static final int VALUE_MODE_BAKE = 5073;//烘烤
    public static final int VALUE_MODE_BROIL = 5074;//火烤
    public static final int VALUE_MODE_ROTISSERIE = 5075;//烧烤
    public static final int VALUE_MODE_FERMENT = 5078;//发酵
    public static final int VALUE_MODE_MICROWAVE = 5130;//微波

    //排风模式
    public static final int VALUE_MODE_CONTINUOUS = 5012;       // 连续
    public static final int VALUE_MODE_AUTO_DRY = 5013;        // 自动
    public static final int VALUE_MODE_CLOTHES = 5014;        // 取衣
    public static final int VALUE_MODE_NORMAL_WIND = 5015;        // 正风
    public static final int VALUE_MODE_NATURAL_WIND = 5016;        // 自然风
    public static final int VALUE_MODE_SLEEP_WIND = 5017;        // 睡眠风
    public static final int VALUE_MODE_COMFORTABLE_WIND = 5018;        // 舒适风
    public static final int VALUE_MODE_SETTING_DRY = 5011;        //设定干燥
    public static final int VALUE_MODE_CHAFFY = 5031;        // 干煎
    public static final int VALUE_MODE_STIR_FRY = 5032;        // 爆炒
    public static final int VALUE_MODE_HEAT_WATER = 5033;        // 烧水
    public static final int VALUE_MODE_STEW_SOUP = 5034;        // 炖汤
    public static final int VALUE_MODE_COOK_PORRIDGE = 5037;        // 熬粥
    public static final int VALUE_MODE_CENTER_BAKING = 5068;        // 中心烤
    /**
     * INSULATION repeats 5038 from BOTTOM_HEAT, so both names match the same incoming code and
     * cannot both appear as case labels in one switch.
     */
    public static final int VALUE_MODE_INSULATION = 5038;   //保温

    /***煎锅模式***/
    public static final int VALUE_MODE_SOFT_FRY = 5040;        // 软煎
    public static final int VALUE_MODE_HARD_FRY = 5039;        // 硬煎
    public static final int VALUE_MODE_SLOW_FIRE = 5042;        // 慢火
    public static final int VALUE_MODE_FRIED_FRY = 5041;        // 油炸

    /***电磁炉模式***/
    public static final int VALUE_MODE_STABLE_TEMPERATURE = 5046;        // 恒温
    public static final int VALUE_MODE_STEW_MILK = 5047;        // 煮奶

    /***冷冻模式***/
    public static final int VALUE_FREEZING_MODE_FAST_FREEZE = 5083;        // 速冻
    public static final int VALUE_FREEZING_MODE_INTELLIGENT = 5084;        // 智能

    /***冷藏模式***/
    public static final int VALUE_STORAGE_MODE_HIGH_INSULATION = 5081;        // 高保
    public static final int VALUE_STORAGE_MODE_FAST_COOL = 5082;        // 速冷

    /***变温模式***/
    public static final int VALUE_VARIABLE_MODE_SOFT_COOL = 5085;        // 软冷
    public static final int VALUE_VARIABLE_MODE_ZERO = 5086;        // 0度
    public static final int VALUE_VARIABLE_MODE_COOL_DRINK = 5087;        // 软冷饮
    public static final int VALUE_VARIABLE_MODE_SOFT_FRUIT_VAGETEBLES = 5088;        // 软果蔬

    /**
     * FULL_HEAT 5203 and HALF_HEAT 5202 sit next to SPEED_WASH 5201 and E_PLUG 5200 below.
     * Together they fill 5200 to 5203.
     */
    public static final int VALUE_MODE_FULL_HEAT = 5203;
    public static final int VALUE_MODE_HALF_HEAT = 5202;
    public static final int VALUE_MODE_ECONOMICAL_WASH = 5104;//经济洗
    public static final int VALUE_MODE_NINETY_WASH = 5106;//90分钟速洗
    public static final int VALUE_MODE_GLASS_WASH = 5105;//玻璃洗
    public static final int VALUE_MODE_STANDARD_WASH = 5103;//标准洗
    public static final int VALUE_MODE_HARD_WASH = 5102;//强力洗
    public static final int VALUE_MODE_AUTO_WASH = 5101; //自动洗
    public static final int VALUE_MODE_FAST_WASH = 5107; //速洗
    public static final int VALUE_MODE_PRESHOOT_WASH = 5108;//预约洗
    public static final int VALUE_MODE_NEUTRAL = 5100;//中性洗涤
    /**
     * MODE_MUTE is 3005, the same as WIND_SPEED_MUTE, so it lies in the wind speed range rather
     * than among the 5000-range modes. Comparing a mode code with it also matches a mute wind
     * speed.
     */
    public static final int VALUE_MODE_MUTE = 3005;//静音
    public static final int VALUE_MODE_CONVECTION = 5076;//对流烤
    public static final int VALUE_MODE_BRAISED = 5043;    //浓汤焖煮
    public static final int VALUE_MODE_SPEED_WASH = 5201;    //速洗
    public static final int VALUE_MODE_E_PLUG = 5200;    //电加温
    public static final int VALUE_MODE_BAKINGE = 5131;    //烘干
    public static final int VALUE_MODE_FLOODLIGHT = 5140;    //照明灯
    public static final int VALUE_MODE_COOK_RICE = 5300;  // 煮饭
    public static final int VALUE_MODE_MAKE_CAKE = 5301;  // 烤糕点
    public static final int VALUE_MODE_STEAM_FISH = 5302;  // 蒸鱼
    public static final int VALUE_MODE_STEAM_WATER_EGG = 5304;  // 蒸水蛋
    public static final int VALUE_MODE_STEAM_SEAFOOD = 5305;  // 蒸海鲜
    public static final int VALUE_MODE_STEAM_RICE = 5307;  // 蒸米饭
    public static final int VALUE_MODE_STEAM_MEAT = 5303;  // 蒸肉
    public static final int VALUE_MODE_STEAM_SWEET_POTATO = 5306;  // 蒸红薯
    public static final int EXTRA_PRE_WASH = 5117;//预洗功能
    public static final int EXTRA_HALF_LOAD = 5118;//半负荷
    public static final int EXTRA_QUICKEN = 5114;//快净功能
    public static final int EXTRA_STRENGTHEN_DRY = 5112;//强力烘干
    /**
     * NLU and PROP are the only String constants in the class. They are text keys rather than
     * numeric codes.
     */
    public static final String EXTRA_NLU = "nlu";
    public static final String EXTRA_PROP = "prop";
    public static final int VALUE_MODE_BAKING = 5071;
    /**
     * EXTRA_POWER_SAVING uses 5005, the same number as VALUE_MODE_ECO and VALUE_PROGRAM_ECO. All
     * three names match the same code.
     */
    public static final int EXTRA_POWER_SAVING = 5005;
    public static final int VALUE_EXTRA_MODE_DRY = 5141;
    public static final int VALUE_EXTRA_MODE_PURIFY = 5143;
    public static final int VALUE_EXTRA_ELECTRIC_ASSISTED_HEAT = 5142;
    //程序
    public static final  int VALUE_PROGRAM_BIG = 5229;
    /**
     * Program codes lie in 5220 to 5235, out of declaration order. 5221 is unused in this class,
     * and ECO borrows 5005 from the mode range.
     */
    public static final int VALUE_PROGRAM_COTTON = 5220;
    public static final int VALUE_PROGRAM_FAST_WASH = 5222;
    public static final int VALUE_PROGRAM_MIXED_WASH = 5223;
    public static final int VALUE_PROGRAM_WOOL = 5224;
    public static final int VALUE_PROGRAM_INTELLIGENT = 5233;
    public static final int VALUE_PROGRAM_ECO = 5005;
    public static final int VALUE_PROGRAM_QUICK_WASH = 5234;
    public static final int VALUE_PROGRAM_BABY_CLOTHERS = 5230;
    public static final int VALUE_PROGRAM_SHIRT = 5235;
    public static final int VALUE_PROGRAM_SPORT_CLOTHES = 5226;
    public static final int VALUE_PROGRAM_SIMPLE_SELF_PURIFICATION = 5225;
    public static final int VALUE_PROGRAM_RINSING_DEHYDRATION = 5228;
    public static final int VALUE_PROGRAM_SINGLE_DEHYTRATION = 5227;
    public static final int VALUE_PROGRAM_DOWN_JACKET = 5231;
    public static final int VALUE_PROGRAM_COLOR = 5232;

    /**
     * Unit codes run from 6000 to 6006 without gaps. The code 6000 alone marks a temperature unit;
     * no separate Fahrenheit code exists here.
     */
    public static final int VALUE_UNIT_TEMPERATURE = 6000; //摄氏度
    public static final int VALUE_UNIT_SHIFT = 6001;//档
    public static final int VALUE_UNIT_HOUR = 6002;//小时
    public static final int VALUE_UNIT_MINUTE = 6003;//分钟
    public static final int VALUE_UNIT_SECOND = 6004;//秒
    public static final int VALUE_UNIT_FREQUENCY = 6005;//hz
    public static final int VALUE_UNIT_ROTATIONL = 6006;//rpm



    /***摆风方式***/
    public static final int VALUE_SWING_POWER_ON = 4002; //摆风打开
    /**
     * Swing settings run from 4002 to 4013: on and off, then four shapes, then five angles, then a
     * no-swing value.
     */
    public static final int VALUE_SWING_POWER_OFF = 4003;//摆风关闭
    public static final int VALUE_SWING_TYPE_LEFT_RIGHT = 4004;//左右摆风
    public static final int VALUE_SWING_TYPE_UP_DOWN = 4005;//上下摆风
    public static final int VALUE_SWING_TYPE_8 = 4006;//8型摆风
    public static final int VALUE_SWING_TYPE_W = 4007;//W型摆风
    public static final int VALUE_SWING_ANGLE_30 = 4008;//30度
    public static final int VALUE_SWING_ANGLE_60 = 4009;//60度
    public static final int VALUE_SWING_ANGLE_90 = 4010;//90度
    public static final int VALUE_SWING_ANGLE_180 = 4011;//180度
    public static final int VALUE_SWING_ANGLE_360 = 4012;//360度
    public static final int VALUE_SWING_ANGLE_NOSHAKE = 4013;//不摇头

    /***调理模式**/
    public static final int VALUE_COMPONENTS_STORAGE = 8001;
    /**
     * Component codes 8001 to 8003 name the fridge compartments (storage, freezing, variable).
     * They line up with the STORAGE, FREEZING and VARIABLE mode groups above.
     */
    public static final int VALUE_COMPONENTS_FREEZING = 8002;
    public static final int VALUE_COMPONENTS_VARIABLE = 8003;

    /***调理档位***/
    public static final int GEAR_P1 = 4200;
    /**
     * P1 to P10 take 4200 to 4209 in order, so gear Pn is 4199 plus n. For example, P4 is 4203.
     * LOW 4210 follows.
     */
    public static final int GEAR_P2 = 4201;
    public static final int GEAR_P3 = 4202;
    public static final int GEAR_P4 = 4203;
    public static final int GEAR_P5 = 4204;
    public static final int GEAR_P6 = 4205;
    public static final int GEAR_P7 = 4206;
    public static final int GEAR_P8 = 4207;
    public static final int GEAR_P9 = 4208;
    public static final int GEAR_P10 = 4209;
    public static final int GEAR_LOW = 4210;


    /***风口  ***/
    public static final int AREA_UP = 5121;
    /**
     * UP 5121 and DOWN 5122 lie in the extra-function neighbourhood, just after the EXTRA codes
     * that end at 5120.
     */
    public static final int AREA_DOWN = 5122;


    /**
     * Maps a code to a text label. The only entry is ENUM_OPERAND_MODE, so a lookup returns a
     * label only for OPERAND_MODE, 2003.
     */
    public enum Constant {
        ENUM_OPERAND_MODE("模式", Constants.OPERAND_MODE);

        /**
         * Set only by the constructor. This field is separate from the built-in Enum.name(), which
         * returns the constant's identifier, not this label.
         */
        private String name;
        private int value;

        public String getName() {
            return name;
        }

        public int getValue() {
            return value;
        }

        private Constant(String name, int value) {
            this.name = name;
            this.value = value;
        }

        /**
         * 根据值获取枚举名
         *
         * @param value int
         * @return 枚举名，null为不存在
         */
        public static String getName(int value) {
            // Scans values() in declaration order and stops at the first match, keeping null if
            // nothing matches. For example, getName(2003) returns the mode label and getName(2004)
            // returns null. This static overload differs from the instance getName() only by its
            // int parameter.
            String name = null;
            for (Constant c : Constant.values()) {
                if (c.getValue() == value) {
                    name = c.name;
                    break;
                }
            }
            return name;
        }
    }

}
