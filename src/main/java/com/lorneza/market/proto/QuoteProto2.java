/*
 * Builds a protobuf file descriptor from embedded descriptor data in its static initializer. It
 * then takes the file's first message type and pairs it with a field accessor table of seven
 * reflection names, following the same steps as KlineProto. Only getDescriptor is public; the
 * message descriptor and accessor table stay private.
 */
package com.lorneza.market.proto;

public final class QuoteProto2 {

    private static com.google.protobuf.Descriptors.FileDescriptor
            fileDescriptor;
    private static final com.google.protobuf.Descriptors.Descriptor
            descriptor;
    private static final
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable fieldAccessorTable;
    static {
        java.lang.String[] descriptorData = {
            ""
        };
        com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    @java.lang.Override
                    public com.google.protobuf.ExtensionRegistry assignDescriptors(com.google.protobuf.Descriptors.FileDescriptor root) {
                        fileDescriptor = root;
                        return null;
                    }
                };
        com.google.protobuf.Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new com.google.protobuf.Descriptors.FileDescriptor[] {
                        }, assigner);
        // Requires the file descriptor to have been assigned by the call above; a file with no
        // message types would make get(0) throw during class initialization.
        descriptor = getDescriptor().getMessageTypes().get(0);
        fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                descriptor,
                new java.lang.String[] { "", "Time", "BuyPrice", "BuyVolume", "SellPrice", "SellVolume", "TradingDay", });
    }

    public static com.google.protobuf.Descriptors.FileDescriptor
    getDescriptor() {
        return fileDescriptor;
    }
}
