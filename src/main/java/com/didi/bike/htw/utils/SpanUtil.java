/*
 * Turns text with brace-marked segments such as "pay {5} now" into styled text: each {…} loses its
 * braces, and the inner text gets a color, a click handler, a relative size, or a mix of these.
 * Every method first collects all match ranges from the original string, then edits a
 * SpannableStringBuilder from the last match backward. ClickListenerSpan forwards clicks to a
 * caller's listener and draws the text without an underline.
 */
package com.didi.bike.htw.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpanUtil {

    /**
     * Matches a { up to the first following }, so "{}" also matches and yields an empty styled
     * range.
     */
    private static final String HIGHLIGHT_REGEX = "\\{[^}]*\\}"; //被大括号括起来的部分

    static class Range {
        public final int start, end; //[start, end)

        public Range(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

    public static CharSequence highlightWithClick(String srcText, int highlightColor, final View.OnClickListener listener) {
        Matcher matcher = Pattern.compile(HIGHLIGHT_REGEX).matcher(srcText);
        // Ranges are applied in reverse through the stack because deleting braces shortens the
        // text only after a range, which leaves earlier indices valid.
        Stack<Range> stack = new Stack<Range>();
        while (matcher.find()) {
            stack.push(new Range(matcher.start(), matcher.end()));
        }
        SpannableStringBuilder sp = new SpannableStringBuilder(srcText);
        while (stack.size() > 0) {
            Range r = stack.pop();
            sp.delete(r.start, r.start + 1); //删掉"{"
            // After the "{" is removed, the "}" that was at end-1 sits at end-2; for "a{bc}d" the
            // match is [1,5), the deletes give "abcd", and the span [1,3) covers "bc".
            sp.delete(r.end - 2, r.end - 1);
            // SPAN_INCLUSIVE_INCLUSIVE lets text later inserted at either edge join the span.
            sp.setSpan(new ForegroundColorSpan(highlightColor), r.start, r.end - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            sp.setSpan(new ClickListenerSpan(listener), r.start, r.end - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return sp;
    }

    public static CharSequence highlight(String srcText, int highlightColor) {
        // Only this method checks for empty input; the others pass srcText straight to the
        // matcher.
        if (TextUtils.isEmpty(srcText)) return "";

        Matcher matcher = Pattern.compile(HIGHLIGHT_REGEX).matcher(srcText);
        Stack<Range> stack = new Stack<Range>();
        while (matcher.find()) {
            stack.push(new Range(matcher.start(), matcher.end()));
        }
        SpannableStringBuilder sp = new SpannableStringBuilder(srcText);
        while (stack.size() > 0) {
            Range r = stack.pop();
            sp.delete(r.start, r.start + 1); //删掉"{"
            sp.delete(r.end - 2, r.end - 1);
            sp.setSpan(new ForegroundColorSpan(highlightColor), r.start, r.end - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return sp;
    }

    public static CharSequence scale(String srcText, float scale) {
        Matcher matcher = Pattern.compile(HIGHLIGHT_REGEX).matcher(srcText);
        Stack<Range> stack = new Stack<Range>();
        while (matcher.find()) {
            stack.push(new Range(matcher.start(), matcher.end()));
        }
        SpannableStringBuilder sp = new SpannableStringBuilder(srcText);
        while (stack.size() > 0) {
            Range r = stack.pop();
            sp.delete(r.start, r.start + 1); //删掉"{"
            sp.delete(r.end - 2, r.end - 1);
            sp.setSpan(new RelativeSizeSpan(scale), r.start, r.end - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return sp;
    }

    public static CharSequence highlightWithScale(String srcText, float scale, int highlightColor) {
        Matcher matcher = Pattern.compile(HIGHLIGHT_REGEX).matcher(srcText);
        Stack<Range> stack = new Stack<Range>();
        while (matcher.find()) {
            stack.push(new Range(matcher.start(), matcher.end()));
        }
        SpannableStringBuilder sp = new SpannableStringBuilder(srcText);
        while (stack.size() > 0) {
            Range r = stack.pop();
            sp.delete(r.start, r.start + 1); //删掉"{"
            sp.delete(r.end - 2, r.end - 1);
            sp.setSpan(new ForegroundColorSpan(highlightColor), r.start, r.end - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // Both spans cover the same range, so the inner text is both colored and resized.
            sp.setSpan(new RelativeSizeSpan(scale), r.start, r.end - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return sp;
    }

    /**
     * Makes a text range clickable and hands clicks to the wrapped listener, which may be null.
     */
    static class ClickListenerSpan extends ClickableSpan {

        private View.OnClickListener listener;
        public ClickListenerSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onClick(view);
            }
        }

        @Override public void updateDrawState(TextPaint ds) {
            // Not calling super skips ClickableSpan's default link color and underline, so the
            // ForegroundColorSpan color stays visible.
            ds.setUnderlineText(false);
        }
    }
}
