/*
 * Builds a new Retrofit with a fresh Gson for the given host on every call. Converters are tried
 * in the order added, so protobuf message types go to the proto converter and everything else,
 * including CxResult and request maps, falls to Gson, which reads PeriodType through
 * ProtocolEnumAdapter. HTTP logging follows Logger.isEnabled() at build time.
 */
package com.lorneza.httpprovider;

import com.nortevio.logutil.Logger;
import com.nortevio.retrofit2.RetrofitBuilder;
import com.lorneza.httpprovider.adapter.ProtocolEnumAdapter;
import com.lorneza.httpprovider.host.HostType;
import com.lorneza.httpprovider.host.HostUrls;
import com.lorneza.market.proto.KlineModels;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.protobuf.ProtoConverterFactory;

public class RetrofitFactory {

    public static Retrofit createRetrofit(HostType hostType) {
        //周期枚举使用自定义适配器解析
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(KlineModels.PeriodType.class, new ProtocolEnumAdapter()).create();

        return new RetrofitBuilder()
                .addConverterFactory(ProtoConverterFactory.createWithRegistry(com.google.protobuf.ExtensionRegistryLite.getEmptyRegistry()))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .setBaseUrl(HostUrls.getUrl(hostType))
                .setLoggingEnabled(Logger.isEnabled())
                .build();
    }
}
