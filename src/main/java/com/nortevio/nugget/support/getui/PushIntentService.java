/*
 * Receives Getui push callbacks. For a pass-through message it sends a receipt, parses the JSON
 * payload into a GetuiMessage, converts that into a NuggetNotificationMessage with an optional
 * navigation target, and dispatches it through NotificationCenter. Command results are only
 * logged, with tag-setting results mapped to a readable text by their code. The process id, client
 * id and online state are also only logged.
 */
package com.nortevio.nugget.support.getui;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.nortevio.logutil.Logger;
import com.nortevio.notification.NotificationCenter;
import com.nortevio.nugget.navigation.NavigationTarget;
import com.nortevio.nugget.navigation.NuggetNavigationMessage;
import com.nortevio.nugget.navigation.NuggetNavigator;
import com.nortevio.nugget.notification.NuggetNotificationMessage;
import com.google.gson.Gson;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class PushIntentService extends GTIntentService {
    @Override
    public void onReceiveServicePid(Context context, int i) {
        Logger.debug("GetuiPushIntentService", "onReceiveServicePid -> " + i);
    }

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        // The client id goes to the error-level logger, not debug, so it still shows when debug
        // output is filtered.
        Logger.logErrorWithTag("GetuiPushIntentService", "onReceiveClientId -> clientid = " + clientId);
    }


    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();
        // The receipt is sent before the payload is checked, so it goes out even for a null
        // payload or one that later fails to parse.
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        Logger.debug("GetuiPushIntentService", "call sendFeedbackMessage = " + (result ? "success" : "failed"));

        Logger.debug("GetuiPushIntentService",
                "onReceiveMessageData -> appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg
                        + "\ncid = " + cid);

        if (payload == null) {
            Logger.logErrorWithTag("GetuiPushIntentService", "receiver payload = null");
        } else {
            // This decodes with the platform default charset, which is UTF-8 on Android.
            String data = new String(payload);
            Logger.debug("GetuiPushIntentService", "receiver payload = " + data);
            Gson gson = new Gson();
            // gson is a non-null Gson, so the instanceof test is always true and parsing always
            // runs through NBSGsonInstrumentation.fromJson. Malformed JSON makes Gson throw, and
            // nothing in this method catches it.
            GetuiMessage getuiMessage = (GetuiMessage) (!(gson instanceof Gson) ? gson.fromJson(data, GetuiMessage.class)
                    : NBSGsonInstrumentation.fromJson((Gson) gson, data, GetuiMessage.class));
            NuggetNotificationMessage notificationMessage = buildNotification(getuiMessage);
            NotificationCenter.getInstance().dispatch(notificationMessage);
        }
    }

    /**
     * This reads message.body directly, so both message and body must be non-null, while extra is
     * optional.
     */
    private static NuggetNotificationMessage buildNotification(GetuiMessage message) {
        NuggetNotificationMessage notification = new NuggetNotificationMessage();
        notification.title = message.body.title;
        notification.text = message.body.text;
        // Navigation is filled in only when extra exists and jump is non-empty. Otherwise
        // navigationMessage and jump are left unset here.
        if (message.extra != null && !TextUtils.isEmpty(message.extra.jump)) {
            // The URI path selects the target through NavigationTarget.fromPath, and its query
            // becomes the params. The raw jump string is kept as well.
            Uri uri = NuggetNavigator.parseUri(message.extra.jump);
            String path = uri.getPath();
            NuggetNavigationMessage navigationMessage = new NuggetNavigationMessage();
            navigationMessage.target = NavigationTarget.fromPath(path);
            navigationMessage.params = NuggetNavigator.parseQuery(uri);
            notification.navigationMessage = navigationMessage;
            notification.jump = message.extra.jump;
        }
        notification.ticker = message.body.ticker;
        // The three flags take GetuiMessage's defaults: sound and lights are on unless set to
        // "false", and vibration is on only for "true".
        notification.soundEnabled = message.isPlaySound();
        notification.lightsEnabled = message.isPlayLights();
        notification.vibrateEnabled = message.isPlayVibrate();
        notification.soundPath = message.body.sound;
        return notification;
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Logger.debug("GetuiPushIntentService", "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Logger.debug("GetuiPushIntentService", "onReceiveCommandResult -> " + cmdMessage);
        int action = cmdMessage.getAction();
        // The casts depend on the action code matching the message subtype. Any other action gets
        // only the generic log line above.
        if (action == 10009) {
            // 设置标签的回馈
            logSetTagResult((SetTagCmdMessage) cmdMessage);
        } else if (action == 10006) {
            // 回执消息的回馈
            logFeedbackResult((FeedbackCmdMessage) cmdMessage);
        }
    }

    private void logFeedbackResult(FeedbackCmdMessage feedbackCmdMessage) {
        String appid = feedbackCmdMessage.getAppid();
        String taskid = feedbackCmdMessage.getTaskId();
        String actionid = feedbackCmdMessage.getActionId();
        String result = feedbackCmdMessage.getResult();
        long timestamp = feedbackCmdMessage.getTimeStamp();
        String cid = feedbackCmdMessage.getClientId();

        Logger.debug("GetuiPushIntentService",
                "onReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nactionid = " + actionid + "\nresult = " + result
                        + "\ncid = " + cid + "\ntimestamp = " + timestamp);
    }

    private void logSetTagResult(SetTagCmdMessage setTagCmdMsg) {
        String sn = setTagCmdMsg.getSn();
        String code = setTagCmdMsg.getCode();
        // This text stays for 20005, for codes with no case such as 20007, and for anything else
        // the switch does not list.
        String text = "设置标签失败, 未知异常";
        // A null or non-numeric code throws NumberFormatException here, before anything is logged.
        int intCode = Integer.valueOf(code);
        switch (intCode) {
            case 0:
                text = "设置标签成功";
                break;

            case 20001:
                text = "设置标签失败, tag数量过大, 最大不能超过200个";
                break;
            case 20002:
                text = "设置标签失败, 频率过快, 两次间隔应大于1s且一天只能成功调用一次";
                break;
            case 20003:
                text = "设置标签失败, 标签重复";
                break;
            case 20004:
                text = "设置标签失败, 服务未初始化成功";
                break;
            case 20005:
                text = "设置标签失败, 未知异常";
                break;
            case 20006:
                text = "设置标签失败, tag 为空";
                break;
            case 20008:
                text = "还未登陆成功";
                break;
            case 20009:
                text = "该应用已经在黑名单中,请联系售后支持!";
                break;
            case 20010:
                text = "已存 tag 超过限制";
                break;
            default:
                break;
        }
        // The raw code string is logged next to the mapped text, so an unlisted code can still be
        // identified.
        Logger.debug("GetuiPushIntentService", "settag result sn = " + sn + ", code = " + code + ", text = " + text);
    }
}
