/*
 * Inflates the chart module's detail layout, whose root is a LoadMoreRecycleView, and gives it a
 * linear layout manager and 30 rows of 100 px each. It then counts load-more requests. None may
 * come while the list rests at the top, and exactly one must come after a smooth scroll to the
 * end. The footer's text must read "loading" and then, after showLoadedAll, "loaded all".
 */
package fc.recycleview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import fc.com.recycleview.library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** A list inflated as its callers inflate it asks for more when scrolled to its end, and its footer shows the state. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadMoreRecycleViewTest {

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Takes the last position of getAdapter() as the footer. findViewHolderForAdapterPosition
     * gives null for a position that is not laid out, so the footer must be on screen when this
     * runs.
     */
    private static String footerText(RecyclerView list) {
        int footer = list.getAdapter().getItemCount() - 1;
        return ((TextView) list.findViewHolderForAdapterPosition(footer).itemView.findViewById(R.id.tv_content)).getText().toString();
    }

    @Test
    public void scrollingToTheEndAsksForMoreAndTheFooterShowsTheState() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        activity.setContentView(frame);
        // The chart module's detail list (DetailView) inflates its list from this layout.
        LayoutInflater.from(activity).inflate(com.nortevio.stock.chart.R.layout.widget_stock_detail, frame, true);
        // With attachToRoot true the layout's root becomes the frame's first child, so the
        // layout's root must be the LoadMoreRecycleView.
        LoadMoreRecycleView list = (LoadMoreRecycleView) frame.getChildAt(0);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                // Fixed 100 px rows make the 30 rows (3000 px) taller than the default Robolectric
                // screen, so the end starts out of view.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                return 30;
            }
        });
        // A one-element array lets the listener lambda change the count, since a captured local
        // variable must stay effectively final.
        int[] asked = {0};
        list.setOnLoadMoreListener(() -> asked[0]++);
        // Idling for 1100 ms without scrolling must not trigger a request.
        idle(1100);
        assertEquals(0, asked[0]);

        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // 5000 ms is enough for the smooth scroll to reach the footer.
        idle(5000);

        // Many scroll events reach the end, yet exactly one request is expected.
        assertEquals(1, asked[0]);
        assertEquals(activity.getString(R.string.res_load_more_loading), footerText(list));
        // showLoadedAll must switch the footer text, and the 100 ms idle lets the rebind run.
        list.showLoadedAll();
        idle(100);
        assertEquals(activity.getString(R.string.res_load_more_loaded_all), footerText(list));
    }
}
