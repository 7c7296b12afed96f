/*
 * Runs a comment input bar made of an EditText, a send button, an emoji toggle and a pager holding
 * one emoji picker fragment. initView finds the views. onViewCreated then wires them into an
 * EmojiKeyboard together with the root view set through setRootView, and registers the listeners
 * and the picker. onKeyboardStateChanged and onVisibilityChanged each update a flag, and
 * updateEmotionState combines both flags into emotionPanelOpen, reporting each open or close
 * change to the EmotionInputCallback. Picked emojis are inserted at the cursor, and sent text goes
 * to the callback, after which the keyboard, picker page and focus are reset.
 */
package com.nortevio.ytxemotionkeyboard.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nortevio.ytxemotionkeyboard.EmojiKeyboard;
import com.nortevio.ytxemotionkeyboard.R;
import com.nortevio.ytxemotionkeyboard.adapter.EmotionFragmentAdapter;
import com.nortevio.ytxemotionkeyboard.callback.EmotionInputCallback;
import com.nortevio.ytxemotionkeyboard.keyboard.KeyboardHelper;
import com.nortevio.ytxemotionkeyboard.keyboard.KeyboardVisibilityListener;
import com.nortevio.ytxemotionkeyboard.model.EmojiActionType;
import com.nortevio.ytxemotionkeyboard.utils.EmojiSpanBuilder;
import com.nortevio.ytxemotionkeyboard.utils.StringUtils;
import com.nortevio.ytxemotionkeyboard.widget.InterceptRelativeLayout;
import com.nortevio.ytxemotionkeyboard.widget.NoHorizontalScrollerViewPager;
import com.nortevio.ytxemotionkeyboard.widget.SendTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情输入框fragment
 */
public class EmotionTextInputFragment extends EmojiBaseFragment implements EmojiKeyboard.KeyboardStateListener,
        KeyboardVisibilityListener, EmotiomComplateFragment.OnEmojiSelectedListener, InterceptRelativeLayout.KeyboardShowCondition {
    private View rootView;
    private EditText inputEditText;
    private SendTextView sendButton;
    private NoHorizontalScrollerViewPager emotionPager;
    private LinearLayout emotionLayout;
    private ImageView emojiToggle;
    private InterceptRelativeLayout editContainer;
    /**
     * keyboardShown and panelVisible are the raw inputs. emotionPanelOpen is the last state
     * reported to inputCallback, so each change is reported only once.
     */
    private boolean panelVisible;
    private boolean keyboardShown;
    private boolean emotionPanelOpen;
    private EmojiKeyboard keyboard;
    /**
     * Must be set before onViewCreated. setupEditContainer registers only if it is non-null, and
     * isEmojiEnabled, updateEmotionState and sendMessage dereference it directly.
     */
    private EmotionInputCallback inputCallback;
    private EmotiomComplateFragment emotionFragment;
    /**
     * initEmotionPager clears this list before adding the picker, so repeated calls do not add
     * duplicates.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private void bindViews(View view) {
        inputEditText = (EditText) view.findViewById(R.id.et_input_comment);
        sendButton = (SendTextView) view.findViewById(R.id.tv_send);
        emotionPager = (NoHorizontalScrollerViewPager) view.findViewById(R.id.vp_emotionview_layout);
        emotionLayout = (LinearLayout) view.findViewById(R.id.ll_emotion_layout);
        emojiToggle = (ImageView) view.findViewById(R.id.iv_emoji_change);
        editContainer = (InterceptRelativeLayout) view.findViewById(R.id.rl_edit_container);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
    }

    private void setupListeners() {
        addTextWatcher();
        registerKeyboardObserver();
        bindKeyboard();
        setupEditContainer();
    }

    private void addTextWatcher() {
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                int count = editable.length();
                String content = editable.toString().replaceAll("\\s", "");
                // Whitespace is removed before the length test. Text such as three spaces (count
                // 3, content length 0) therefore keeps the gray background, like an empty field.
                if (count == 0 || content.length() == 0) {
                    sendButton.setBackgroundResource(R.drawable.bg_import_inner_text_gray);
                } else if (count > 0) {
                    sendButton.setBackgroundResource(R.drawable.bg_import_inner_text_red);
                }
            }
        });
    }

    private void registerKeyboardObserver() {
        KeyboardHelper.watch(getActivity(), this);
    }

    private void bindKeyboard() {
        keyboard.setKeyboardShowCondition(this);
    }

    private void setupEditContainer() {
        // Registration here depends on inputCallback being set before setupListeners runs;
        // bindKeyboard registers with the keyboard either way.
        if (inputCallback != null && editContainer != null) {
            editContainer.setKeyboardShowCondition(this);
        }
    }

    private void setupEmotionPanel() {
        initEmotionPager();
    }

    private void initEmotionPager() {
        // The factory stores map type 1 in the picker's arguments, and the picker reports it with
        // every emoji.
        emotionFragment = (EmotiomComplateFragment) EmotionFragmentFactory.getInstance().createEmotionFragment(1);
        emotionFragment.setEmojiSelectListener(this);
        fragments.clear();
        fragments.add(emotionFragment);

        EmotionFragmentAdapter adapter = new EmotionFragmentAdapter(getActivity().getSupportFragmentManager(), fragments);
        emotionPager.setAdapter(adapter);
    }

    private void updateEmotionState() {
        // Only transitions are acted on. Opening needs the keyboard or the panel shown, and
        // closing needs both hidden. Any other combination changes nothing, so the callback is not
        // called again for the same state.
        if ((keyboardShown || panelVisible) && !emotionPanelOpen) {
            // 键盘/面板显示且开关关闭时打开开关
            inputCallback.setPanelVisible(true);
            emotionPanelOpen = true;
        } else if ((!keyboardShown && !panelVisible) && emotionPanelOpen) {
            // 键盘/面板隐藏且开关打开时关闭开关
            inputCallback.setPanelVisible(false);
            emotionPanelOpen = false;
            // Focus is cleared only on the close transition.
            clearInputFocus();
        }
    }

    private void clearInputFocus() {
        if (inputEditText != null) {
            inputEditText.clearFocus();
        }
    }

    private void sendMessage() {
        // Nothing is sent if the view is not bound yet or if the text is empty or whitespace-only.
        if (inputEditText == null || StringUtils.isEmpty(inputEditText.getEditableText().toString()) ||
                inputEditText.length() == 0 || StringUtils.isBlank(inputEditText.getText().toString())) {
            return;
        }
        inputCallback.insertText(inputEditText.getText().toString());
        // Clearing the field also triggers the text watcher, which turns the send button gray.
        inputEditText.setText("");

        resetInputState();
    }

    @Override
    protected void initView(View view) {
        bindViews(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_emoji_keyboard, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d("EmotionInputFragment", "onViewCreated");
        // bindViews must have run and rootView must already be set through setRootView, because
        // the builder takes these references now.
        keyboard = EmojiKeyboard.with(getActivity())
                .bindEmotionLayout(emotionLayout)
                .bindContentView(rootView)
                .bindEditText(inputEditText)
                .bindEmotionButton(emojiToggle)
                .build();
        // The listeners use the keyboard, so they are set up only after it is built.
        setupListeners();
        setupEmotionPanel();
    }

    @Override
    public void onEmojiSelected(EmojiActionType emojiActionType, int emotionMapType, String emotionCode) {
        if (emojiActionType == EmojiActionType.DELATE) {
            // Deletion goes through a DEL key-down event, so the EditText's normal delete-key
            // handling decides what is removed.
            inputEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        } else if (emojiActionType == EmojiActionType.EMOJI) {
            String text = inputEditText.getEditableText().toString();
            // An emoji is inserted only while the current length plus 4 stays within 300: a
            // 296-character text is accepted and a 297-character text is not.
            if (TextUtils.isEmpty(text) || (text.length() + 4) <= 300) {
                int start = inputEditText.getSelectionStart();
                StringBuilder sb = new StringBuilder(inputEditText.getText().toString());
                // The code is spliced in at the selection start, and the whole text is rebuilt
                // through EmojiSpanBuilder. For example, "ab" with the cursor at 1 and code "[x]"
                // becomes "a[x]b", with the cursor moved to 4, capped at 1500.
                sb.insert(start, emotionCode);
                inputEditText.setText(EmojiSpanBuilder.buildEmojiText(emotionMapType, getActivity().getApplicationContext(), inputEditText, sb.toString()));
                inputEditText.setSelection(Math.min(start + emotionCode.length(), 1500));
            }
        }
    }

    public void setInputCallback(EmotionInputCallback inputCallback) {
        this.inputCallback = inputCallback;
    }

    @Override
    public void onKeyboardStateChanged(boolean isShow) {
        this.keyboardShown = isShow;
        // The combined state is evaluated 200 ms later on the calling thread's looper, so a
        // visibility change that arrives in the meantime is already in panelVisible.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateEmotionState();
            }
        }, 200);
    }

    @Override
    public boolean isEmojiEnabled() {
        // This condition is registered with both the keyboard and the edit container, and it
        // defers to the callback's isPanelShown().
        return inputCallback.isPanelShown();
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        Log.d("bindToEmotionButton", "------------onVisibilityChanged-->" + isVisible);
        this.panelVisible = isVisible;
        // Unlike keyboard changes, visibility changes are combined immediately.
        updateEmotionState();
    }

    public boolean isEmotionPanelOpen() {
        return emotionPanelOpen;
    }

    /**
     * 重置输入框状态
     */
    public void resetInputState() {
        // Each step is skipped while its object does not exist yet, so calling this before
        // onViewCreated can at most clear focus.
        if (keyboard != null) {
            keyboard.reset();
        }

        // 回到表情Tab页第一页
        if (emotionFragment != null) {
            emotionFragment.resetToFirstPage();
        }

        clearInputFocus();
    }
}
