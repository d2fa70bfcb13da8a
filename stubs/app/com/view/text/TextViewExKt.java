// Stand-in for the TextViewEx library (com.view.text), which is not served: only the call the app makes.
package com.view.text;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TextViewExKt {
    private TextViewExKt() {
    }

    /** Colours text[start, end) and makes it a link that calls click. */
    public static void setSpecificTextColor(TextView textView, int color, int start, int end,
                                            boolean underline, Function0<Unit> click) {
        SpannableString text = new SpannableString(textView.getText());
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                click.invoke();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(underline);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
