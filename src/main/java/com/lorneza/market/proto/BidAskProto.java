/*
 * Builds a protobuf file descriptor when the class loads, with no dependencies, and keeps its root
 * in a static field through the assigner callback. It then takes the first message type from that
 * root and builds a reflection accessor table for it.
 */
package com.lorneza.market.proto;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessageV3;

public final class BidAskProto {

    private static Descriptors.FileDescriptor fileDescriptor;
    private static final Descriptors.Descriptor internal_static_Sharedobj_BidAsk_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_Sharedobj_BidAsk_fieldAccessorTable;

    static {
        String[] descriptorData = {""};
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                // Runs while the descriptor is being built, so getDescriptor already returns this
                // root when the message type is looked up below.
                fileDescriptor = root;
                return null;
            }
        });
        internal_static_Sharedobj_BidAsk_descriptor = getDescriptor().getMessageTypes().get(0);
        // The field names must follow the order of the fields in the message.
        internal_static_Sharedobj_BidAsk_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_Sharedobj_BidAsk_descriptor,
                new String[]{"", "Time", "", "BidRowName", "", "AskRowName", "TradingDay",});
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return fileDescriptor;
    }
}
