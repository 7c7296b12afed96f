package com.nortevio.ytxemotionkeyboard.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *
 * 表情创建工具类
 *
 */
@NBSInstrumented
public class EmojiSpanBuilder {
	
	public static SpannableString buildEmojiText(int type, Context context, TextView targetTv , String originText) {
		SpannableString emojiText = new SpannableString(originText);
		Resources res = context.getResources();
		// Matches a colon, one or more non-colon characters, and a colon, such as ":heart:".
		// A match that is not a known code is searched again from its closing colon, so in
		// "a:b:heart:" ":heart:" is still found after ":b:".
		Pattern pattern = Pattern.compile("[\\:]{1}[^:]+[\\:]{1}");
		Matcher matcher = pattern.matcher(emojiText);

		int searchStart = 0;
		while (matcher.find(searchStart)) {
			String emojiCode = matcher.group();
			int startIndex = matcher.start();
			searchStart = matcher.end();
			Integer res1 = EmotionUtils.getEmojiResource(type,emojiCode);
			// Unknown codes and unsupported types give -1 and stay plain text.
			if (res1 != null && res1 != -1) {
				// Icons are 1.3 times the text size; 40 px text gives 52 px square icons.
				int textSize = ((int)targetTv.getTextSize()) * 13 / 10;
				Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(res, res1);
				Bitmap resizeBmp = Bitmap.createScaledBitmap(bitmap,
						textSize, textSize, true);
				// The image replaces the whole code text, so the span covers exactly the matched
				// characters.
				emojiText.setSpan(new ImageSpan(context, resizeBmp), startIndex,
						Math.min((startIndex + emojiCode.length()), emojiText.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				
			} else {
				searchStart = matcher.end() - 1;
			}
		}

		return emojiText;
	}
}
