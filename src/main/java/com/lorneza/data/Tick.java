package com.lorneza.data;

/**
 * One trade tick as the quote socket's tick requests (QuoteRequests.requestTicks, subscribeTicks)
 * deliver it to their callbacks.
 */
public class Tick {
}
