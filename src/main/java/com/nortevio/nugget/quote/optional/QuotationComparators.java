/*
 * Comparators for ordering quotations. UpDownComparator orders by up/down percent and is the one
 * the presenter uses. SelectPriceComparator orders by the change since the select price.
 * TopFirstComparator puts stocks marked top first. All three are raw Comparators that cast their
 * arguments to Quotation.
 */
package com.nortevio.nugget.quote.optional;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.nugget.quote.PriceState;
import com.nortevio.nugget.util.MiscUtils;

import java.util.Comparator;

public class QuotationComparators {

    /**
     * With Normal, which is also the no-argument default, every pair compares equal.
     */
    public static class UpDownComparator implements Comparator {
        private PriceState sortState = PriceState.Normal;

        public UpDownComparator() {

        }

        public UpDownComparator(PriceState state) {
            this.sortState = state;
        }

        public int compareByUpDown(Quotation q1, Quotation q2) {
            int state = 0;
            if (sortState != PriceState.Normal) {
                // A stock with a price of zero or less goes after every priced stock, in both sort
                // directions.
                if (q1.now <= 0 && q2.now <= 0) {
                    state = 0;
                } else if (q1.now <= 0) {
                    state = 1;
                } else if (q2.now <= 0) {
                    state = -1;
                } else {
                    // Only DownHigh sorts ascending; any other non-Normal state sorts descending.
                    // Example: with percents 2.5 and -1.0, HighDown puts 2.5 first, while DownHigh
                    // puts -1.0 first.
                    if (sortState == PriceState.DownHigh) {
                        if (q1.upDownPercent > q2.upDownPercent) {
                            state = 1;
                        } else if (q1.upDownPercent == q2.upDownPercent) {
                            state = 0;
                        } else {
                            state = -1;
                        }
                    } else {
                        if (q1.upDownPercent > q2.upDownPercent) {
                            state = -1;
                        } else if (q1.upDownPercent == q2.upDownPercent) {
                            state = 0;
                        } else {
                            state = 1;
                        }
                    }
                }
            }
            return state;
        }

        @Override
        public int compare(Object object1, Object object2) {
            Quotation stock1 = (Quotation) object1;
            Quotation stock2 = (Quotation) object2;
            return compareByUpDown(stock1, stock2);
        }

    }


    public static class SelectPriceComparator implements Comparator {

        public int compareBySelectPrice(Quotation q1, Quotation q2) {
            int state = 0;
            // Two quotations with the same market code compare equal without any calculation.
            if ((q1 == null && q2 == null) || (q1 != null && q2 != null && q1.getMarketCode().equals(q2.getMarketCode()))) {
                state = 0;
            } else if (q1 != null && q2 != null) {
                // The larger MiscUtils.calcChangePercent value of select price against current
                // price comes first.
                float p1 = MiscUtils.calcChangePercent(q1.getSelectPrice(), q1.now);
                float p2 = MiscUtils.calcChangePercent(q2.getSelectPrice(), q2.now);
                float difference = p2 - p1;
                if (difference == 0) state = 0;
                else if (difference > 0) state = 1;
                else state = -1;
            } else {
                // When exactly one side is null, the non-null quotation comes first.
                state = q1 != null ? -1 : 1;
            }
            return state;
        }

        @Override
        public int compare(Object object1, Object object2) {
            Quotation stock1 = (Quotation) object1;
            Quotation stock2 = (Quotation) object2;
            return compareBySelectPrice(stock1, stock2);
        }

    }

    /**
     * 将置顶的股票排在最前面
     */
    public static class TopFirstComparator implements Comparator {

        /**
         * Non-top stocks tie with each other, as do top stocks, so a stable sort keeps their order
         * within each group.
         */
        public int compareTopFirst(Quotation q1, Quotation q2) {
            int state = 0;
            if (q1.isTop && !q2.isTop) {
                state = -1;
            } else if (!q1.isTop && q2.isTop) {
                state = 1;
            }
            return state;
        }

        @Override
        public int compare(Object object1, Object object2) {
            Quotation stock1 = (Quotation) object1;
            Quotation stock2 = (Quotation) object2;
            return compareTopFirst(stock1, stock2);
        }

    }

}
