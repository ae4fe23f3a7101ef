/*
 * Scanner unlock handler for codes under a short-link prefix, running the shared
 * NewBikeUnlockHandler flow with supplier code 1. It is enabled only when the
 * BikeOpenApolloFeature switch allows it and its matching show flag is true.
 */
package com.didi.bike.htw.component.unlock;

import android.content.Context;
import android.net.Uri;

import com.didi.bike.components.scannerform.presenter.unlock.UnlockHandler;
import com.didi.bike.htw.biz.apollo.BikeApollo;
import com.didi.bike.htw.biz.apollo.feature.BikeOpenApolloFeature;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(UnlockHandler.class)
public class NokeLockUnlockHandler extends NewBikeUnlockHandler {
    @Override
    public String[] getSupportFormats() {
        return new String[]{"https://dc.tt/htw"};
    }

    @Override
    public String getNumber() {
        // The id query parameter is read as hexadecimal, so id=1a gives 26. A missing or malformed
        // id throws inside the try and leaves the value at 0, so the lock number sent is 0.
        int number = 0;
        try {
            String result = getResult();
            Uri uri = Uri.parse(result);
            number = Integer.parseInt(uri.getQueryParameter("id"), 16);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.valueOf(number);
    }

    @Override
    public void tryUnlock(Context context) {
        super.tryUnlock(context);
    }

    @Override
    public int getBikeSupplier() {
        return 1;
    }

    @Override
    public boolean receiveResult(String result) {
        return super.receiveResult(result);
    }

    @Override
    public boolean isEnable() {
        BikeOpenApolloFeature businessFeature = BikeApollo.getFeature(BikeOpenApolloFeature.class);
        return businessFeature.allow() && businessFeature.isShowQingju();
    }
}
