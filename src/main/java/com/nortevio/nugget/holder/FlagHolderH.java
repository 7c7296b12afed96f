package com.nortevio.nugget.holder;

/**
 * EventBus event: the live room went online (true) or offline (false).
 */
public class FlagHolderH {
    public boolean value;

    public FlagHolderH(boolean value) {
        this.value = value;
    }
}
