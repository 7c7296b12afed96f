/*
 * Lets the emotion panel insert chosen text, and show, hide or query the panel.
 */
package com.nortevio.ytxemotionkeyboard.callback;

/**
 *
 * 当选中一个图标后插入到文本中去
 *
 */
public interface EmotionInputCallback {

	void insertText(String text);
	
	void setPanelVisible(boolean visible);
	
	boolean isPanelShown();
}
