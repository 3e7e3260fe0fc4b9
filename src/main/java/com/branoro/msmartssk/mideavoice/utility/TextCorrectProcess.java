/*
 * Normalizes misheard words in recognized text by plain substring replacement.
 */
package com.branoro.msmartssk.mideavoice.utility;

/**
 * 用来修正语音识别出来的文字错误
 *
 */
public class TextCorrectProcess {

    private static String[] command1 = {"调到", "调道", "调倒", "调盗", "调刀", "条到", "眺到"};
    private static String[] command2 = {"PM2.5", "PM 2点5"};
    private static String[] command3 = {"解锁", "杰锁", "节锁"};
    private static String[] command4 = {"档", "挡"};
    private static String[] command5 = {"Hi", "嗨", "害", "high"};

    public static String correctPlainText(String planText) {
        String ret = planText;

        // In each group the first entry is the canonical form, so the loops start at index 1 and
        // replace every other spelling with it; e.g. "调道3挡" becomes "调到3档". Replacement is
        // case-sensitive, the groups run in order, and a null input throws.
        for (int i = 1; i < command1.length; i++) {
            ret = ret.replace(command1[i], command1[0]);
        }

        for (int i = 1; i < command2.length; i++) {
            ret = ret.replace(command2[i], command2[0]);
        }

        for (int i = 1; i < command3.length; i++) {
            ret = ret.replace(command3[i], command3[0]);
        }

        for (int i = 1; i < command4.length; i++) {
            ret = ret.replace(command4[i], command4[0]);
        }

        for (int i = 1; i < command5.length; i++) {
            ret = ret.replace(command5[i], command5[0]);
        }

        return ret;
    }

}
