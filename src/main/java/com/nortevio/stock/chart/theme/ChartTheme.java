/*
 * Builds one set of chart colours and sizes for a ThemeMode. ChartThemeBuilder builds the
 * HeaderStyle first and passes it to the index, volume, grid, bar, chart-colour and index-tab
 * factories, which copy some of its int colours into their own fields; the time-axis factory takes
 * only the mode. Every style is a holder of public mutable fields, so editing a field of a built
 * theme affects every holder of that theme object. defaultTheme is built once, in WHITE mode, when
 * the class is initialised.
 */
package com.nortevio.stock.chart.theme;

import android.graphics.Color;

import com.nortevio.stock.chart.R;

/**
 * 定义图表的各元素颜色和尺寸
 */
public class ChartTheme {
    /**
     * Public, static and not final, so any code can replace it or edit its fields, and the change
     * is seen by every user of the default.
     */
    public static ChartTheme defaultTheme = new ChartThemeBuilder(ThemeMode.WHITE).build();
    /**
     * Set first by the builder, because the other factories read its colours while they build.
     */
    public HeaderStyle headerStyle;
    public IndexStyle indexStyle;
    public VolumeStyle volumeStyle;
    public GridStyle gridStyle;
    public BarStyle barStyle;
    public TimeAxisStyle timeAxisStyle;
    public IndexTabStyle indexTab;
    /** Colours of the K-line marker: the bar style, whose rise, fall and flat colours it reads. */
    public BarStyle klineMarker;

    /**
     * The type here is the top-level ChartTheme.ChartColors with instance fields, not the
     * BarStyle.ChartColors holder of static fields that has the same simple name.
     */
    public ChartColors colors;

    /**
     * Selects the branch in each factory; the switch-based factories with a default branch give
     * every non-WHITE mode the BLACK values, and a null mode makes a switch on it throw
     * NullPointerException.
     */
    public enum ThemeMode {
        BLACK, WHITE
    }

    /**
     * upColor mirrors the header text colour in both modes, and bandColor always equals
     * backgroundColor.
     */
    public static class IndexStyle {
        public int upColor;
        public int labelColor;
        public int textColor;
        public int lineColor;
        public int backgroundColor;
        public int markColor;
        public int borderColor;
        public int highlightColor;

        public int maColor;
        public int maColor2;
        public int alertColor;
        public int upLabelColor;
        public int downLabelColor;
        public int equalLabelColor;
        public int bandColor;

        /**
         * build() reads colors.textColor when it runs; the int is copied, so later edits to the
         * header do not reach an IndexStyle already built.
         */
        static class IndexStyleFactory {
            private ThemeMode mode;
            private HeaderStyle colors;

            public IndexStyleFactory(ThemeMode mode, HeaderStyle colors) {
                this.mode = mode;
                this.colors = colors;
            }

            public IndexStyle build() {
                IndexStyle style = new IndexStyle();
                // Only WHITE has its own case; the default branch supplies the BLACK values.
                switch (mode) {
                    case WHITE:
                        style.upColor = colors.textColor;
                        style.labelColor = Color.parseColor("#999999");
                        style.textColor = Color.parseColor("#999999");
                        style.lineColor = Color.parseColor("#e6e6e6");
                        // In WHITE both moving-average colours reuse the line colour, while the
                        // default branch gives them a value of their own.
                        style.maColor = style.lineColor;
                        style.maColor2 = style.lineColor;
                        style.alertColor = Color.parseColor("#ff3333");
                        style.upLabelColor = Color.parseColor("#12b33a");
                        style.downLabelColor = Color.parseColor("#999999");
                        style.backgroundColor = Color.parseColor("#f5f7ff");
                        style.markColor = Color.parseColor("#ff3333");
                        style.borderColor = Color.parseColor("#ffffff");
                        style.highlightColor = Color.parseColor("#ff3333");
                        style.equalLabelColor = Color.parseColor("#999999");
                        // Must stay after the backgroundColor assignment; reading it earlier would
                        // copy the int default 0.
                        style.bandColor = style.backgroundColor;
                        break;
                    default:
                        style.upColor = colors.textColor;
                        style.labelColor = Color.parseColor("#899198");
                        style.textColor = Color.parseColor("#666666");
                        style.lineColor = Color.parseColor("#ff333232");
                        style.maColor = Color.parseColor("#2e3a46");
                        style.maColor2 = style.maColor;
                        style.alertColor = Color.RED;
                        style.upLabelColor = Color.GREEN;
                        style.downLabelColor = Color.WHITE;
                        style.backgroundColor = Color.parseColor("#f5f7ff");
                        style.markColor = Color.WHITE;
                        style.borderColor = Color.parseColor("#ffffff");
                        style.highlightColor = Color.parseColor("#ff3333");
                        style.equalLabelColor = Color.parseColor("#999999");
                        style.bandColor = style.backgroundColor;
                        break;
                }
                return style;
            }
        }
    }

    /**
     * The sizes are bare ints; this class does no unit conversion on them.
     */
    public static class TimeAxisStyle {
        public int textColor;
        public int labelColor;
        public int textSize;
        public int labelTextSize;
        public int lineColor;
        public int backgroundColor;
        public int highlightColor;
        public int crosshairColor;
        public int alertColor;

        static class TimeAxisStyleFactory {
            private ThemeMode mode;

            public TimeAxisStyleFactory(ThemeMode mode) {
                this.mode = mode;
            }

            public TimeAxisStyle build() {
                TimeAxisStyle style = new TimeAxisStyle();
                // There is no default branch, so a mode other than WHITE or BLACK returns a style
                // with every field left at 0.
                switch (mode) {
                    case WHITE:
                        style.textColor = Color.parseColor("#e6e6e6");
                        style.labelColor = Color.parseColor("#333333");
                        style.textSize = 11;
                        style.labelTextSize = 12;
                        style.lineColor = Color.parseColor("#e6e6e6");
                        style.backgroundColor = Color.parseColor("#ffffff");
                        style.highlightColor = Color.parseColor("#19fa4c4c");
                        style.crosshairColor = Color.parseColor("#333333");
                        style.alertColor = Color.parseColor("#ff3333");
                        break;
                    // BLACK sets only the text, label and line colours and the two sizes;
                    // background, highlight, crosshair and alert colours keep the int default of
                    // 0.
                    case BLACK:
                        style.textColor = Color.parseColor("#e6e6e6");
                        style.labelColor = Color.parseColor("#999999");
                        style.textSize = 14;
                        style.labelTextSize = 14;
                        style.lineColor = Color.parseColor("#e6e6e6");
                        break;
                }
                return style;
            }
        }
    }

    /**
     * lineWidth 3 and dashWidth 1 are the same in both modes.
     */
    public static class GridStyle {
        public int gridLineColor;
        public int axisColor;
        public int labelColor;
        public int upColor;
        public int downColor;
        public int borderColor;
        public int lineWidth;
        public int dashWidth;

        static class GridStyleFactory {
            private ThemeMode mode;
            private HeaderStyle colors;

            public GridStyleFactory(ThemeMode mode, HeaderStyle colors) {
                this.mode = mode;
                this.colors = colors;
            }

            public GridStyle build() {
                GridStyle style = new GridStyle();
                switch (mode) {
                    case WHITE:
                        // WHITE draws grid lines and axes in the header text colour; the default
                        // branch uses one fixed value for both.
                        style.gridLineColor = colors.textColor;
                        style.axisColor = colors.textColor;
                        style.labelColor = Color.parseColor("#666666");
                        style.upColor = Color.parseColor("#ff3333");
                        // downColor copies upColor in both modes, so up and down grid marks share
                        // one colour.
                        style.downColor = style.upColor;
                        style.borderColor = Color.parseColor("#ffdddddd");
                        style.lineWidth = 3;
                        style.dashWidth = 1;
                        break;
                    default:
                        style.gridLineColor = Color.parseColor("#1d2228");
                        style.axisColor = Color.parseColor("#1d2228");
                        style.labelColor = Color.parseColor("#666666");
                        style.upColor = Color.parseColor("#FF3333");
                        style.downColor = style.upColor;
                        style.borderColor = Color.parseColor("#ffdddddd");
                        style.lineWidth = 3;
                        style.dashWidth = 1;
                        break;
                }
                return style;
            }
        }
    }

    public static class BarStyle {
        public int upColor;
        public int downColor;
        public int textColor;
        public int borderColor;

        public int maColor;
        public int maColor2;
        public int maColor3;

        public int labelColor;
        public int backgroundColor;
        public int riseColor;
        public int fallColor;
        public int flatColor;

        /**
         * Colours of the line-type and adjustment tab bars and their popups.
         */
        public static class ChartColors {
            /**
             * These are static, so one value is shared by every theme and mode; the factories in
             * this class do not write them.
             */
            public static int backgroundColor = Color.parseColor("#ffffff");
            public static int selectedTextColor = Color.parseColor("#ff3333");
            public static int unselectedTextColor = Color.parseColor("#666666");
            public static int fillColor = Color.parseColor("#ffffff");
            public static int strokeColor = Color.parseColor("#e6e6e6");
            public static int barColor = Color.parseColor("#ff3333");
            /** In dp. */
            public static float strokeWidth = 1f;
            /** In dp. */
            public static float barHeight = 2f;
        }

        /**
         * Border of the tab bars and popups.
         */
        public static class ChartDimens {
            /**
             * Static like the tab-bar colours above, so it does not change with the theme mode.
             */
            public static int borderColor = Color.parseColor("#e6e6e6");
            /** In dp. */
            public static float borderHeight = 1f;
        }

        static class BarStyleFactory {
            private ThemeMode mode;
            private HeaderStyle colors;

            public BarStyleFactory(ThemeMode mode, HeaderStyle colors) {
                this.mode = mode;
                this.colors = colors;
            }

            public BarStyle build() {
                BarStyle style = new BarStyle();
                switch (mode) {
                    case WHITE:
                        // WHITE gives the bar distinct fixed up and down colours.
                        style.upColor = Color.parseColor("#fafafa");
                        style.downColor = Color.parseColor("#80b5ff");
                        style.textColor = Color.parseColor("#585d66");
                        style.borderColor = Color.parseColor("#999999");

                        // The three moving-average colours come from the header's up, down and
                        // change colours in both modes.
                        style.maColor = colors.upColor;
                        style.maColor2 = colors.downColor;
                        style.maColor3 = colors.changeColor;
                        style.labelColor = Color.parseColor("#999999");
                        break;
                    default:
                        // In the default branch up and down both take the header text colour, so
                        // up and down bars look the same.
                        style.upColor = colors.textColor;
                        style.downColor = style.upColor;
                        style.textColor = Color.parseColor("#ffffff");
                        style.borderColor = Color.parseColor("#c8c8c8");

                        style.maColor = colors.upColor;
                        style.maColor2 = colors.downColor;
                        style.maColor3 = colors.changeColor;
                        style.labelColor = Color.parseColor("#999999");
                        break;
                }
                // Rise, fall and flat follow the header's up, change and down colours; the
                // background is the bar's up colour.
                style.riseColor = colors.upColor;
                style.fallColor = colors.changeColor;
                style.flatColor = colors.downColor;
                // Read after the switch, so it picks up the mode's value: in BLACK this ends up as
                // the header text colour via upColor.
                style.backgroundColor = style.upColor;
                return style;
            }
        }
    }

    /**
     * Index tab bar: background, text, bottom divider and selected indicator. Heights are in dp.
     */
    public static class IndexTabStyle {
        /**
         * Normal and selected backgrounds both come from the header background, so a selected tab
         * differs only in text colour and indicator.
         */
        public int normalBackgroundColor;
        public int selectedBackgroundColor;
        public int normalTextColor;
        public int selectedTextColor;
        public int dividerColor;
        public float dividerHeight;
        public int indicatorColor;
        public float indicatorHeight;

        static class IndexTabStyleFactory {
            private ThemeMode mode;
            private HeaderStyle colors;

            public IndexTabStyleFactory(ThemeMode mode, HeaderStyle colors) {
                this.mode = mode;
                this.colors = colors;
            }

            public IndexTabStyle build() {
                IndexTabStyle style = new IndexTabStyle();
                style.normalBackgroundColor = colors.backgroundColor;
                style.selectedBackgroundColor = colors.backgroundColor;
                // A ternary rather than a switch, so a null mode falls to the BLACK value instead
                // of throwing.
                style.normalTextColor = mode == ThemeMode.WHITE ? Color.parseColor("#666666") : Color.parseColor("#999999");
                // The selected text and the indicator share the header up colour.
                style.selectedTextColor = colors.upColor;
                style.dividerColor = mode == ThemeMode.WHITE ? Color.parseColor("#e6e6e6") : Color.parseColor("#1d2228");
                // The divider height of 1 and indicator height of 2 do not vary with the mode.
                style.dividerHeight = 1f;
                style.indicatorColor = colors.upColor;
                style.indicatorHeight = 2f;
                return style;
            }
        }
    }

    /**
     * The two mode branches differ only in labelColor; widths and the text size of 13 are shared.
     */
    public static class VolumeStyle {
        public int upColor;
        public int downColor;
        public int labelColor;
        public int textSize;
        public int maColor;
        public int maColor2;

        public int barColor;
        public int barWidth;
        public int lineWidth;

        static class VolumeStyleFactory {
            private ThemeMode mode;
            private HeaderStyle colors;

            public VolumeStyleFactory(ThemeMode mode, HeaderStyle colors) {
                this.mode = mode;
                this.colors = colors;
            }

            public VolumeStyle build() {
                VolumeStyle style = new VolumeStyle();
                switch (mode) {
                    case WHITE:
                        // Up and down volume bars both take the header text colour, so volume bars
                        // carry no rise or fall colouring.
                        style.upColor = colors.textColor;
                        style.downColor = colors.textColor;
                        style.labelColor = Color.parseColor("#666666");
                        style.maColor = Color.parseColor("#FF3333");
                        style.maColor2 = Color.parseColor("#FF3333");
                        style.barColor = Color.parseColor("#ffdddddd");
                        style.lineWidth = 1;
                        style.barWidth = 3;
                        style.textSize = 13;
                        break;
                    default:
                        style.upColor = colors.textColor;
                        style.downColor = colors.textColor;
                        style.labelColor = Color.parseColor("#858c93");
                        style.maColor = Color.parseColor("#FF3333");
                        style.maColor2 = Color.parseColor("#FF3333");
                        style.barColor = Color.parseColor("#ffdddddd");
                        style.lineWidth = 1;
                        style.barWidth = 3;
                        style.textSize = 13;
                        break;
                }
                return style;
            }
        }
    }

    public static class ChartColors {
        public int priceColor;
        public int axisColor;
        public int labelColor;
        public int gridColor;
        public int lineColor;
        public int backgroundColor;
        public int borderColor;
        public int fillColor;
        public int strokeColor;
        public int shadowColor;

        public int highlightColor;
        public int textColor;
        public int alertColor;
        public int markColor;
        public int midLabelColor;

        public int maColor;
        public int maColor2;
        public int maColor3;

        static class ChartColorsFactory {
            private ThemeMode mode;
            private HeaderStyle colors;

            public ChartColorsFactory(ThemeMode mode, HeaderStyle colors) {
                this.mode = mode;
                this.colors = colors;
            }

            public ChartColors build() {
                ChartColors style = new ChartColors();
                switch (mode) {
                    case WHITE:
                        // The price colour follows the header text colour in both modes.
                        style.priceColor = colors.textColor;
                        style.axisColor = Color.parseColor("#899198");
                        style.labelColor = Color.parseColor("#899198");
                        style.gridColor = Color.parseColor("#899198");
                        style.lineColor = Color.parseColor("#ffadadad");
                        style.backgroundColor = Color.parseColor("#f5f7ff");
                        style.borderColor = Color.parseColor("#ffdddddd");
                        // fillColor and strokeColor copy borderColor, so these lines must stay
                        // after it or they would copy 0.
                        style.fillColor = style.borderColor;
                        style.strokeColor = style.borderColor;
                        style.highlightColor = Color.parseColor("#ff3333");
                        style.textColor = Color.parseColor("#ffffff");
                        style.alertColor = Color.parseColor("#ff3333");
                        style.maColor = Color.parseColor("#2987ee");
                        style.maColor2 = Color.parseColor("#ff8300");
                        style.maColor3 = Color.parseColor("#2987ee");
                        style.shadowColor = Color.parseColor("#9d34798f");
                        style.markColor = Color.parseColor("#333333");
                        style.midLabelColor = Color.parseColor("#999999");
                        break;
                    default:
                        style.priceColor = colors.textColor;
                        style.axisColor = Color.parseColor("#899198");
                        style.labelColor = Color.parseColor("#899198");
                        style.gridColor = Color.parseColor("#899198");
                        style.lineColor = Color.parseColor("#666666");
                        style.backgroundColor = Color.parseColor("#f5f7ff");
                        style.borderColor = Color.parseColor("#e6e6e6");
                        style.fillColor = style.borderColor;
                        style.strokeColor = style.borderColor;
                        style.highlightColor = Color.WHITE;
                        style.textColor = Color.parseColor("#ffffff");
                        style.alertColor = Color.parseColor("#ff3333");
                        style.maColor = Color.parseColor("#ff336699");
                        style.maColor2 = Color.parseColor("#93ac01");
                        style.maColor3 = Color.parseColor("#ff6600");
                        style.shadowColor = Color.parseColor("#9d34798f");
                        style.markColor = Color.parseColor("#333333");
                        style.midLabelColor = Color.parseColor("#999999");
                        break;
                }
                return style;
            }
        }
    }

    /**
     * The base palette: the other factories read backgroundColor, textColor, upColor, downColor
     * and changeColor from it.
     */
    public static class HeaderStyle {
        public int backgroundColor;
        public int textColor;

        public int upColor;
        public int downColor;
        public int changeColor;
        public int upperLabelColor;
        public int lowerLabelColor;
        /** Colours of a rise (maColor), no change (maColor2) and a fall (maColor3). */
        public int maColor;
        public int maColor2;
        public int maColor3;
        /** Colour of values shown as placeholders ("--"). */
        public int placeholderColor;

        /**
         * Android drawable resource ids from R; upIconRes is the same drawable in both modes.
         */
        public int upIconRes;
        public int downIconRes;

        static class HeaderStyleFactory {
            private ThemeMode mode;

            public HeaderStyleFactory(ThemeMode mode) {
                this.mode = mode;
            }

            public HeaderStyle build() {
                HeaderStyle style = new HeaderStyle();
                switch (mode) {
                    case WHITE:
                        style.backgroundColor = Color.parseColor("#ffffff");
                        style.upIconRes = R.drawable.net_remind_black;
                        style.downIconRes = R.drawable.quote_img_to_landscape;
                        style.textColor = Color.parseColor("#ffffff");
                        style.upColor = Color.parseColor("#ff3333");
                        style.downColor = Color.parseColor("#333333");
                        style.changeColor = Color.parseColor("#12b33a");
                        break;
                    default:
                        style.backgroundColor = Color.parseColor("#161616");
                        style.upIconRes = R.drawable.net_remind_black;
                        style.downIconRes = R.drawable.quote_img_to_landscape_black;
                        style.textColor = Color.parseColor("#11151a");
                        style.upColor = Color.parseColor("#e02f30");
                        style.downColor = Color.WHITE;
                        style.changeColor = Color.parseColor("#00af50");
                        break;
                }
                // Axis labels above the previous close take the up colour, those below the change colour.
                style.upperLabelColor = style.upColor;
                style.lowerLabelColor = style.changeColor;
                // Set after the switch so they copy the mode's up, down and change colours; moving
                // them above would copy 0.
                style.maColor = style.upColor;
                style.maColor2 = style.downColor;
                style.maColor3 = style.changeColor;
                // The placeholder colour is the same in both modes.
                style.placeholderColor = Color.parseColor("#999999");

                return style;
            }
        }
    }

    /**
     * Package-private, so a non-default theme can only be built from this package; each build()
     * returns a new, independent theme for the stored mode.
     */
    static class ChartThemeBuilder {
        private ThemeMode mode;

        public ChartThemeBuilder(ThemeMode mode) {
            this.mode = mode;
        }

        public ChartTheme build() {
            ChartTheme theme = new ChartTheme();
            // Must come first: the next factories read theme.headerStyle, which is null before
            // this line.
            theme.headerStyle = new HeaderStyle.HeaderStyleFactory(mode).build();
            theme.indexStyle = new IndexStyle.IndexStyleFactory(mode, theme.headerStyle).build();
            theme.volumeStyle = new VolumeStyle.VolumeStyleFactory(mode, theme.headerStyle).build();
            theme.gridStyle = new GridStyle.GridStyleFactory(mode, theme.headerStyle).build();
            theme.barStyle = new BarStyle.BarStyleFactory(mode, theme.headerStyle).build();
            theme.colors = new ChartColors.ChartColorsFactory(mode, theme.headerStyle).build();
            // The time-axis style needs no header colours, so its position in the sequence does
            // not matter.
            theme.timeAxisStyle = new TimeAxisStyle.TimeAxisStyleFactory(mode).build();
            theme.indexTab = new IndexTabStyle.IndexTabStyleFactory(mode, theme.headerStyle).build();
            // The same object as barStyle, not a copy, so editing either changes both.
            theme.klineMarker = theme.barStyle;
            return theme;
        }
    }
}
