/*
 * Robolectric tests of the emoji input bar fragment, hosted in a plain FragmentActivity. showBar
 * builds the controller with setShowOnStart(false), binds it to a fresh container and collects
 * sent text through the callback. It then commits the fragment synchronously and idles. pickHeart
 * opens the panel with the emoji button and clicks the second cell of the first grid page. The
 * tests check three things: the field holds the emoji's code text under exactly one ImageSpan,
 * send hands that text on and clears the field, and a colon typed earlier does not stop the emoji
 * from being recognised.
 */
package com.nortevio.ytxemotionkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.nortevio.ytxemotionkeyboard.callback.EmotionInputCallback;
import com.nortevio.ytxemotionkeyboard.fragment.EmotionInputController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The emoji input bar as the live room uses it: the emoji button opens the panel, a picked emoji
 * shows as its image over its code, and send hands the code text to the caller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmotionInputTest {

    /**
     * Advances the main looper's clock by millis and runs every task that falls due in that time,
     * so posts delayed by up to millis take effect.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Puts the input bar into an activity, with sent texts collected in {@code sent}. */
    private static EmotionInputController showBar(List<String> sent) {
        // setup() drives the activity through create, start and resume, so a fragment can be
        // attached to it at once.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        // A fragment transaction's replace needs a container id, and generateViewId supplies one
        // that does not clash with the activity's own views.
        root.setId(View.generateViewId());
        activity.setContentView(root);
        EmotionInputController controller = new EmotionInputController.EmotionInputControllerBuilder()
                .createFragment()
                .setShowOnStart(false)
                .build();
        controller.bindView(root);
        // Only insertText records anything. setPanelVisible is ignored, and isPanelShown reports
        // the controller's own panel state.
        controller.setInputCallback(new EmotionInputCallback() {
            @Override
            public void insertText(String text) {
                sent.add(text);
            }

            @Override
            public void setPanelVisible(boolean visible) {
            }

            @Override
            public boolean isPanelShown() {
                return controller.isPanelOpen();
            }
        });
        // commitNow runs the transaction synchronously, so getFragment().getView() is already
        // non-null when showBar returns.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(root.getId(), controller.getFragment())
                .commitNow();
        idle(100);
        return controller;
    }

    /** Opens the emoji panel and taps the first page's second cell, the ":heart:" emoji. */
    private static void pickHeart(EmotionInputController controller, View bar) {
        // Clicking the emoji button opens the panel; the 300 ms idle lets delayed work finish
        // before isPanelOpen is asserted.
        bar.findViewById(R.id.iv_emoji_change).performClick();
        idle(300);
        assertTrue(controller.isPanelOpen());
        ViewPager pages = (ViewPager) bar.findViewById(R.id.vp_complate_emotion_layout);
        // Takes the pager's first child as the first page of the grid.
        GridView firstPage = (GridView) pages.getChildAt(0);
        // Position 1 with id 1 is the grid's second cell, the one whose code is ":heart:".
        firstPage.performItemClick(firstPage.getChildAt(1), 1, 1);
    }

    @Test
    public void pickedEmojiShowsAsImageAndIsSentAsItsCode() {
        List<String> sent = new ArrayList<>();
        EmotionInputController controller = showBar(sent);
        View bar = controller.getFragment().getView();

        pickHeart(controller, bar);

        EditText input = (EditText) bar.findViewById(R.id.et_input_comment);
        Editable text = input.getText();
        assertEquals(":heart:", text.toString());
        // Exactly one ImageSpan must cover the whole text, from 0 to its length (7 for ":heart:"),
        // so the code shows as a single image.
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(1, spans.length);
        assertEquals(0, text.getSpanStart(spans[0]));
        assertEquals(text.length(), text.getSpanEnd(spans[0]));

        // Send must pass the raw code text, not the image, to insertText, and then empty the
        // field.
        bar.findViewById(R.id.tv_send).performClick();
        assertEquals(Arrays.asList(":heart:"), sent);
        assertEquals("", input.getText().toString());
    }

    @Test
    public void emojiAfterTextWithAColonStillShowsAsImage() {
        EmotionInputController controller = showBar(new ArrayList<>());
        View bar = controller.getFragment().getView();
        EditText input = (EditText) bar.findViewById(R.id.et_input_comment);
        // This text contains a colon of its own, so it could be mistaken for the start of an emoji
        // code.
        input.setText("10:30 ");
        // Moves the cursor to the end so the emoji is inserted after "10:30 ".
        input.setSelection(input.length());

        pickHeart(controller, bar);

        Editable text = input.getText();
        assertEquals("10:30 :heart:", text.toString());
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(1, spans.length);
        // The span must start at 6, the length of "10:30 ", which shows the earlier colon was not
        // taken as part of the emoji code.
        assertEquals(6, text.getSpanStart(spans[0]));
        assertEquals(text.length(), text.getSpanEnd(spans[0]));
    }
}
