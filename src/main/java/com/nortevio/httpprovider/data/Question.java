/*
 * Quiz question model with private fields and plain getters and setters; each Option also holds a
 * vote count as text and a rate that its getter turns into a whole percentage for display.
 */
package com.nortevio.httpprovider.data;

import java.util.List;

public class Question {
    private int qid;
    private int index;
    private String title;
    private List<Option> options;
    private String answer;

    public String getAnswer() {
        return answer;
    }

    public int getIndex() {
        return index;
    }

    public List<Option> getOptions() {
        return options;
    }

    public int getQid() {
        return qid;
    }

    public String getTitle() {
        return title;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setOptions(List<Option> options) {
        this.options = options;
    }

    public void setQid(int qid) {
        this.qid = qid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public static class Option {
        private String key;
        private double rate;
        private String content;
        private String count;

        public String getContent() {
            return content;
        }

        public String getCount() {
            return count;
        }

        public String getKey() {
            return key;
        }

        /**
         * Converts the stored fraction into an integer percent by multiplying by 100 and
         * truncating toward zero: a rate of 0.456 gives 45 and 0.999 gives 99. Zero, negative and
         * NaN rates all fail the greater-than test and return 0; a rate above 1 is not clamped, so
         * 1.5 returns 150.
         */
        public int getRate() {
            return rate > 0 ? (int) (rate * 100) : 0;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setRate(double rate) {
            this.rate = rate;
        }
    }
}
