/*
 * Answers small-talk voice commands with a canned reply text. handleCommand accepts only commands
 * whose domain is "common". It packs recognition metadata and the reply into a result map and
 * passes it to the listener. getAnswerText picks the reply set from the command's "word" value and
 * draws one entry from it at random.
 */
package com.branoro.msmartssk.mideavoice.proxy;

import com.branoro.msmartssk.common.exception.ExCode;
import com.branoro.msmartssk.common.listener.MsmartRecognizerListener;
import com.branoro.msmartssk.mideavoice.ifly.Constants;
import com.branoro.msmartssk.mideavoice.utility.TextCorrectProcess;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 闲聊命令代理
 */
public class ConversationCommandProxy {
    /**
     * Each array is one pool of alternative replies. Adding or removing entries changes the random
     * choice automatically, but every pool must stay non-empty.
     */
    private String[] helloTextArr = {"您好，有什么可以帮您？", "在呢，想我了吗？"};
    private String[] shitTextArr = {"不要。", "这样不太礼貌吧。", "消消气吧。"};
    private String[] stupidTextArr = {"这样不太好吧", "人品好的人，就是怎么被骂都不会生气。"};
    private String[] gassWhatTextArr = {"你觉得呢？？", "你猜", "我知道你在想什么。。", "还行。", "嘿嘿"};
    private String[] goodByeTextArr = {"好,下次见", "再见", "拜拜", "See You。", "好，我会想你的。"};
    private String[] whoTextArr = {"我是机器人", "您可以叫我小美", "你猜？", "您觉得呢。"};
    private String[] loveYouTextArr = {"我也爱你", "我也喜欢你", "真的假的？", "机器人不喜欢甜言蜜语。"};
    private String[] defaultTextArr = {"不好意思，我没听懂您的意思。", "我貌似没有听懂您说什么。"};

    public int handleCommand(com.branoro.msmartssk.mideavoice.ifly.Command command, MsmartRecognizerListener listener){
        // Failure is the default, so a null command or a domain other than "common" returns this
        // code without calling the listener.
        int msgCode = ExCode.ERROR_RECOGNITION_FAILED;

        if (command != null){
            if ("common".equals(command.getDomain())){
                Map<String,Object> recognitionResult = new HashMap<String, Object>();
                recognitionResult.put("resultJson", command.getResultJson());
                recognitionResult.put("recognitionTimeCost", String.valueOf(command.getTimeCost()));
                recognitionResult.put("asrScore", command.getScore());
                recognitionResult.put("plainText", TextCorrectProcess.correctPlainText(command.getPlainText()));
                recognitionResult.put("domain", "common");
                recognitionResult.put("dataType", "text");

                // A missing "word" value reads as 0, and any id that matches no case gets the
                // default "not understood" replies.
                final int wordId = command.getValue().getInt("word", 0);
                String speechText = getAnswerText(wordId);
                recognitionResult.put("data", speechText);

                if (listener != null){
                    listener.onRecognizerResult(recognitionResult);
                }

                // Success is returned whether or not a listener was given.
                msgCode = ExCode.SUCCESS_RECOGNITION;
            }
        }
        return msgCode;
    }

    //获取答复文本
    private String getAnswerText(final int wordId){
        String[] answerTextArr = null;
        switch (wordId){
            case Constants.CONVERSATION_HELLO:
                answerTextArr = helloTextArr;
                break;
            case Constants.CONVERSATION_GOODBYE:
                answerTextArr = goodByeTextArr;
                break;
            case Constants.CONVERSATION_SHIT:
                answerTextArr = shitTextArr;
                break;
            case Constants.CONVERSATION_STUPID:
                answerTextArr = stupidTextArr;
                break;
            case Constants.CONVERSATION_GASS_WHAT:
                answerTextArr = gassWhatTextArr;
                break;
            case Constants.CONVERSATION_LOVE_YOU:
                answerTextArr = loveYouTextArr;
                break;
            case Constants.CONVERSATION_WHO:
                answerTextArr = whoTextArr;
                break;
            default:
                answerTextArr = defaultTextArr;
                break;
        }

        // The draw starts with bound 50, then keeps drawing with the previous result as the new
        // bound until the index fits the array. For example, with 2 replies a first draw of 37
        // leads to nextInt(37). A result of 1 then stops the loop and picks the second reply. A 0
        // always ends the loop, so nextInt never gets a zero bound.
        Random rand = new Random();
        int randNum = 50;
        do {
            randNum = rand.nextInt(randNum);
        } while (randNum > answerTextArr.length - 1);

        return answerTextArr[randNum];
    }
}
