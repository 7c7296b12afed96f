/*
 * Two protobuf helpers for the quotation socket. buildUnsubscribePacket parses an outgoing request
 * body according to its message type, switches SubOn to SubOff, and rebuilds a packet through
 * SocketRequest. toFdzqQuotations walks minute points in order and turns a MinResponse into
 * FdzqQuotation rows. Within one calendar day it derives each point's volume and amount from the
 * cumulative totals.
 */
package com.lorneza.socketprovider;

import com.lorneza.data.FdzqQuotation;
import com.lorneza.market.proto.common.packet.Packet;
import com.lorneza.market.proto.KlineModels;
import com.lorneza.market.proto.common.quote.QuotationModels;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class QuotationResponses {

    /**
     * Returns null when the message type has no case here or the request is not at SubOn, so a
     * caller must read null as nothing to cancel. Parsing throws InvalidProtocolBufferException if
     * the body does not match the request class for its type.
     */
    public static Packet buildUnsubscribePacket(Packet packet) throws InvalidProtocolBufferException {
        // bytes stays null unless a case below finds SubOn, and the return statement turns that
        // null into a null packet.
        ByteString bytes = null;
        // Each case parses with the request class for its message type; the Dyna, DynaPre and
        // DynaPost types all parse as DynaRequest.
        switch (packet.getHeader().getMsgType()) {
            case Msg_Quotation_ReqInstrumentList:
                KlineModels.InstrumentListRequest ilRequest = KlineModels.InstrumentListRequest.parseFrom(packet.getBody().getData());
                // Only a request currently at SubOn is converted; any other sub type leaves bytes
                // null.
                if (ilRequest.getSubType() == KlineModels.SubscribeType.SubOn) {
                    // Protobuf messages are immutable, so the change goes through toBuilder and
                    // produces a new request with every other field kept.
                    ilRequest = ilRequest.toBuilder().setSubType(KlineModels.SubscribeType.SubOff).build();
                    bytes = ilRequest.toByteString();
                }
                break;
            case Msg_Quotation_ReqInstrumentStatus:
                KlineModels.InstrumentStatusRequest isRequest = KlineModels.InstrumentStatusRequest.parseFrom(packet.getBody().getData());
                if (isRequest.getSubType() == KlineModels.SubscribeType.SubOn) {
                    isRequest = isRequest.toBuilder().setSubType(KlineModels.SubscribeType.SubOff).build();
                    bytes = isRequest.toByteString();
                }
                break;
            case Msg_Quotation_ReqStatic:
                KlineModels.StaticRequest staticRequest = KlineModels.StaticRequest.parseFrom(packet.getBody().getData());
                if (staticRequest.getSubType() == KlineModels.SubscribeType.SubOn) {
                    staticRequest = staticRequest.toBuilder().setSubType(KlineModels.SubscribeType.SubOff).build();
                    bytes = staticRequest.toByteString();
                }
                break;
            case Msg_Quotation_ReqDyna:
                KlineModels.DynaRequest dynaRequest = KlineModels.DynaRequest.parseFrom(packet.getBody().getData());
                if (dynaRequest.getSubType() == KlineModels.SubscribeType.SubOn) {
                    dynaRequest = dynaRequest.toBuilder().setSubType(KlineModels.SubscribeType.SubOff).build();
                    bytes = dynaRequest.toByteString();
                }
                break;
            case Msg_Quotation_ReqDynaPre:
                KlineModels.DynaRequest dynaPreRequest = KlineModels.DynaRequest.parseFrom(packet.getBody().getData());
                if (dynaPreRequest.getSubType() == KlineModels.SubscribeType.SubOn) {
                    dynaPreRequest = dynaPreRequest.toBuilder().setSubType(KlineModels.SubscribeType.SubOff).build();
                    bytes = dynaPreRequest.toByteString();
                }
                break;
            case Msg_Quotation_ReqDynaPost:
                KlineModels.DynaRequest dynaPostRequest = KlineModels.DynaRequest.parseFrom(packet.getBody().getData());
                if (dynaPostRequest.getSubType() == KlineModels.SubscribeType.SubOn) {
                    dynaPostRequest = dynaPostRequest.toBuilder().setSubType(KlineModels.SubscribeType.SubOff).build();
                    bytes = dynaPostRequest.toByteString();
                }
                break;
            case Msg_Quotation_ReqBrokerRow:
                KlineModels.BrokerRowRequest brokerRequest = KlineModels.BrokerRowRequest.parseFrom(packet.getBody().getData());
                if (brokerRequest.getSubType() == KlineModels.SubscribeType.SubOn) {
                    brokerRequest = brokerRequest.toBuilder().setSubType(KlineModels.SubscribeType.SubOff).build();
                    bytes = brokerRequest.toByteString();
                }
                break;
            case Msg_Quotation_ReqTick:
                KlineModels.TickRequest _tickRequest = KlineModels.TickRequest.parseFrom(packet.getBody().getData());
                if (_tickRequest.getSubType() == KlineModels.SubscribeType.SubOn) {
                    _tickRequest = _tickRequest.toBuilder().setSubType(KlineModels.SubscribeType.SubOff).build();
                    bytes = _tickRequest.toByteString();
                }
                break;
            case Msg_Quotation_ReqKline:
                KlineModels.KlineRequest klineRequest = KlineModels.KlineRequest.parseFrom(packet.getBody().getData());
                if (klineRequest.getSubType() == KlineModels.SubscribeType.SubOn) {
                    klineRequest = klineRequest.toBuilder().setSubType(KlineModels.SubscribeType.SubOff).build();
                    bytes = klineRequest.toByteString();
                }
                break;
            case Msg_Quotation_ReqKlineIndicat:
                KlineModels.KlineIndicatorRequest klineIndicatorRequest = KlineModels.KlineIndicatorRequest.parseFrom(packet.getBody().getData());
                if (klineIndicatorRequest.getSubType() == KlineModels.SubscribeType.SubOn) {
                    klineIndicatorRequest = klineIndicatorRequest.toBuilder().setSubType(KlineModels.SubscribeType.SubOff).build();
                    bytes = klineIndicatorRequest.toByteString();
                }
                break;
            case Msg_Quotation_ReqLevel2:
                KlineModels.Level2Request levelRequest = KlineModels.Level2Request.parseFrom(packet.getBody().getData());
                if (levelRequest.getSubType() == KlineModels.SubscribeType.SubOn) {
                    levelRequest = levelRequest.toBuilder().setSubType(KlineModels.SubscribeType.SubOff).build();
                    bytes = levelRequest.toByteString();
                }
                break;
            case Msg_Quotation_ReqMin:
                KlineModels.MinRequest minRequest = KlineModels.MinRequest.parseFrom(packet.getBody().getData());
                if (minRequest.getSubType() == KlineModels.SubscribeType.SubOn) {
                    minRequest = minRequest.toBuilder().setSubType(KlineModels.SubscribeType.SubOff).build();
                    bytes = minRequest.toByteString();
                }
                break;
            case Msg_Quotation_ReqStatistics:
                KlineModels.StatisticsRequest statisticsRequest = KlineModels.StatisticsRequest.parseFrom(packet.getBody().getData());
                if (statisticsRequest.getSubType() == KlineModels.SubscribeType.SubOn) {
                    statisticsRequest = statisticsRequest.toBuilder().setSubType(KlineModels.SubscribeType.SubOff).build();
                    bytes = statisticsRequest.toByteString();
                }
                break;
            case Msg_Quotation_ReqMMP:
                KlineModels.MmpRequest mmpRequest = KlineModels.MmpRequest.parseFrom(packet.getBody().getData());
                if (mmpRequest.getSubType() == KlineModels.SubscribeType.SubOn) {
                    mmpRequest = mmpRequest.toBuilder().setSubType(KlineModels.SubscribeType.SubOff).build();
                    bytes = mmpRequest.toByteString();
                }
                break;
           // Any message type without a case, such as a heartbeat, yields no unsubscribe packet.
           default:
                break;
        }

        // The new packet keeps the original request id and message type; only the body differs.
        return bytes != null ? SocketRequest.buildPacketFromBytes(packet.getHeader().getRequestId(), packet.getHeader().getMsgType(), bytes) : null;
    }

    /**
     * Builds one FdzqQuotation per MinData, in response order. An empty response logs and returns
     * an empty list, not null.
     */
    public static List<FdzqQuotation> toFdzqQuotations(KlineModels.MinResponse response) {
        List<FdzqQuotation> list = new ArrayList<>();
        if(response.getDataCount() > 0){
             // Epoch seconds of 23:59 on the day of the most recent day-opening item. The value 0
             // means no day has started yet, so the first item always takes the new-day branch.
             long todayEndTime = 0;
             for (int i = 0; i < response.getDataCount(); i++) {
                 QuotationModels.MinData item = response.getData(i);
                 FdzqQuotation quotation = new FdzqQuotation();
                 quotation.time = item.getTime();
                 quotation.close = item.getPrice();//最新
                 quotation.totalAmount = item.getTotalAmount();//累积成交额
                 quotation.totalVolumn = item.getTotalVolume();
                 // The average price is cumulative amount over cumulative volume. When the
                 // division yields NaN, as 0/0 does in floating point, the latest price is used as
                 // the average.
                 double avg = quotation.totalAmount / quotation.totalVolumn;
                 if(Double.isNaN(avg)) {
                     quotation.avg = quotation.close;
                 }else{
                     quotation.avg = avg;
                 }

                 // An item belongs to the current day while its time is at or before todayEndTime.
                 // Example: an item at 09:30 sets the end to 23:59 that day. A 10:00 item on the
                 // same day takes this branch, and a 09:30 item the next day passes the end and
                 // starts a new day.
                 if(todayEndTime != 0 && quotation.time <= todayEndTime) {
                     // same day as the previous item: volume and amount are deltas of the running totals
                     quotation.volumn = item.getTotalVolume() - list.get(i-1).totalVolumn;
                     quotation.amount = item.getTotalAmount() - list.get(i-1).totalAmount;
                     // preClose is the previous item's latest price within the same day; a day's
                     // first item does not set preClose.
                     quotation.preClose = list.get(i-1).close;
                 }else{
                     // first item of a new day
                     quotation.volumn = item.getTotalVolume();
                     quotation.amount = item.getTotalAmount();
                     // time is in epoch seconds, hence the multiply by 1000 for Date and the
                     // divide back to seconds below.
                     Date date = new Date(quotation.time * 1000L);
                     // The deprecated Date setters use the default time zone, so the day boundary
                     // follows the device's local date. Seconds are not reset, so an item at
                     // 09:30:15 gives an end of 23:59:15.
                     date.setHours(23);
                     date.setMinutes(59);
                     todayEndTime = date.getTime() / 1000L;
                 }

                 list.add(quotation);
             }
        }else {
            SocketLog.debug("handleMinResponse empty");
        }
        return list;
    }


}
