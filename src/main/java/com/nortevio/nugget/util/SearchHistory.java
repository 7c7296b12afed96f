/*
 * Keeps recent searches as a JSON list in the "search_history" preferences under "key_history",
 * newest first, with at most 20 entries. A weakly referenced in-memory list caches reads, and
 * addHistory updates that list and then saves it. A quotation already in the list is moved to the
 * front by market code.
 */
package com.nortevio.nugget.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.nortevio.ngt.quotation.data.Quotation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SearchHistory {

    /**
     * A weak reference lets the garbage collector drop the list; getHistory then reloads it from
     * preferences.
     */
    private static WeakReference<ArrayList<Quotation>> historyCache = new WeakReference<ArrayList<Quotation>>(null);

    public static List<Quotation> getHistory(Context context) {
        ArrayList<Quotation> history = historyCache.get();
        if (history != null) return history;

        Gson gson = new Gson();
        String json = PrefsHelper.getStringWithDefault(context, "search_history", "key_history", "");
        // An empty stored string makes Gson return null, so getHistory returns null when there is
        // no history; addHistory replaces that with a new list.
        history = gson.fromJson(json, new TypeToken<ArrayList<Quotation>>() {
        }.getType());
        historyCache = new WeakReference<ArrayList<Quotation>>(history);
        return history;
    }

    public static void addHistory(Context context, Quotation quotation) {
        List<Quotation> history = getHistory(context);
        if (history == null) history = new ArrayList<>();
        // Trimming happens before the duplicate check: with 20 entries and the quotation at index
        // 5, the list goes to 19, then 18, then back to 19.
        if (history.size() > 19) {
            //最近浏览最多保存20条
            history.remove(history.size() - 1);
        }
        int index = MiscUtils.indexOfQuotation(history, quotation);
        if (index >= 0) {
            //先移除已有的工具
            history.remove(index);
        }
        // The newest entry goes to index 0.
        history.add(0, quotation);
        saveHistory(context, history);
    }

    private static void saveHistory(Context context, List<Quotation> history) {
        // Caches the new list created in addHistory; the cast holds because the list is either the
        // cached ArrayList or a new one.
        if (historyCache.get() == null) {
            historyCache = new WeakReference<ArrayList<Quotation>>((ArrayList<Quotation>) history);
        }
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, "search_history");
        Gson gson = new Gson();
        editor.putString("key_history", gson.toJson(history, new TypeToken<ArrayList<Quotation>>() {
        }.getType())).commit();
    }


    public static void clearHistory(Context context) {
        historyCache = new WeakReference<ArrayList<Quotation>>(null);
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, "search_history");
        // Stores an empty string, which getHistory then reads back as null.
        editor.putString("key_history", "").commit();
    }
}
