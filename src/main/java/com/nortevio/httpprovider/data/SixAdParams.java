/*
 * Six boolean show flags for ad slots, all false until set.
 */
package com.nortevio.httpprovider.data;

public class SixAdParams {
    public boolean showMultiStockAd;
    public boolean showSelectAd;
    public boolean showOptionalNewsAd;
    public boolean showRealTimeNewsAd;
    public boolean showHotNuggetAd;
    public boolean showSecuritiesNewsAd;
}
