/*
 * Text view whose setAutoLinkText parses HTML and turns each <al>…</al> range into a colored
 * clickable span. The tag handler records the output length at the opening tag and spans from
 * there to the length at the closing tag. Clicks on a span go to whatever listener setListener
 * holds at click time.
 */
package com.branoro.ai.appliances.views;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.branoro.ai.appliances.R;

import org.xml.sax.XMLReader;

/**
 * 自定义可点击的文本组件
 */
public class AutoLinkTextView extends TextView {
    public final static String TAG = "AutoLinkTextView";
    public AutoLinkTextView(Context context) {
        super(context);
        initialize();
    }

    public AutoLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public AutoLinkTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        // LinkMovementMethod routes touches to ClickableSpan; it is skipped in the layout editor
        // preview.
        if (!isInEditMode()) {
            setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private View.OnClickListener mListener;

    public void setListener(View.OnClickListener listener){
        mListener = listener;
    }

    public void setAutoLinkText(String text) {
        setText(Html.fromHtml(text, null, new AutoLinkTagHandler()));
    }

    /**
     * 自定义Html 标签handler
     */
    public class AutoLinkTagHandler implements Html.TagHandler {
        private int startIndex = 0;
        private int stopIndex = 0;

        @Override
        public void handleTag(boolean opening, String tag,
                              Editable output, XMLReader xmlReader) {
            // Html hands tags it does not know to this handler. The match ignores case, so <AL>
            // works too, and every other tag is ignored.
            if (tag.toLowerCase().equals("al")) {
                if (opening) {
                    start(output);
                } else {
                    end(output);
                }
            }
        }

        public void start(Editable output) {
            // Example: for "Tap <al>here</al>" the output is "Tap " at this point, so startIndex
            // is 4, and the closing tag gives 8. A second opening tag before a close overwrites
            // startIndex.
            startIndex = output.length();
        }

        public void end(Editable output) {
            stopIndex = output.length();
            output.setSpan(new AutoLinkSpan(), startIndex, stopIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Both spans cover the same range; EXCLUSIVE_EXCLUSIVE keeps text inserted at either
            // edge out of them.
            output.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.menu_item_tip1_color)), startIndex, stopIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        private class AutoLinkSpan extends ClickableSpan implements View.OnClickListener{
            @Override
            public void onClick(View view){
                // mListener is read at click time, so setListener may be called after the text is
                // set; with no listener the click does nothing.
                if (mListener != null){
                    mListener.onClick(view);
                }
            }
        }
    }

}
