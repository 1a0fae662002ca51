/*
 * Builds styled SpannableStrings for price and emphasis text. Each method checks that start and
 * end are non-negative and ordered, wraps the text, then attaches size, color or underline spans
 * over that range. Sizes given in scaled pixels are converted to pixels with the display's
 * scaledDensity. Failures inside the try are printed and swallowed. Callers get null only when the
 * range check fails or wrapping the text throws, and otherwise a string that keeps whatever spans
 * were attached before any exception.
 */
package com.mobile.mall.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.UnderlineSpan;

public class SpannableUtils {

    /**
     * 获取SpannableString之前先检测字符串长度是否够长，避免出现范围越界异常
     *
     * @param commonString       需要格式化的普通字符
     * @param start              开始范围
     * @param end                结束范围
     * @param NotAnyChangefontSize 不变字体大小
     * @param superFontSize      ￥字体大小
     */
    public static SpannableString getMainPrice(Context context,
                                               String commonString, int start, int end,
                                               int NotAnyChangefontSize, int superFontSize) {
        SpannableString spanString = null;
        // An end beyond the text length passes this check, then throws from setSpan, where it is
        // caught.
        if (!(start < 0 || end < 0 || start > end)) {
            // Converts sp to px: 14 sp at a scaledDensity of 3.0 becomes a 42 px span.
            float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
            try {
                spanString = new SpannableString(commonString);
                AbsoluteSizeSpan spanFont = new AbsoluteSizeSpan(
                        (int) (NotAnyChangefontSize * scaledDensity));
                // INCLUSIVE_INCLUSIVE lets the size span grow over text inserted at either edge of
                // the range.
                spanString.setSpan(spanFont, start, end,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                // The first character is raised and resized, so an
                // empty string keeps only the range span.
                spanString.setSpan(new SuperscriptSpan(), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                AbsoluteSizeSpan superFont = new AbsoluteSizeSpan(
                        (int) (superFontSize * scaledDensity));
                spanString.setSpan(superFont, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (IndexOutOfBoundsException outOfBounds) {
                outOfBounds.printStackTrace();// 捕获越界异常
            } catch (Exception e) {
                e.printStackTrace();// 捕获其他异常
            }
        }
        return spanString;
    }

    public static SpannableString getDiffUnderlineStyle(Context context,
                                                     String commonString, int start, int end, int fontSize,
                                                     String color) {
        SpannableString spanString = null;
        if (!(start < 0 || end < 0 || start > end)) {
            try {
                Resources res = context.getResources();
                spanString = new SpannableString(commonString);
                AbsoluteSizeSpan spanFont = new AbsoluteSizeSpan(
                        (int) (fontSize * res.getDisplayMetrics().scaledDensity));
                spanString.setSpan(spanFont, start, end,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                // An unparseable color throws here after the size span is already set, so the
                // returned string keeps only its new size.
                ForegroundColorSpan spanColor =  new ForegroundColorSpan(Color.parseColor(color));
                // EXCLUSIVE_INCLUSIVE grows the color only over text inserted at the end of the
                // range.
                spanString.setSpan(spanColor, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                CharacterStyle underlineSpan = new UnderlineSpan();
                spanString.setSpan(underlineSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            } catch (IndexOutOfBoundsException outOfBounds) {
                outOfBounds.printStackTrace();// 捕获越界异常
            } catch (Exception e) {
                e.printStackTrace();// 捕获其他异常
            }
        }
        return spanString;
    }

    public static SpannableString getDiffStyle(Context context,
                                               String commonString, int start, int end, int fontSize, String color) {
        SpannableString spanString = null;
        if (!(start < 0 || end < 0 || start > end)) {
            try {
                Resources res = context.getResources();
                spanString = new SpannableString(commonString);
                // The color is parsed before any span is set, so a bad color leaves the returned
                // string unstyled.
                ForegroundColorSpan spanColor = new ForegroundColorSpan(
                        Color.parseColor(color));
                AbsoluteSizeSpan spanFont = new AbsoluteSizeSpan(
                        (int) (fontSize * res.getDisplayMetrics().scaledDensity));
                spanString.setSpan(spanFont, start, end,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                spanString.setSpan(spanColor, start, end,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            } catch (IndexOutOfBoundsException outOfBounds) {
                outOfBounds.printStackTrace();// 捕获越界异常
            } catch (Exception e) {
                e.printStackTrace();// 捕获其他异常
            }
        }
        return spanString;
    }

}
