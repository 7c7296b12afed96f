package com.nortevio.ytxemotionkeyboard.model;

/**
 * What a tap on the emoji grid does: DELATE (the last cell) deletes before the cursor, EMOJI inserts
 * the tapped emoji's code.
 */
public enum EmojiActionType {
    DELATE,
    EMOJI
}
