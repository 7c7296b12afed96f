package com.nortevio.nugget.holder;

/**
 * EventBus event: a login finished; value is true when it succeeded.
 */
public class FlagHolderI {
    public boolean value;

    public FlagHolderI(boolean value) {
        this.value = value;
    }
}
