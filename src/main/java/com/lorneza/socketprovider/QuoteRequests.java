/*
 * Builds protobuf quote requests for one stock (candlesticks, ticks and minute lines), wraps each
 * in a SocketRequest with its message type, and passes it to the RequestManager singleton. The
 * Subscription it returns lets the caller cancel later. Row limits are read from the shared
 * ServerConfig at call time. The SubscribeType field decides lifetime: with SubOn the request and
 * callback stay registered for later pushes until unsubscribed, while with SubNone they are
 * dropped after the first response.
 */
package com.lorneza.socketprovider;

import com.lorneza.data.FdzqQuotation;
import com.lorneza.data.Stock;
import com.lorneza.data.Tick;
import com.lorneza.market.proto.common.MsgTypes;
import com.lorneza.market.proto.KlineModels;
import com.lorneza.socketprovider.config.ServerConfigHolder;

import java.util.List;

/**
 * 行情请求
 */
public class QuoteRequests {
    /**
     * 获取k线
     *
     * @param timeStart 开始时间
     * @param isSub     是否订阅
     */
    public static Subscription requestKline(Stock stock,
                                            int kType,
                                            long timeStart,
                                            boolean isSub,
                                            ResponseCallback<List<FdzqQuotation>> callback) {
        // kType and the configured limit go through forNumber; a number with no enum constant
        // gives null, and the protobuf setter then throws NullPointerException before anything is
        // queued.
        KlineModels.KlineRequest.Builder builder = KlineModels.KlineRequest.newBuilder()
                .setCode(stock.getCode())
                .setMarket(stock.getMarket())
                .setType(KlineModels.KlineType.forNumber(kType))
                .setSubType(isSub ? KlineModels.SubscribeType.SubOn : KlineModels.SubscribeType.SubNone)
                .setStartTime(timeStart)
                .setLimit(KlineModels.RequestLimit.forNumber(ServerConfigHolder.getSettings().getKlineLimit()));
        // The built message is immutable, so later builder changes do not reach the request.
        KlineModels.KlineRequest mk = builder.build();
        SocketRequest request = SocketRequest.create(MsgTypes.MsgType.Msg_Quotation_ReqKline, mk, stock);
        // Returns at once; the write happens later on the manager's single send thread, and the
        // reply reaches the callback through the manager's response listener.
        return RequestManager.getInstance().send(request, callback);
    }

    /**
     * 获取最新的K线
     */
    public static Subscription requestKlineLatest(Stock stock,
                                                  int kType,
                                                  boolean isSub,
                                                  ResponseCallback<List<FdzqQuotation>> callback) {
        // Same as requestKline except that the start time is left unset.
        KlineModels.KlineRequest.Builder builder = KlineModels.KlineRequest.newBuilder()
                .setCode(stock.getCode())
                .setMarket(stock.getMarket())
                .setType(KlineModels.KlineType.forNumber(kType))
                .setSubType(isSub ? KlineModels.SubscribeType.SubOn : KlineModels.SubscribeType.SubNone)
                .setLimit(KlineModels.RequestLimit.forNumber(ServerConfigHolder.getSettings().getKlineLimit()));
        KlineModels.KlineRequest mk = builder.build();
        SocketRequest request = SocketRequest.create(MsgTypes.MsgType.Msg_Quotation_ReqKline, mk, stock);
        return RequestManager.getInstance().send(request, callback);
    }

    /**
     * 获取tick
     *
     * @param timeStart 开始时间
     */
    public static Subscription requestTicks(Stock stock, long timeStart, ResponseCallback<List<Tick>> callback) {
        KlineModels.TickRequest.Builder builder = KlineModels.TickRequest.newBuilder()
                .setCode(stock.getCode())
                .setMarket(stock.getMarket())
                .setLimit(KlineModels.RequestLimit.forNumber(ServerConfigHolder.getSettings().getTickLimit()))
                .setCount(-100L);
        // A positive start time asks for ticks from that time without subscribing; zero or a
        // negative value leaves the start time unset and subscribes instead.
        if (timeStart > 0) {
            builder.setStartTime(timeStart);
            builder.setSubType(KlineModels.SubscribeType.SubNone);
        } else {
            builder.setSubType(KlineModels.SubscribeType.SubOn);
        }
        KlineModels.TickRequest mk = builder.build();
        SocketRequest request = SocketRequest.create(MsgTypes.MsgType.Msg_Quotation_ReqTick, mk, stock);
        return RequestManager.getInstance().send(request, callback);
    }

    /**
     * 获取tick
     *
     * @param sub   是否订阅
     * @param time  时间
     */
    public static Subscription requestTicksSubscribed(Stock stock,
                                                      boolean sub,
                                                      long time,
                                                      ResponseCallback<List<Tick>> callback) {
        // Unlike requestTicks, the caller picks subscription and time directly, and the count is 0
        // instead of -100.
        KlineModels.TickRequest.Builder builder = KlineModels.TickRequest.newBuilder()
                .setCode(stock.getCode())
                .setMarket(stock.getMarket())
                .setSubType(sub ? KlineModels.SubscribeType.SubOn : KlineModels.SubscribeType.SubNone)
                .setTime(time)
                .setCount(0L)
                .setLimit(KlineModels.RequestLimit.forNumber(ServerConfigHolder.getSettings().getTickLimit()));
        KlineModels.TickRequest mk = builder.build();
        SocketRequest request = SocketRequest.create(MsgTypes.MsgType.Msg_Quotation_ReqTick, mk, stock);
        return RequestManager.getInstance().send(request, callback);
    }

    /**
     * 实时分时线
     *
     * @param sub   是否订阅
     */
    public static Subscription requestMinute(Stock stock,
                                             boolean sub,
                                             ResponseCallback<List<FdzqQuotation>> callback) {
        // Minute lines carry no start time; only the subscription flag and the configured minute
        // limit vary.
        KlineModels.MinRequest.Builder builder = KlineModels.MinRequest.newBuilder()
                .setCode(stock.getCode())
                .setMarket(stock.getMarket())
                .setSubType(sub ? KlineModels.SubscribeType.SubOn : KlineModels.SubscribeType.SubNone)
                .setLimit(KlineModels.RequestLimit.forNumber(ServerConfigHolder.getSettings().getMinLimit()));
        KlineModels.MinRequest mk = builder.build();
        SocketRequest request = SocketRequest.create(MsgTypes.MsgType.Msg_Quotation_ReqMin, mk, stock);
        return RequestManager.getInstance().send(request, callback);
    }

    /**
     * 订阅Tick
     *
     * @param timeStart 时间
     */
    public static Subscription subscribeTicks(Stock stock, long timeStart, ResponseCallback<List<Tick>> callback) {
        // Always subscribes; timeStart goes into the request's time field, not its start time.
        return requestTicksSubscribed(stock, true, timeStart, callback);
    }
}
