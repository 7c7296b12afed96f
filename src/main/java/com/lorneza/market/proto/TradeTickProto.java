/*
 * Builds, at class initialization, the protobuf descriptor for a file with one trade-tick message
 * and prepares its reflection accessor table. The assigner callback stores the FileDescriptor
 * before getDescriptor is read.
 */
package com.lorneza.market.proto;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessageV3;

public final class TradeTickProto {
    private static Descriptors.FileDescriptor fileDescriptor;
    public static Descriptors.FileDescriptor getDescriptor() {
        return fileDescriptor;
    }
    private static final Descriptors.Descriptor tickDescriptor;
    private static final GeneratedMessageV3.FieldAccessorTable tickAccessorTable;

    // Builds the file descriptor, then the reflection table of its message
    static {
        String[] descriptorData = new String[]{""};
        // Called by the runtime with the built descriptor; returning null registers no extensions.
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor descriptor) {
                TradeTickProto.fileDescriptor = descriptor;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner);
        tickDescriptor = getDescriptor().getMessageTypes().get(0);
        // Accessor names are matched to the message's fields by position, in field order.
        tickAccessorTable = new GeneratedMessageV3.FieldAccessorTable(tickDescriptor, new String[]{"TradingDay", "", "Time", "Price", "Volume", "Property"});
    }

}
