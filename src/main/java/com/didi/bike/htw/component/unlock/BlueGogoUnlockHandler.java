/*
 * Scanner unlock handler for codes that begin with BLUEGOGO_PREFIX, running the shared
 * NewBikeUnlockHandler flow with supplier code 2. It is enabled only when the
 * BikeOpenApolloFeature switch both allows it and reports isShowBlueGO as true.
 */
package com.didi.bike.htw.component.unlock;

import com.didi.bike.components.scannerform.presenter.unlock.UnlockHandler;
import com.didi.bike.htw.biz.apollo.BikeApollo;
import com.didi.bike.htw.biz.apollo.feature.BikeOpenApolloFeature;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(UnlockHandler.class)
public class BlueGogoUnlockHandler extends NewBikeUnlockHandler {
    public static final String BLUEGOGO_PREFIX = "https://www.bluegogo.com/qrcode.html?no=";

    @Override
    public String[] getSupportFormats() {
        return new String[]{BLUEGOGO_PREFIX};
    }

    @Override
    public String getNumber() {
        // replace removes every occurrence of the prefix, so the prefix followed by 123 yields the
        // lock number 123.
        return getResult().replace(BLUEGOGO_PREFIX, "");
    }

    @Override
    public int getBikeSupplier() {
        return 2;
    }

    @Override
    public boolean receiveResult(String result) {
        return super.receiveResult(result);
    }

    @Override
    public boolean isEnable() {
        BikeOpenApolloFeature openFeature = BikeApollo.getFeature(BikeOpenApolloFeature.class);
        return openFeature.allow() && openFeature.isShowBlueGO();
    }
}
