/*
 * Starts the app's libraries and services as one eagerly built singleton. init wires the database,
 * channel, domains, HTTP headers, live and quote sockets, notifications, sharing, tracking, the JS
 * bridge and analytics in a fixed order. initSdkOfMainActivity later runs the rest a short time
 * after it is called. initBackground starts the online config on a worker thread. Boolean fields
 * shared across calls make one-shot steps (upgrade check, feedback, database, fraud agent, ad
 * tracker, active report) return early on repeat calls. A few steps read values that earlier steps
 * set, such as the channel and the domain environment.
 */
package com.nortevio.nugget;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import cn.tongdun.android.shell.FMAgent;
import cn.tongdun.android.shell.exception.FMException;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.nortevio.domain.DomainManager;
import com.nortevio.domain.config.DefaultDomainUrlProvider;
import com.nortevio.domain.config.DomainLink;
import com.nortevio.domain.config.ServerName;
import com.nortevio.domain.config.ServerUrlConfig;
import com.nortevio.httpprovider.HttpApiFactory;
import com.nortevio.httpprovider.RequestInfoProvider;
import com.nortevio.httpprovider.RetrofitFactory;
import com.nortevio.httpprovider.data.Result;
import com.nortevio.httpprovider.data.User;
import com.nortevio.jsbridge.JsBridge;
import com.nortevio.library.onlineconfig.OnlineConfigManager;
import com.nortevio.live.LiveConnectionManager;
import com.nortevio.logutil.Logger;
import com.nortevio.mqtt.MqttConfig;
import com.nortevio.ngt.quotation.data.AmplitudeRank;
import com.nortevio.ngt.quotation.data.IndexZdp;
import com.nortevio.ngt.quotation.data.LongQuotation;
import com.nortevio.ngt.quotation.data.MarketStatus;
import com.nortevio.ngt.quotation.data.MinLine;
import com.nortevio.ngt.quotation.data.NWPResult;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.data.QuotationInfo;
import com.nortevio.ngt.quotation.data.TurnoverRateRank;
import com.nortevio.ngt.quotation.data.UpDownRank;
import com.nortevio.ngt.quotation.socket.QuotationDispatcherAdapter;
import com.nortevio.ngt.quotation.socket.QuotationSocketClient;
import com.nortevio.nugget.config.Config;
import com.nortevio.nugget.dialog.ScreenShotShareWindow;
import com.nortevio.nugget.holder.AmplitudeRankListHolder;
import com.nortevio.nugget.holder.FlagHolderH;
import com.nortevio.nugget.holder.IndexZdpHolder;
import com.nortevio.nugget.holder.MarketStatusHolder;
import com.nortevio.nugget.holder.MinLineHolder;
import com.nortevio.nugget.holder.NwpResultHolder;
import com.nortevio.nugget.holder.QuotationHolder;
import com.nortevio.nugget.holder.QuotationInfoHolder;
import com.nortevio.nugget.holder.TurnoverRateRankListHolder;
import com.nortevio.nugget.holder.UpDownRankListHolder;
import com.nortevio.nugget.me.UserManager;
import com.nortevio.nugget.notification.NotificationClickHandler;
import com.nortevio.nugget.notification.NuggetNotificationBuilder;
import com.nortevio.nugget.notification.NuggetNotificationSender;
import com.nortevio.nugget.util.MiscUtils;
import com.nortevio.nugget.expert.ExpertActivity;
import com.nortevio.nugget.quote.detail.QotationDetailActivity;
import com.nortevio.nugget.quote.list.QuoteListActivity;
import com.nortevio.nugget.quote.search.SearchActivity;
import com.nortevio.nugget.support.cache.RepositoryManager;
import com.nortevio.nugget.support.getui.CorePushService;
import com.nortevio.nugget.support.getui.PushIntentService;
import com.nortevio.nugget.support.sharesdk.ShareHelper;
import com.nortevio.nugget.support.sharesdk.ShareManager;
import com.nortevio.nugget.support.webview.WebViewActivity;
import com.nortevio.notification.NotificationCenter;
import com.nortevio.sensorsdata.SensorsAnalytics;
import com.nortevio.stock.chart.config.ChartConfig;
import com.nortevio.stock.chart.db.model.HKKLineData;
import com.nortevio.stock.chart.db.model.HSKLineData;
import com.nortevio.stock.chart.db.model.KLineInfo;
import com.nortevio.stock.chart.db.model.USKLineData;
import com.nortevio.stock.chart.db.typeSerializer.UtilDateSerializer;
import com.nortevio.support.core.utils.DeviceUtils;
import com.nortevio.updateapp.UpgradeManager;
import com.nortevio.websocket.core.WebSocketConfig;
import com.lorneza.db.model.MDynaQuotation;
import com.lorneza.db.model.MStatic;
import com.lorneza.db.model.MStatistics;
import com.lorneza.db.model.MStock;
import com.google.common.base.Strings;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.igexin.sdk.PushManager;
import com.microquation.linkedme.android.LinkedME;
import com.networkbench.agent.impl.NBSAppAgent;
import com.qq.e.track.GDTTracker;

import fc.multi.channel.library.ChannelHelper;

import java.lang.reflect.Type;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 应用程序初始化工具
 */
public class AppInitHelper {
    /**
     * Built when the class loads, so getInstance never returns null and every caller shares the
     * same flags.
     */
    private static AppInitHelper instance = new AppInitHelper();

    /**
     * Each guard flag is set before its SDK call, so a second call returns early even while the
     * first is still running. initGdtTracker and initFmAgent clear their flag on failure so a
     * later call can retry. None of the flags use locking or volatile.
     */
    private boolean feedbackInited = false;
    private boolean upgradeChecked = false;

    private boolean databaseInited = false;

    private boolean fmAgentInited = false;

    /**
     * Bridge action that opens the messaging app's launcher screen when a page asks for its bare
     * scheme or a deep link.
     */
    private JsBridge.SchemeAction weixinScheme = new JsBridge.SchemeAction() {

        @Override
        public boolean isProcess(String url) {
            return !TextUtils.isEmpty(url) && (url.equalsIgnoreCase("weixin://") || url.startsWith("weixin://dl/"));
        }

        @Override
        public boolean doAction(Context context, String url) {
            boolean success = false;
            try {
                Intent intent = new Intent();
                // An explicit launcher intent for the package named here. NEW_TASK is needed
                // because the context may be the application rather than an Activity.
                ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(comp);
                context.startActivity(intent);
                success = true;
            } catch (Throwable t) {
            }
            // Any Throwable from startActivity, such as the package not being installed, is
            // swallowed and reported as false.
            return success;
        }
    };


    private JsBridge.SchemeAction intentScheme = new JsBridge.SchemeAction() {
        @Override
        public boolean isProcess(String url) {
            return !TextUtils.isEmpty(url) && url.startsWith("intent://");
        }

        @Override
        public boolean doAction(Context context, String url) {
            boolean success = true;
            try {
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                // Adding BROWSABLE and clearing the component and selector means the intent only
                // resolves through intent filters, not through an explicit target named in the
                // URL. setSelector exists from API 15 on.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                if (Build.VERSION.SDK_INT >= 15) {
                    intent.setSelector(null);
                }
                // The intent is started only when at least one activity resolves, which avoids
                // ActivityNotFoundException.
                List<ResolveInfo> rs = context.getPackageManager().queryIntentActivities(intent, 0);
                if (rs.size() > 0) {
                    context.startActivity(intent);
                }
            } catch (URISyntaxException e) {
                e.printStackTrace();
                success = false;
            }

            // True whenever the URI parsed, whether or not an activity matched; false only for
            // URISyntaxException.
            return success;
        }
    };

    public static AppInitHelper getInstance() {
        return instance;
    }

    /**
     * Set while a report is in flight. Only onApiError clears it, so after a successful report
     * later calls send nothing more in this process.
     */
    private boolean userActiveRequesting = false;

    private AppInitHelper() {
    }

    /**
     * Sets up the deep-link SDK with the application context first, so the no-argument getInstance
     * call returns that instance.
     */
    private void initLinkedMe(Context context) {
        LinkedME.getInstance(context);
        LinkedME.getInstance().setImmediate(false);
    }

    /**
     * Call order matters: the channel is set before analytics reads it, and the domain environment
     * is set before anything asks DomainManager for a URL.
     */
    public void init(final Context context) {
        // Database setup runs on a low-priority thread, so the steps below run at the same time
        // and may finish first.
        new Thread() {
            @Override
            public void run() {
                super.run();
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                initActiveAndroid(context);
            }
        }.start();


        initChannel();
        // initOnlineConfig and checkUpgrade read DomainManager URLs, so domain setup has to happen
        // before either of them runs.
        initDomain(context);                //初始化域名
        initHttpProvider();                 //初始化网络请求
        initLiveManager(context);           //初始化直播服务器
        initQuotationSocket();              //初始化行情服务器
        initNotification(context);

        initShareSdk(context);

        // The permission may not be granted yet at this point; initSdkOfMainActivity calls this
        // again, and the gdtTracked flag stops a second activation.
        initGdtTracker(context.getApplicationContext());

        initJsBridge();

        initSensorsData(context);

        initLinkedMe(context.getApplicationContext());
    }

    /**
     * The version literal here also appears in initHttpProvider and checkUpgrade, so all three
     * must change together.
     */
    public void initJsBridge() {
        JsBridge.getInstance().initAppVersion("1.8.1");
        JsBridge.getInstance().addSchemeAction(weixinScheme);
        JsBridge.getInstance().addSchemeAction(intentScheme);
    }

    /**
     * Online config is fetched off the main thread. The live connection is opened right away, on
     * the caller's thread: LiveConnectionManager.disconnect() connects.
     */
    public void initBackground(Context context) {
        // The online config fetch runs on a background-priority thread, so this method returns
        // before the refresh finishes.
        new Thread() {

            @Override
            public void run() {
                super.run();
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                //初始化
                initOnlineConfig();
            }
        }.start();
        LiveConnectionManager.getInstance().disconnect();
    }

    /**
     * Turns debug output off, connects the quote socket and registers one dispatcher that reposts
     * each decoded message on the default EventBus.
     */
    public void initQuotationSocket() {
        WebSocketConfig.setDebug(false);
        QuotationSocketClient.getInstance().connect();
        // Each callback calls super, drops null payloads, then posts the payload wrapped in its
        // holder type, so subscribers register by holder class.
        QuotationSocketClient.getInstance().addListener(new QuotationDispatcherAdapter() {
            @Override
            protected void onIndexZdp(IndexZdp indexZdp) {
                super.onIndexZdp(indexZdp);
                if (null != indexZdp) EventBus.getDefault().post(new IndexZdpHolder(indexZdp));
            }

            @Override
            protected void onLongQuotation(LongQuotation longQuotation) {
                super.onLongQuotation(longQuotation);
                // Long quotations and plain quotations (below) are both posted as QuotationHolder,
                // so one subscriber receives both kinds.
                if (null != longQuotation) EventBus.getDefault().post(new QuotationHolder(longQuotation));
            }

            @Override
            protected void onMarketStatus(MarketStatus marketStatus) {
                super.onMarketStatus(marketStatus);
                // The latest status is stored on the application before posting, so a subscriber
                // reading application.marketStatus sees the same value it was sent.
                if (null != marketStatus) {
                    NuggetApplication application = NuggetApplication.getInstance();
                    if (application != null) {
                        application.marketStatus = marketStatus;
                    }
                    EventBus.getDefault().post(new MarketStatusHolder(marketStatus));
                }
            }

            @Override
            protected void onMinLine(MinLine minLine) {
                super.onMinLine(minLine);
                if (null != minLine) EventBus.getDefault().post(new MinLineHolder(minLine));
            }

            @Override
            protected void onNWPResult(NWPResult nwpResult) {
                super.onNWPResult(nwpResult);
                if (null != nwpResult) EventBus.getDefault().post(new NwpResultHolder(nwpResult));
            }

            @Override
            protected void onQuotation(Quotation quotation) {
                super.onQuotation(quotation);
                if (null != quotation) EventBus.getDefault().post(new QuotationHolder(quotation));
            }

            @Override
            protected void onQuotationInfo(QuotationInfo quotationInfo) {
                super.onQuotationInfo(quotationInfo);
                if (null != quotationInfo) EventBus.getDefault().post(new QuotationInfoHolder(quotationInfo));
            }

            @Override
            protected void onTurnoverRateRanks(List<TurnoverRateRank> turnoverRateRanks) {
                super.onTurnoverRateRanks(turnoverRateRanks);
                if (null != turnoverRateRanks) EventBus.getDefault().post(new TurnoverRateRankListHolder(turnoverRateRanks));
            }

            @Override
            protected void onAmplitudeRanks(List<AmplitudeRank> amplitudeRanks) {
                super.onAmplitudeRanks(amplitudeRanks);
                if (null != amplitudeRanks)  EventBus.getDefault().post(new AmplitudeRankListHolder(amplitudeRanks));
            }

            @Override
            protected void onChangePercentDownRanks(List<UpDownRank> changePercentDownRanks) {
                super.onChangePercentDownRanks(changePercentDownRanks);
                // The boolean tells the two rank lists apart: false for the falling list here,
                // true for the rising list below.
                if (null != changePercentDownRanks) EventBus.getDefault().post(new UpDownRankListHolder(changePercentDownRanks, false));
            }

            @Override
            protected void onChangePercentUpRanks(List<UpDownRank> changePercentUpRanks) {
                super.onChangePercentUpRanks(changePercentUpRanks);
                if (null != changePercentUpRanks) EventBus.getDefault().post(new UpDownRankListHolder(changePercentUpRanks, true));
            }
        });
    }

    /**
     * Everything in the Runnable runs about 100 ms after this call, through the application's
     * postDelayed. The context's application context is used so an Activity is not held.
     */
    public void initSdkOfMainActivity(final Context context) {
        NuggetApplication.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.debug("---initSDKOfMainActivity---");
                NBSAppAgent.setLicenseKey(Config.getAppKey()).withLocationServiceEnabled(true).start(context.getApplicationContext());
                PushManager.getInstance().initialize(context.getApplicationContext(), CorePushService.class);
                PushManager.getInstance().registerPushIntentService(context.getApplicationContext(), PushIntentService.class);

                // Guarded by upgradeChecked, so only the first run of this Runnable sets up
                // UpgradeManager, but checkUpdate runs every time.
                AppInitHelper.this.checkUpgrade();
                UpgradeManager.getInstance().checkUpdate();

                LiveConnectionManager.getInstance().disconnect();

                RepositoryManager.getInstance().getAdviserWechatRepository().refreshInBackground();
                AppInitHelper.this.reportUserActive(context);
                // Retry of the ad tracker, in case the phone-state permission was granted after
                // init.
                initGdtTracker(context.getApplicationContext());

                UserManager.bindPushClient();
                UserManager.refreshUser();
            }
        }, 100);
    }

    /**
     * The provider is queried when requests are built, so the token returned reflects whoever is
     * logged in at that time.
     */
    public void initHttpProvider() {
        RetrofitFactory.setRequestInfo(new RequestInfoProvider() {
            @Override
            public String getAuthorization() {
                return UserManager.getInstance().getToken();
            }

            @Override
            public String getAppVersion() {
                return "1.8.1";
            }

            @Override
            public String getMarketType() {
                // The market type sent with requests is the channel that initChannel stored.
                return ChannelHelper.getChannel(NuggetApplication.getInstance());
            }
        });
    }

    /**
     * Public and reset to false if init throws, so another call to initGdtTracker can try again.
     */
    public boolean gdtTracked = false;

    public void initGdtTracker(Context context) {
        // 0 is PackageManager.PERMISSION_GRANTED. Without READ_PHONE_STATE nothing is sent and the
        // flag stays false.
        if (context.getPackageManager().checkPermission("android.permission.READ_PHONE_STATE", context.getPackageName()) == 0 && !gdtTracked) {
            try {
                gdtTracked = true;
                GDTTracker.init(context, "ANDROID");
                GDTTracker.activateApp(context);
            } catch (Throwable t) {
                t.printStackTrace();
                gdtTracked = false;
            }
        }
    }

    /**
     * Needs initDomain first, since the base URL comes from DomainManager.
     */
    public void initOnlineConfig() {
        OnlineConfigManager.getInstance().setBaseUrl(DomainManager.getServerUrl(ServerName.APP_MANAGER));
        OnlineConfigManager.getInstance().refresh(NuggetApplication.getInstance());
    }

    /**
     * Sends a device-activation report once. It is skipped when the device id is empty or a report
     * is already pending.
     */
    public void reportUserActive(Context context) {
        String deviceId = DeviceUtils.getDeviceId(context);
        if (!userActiveRequesting && !TextUtils.isEmpty(deviceId)) {
            userActiveRequesting = true;
            HttpApiFactory.getActiveApi().doUserActive(MiscUtils.getIpAddress(context), deviceId, Build.BRAND, Build.DEVICE,
                    "Android "+Build.VERSION.RELEASE).subscribe(new NuggetSubscriber<Result>() {
                @Override
                public void onApiError(ApiException exception) {
                    super.onApiError(exception);
                    // Clearing the flag only on error allows a retry after a failure but not after
                    // a success.
                    userActiveRequesting = false;
                }

                @Override
                public void onNext(Result result) {
                    Logger.debug("doUserActive success");
                }
            });
        }
    }

    /**
     * Sets up the feedback SDK once. Later calls return early because the flag is already set.
     */
    public void initFeedback() {
        if (!feedbackInited) {
            feedbackInited = true;
            FeedbackAPI.init(NuggetApplication.getInstance(), "YOUR_FEEDBACK_APP_KEY", "YOUR_FEEDBACK_APP_SECRET");
        }
    }

    public void initNotification(Context context) {
        // Handlers are cleared first, so calling this again replaces the builder, sender and
        // receiver instead of adding duplicates.
        NotificationCenter.getInstance().clearHandlers();
        NotificationCenter.getInstance().registerHandler(new NuggetNotificationBuilder(context.getApplicationContext()));
        NotificationCenter.getInstance().registerHandler(new NuggetNotificationSender(context.getApplicationContext()));
        NotificationCenter.getInstance().setReceiver(new NotificationClickHandler());
    }

    /**
     * The flag is set before parsing, so if Integer.valueOf throws on a non-numeric channel, the
     * check is not retried.
     */
    public void checkUpgrade() {
        if (!upgradeChecked) {
            upgradeChecked = true;
            // The channel string must parse as an int. With the "42" set by initChannel, code
            // becomes 42.
            int code = Integer.valueOf(ChannelHelper.getChannel(NuggetApplication.getInstance()));
            UpgradeManager.getInstance().init(NuggetApplication.getInstance(), DomainManager.getDomainUrl(DomainLink.CHECK_UPGRADE), code, 24, "1.8.1");
        }
    }

    /**
     * The screenshot listener holds only the application context and looks up the current activity
     * each time a screenshot is taken.
     */
    public void initShareSdk(Context context) {
        ShareManager.getInstance(context.getApplicationContext()).init();
        // The share window is shown only when a current activity exists, its reference is still
        // set, and it is not the splash screen.
        ShareHelper.getInstance().setScreenshotListener(context.getApplicationContext(), share -> {
            //判断当前Activity是否是SplashActivity或为null，如是则不显示截屏
            if(NuggetApplication.getInstance().currentActivity != null &&
                    NuggetApplication.getInstance().currentActivity.get() != null &&
                    !(NuggetApplication.getInstance().currentActivity.get() instanceof SplashActivity)) {
                final Activity act = NuggetApplication.getInstance().currentActivity.get();
                View decorView = act.getWindow().getDecorView();
                final View contentView = decorView.findViewById(android.R.id.content);
                ScreenShotShareWindow win = new ScreenShotShareWindow(NuggetApplication.getInstance().currentActivity.get(), share);
                // The window is anchored to the activity's content view at offset 0,0 with
                // NO_GRAVITY.
                win.showAtLocation(contentView, Gravity.NO_GRAVITY, 0, 0);
                // Every screenshot that shows the window also records one analytics click event.
                new SensorsAnalytics.SensorsEventBuilder("NativeAppClick")
                        .setTitle("截屏分享")
                        .setElementContent("用户触发截图")
                        .track3();
            }
        });
    }

    /**
     * Must run before initSensorsData, initHttpProvider requests and checkUpgrade, because each of
     * them reads the channel.
     */
    public void initChannel() {
        ChannelHelper.setChannel(NuggetApplication.getInstance(), "42");
    }

    /**
     * Sets up the fraud-detection agent once and logs how many milliseconds the init call took. An
     * FMException clears the flag so the next call retries.
     */
    public void initFmAgent(Context context) {
        if (!fmAgentInited) {
            try {
                fmAgentInited = true;
                long startTime = System.currentTimeMillis();
                FMAgent.init(context.getApplicationContext(), "production");
                Log.d("use time", "FMAgent.init: " + (System.currentTimeMillis() - startTime));
            } catch (FMException ex) {
                ex.printStackTrace();
                fmAgentInited = false;
            }
        }
    }

    public void initLiveManager(Context context) {
        LiveConnectionManager.getInstance().setLive(false);
        // The MQTT options take broker credentials from Config. Live mode is switched off before
        // init.
        MqttConfig config = new MqttConfig(1, Config.getUsername(), Config.getPassword());
        LiveConnectionManager.getInstance().init(context.getApplicationContext(), Config.getBrokerUrl(), config, new LiveConnectionManager.LiveStateListener() {
            @Override
            public String getUid() {
                // The account uid is used only when it is non-empty and the user is authorized;
                // otherwise the device's unique id is used. Example: a stored uid with an expired
                // session still falls back to the device id.
                String uid = "";
                if (!Strings.isNullOrEmpty(UserManager.getInstance().getUid()) && UserManager.getInstance().isAuthorized()) {
                    uid = UserManager.getInstance().getUid();
                } else {
                    uid = DeviceUtils.getUniqueId(NuggetApplication.instance);
                }
                return uid;
            }

            @Override
            public void onLiveChanged(boolean onlineOrOffline) {
                Log.d("LiveConnectionManager", "-----onLiveStatus: "+ onlineOrOffline);
                // Live online/offline changes reach the UI as a FlagHolderH event.
                EventBus.getDefault().post(new FlagHolderH(onlineOrOffline));
            }
        });
    }

    public void initDomain(Context context) {
        Logger.debug("InitHelper", "===env: production");
        // The environment is set before DomainManager.init, so the providers resolve production
        // URLs.
        DomainManager.setEnvironment("production");
        DomainManager.init(context.getApplicationContext(), new DefaultDomainUrlProvider(), new ServerUrlConfig());
        ChartConfig.setDebug(false);
    }

    /**
     * Called on the worker thread from init. The flag is set even on API 26 (O) and above, where
     * the ActiveAndroid database is skipped, so it is never set up there.
     */
    public void initActiveAndroid(Context context) {
        if (!databaseInited) {
            databaseInited = true;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                Configuration configuration = new Configuration.Builder(context.getApplicationContext())
                        .addModelClasses(KLineInfo.class, HKKLineData.class, HSKLineData.class, USKLineData.class,
                                MStock.class, MStatic.class, MStatistics.class, MDynaQuotation.class)
                        .addTypeSerializers(UtilDateSerializer.class)
                        .create();
                ActiveAndroid.initialize(configuration);
            }
        }
    }

    /**
     * Sets up analytics for the channel with a whitelist of six activity classes, turns on auto
     * tracking and, when a user is stored, uploads their profile.
     */
    public void initSensorsData(Context context) {
        List<Class<?>> whiteList = new ArrayList<>();
        whiteList.add(MainActivity.class);
        whiteList.add(WebViewActivity.class);
        whiteList.add(SearchActivity.class);
        whiteList.add(QotationDetailActivity.class);
        whiteList.add(QuoteListActivity.class);
        whiteList.add(ExpertActivity.class);
        SensorsAnalytics.setDebugMode(false);
        SensorsAnalytics.init(context, ChannelHelper.getChannel(context), whiteList);
        SensorsAnalytics.enableAutoTrack2(context);
        User currentUser = UserManager.getInstance().getUser();
        if (currentUser != null) {
            // Only @Expose fields are serialized, and Booleans become strings, so a true flag is
            // sent as "1" and false as "0".
            SensorsAnalytics.setUserProfileFromJson(NuggetApplication.getInstance(), new GsonBuilder().excludeFieldsWithoutExposeAnnotation().registerTypeAdapter(Boolean.class, new JsonSerializer<Boolean>() {
                @Override
                public JsonElement serialize(Boolean src, Type typeOfSrc, JsonSerializationContext context) {
                    return new JsonPrimitive(src ? "1" : "0");
                }
            }).create().toJson(currentUser));
        }
    }
}
