/*
 * Reads app settings from the OnlineConfigManager singleton by key. Text values come back as
 * stored. Flags and numbers are parsed from JSON with Gson, and an empty or missing value gives
 * false, 0 or an empty list. Of the parsing getters, only getHomepageOrder catches malformed JSON;
 * the boolean and integer readers let Gson's exception reach the caller. A few getters pass
 * literal keys instead of the fields below.
 */
package com.nortevio.nugget.util;

import android.content.Context;
import android.text.TextUtils;

import com.nortevio.library.onlineconfig.OnlineConfigManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.List;

public class OnlineConfig {
    /**
     * Each key is passed unchanged to OnlineConfigManager.getConfig by the matching getter.
     */
    private static String envCommandKey = "env_command";
    private static String questionHotStockKey = "question_hot_stock";
    private static String questionBigDataExamineStockKey = "question_big_data_examine_stock";
    private static String questionCompanyIntroductionPartOneKey = "question_company_introduction_part_one";
    private static String questionCompanyIntroductionPartTwoKey = "question_company_introduction_part_two";
    private static String questionCompanyIntroductionCopyrightKey = "question_company_introduction_copyright";
    private static String questionCompanyIntroductionConsultingCompanyKey = "question_company_introduction_consulting_company";
    private static String complaintsHotlineKey = "complaints_hotline";
    private static String customerServiceHotlineKey = "customer_service_hotline";
    private static String wechatEnableKey = "wechat_enable";
    private static String alipayEnableKey = "alipay_enable";
    private static String guestHasPermissionKey = "guest_has_permission";
    private static String onlinePermissionKey = "online_permission";
    private static String onlineQqKefuKey = "online_qq_kefu";
    private static String onlineQqTousuKey = "online_qq_tousu";
    private static String onlineRealTimeNewsJumpKey = "online_real_time_news_jump";
    private static String adParamsKey = "ad_params";
    private static String homepageOrderKey = "homepageOrder";
    private static String hotStockNoPermissionImageKey = "hotStockNoPermissionImage";

    public static String getCompanyIntroductionPartOne(Context context){
        // The company introduction texts are returned raw, so callers get whatever string the
        // manager holds for the key.
        return OnlineConfigManager.getInstance().getConfig(context, questionCompanyIntroductionPartOneKey);
    }

    public static String getCompanyIntroductionPartTwo(Context context){
        return OnlineConfigManager.getInstance().getConfig(context, questionCompanyIntroductionPartTwoKey);
    }

    public static String getCompanyIntroductionCopyright(Context context){
        return OnlineConfigManager.getInstance().getConfig(context, questionCompanyIntroductionCopyrightKey);
    }

    public static String getCompanyIntroductionConsultingCompany(Context context){
        return OnlineConfigManager.getInstance().getConfig(context, questionCompanyIntroductionConsultingCompanyKey);
    }

    /**
     * Returns the raw environment command string without parsing.
     */
    public static String getEnvCommand(Context context) {
        return OnlineConfigManager.getInstance().getConfig(context, envCommandKey);
    }

    /**
     * Both hotline getters return the raw configured text.
     */
    public static String getComplaintsHotline(Context context){
        return OnlineConfigManager.getInstance().getConfig(context, complaintsHotlineKey);
    }

    public static String getCustomerServiceHotline(Context context) {
        return OnlineConfigManager.getInstance().getConfig(context, customerServiceHotlineKey);
    }

    public static boolean isWechatEnabled(Context context) {
        // The value is JSON, so "true" or "false" parses to a Boolean that is unboxed; an empty
        // value means disabled.
        String config = OnlineConfigManager.getInstance().getConfig(context, wechatEnableKey);
        if (TextUtils.isEmpty(config)) {
            return false;
        } else {
            Gson gson = new Gson();
            return gson.fromJson(config, Boolean.class);
        }
    }

    /**
     * Same pattern as the WeChat flag, for the alipay_enable key.
     */
    public static boolean isAlipayEnabled(Context context) {
        String config = OnlineConfigManager.getInstance().getConfig(context, alipayEnableKey);
        if (TextUtils.isEmpty(config)) {
            return false;
        } else {
            Gson gson = new Gson();
            return gson.fromJson(config, Boolean.class);
        }
    }

    /**
     * An empty value gives level 0; a value such as "2" parses to 2.
     */
    public static int getOnlinePermissionLevel(Context context){
        String config = OnlineConfigManager.getInstance().getConfig(context, onlinePermissionKey);
        if (TextUtils.isEmpty(config)) {
            return 0;
        } else {
            Gson gson = new Gson();
            return gson.fromJson(config, Integer.class);
        }
    }

    /**
     * Guests are denied unless the configured JSON value is true.
     */
    public static boolean isGuestHasPermission(Context context) {
        String config = OnlineConfigManager.getInstance().getConfig(context, guestHasPermissionKey);
        if (TextUtils.isEmpty(config)) {
            return false;
        } else {
            Gson gson = new Gson();
            return gson.fromJson(config, Boolean.class);
        }
    }

    /**
     * A JSON array such as "[3,1,2]" gives [3,1,2]; an empty or malformed value gives
     * Collections.emptyList(), which is immutable, so callers cannot add to it.
     */
    public static List<Integer> getHomepageOrder(Context context) {
        String config = OnlineConfigManager.getInstance().getConfig(context, homepageOrderKey);
        if (TextUtils.isEmpty(config)) {
            return Collections.emptyList();
        } else {
            try {
                Gson gson = new Gson();
                return gson.fromJson(config, new TypeToken<List<Integer>>() {}.getType());
            } catch (JsonSyntaxException json) {
                return Collections.emptyList();
            }
        }
    }

    /**
     * Returns the configured image reference as stored.
     */
    public static String getHotStockNoPermissionImage(Context context) {
        return OnlineConfigManager.getInstance().getConfig(context, hotStockNoPermissionImageKey);
    }

    public static String getBullAndBearNoPermissionImage(Context context){
        // Uses a literal key rather than a field; the value is returned raw.
        return OnlineConfigManager.getInstance().getConfig(context, "bullAndBearNoPermissionImage");
    }

    public static boolean isOpenAppPermission(Context context){
        // Plain string comparison: only exactly "1" enables it, so "true" or an empty value do
        // not.
        return "1".equals(OnlineConfigManager.getInstance().getConfig(context, "open_app_permission"));
    }

    /**
     * Returns the share URL string as configured.
     */
    public static String getInviteFriendShareUrl(Context context){
        return OnlineConfigManager.getInstance().getConfig(context, "inviteFriendShareUrl");
    }

    /**
     * Returns the configured value as stored, with no parsing.
     */
    public static String getSevenTimesQRcode(Context context) {
        return OnlineConfigManager.getInstance().getConfig(context, "sevenTimesQRcode");
    }
}
