/*
 * Persists config values as strings in a private SharedPreferences file and reads them back.
 * Writes go through EditorAction, which opens an editor, lets a subclass fill it, then commits.
 */
package com.nortevio.library.onlineconfig;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;

class ConfigStorage {

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("online_config", 0);
    }

    public String getString2(Context context, String key) {
        // Returns "" when the key is missing, which callers treat as no cached value.
        return getPreferences(context).getString(key, "");
    }

    public void applyAction(Context context, EditorAction action) {
        action.commitTo(context);
    }

    public void saveConfig(Context context, final HashMap<String, String> configMap) {
        // A null map writes nothing; keys absent from the map keep their stored values.
        if (configMap != null) {
            this.applyAction(context, new EditorAction() {
                @Override
                public void editPreferences(SharedPreferences.Editor editor) {
                    Iterator iterator = configMap.keySet().iterator();
                    while (iterator.hasNext()) {
                        String key = (String) iterator.next();
                        // Entries with null values are skipped rather than stored.
                        if (configMap.get(key) != null) {
                            editor.putString(key, (String) configMap.get(key));
                        }
                    }

                }
            });
        }
    }

    abstract static class EditorAction {

        EditorAction() {
        }

        void commitTo(Context context) {
            SharedPreferences preferences = getPreferences(context);
            android.content.SharedPreferences.Editor editor = preferences.edit();
            this.editPreferences(editor);
            // commit writes synchronously on the calling thread; OnlineConfigManager reaches it
            // from the IO thread.
            editor.commit();
        }

        public abstract void editPreferences(android.content.SharedPreferences.Editor editor);
    }
}
