/*
 * Builds a protobuf file descriptor when the class loads that depends on the descriptor from
 * StatusProto, and records its root through the assigner callback. It derives two message types
 * from that root by position, each with a reflection accessor table keyed by camel-case field
 * names. getDescriptor returns that root, and the first call to it runs this initializer before
 * returning.
 */
package com.lorneza.market.proto;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessageV3;

public final class QuoteProto {

    private static Descriptors.FileDescriptor fileDescriptor;
    private static final Descriptors.Descriptor internal_static_Sharedobj_Quote_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_Sharedobj_Quote_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_Sharedobj_OrderBook_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_Sharedobj_OrderBook_fieldAccessorTable;

    static {
        String[] descriptorData = {"",
                "",
                ""};
        // Reading StatusProto.getDescriptor() here forces StatusProto's initializer to run first,
        // so the dependency is built before this file.
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]{
                StatusProto.getDescriptor(),}, new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                fileDescriptor = root;
                return null;
            }
        });
        internal_static_Sharedobj_Quote_descriptor = getDescriptor().getMessageTypes().get(0);
        internal_static_Sharedobj_Quote_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_Sharedobj_Quote_descriptor,
                new String[]{"TradingDay", "Time", "HighestPrice", "LowestPrice", "LastPrice", "Volume", "Amount", "TickCount", "BuyPrice", "BuyVolume", "SellPrice", "SellVolume", "AveragePrice", "Wk52High", "", "PERatio", "OrderDirection", "ClosePrice", "BidPrice", "AskPrice", "TurnoverRate", "", "LimitUp", "LimitDown", "CirStock", "TotStock", "", "", "NAV", "Ratio", "Committee", "", "", "", "", "", "", "TradeVol", "LastTradeVol",});
        // Index 1 is the second message type in the file, so reordering the messages would bind
        // these names to the wrong type.
        internal_static_Sharedobj_OrderBook_descriptor = getDescriptor().getMessageTypes().get(1);
        internal_static_Sharedobj_OrderBook_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_Sharedobj_OrderBook_descriptor,
                new String[]{"TradingDay", "Time", "BuyPrice", "BuyVolume", "SellPrice", "SellVolume",});
        // The result is discarded, and StatusProto is already initialized by this point because
        // its descriptor was passed as a dependency above, so this call only touches it.
        StatusProto.getDescriptor();
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return fileDescriptor;
    }
}
