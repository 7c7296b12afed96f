/*
 * Builds, at class initialization, the protobuf descriptor for a file with one statistics message
 * and prepares its reflection accessor table. The assigner callback stores the built
 * FileDescriptor, which the following lines then read through getDescriptor.
 */
package com.lorneza.market.proto;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessageV3;

public final class StatisticsProto {
    /**
     * Not final because it is set from the assigner callback.
     */
    private static Descriptors.FileDescriptor fileDescriptor;

    public static Descriptors.FileDescriptor getDescriptor() {
        return fileDescriptor;
    }
    private static final Descriptors.Descriptor statisticsDescriptor;
    private static final GeneratedMessageV3.FieldAccessorTable statisticsAccessorTable;

    // Builds the file descriptor, then the reflection table of its message
    static {
        String[] descriptorData = new String[]{"",
                ""};
        // Receives the descriptor from internalBuildGeneratedFileFrom; returning null registers no
        // extensions.
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor descriptor) {
                StatisticsProto.fileDescriptor = descriptor;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner);
        statisticsDescriptor = getDescriptor().getMessageTypes().get(0);
        // Names pair by position with the message's fields, so their order must match the field
        // order in the descriptor.
        statisticsAccessorTable = new GeneratedMessageV3.FieldAccessorTable(statisticsDescriptor, new String[]{"TradingDay", "PreTradingDay", "PreSettlementPrice", "PreClosePrice", "PreOpenInterest", "PreDelta", "OpenPrice", "ClosePrice", "UpperLimitPrice", "LowerLimitPrice", "SettlementPrice", "SplitDate", "SplitFrom", "SplitTo", "SplitDirection", "ExDividendsDate", "ExDividendsValue"});
    }

}
