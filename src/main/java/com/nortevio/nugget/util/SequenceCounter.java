/*
 * Holds an index and timestamp fixed at construction, plus an atomic counter starting at zero that
 * is package-visible.
 */
package com.nortevio.nugget.util;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 保存索引、时间戳和计数器
 */
public class SequenceCounter {

    private int codeIndex;
    private long timeStamp;

    AtomicInteger counter;

    public SequenceCounter(int codeIndex, long timeStamp) {
        counter = new AtomicInteger(0);
        this.codeIndex = codeIndex;
        this.timeStamp = timeStamp;
    }
}
