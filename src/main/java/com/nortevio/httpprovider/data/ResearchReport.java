/*
 * Gson model for a research report; its only logic turns the createdAt text into a Joda DateTime.
 */
package com.nortevio.httpprovider.data;

import android.text.TextUtils;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;

public class ResearchReport {

    public int id;
    public String cover;
    public String title;
    public String description;
    public String content;
    public String author;
    public String createdAt;

    public DateTime getDateTime() {
        // A null or empty createdAt returns the current time. Otherwise the text must be a full
        // ISO date-time with fractional seconds and a zone offset, since
        // ISODateTimeFormat.dateTime() requires both; text without them makes Joda throw instead
        // of returning.
        return TextUtils.isEmpty(createdAt) ? DateTime.now() : ISODateTimeFormat.dateTime().parseDateTime(createdAt);
    }
}
