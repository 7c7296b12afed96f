/*
 * Holds the static emoji tables, which are filled once when the class loads. emojiMap maps each
 * colon-wrapped code, such as ":heart:", to a local drawable id. emojiNames lists the same codes
 * in a fixed order for callers that need a sequence. getEmojiResource resolves a code for a given
 * source type. It returns -1 when no drawable is found, and both EmojiSpanBuilder and
 * EmotionGridAdapter pass their codes through it.
 */
package com.nortevio.ytxemotionkeyboard.utils;

import android.util.Log;

import com.nortevio.ytxemotionkeyboard.R;

import java.util.ArrayList;

/**
 *
 * 表情，图标工具类
 *
 */
public class EmotionUtils {

	public static android.support.v4.util.ArrayMap<String, Integer> emojiLookup = new android.support.v4.util.ArrayMap<>();
	/**
	 * Keys include both colons, so a lookup must use the full token, such as ":heart:" and not
	 * "heart". ArrayMap iteration follows key hashes rather than insertion order, which is why
	 * emojiNames keeps the order separately.
	 */
	public static android.support.v4.util.ArrayMap<String, Integer> emojiMap = new android.support.v4.util.ArrayMap<>();
	/**
	 * A public, mutable static list shared by every caller. Adding or removing entries here
	 * changes what every later reader sees.
	 */
	public static ArrayList<String>emojiNames = new ArrayList<String>();
	static {
        /**
         * the key represents the emoji code, and the value
         * represents the local drawable resource id
         */
        emojiMap.put(":+1:", R.drawable.emoji_good);
        // Each code added here should also be added to emojiNames below, and the reverse, so that
        // the ordered list and the lookup table cover the same codes.
        emojiMap.put(":heart:", R.drawable.emoji_heart);
        emojiMap.put(":hibiscus:", R.drawable.emoji_hibiscus);
        emojiMap.put(":clap:",R.drawable.emoji_clap);
		emojiMap.put(":muscle:",R.drawable.emoji_muscle);
		emojiMap.put(":100:",R.drawable.emoji_one_hundred);
		emojiMap.put(":gift:",R.drawable.emoji_gift);
		emojiMap.put(":beers:",R.drawable.emoji_beers);
		emojiMap.put(":ox:",R.drawable.emoji_ox);
		emojiMap.put(":tada:",R.drawable.emoji_tada);
		emojiMap.put(":blush:",R.drawable.emoji_blush);
		emojiMap.put(":smirk:",R.drawable.emoji_smirk);
		emojiMap.put(":heart_eyes:",R.drawable.emoji_heart_eyes);
		emojiMap.put(":kissing_heart:",R.drawable.emoji_kissing_heart);
		emojiMap.put(":flushed:",R.drawable.emoji_flushed);
		emojiMap.put(":relaxed:",R.drawable.emoji_relaxed);
		emojiMap.put(":kissing:",R.drawable.emoji_kissing);
		emojiMap.put(":stuck_out_tongue_closed_eyes:",R.drawable.emoji_stuck_out_tongue_closed_eyes);
		emojiMap.put(":cry:",R.drawable.emoji_cry);
		emojiMap.put(":angry:",R.drawable.emoji_angry);
		emojiMap.put(":frowning:",R.drawable.emoji_frowning);
		emojiMap.put(":disappointed:",R.drawable.emoji_disappointed);
		emojiMap.put(":fearful:",R.drawable.emoji_fearful);
		emojiMap.put(":cold_sweat:",R.drawable.emoji_cold_sweat);
		emojiMap.put(":confounded:",R.drawable.emoji_confounded);
		emojiMap.put(":confused:",R.drawable.emoji_confused);
		emojiMap.put(":sleeping:",R.drawable.emoji_sleeping);
		emojiMap.put(":hushed:",R.drawable.emoji_hushed);
		emojiMap.put(":sweat:",R.drawable.emoji_sweat);
		emojiMap.put(":disappointed_relieved:",R.drawable.emoji_disappointed_relieved);
		emojiMap.put(":sob:",R.drawable.emoji_sob);
		emojiMap.put(":joy:",R.drawable.emoji_joy);
		emojiMap.put(":astonished:",R.drawable.emoji_astonished);
		emojiMap.put(":scream:",R.drawable.emoji_scream);
		emojiMap.put(":mask:",R.drawable.emoji_mask);
		emojiMap.put(":neutral_face:",R.drawable.emoji_neutral_face);
		emojiMap.put(":no_mouth:",R.drawable.emoji_no_mouth);
		emojiMap.put(":relieved:",R.drawable.emoji_relieved);
		emojiMap.put(":innocent:",R.drawable.emoji_innocent);
		emojiMap.put(":angel:",R.drawable.emoji_angel);
		emojiMap.put(":ok_hand:",R.drawable.emoji_ok_hand);
		emojiMap.put(":thumbsdown:",R.drawable.emoji_thumbsdown);
		emojiMap.put(":v:",R.drawable.emoji_v);
		emojiMap.put(":wave:",R.drawable.emoji_wave);
		emojiMap.put(":pray:",R.drawable.emoji_pray);
		emojiMap.put(":beer:",R.drawable.emoji_beer);
		emojiMap.put(":cherry_blossom:",R.drawable.emoji_cherry_blossom);
		emojiMap.put(":broken_heart:",R.drawable.emoji_broken_heart);
		emojiMap.put(":chart_with_downwards_trend:",R.drawable.emoji_chart_with_downwards_trend);
		emojiMap.put(":chart_with_upwards_trend:",R.drawable.emoji_chart_with_upwards_trend);
		emojiMap.put(":crescent_moon:",R.drawable.emoji_crescent_moon);
		emojiMap.put(":chestnut:",R.drawable.emoji_chestnut);
		emojiMap.put(":mega:",R.drawable.emoji_mega);
		emojiMap.put(":moneybag:",R.drawable.emoji_moneybag);
		emojiMap.put(":ghost:",R.drawable.emoji_ghost);
		emojiMap.put(":hankey:",R.drawable.emoji_hankey);
		emojiMap.put(":dog:",R.drawable.emoji_dog);
		emojiMap.put(":pig:",R.drawable.emoji_pig);
		emojiMap.put(":see_no_evil:",R.drawable.emoji_see_no_evil);

        // The same 59 codes as emojiMap, each once and in the same order. A name listed here
        // without a map entry would resolve to -1.
        emojiNames.add(":+1:");
        emojiNames.add(":heart:");
        emojiNames.add(":hibiscus:");
        emojiNames.add(":clap:");
        emojiNames.add(":muscle:");
        emojiNames.add(":100:");
        emojiNames.add(":gift:");
        emojiNames.add(":beers:");
        emojiNames.add(":ox:");
        emojiNames.add(":tada:");
        emojiNames.add(":blush:");
        emojiNames.add(":smirk:");
        emojiNames.add(":heart_eyes:");
        emojiNames.add(":kissing_heart:");
        emojiNames.add(":flushed:");
        emojiNames.add(":relaxed:");
        emojiNames.add(":kissing:");
        emojiNames.add(":stuck_out_tongue_closed_eyes:");
        emojiNames.add(":cry:");
        emojiNames.add(":angry:");
        emojiNames.add(":frowning:");
        emojiNames.add(":disappointed:");
        emojiNames.add(":fearful:");
        emojiNames.add(":cold_sweat:");
        emojiNames.add(":confounded:");
        emojiNames.add(":confused:");
        emojiNames.add(":sleeping:");
        emojiNames.add(":hushed:");
        emojiNames.add(":sweat:");
        emojiNames.add(":disappointed_relieved:");
        emojiNames.add(":sob:");
        emojiNames.add(":joy:");
        emojiNames.add(":astonished:");
        emojiNames.add(":scream:");
        emojiNames.add(":mask:");
        emojiNames.add(":neutral_face:");
        emojiNames.add(":no_mouth:");
        emojiNames.add(":relieved:");
        emojiNames.add(":innocent:");
        emojiNames.add(":angel:");
        emojiNames.add(":ok_hand:");
        emojiNames.add(":thumbsdown:");
        emojiNames.add(":v:");
        emojiNames.add(":wave:");
        emojiNames.add(":pray:");
        emojiNames.add(":beer:");
        emojiNames.add(":cherry_blossom:");
        emojiNames.add(":broken_heart:");
        emojiNames.add(":chart_with_downwards_trend:");
        emojiNames.add(":chart_with_upwards_trend:");
        emojiNames.add(":crescent_moon:");
        emojiNames.add(":chestnut:");
        emojiNames.add(":mega:");
        emojiNames.add(":moneybag:");
        emojiNames.add(":ghost:");
        emojiNames.add(":hankey:");
        emojiNames.add(":dog:");
        emojiNames.add(":pig:");
        emojiNames.add(":see_no_evil:");
    }

	// returns -1 when the code or source type is unknown
	public static int getEmojiResource(int type,String emojiCode){
		// Stays null when the type is unknown or the code has no entry, and both cases become -1
		// at the return.
		Integer emojiId = null;
		switch (type){
			// Type 1 is the only source backed by a table. For example, getEmojiResource(1,
			// ":heart:") gives R.drawable.emoji_heart, while getEmojiResource(1, "heart") gives -1
			// because the key lacks the colons.
			case 1:
				emojiId = emojiMap.get(emojiCode);
				break;
			// Any other type, such as 2 or 0, only logs and falls through to -1, even for a code
			// that exists in emojiMap.
			default:
				Log.e("EmotionUtils","the emojiMap is null!! Handle Yourself ");
				break;
		}
		// Unboxes a found id and maps a missing one to -1, so callers never see null.
		return emojiId == null ? -1 : emojiId;
	}
	
	/**
	 * Returns the shared list itself rather than a copy, so changes made by a caller affect every
	 * other user.
	 */
	public static ArrayList<String> getEmojiNames(){
		return emojiNames;
	}

}
