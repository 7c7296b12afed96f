// Stand-in for ActiveAndroid (com.activeandroid), not served by any registry: only what this project calls.
package com.activeandroid.query;

import com.activeandroid.Model;

/** SELECT * FROM the table of a model class. */
public final class Select {
    public Select() {
    }

    public From from(Class<? extends Model> table) {
        return new From(table, false);
    }
}
