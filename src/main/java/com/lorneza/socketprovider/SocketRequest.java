/*
 * A socket request that the IO layer sends as a protobuf Packet. An instance starts from a ready
 * Packet or from a header plus a request payload. getPacket builds the Packet on first use,
 * encoding the payload by its concrete request class, and caches it. Static helpers build packets
 * directly or take a new request id from RequestManager. getType and getPrimaryKey read the header
 * from whichever source is set.
 */
package com.lorneza.socketprovider;

import com.nortevio.iocore.IoPackage;
import com.lorneza.data.Stock;
import com.lorneza.market.proto.common.MsgTypes;
import com.lorneza.market.proto.common.packet.Packet;
import com.lorneza.market.proto.common.packet.PacketBody;
import com.lorneza.market.proto.common.packet.PacketHeader;
import com.lorneza.market.proto.KlineModels;
import com.google.protobuf.ByteString;

public class SocketRequest implements IoPackage {
    /**
     * Set by the Packet constructor or built lazily by getPacket; once set, getPacket returns it
     * unchanged.
     */
    private Packet packet;
    /**
     * Request message to encode as the body; only the request classes checked in getPayloadBytes
     * produce bytes.
     */
    private Object payload;
    /**
     * Header used when the instance is built from a header and a payload; null for instances made
     * from a Packet.
     */
    private PacketHeader request;
    private Stock stock;

    /**
     * The header carries only the request id and message type; a null body leaves the packet
     * without a body.
     */
    public static Packet buildPacket(long ruquestId, MsgTypes.MsgType type, PacketBody payload) {
        Packet.Builder builder = Packet.newBuilder().setHeader(PacketHeader.newBuilder().setRequestId(ruquestId).setMsgType(type).build());
        if (payload != null) {
            builder.setBody(payload);
        }
        return builder.build();
    }

    /**
     * Null bytes give a packet with a header only, not one with an empty body.
     */
    public static Packet buildPacketFromBytes(long ruquestId, MsgTypes.MsgType type, ByteString bytes) {
        return buildPacket(ruquestId, type, bytes != null ? PacketBody.newBuilder().setData(bytes).build() : null);
    }

    /**
     * The payload is kept as an Object and is encoded only when getPacket first runs.
     */
    public static SocketRequest createRequest(int id, MsgTypes.MsgType type, Object payload, Stock stock) {
        PacketHeader request = PacketHeader.newBuilder().setRequestId(id).setMsgType(type).build();
        SocketRequest pb = new SocketRequest(request, payload);
        pb.setStock(stock);
        return pb;
    }

    public static SocketRequest fromPacket(Packet packet, Stock stock) {
        SocketRequest pb = new SocketRequest(packet);
        pb.setStock(stock);
        return pb;
    }

    public SocketRequest(PacketHeader request, Object payload) {
        this.request = request;
        this.payload = payload;
    }

    /**
     * The id comes from RequestManager's singleton through nextRequestId.
     */
    public static SocketRequest create(MsgTypes.MsgType type, Object payload, Stock stock) {
        return createRequest(RequestManager.getInstance().nextRequestId(), type, payload, stock);
    }

    public SocketRequest(Packet packet) {
        this.packet = packet;
    }

    @Override
    public int getType() {
        // A heartbeat message maps to type 1 and every other message type to 3. The header comes
        // from the packet if one is set, otherwise from the request header.
        return (packet != null ? packet.getHeader() : request).getMsgType() == MsgTypes.MsgType.Msg_Heartbeat ? 1 : 3;
    }

    @Override
    public String getPrimaryKey() {
        // The request header's id wins over the packet's. Both give the same value when getPacket
        // built the packet from that header.
        return request != null ? request.getRequestId() + "" : packet.getHeader().getRequestId() + "";
    }

    public void setStock(Stock stock) {
        this.stock = stock;
    }

    @Override
    public String getBody() {
        return null;
    }

    /**
     * Tests the payload against eleven request classes in turn and returns the encoded bytes of
     * the first match; a null or unlisted payload gives null.
     */
    public ByteString getPayloadBytes() {
        if (payload != null) {
            if (payload instanceof KlineModels.InstrumentListRequest) {
                return ((KlineModels.InstrumentListRequest) payload).toByteString();
            }

            if (payload instanceof KlineModels.InstrumentStatusRequest) {
                return ((KlineModels.InstrumentStatusRequest) payload).toByteString();
            }

            if (payload instanceof KlineModels.StaticRequest) {
                return ((KlineModels.StaticRequest) payload).toByteString();
            }

            if (payload instanceof KlineModels.StatisticsRequest) {
                return ((KlineModels.StatisticsRequest) payload).toByteString();
            }

            if (payload instanceof KlineModels.DynaRequest) {
                return ((KlineModels.DynaRequest) payload).toByteString();
            }

            if (payload instanceof KlineModels.TickRequest) {
                return ((KlineModels.TickRequest) payload).toByteString();
            }

            if (payload instanceof KlineModels.MmpRequest) {
                return ((KlineModels.MmpRequest) payload).toByteString();
            }
            if (payload instanceof KlineModels.Level2Request) {
                return ((KlineModels.Level2Request) payload).toByteString();
            }

            if (payload instanceof KlineModels.BrokerRowRequest) {
                return ((KlineModels.BrokerRowRequest) payload).toByteString();
            }

            if (payload instanceof KlineModels.KlineRequest) {
                return ((KlineModels.KlineRequest) payload).toByteString();
            }

            if (payload instanceof KlineModels.MinRequest) {
                return ((KlineModels.MinRequest) payload).toByteString();
            }
        }
        return null;
    }

    /**
     * True only when the payload is one of the same eleven request classes and has sub type SubOn.
     * A request built from a Packet has no payload, so it reports false.
     */
    public boolean isSubOn() {
        if (payload == null) return false;
        if (payload instanceof KlineModels.InstrumentListRequest) return ((KlineModels.InstrumentListRequest) payload).getSubType() == KlineModels.SubscribeType.SubOn;
        if (payload instanceof KlineModels.InstrumentStatusRequest) return ((KlineModels.InstrumentStatusRequest) payload).getSubType() == KlineModels.SubscribeType.SubOn;
        if (payload instanceof KlineModels.StaticRequest) return ((KlineModels.StaticRequest) payload).getSubType() == KlineModels.SubscribeType.SubOn;
        if (payload instanceof KlineModels.StatisticsRequest) return ((KlineModels.StatisticsRequest) payload).getSubType() == KlineModels.SubscribeType.SubOn;
        if (payload instanceof KlineModels.DynaRequest) return ((KlineModels.DynaRequest) payload).getSubType() == KlineModels.SubscribeType.SubOn;
        if (payload instanceof KlineModels.TickRequest) return ((KlineModels.TickRequest) payload).getSubType() == KlineModels.SubscribeType.SubOn;
        if (payload instanceof KlineModels.MmpRequest) return ((KlineModels.MmpRequest) payload).getSubType() == KlineModels.SubscribeType.SubOn;
        if (payload instanceof KlineModels.Level2Request) return ((KlineModels.Level2Request) payload).getSubType() == KlineModels.SubscribeType.SubOn;
        if (payload instanceof KlineModels.BrokerRowRequest) return ((KlineModels.BrokerRowRequest) payload).getSubType() == KlineModels.SubscribeType.SubOn;
        if (payload instanceof KlineModels.KlineRequest) return ((KlineModels.KlineRequest) payload).getSubType() == KlineModels.SubscribeType.SubOn;
        if (payload instanceof KlineModels.MinRequest) return ((KlineModels.MinRequest) payload).getSubType() == KlineModels.SubscribeType.SubOn;
        return false;
    }

    /**
     * Lazy build: the first call encodes the payload and caches the packet, so each instance
     * encodes its payload at most once.
     */
    public Packet getPacket() {
        if (packet != null) {
            return packet;
        } else {
            ByteString bytes = getPayloadBytes();
            Packet.Builder builder = Packet.newBuilder().setHeader(this.request);
            // A payload of an unlisted class gives null bytes, which produces a packet with a
            // header only.
            if (bytes != null && payload != null) {
                builder.setBody(PacketBody.newBuilder().setData(bytes).build());
            }
            this.packet = builder.build();
            return this.packet;
        }
    }
}
