/*
 * Unpacks base64-style text into 32-bit integers and reads them as per-minute line points.
 * parseMinLineData runs decodeValues, then parseMinLine, which takes the ints in triples against
 * HH:mm labels built by buildTimeSlots, timeRange and padTwoDigits. All methods are static and
 * keep no state.
 */
package com.nortevio.ngt.quotation.socket;

import com.nortevio.ngt.quotation.data.MinLine;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MinLineParser {

    public static MinLine parseMinLineData(String data) {
        return parseMinLine(decodeValues(data), false, "");
    }

    /**
     * Unknown characters, including '=', map to 0, and a space counts as '+'.
     */
    public static int base64Index(String str) {
        final String base64CodeSet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
        int index = base64CodeSet.indexOf(str.replace(' ', '+'));
        return index < 0 ? 0 : index;
    }

    // Unpacks the base64-encoded bit stream into a list of integer values.
    public static List<Integer> decodeValues(String encodeText) {

        if (encodeText == null || encodeText.length() <= 0) return new ArrayList<Integer>();
        List<Integer> vals = new ArrayList<Integer>();
        int r = 64767;

        int i = 0;
        int len = encodeText.length();
        int m = 0;
        int charB = 0;
        int z = 0;

        while (i < len) {
            int v = base64Index(String.valueOf(encodeText.charAt(i++)));

            z = m & 6;
            if (z != 0) {
                z ^= 7;
            } else {
                z = 5;
            }
            // From m = 0, the 32 bits of a value are filled like this: char 1 sets bits 2–7, char
            // 2 sets bits 0–1 and 12–15, char 3 sets bits 8–11 and 22–23, char 4 sets bits 16–21,
            // char 5 sets bits 26–31 and char 6 sets bits 24–25. Bits 26–31 include the sign bit,
            // so values can be negative.
            charB |= (v >> (5 - z)) << ((m ^ 7) - z);

            if (charB == r && v == 63) {
                charB = 0xFFFF;
            }

            // When m passes 25 the value is emitted and m wraps by 32. The current character's low
            // bits then start the next value: 30 becomes -2, which shifts them to bits 4–7. Bits
            // left after the last character are never emitted.
            if (m > 25) {
                m -= 32;
                vals.add((int) charB);
                charB = 0;
            }

            int x = (int) ((1 << (5 - z)) - 1);
            int y = (v & x);
            charB |= (y << (z + ((m | 7) + 4)));

            m += 6;
        }
        return vals;
    }


    /**
     * Each slot reads vals[i] as average price and vals[i+1] as price, both divided by 1000, and
     * vals[i+2] as volume divided by 100: 12345, 12500, 250 give 12.345, 12.5, 2.5. With
     * isMainLand set only the price is kept and no totals are set.
     */
    public static MinLine parseMinLine(List<Integer> vals, boolean isMainLand, String productCode) {

        // With 365 values, the ones at 360–362 are dropped and the last two move up.
        for (int i = 0; i < 3 && vals.size() > 360; i++) {
            vals.remove(360);
        }

        double minuteTurnover = 0;
        double perMinuteTurnover = 0;

        MinLine minLine = new MinLine();

        String[] times = withDefaultTimes(null);

        int l = times.length * 3;

        for (int i = 0; i < l; i += 3) {

            try {
                int tIdx = (int) Math.floor(i / 3.0);
                if (isMainLand) {
                    MinLine.Data data = new MinLine.Data();

                    data.time = times[tIdx];
                    data.price = vals.get(i + 1) / 1000.0;

                    minLine.datas.add(data);
                } else {
                    MinLine.Data data = new MinLine.Data();

                    data.time = times[tIdx];
                    data.avgPrice = vals.get(i) / 1000.0;
                    data.price = vals.get(i + 1) / 1000.0;
                    data.volume = vals.get(i + 2) / 100.0;

                    minLine.datas.add(data);

                    if (minLine.datas.get(tIdx).volume > 0)
                        minuteTurnover += minLine.datas.get(tIdx).volume;
                    // A zero price copies the previous slot's price and average, so gaps draw
                    // flat.
                    if ((minLine.datas.get(tIdx).price == 0) && minLine.datas.size() > 1) {
                        minLine.datas.get(tIdx).price = minLine.datas.get(tIdx - 1).price;
                        minLine.datas.get(tIdx).avgPrice = minLine.datas.get(tIdx - 1).avgPrice;
                    }
                    // The totals use the sum of the positive volumes, multiplied by the last
                    // positive average: volumes 2.0 and 3.0 with average 10.5 give 5.0 and 52.5.
                    if (minLine.datas.get(tIdx).avgPrice > 0) {
                        perMinuteTurnover = minLine.datas.get(tIdx).avgPrice;
                    }

                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }


        try {
            if (minLine.datas.get(0).price < 0) {
                minLine.datas.get(0).price = 0.0;
                minLine.datas.get(0).avgPrice = 0.0;
                minuteTurnover = 0;
            }

            if (!isMainLand) {
                minLine.totalVolume = minuteTurnover;
                minLine.totalAmount = minuteTurnover * perMinuteTurnover;
            }

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return minLine;

    }

    public static String[] withDefaultTimes(String[] symbolTimes) {
        return (symbolTimes == null || symbolTimes.length == 0) ? buildTimeSlots(new String[][]{}) : symbolTimes;
    }


    /**
     * Each pair is an inclusive "HH:mm" range, counted in minutes since midnight: "09:30" to
     * "11:30" is 570–690, which gives 121 labels.
     */
    public static String[] buildTimeSlots(String[][] timeRange) {

        List<String> timeSlots = new ArrayList<>();
        for (String pair[] : timeRange) {

            int fromTime = Integer.valueOf(pair[0].split(":")[0]) * 60 + Integer.valueOf(pair[0].split(":")[1]);
            int toTime = Integer.valueOf(pair[1].split(":")[0]) * 60 + Integer.valueOf(pair[1].split(":")[1]);

            timeSlots.addAll(Arrays.asList(timeRange(fromTime, toTime)));
        }

        String[] temp = new String[timeSlots.size()];
        timeSlots.toArray(temp);
        return temp;
    }

    public static String[] timeRange(int fromTime, int toTime) {
        String[] timeSlots = new String[toTime - fromTime + 1];
        for (int i = 0, t = fromTime; t <= toTime; i++, t++) {
            timeSlots[i] = padTwoDigits(t / 60) + ":" + padTwoDigits(t % 60);
        }
        return timeSlots;
    }

    public static String padTwoDigits(int v) {
        return v < 0 ? "" : (v < 10 ? "0" + v : String.valueOf(v));
    }


}
