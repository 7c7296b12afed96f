/*
 * Holds one activity record: an id, a bonus amount, a start time and a status string. The status
 * is meant to match one of the ACTIVITY_STATUS_* constants declared here.
 */
package com.nortevio.httpprovider.data;

public class ActivityInfo {
    /**
     * These status values are plain strings compared against status, and nothing in this class
     * checks that status holds one of them.
     */
    public static final String ACTIVITY_STATUS_ANSWER_PUBLISH = "ANSWER_PUBLISH"; // 回答发布
    public static final String ACTIVITY_STATUS_AWARD_PUBLISH = "AWARD_PUBLISH"; // 开奖
    public static final String ACTIVITY_STATUS_LIVE_ON = "LIVE_ON"; // 生放送
    public static final String ACTIVITY_STATUS_LIVE_OFF = "LIVE_OFF";
    public static final String ACTIVITY_STATUS_QA_ON = "QA_ON"; // 互动
    public static final String ACTIVITY_STATUS_QUESTION_PUBLISH = "QUESTION_PUBLISH"; // 提问
    public static final String ACTIVITY_STATUS_OFF = "OFF";


    public int id;
    public double bonus;
    /**
     * 开始时间
     */
    public long startTime;
    /**
     * 活动状态，取值见 ACTIVITY_STATUS_* 常量
     */
    public String status;
}
