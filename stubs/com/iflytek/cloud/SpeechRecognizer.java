// Stand-in for the iFlytek MSC speech recognizer (not served by any registry; there is no
// microphone or cloud here). What the user says is handed in with hear(text). A built grammar is
// kept under its id; a session started with "cloud_grammar" set to that id hears the text: begin of
// speech, volume, end of speech, then the grammar result (AbnfGrammar) through the listener, on the
// main looper. stopListening with nothing heard ends the session with error 10118.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private static final Map<String, AbnfGrammar> GRAMMARS = new HashMap<String, AbnfGrammar>();
    private static String heard;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<String, String>();
    private RecognizerListener listener;
    private int session;

    /**
     * The next sentence the user says; the session listening now (or the next one) hears it.
     */
    public static void hear(String text) {
        heard = text;
        SpeechRecognizer current = listening;
        if (current != null) {
            current.endOfSpeech();
        }
    }

    private static SpeechRecognizer listening;

    public static SpeechRecognizer createRecognizer(Context context, final InitListener initListener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (initListener != null) {
            recognizer.handler.post(new Runnable() {
                @Override
                public void run() {
                    initListener.onInit(0);
                }
            });
        }
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        if ("params".equals(key)) {
            params.clear();
        } else {
            params.put(key, value);
        }
        return true;
    }

    public int buildGrammar(String type, String content, final GrammarListener grammarListener) {
        final String id = Integer.toHexString(content.hashCode());
        GRAMMARS.put(id, new AbnfGrammar(content));
        handler.post(new Runnable() {
            @Override
            public void run() {
                grammarListener.onBuildFinish(id, null);
            }
        });
        return 0;
    }

    public int startListening(final RecognizerListener l) {
        cancel();
        listener = l;
        listening = this;
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onBeginOfSpeech();
                l.onVolumeChanged(0, new byte[0]);
            }
        });
        if (heard != null) {
            endOfSpeech();
        }
        return 0;
    }

    public void stopListening() {
        if (listening == this) {
            endOfSpeech();
        }
    }

    private void endOfSpeech() {
        final RecognizerListener l = listener;
        final String text = heard;
        final AbnfGrammar grammar = GRAMMARS.get(params.get("cloud_grammar"));
        final int ended = session;
        heard = null;
        listening = null;
        listener = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (ended != session) {
                    return;
                }
                l.onEndOfSpeech();
                if (text == null || text.length() == 0) {
                    l.onError(new SpeechError(10118, "no speech heard"));
                } else if (grammar == null) {
                    l.onError(new SpeechError(20005, "no grammar"));
                } else {
                    try {
                        l.onResult(new RecognizerResult(grammar.recognize(text)), true);
                    } catch (Exception e) {
                        l.onError(new SpeechError(20004, e.getMessage()));
                    }
                }
            }
        });
    }

    public void cancel() {
        session++;
        if (listening == this) {
            listening = null;
        }
        listener = null;
    }

    public boolean destroy() {
        cancel();
        return true;
    }
}
