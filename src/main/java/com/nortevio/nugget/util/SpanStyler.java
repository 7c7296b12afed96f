/*
 * Applies a size or colour span over [start, end) of a SpannableString in place, silently doing
 * nothing for empty text or an invalid range.
 */
package com.nortevio.nugget.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

public class SpanStyler {

    public static void setAbsoluteSize(SpannableString spannableString, int start, int end, int dp){
        if (TextUtils.isEmpty(spannableString.toString())){
            return;
        }
        // Requires a positive size and 0 <= start < end <= length; for "abc", start 1 and end 3
        // styles "bc". The one-argument AbsoluteSizeSpan takes the size in pixels.
        if (dp > 0 && start < end && start >= 0 && end  <= spannableString.length()){
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(dp);
            // With EXCLUSIVE_EXCLUSIVE, text inserted at either boundary is left unstyled.
            spannableString.setSpan(absoluteSizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public static void setForegroundColor(SpannableString spannableString, int start, int end, int color){
        if (TextUtils.isEmpty(spannableString.toString())){
            return;
        }
        // Same range check as setAbsoluteSize, without the size condition.
        if (start >= 0 && end <= spannableString.length() && start < end){
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
            spannableString.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
