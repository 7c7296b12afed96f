/*
 * Builds, at class initialization, the protobuf descriptor for a file with two message types and
 * prepares reflection accessor tables for both. The static block passes serialized descriptor data
 * to the protobuf runtime, whose assigner callback stores the resulting FileDescriptor; only after
 * that can getDescriptor look up message types by index. The first message type gets a four-entry
 * table and the second one name per contract field.
 */
package com.lorneza.market.proto;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessageV3;

public final class ContractProto {

    /**
     * Not final because it is set inside the assigner callback, not directly in the static block.
     */
    private static Descriptors.FileDescriptor fileDescriptor;

    private static final Descriptors.Descriptor timeInfoDescriptor;
    private static final GeneratedMessageV3.FieldAccessorTable timeInfoAccessorTable;
    private static final Descriptors.Descriptor contractDescriptor;
    private static final GeneratedMessageV3.FieldAccessorTable contractAccessorTable;

    public static Descriptors.FileDescriptor getDescriptor() {
        return fileDescriptor;
    }

    // Builds the file descriptor, then the reflection tables of its messages
    static {
        String[] descriptorData = new String[]{"",
                "",
                "",
                ""};
        // internalBuildGeneratedFileFrom calls this with the finished descriptor; returning null
        // means no extensions are registered.
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor descriptor) {
                ContractProto.fileDescriptor = descriptor;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner);
        // Index 0 and 1 follow the order the message types are declared in the descriptor data;
        // swapping them would attach the wrong accessor table.
        timeInfoDescriptor = getDescriptor().getMessageTypes().get(0);
        // Names are the camel-case bases of the field accessors, listed in field order; the
        // runtime pairs them with the message's fields by position to find getters and setters
        // reflectively.
        timeInfoAccessorTable = new GeneratedMessageV3.FieldAccessorTable(timeInfoDescriptor, new String[]{"Timezone", "", "Duration", "Tail"});
        contractDescriptor = getDescriptor().getMessageTypes().get(1);
        contractAccessorTable = new GeneratedMessageV3.FieldAccessorTable(contractDescriptor, new String[]{"ExchangeID", "ExchangeName", "InstrumentID", "InstrumentName", "Tradetime", "TradingVariety", "TradingStyle", "PriceMoneyType", "WeightType", "TradingUnit", "MinPriceChange", "MaxPriceLimitPerc", "MinNumSingleForm", "MaxNumSingleForm", "MinTradingUnit", "MaxTradingUnit", "TradingMargin", "ClearStytle", "DeliveryVariety", "DeliveryStytle", "DeliveryTime", "DeliveryMonth", "DeliveryPlace", "DeliveryPeriod", "LastTradingDate", "DeliveryDate", "QualityStandard", "TradingFeeExtremelyRatio", "DeliveryFee", "FoundTime", "MarginPerc", "BillingInformation", "FetishPaymentPerc", "ContractPeriod", "DelayPaymentDate", "DelayPaymentExtremelyRatio", "DelayPaymentCalcStyle", "MinDeliveryApplyNum", "DeliveryApplyTime", "NeutralPositionApplyTime", "PhysicalDeliveryMode", "PriceDecimalBitNum", "MinDeliveryUnit", "OvernightStorageFee"});
    }
}
