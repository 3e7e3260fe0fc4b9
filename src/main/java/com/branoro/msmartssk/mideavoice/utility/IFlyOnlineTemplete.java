/*
 * Gson target for one recognition result: w is the recognized text, sc the score and mn the list
 * of intents. Every field is a String, so the parser converts the numeric ones itself.
 */
package com.branoro.msmartssk.mideavoice.utility;

import java.util.List;

public final class IFlyOnlineTemplete {
    public String gm;
    public List<IntentContainer> mn;
    public String sc;
    public String w;

    public final class IntentContainer {
        public String appliance;
        public String area;
        public String fanSpeed;
        public String gear;
        public String mode;
        public String operand;
        public String operator;
        public String quora;
        public String sign;
        public String subAppliance;
        public String swingType;
        public String unit;
        public String value;
        public String question;
    }

}
