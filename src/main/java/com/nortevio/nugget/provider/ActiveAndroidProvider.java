/*
 * A ContentProvider that gives ActiveAndroid its database configuration, registering the K-line
 * chart models, the stock and quotation models, and a Date type serializer.
 */
package com.nortevio.nugget.provider;

import com.activeandroid.Configuration;
import com.activeandroid.content.ContentProvider;
import com.nortevio.stock.chart.db.model.HKKLineData;
import com.nortevio.stock.chart.db.model.HSKLineData;
import com.nortevio.stock.chart.db.model.KLineInfo;
import com.nortevio.stock.chart.db.model.USKLineData;
import com.nortevio.stock.chart.db.typeSerializer.UtilDateSerializer;
import com.lorneza.db.model.MDynaQuotation;
import com.lorneza.db.model.MStatic;
import com.lorneza.db.model.MStatistics;
import com.lorneza.db.model.MStock;

public class ActiveAndroidProvider extends ContentProvider {

    @Override
    protected Configuration getConfiguration() {
        Configuration.Builder builder = new Configuration.Builder(getContext());
        // Only the classes listed here are registered as models by this configuration;
        // UtilDateSerializer lets Date fields be stored.
        builder.addModelClasses(KLineInfo.class, HKKLineData.class, HSKLineData.class, USKLineData.class, MStock.class, MStatic.class, MStatistics.class, MDynaQuotation.class).addTypeSerializers(UtilDateSerializer.class);
        return builder.create();
    }

}
