/*
 * Answers passport queries by delegating each one to LoginFacade. Login state, phone, token and
 * uid come straight from it on every call, with nothing cached. attachContext keeps no state.
 */
package com.didi.bike.htw.baseserviceimpl.passport;

import android.content.Context;

import com.didi.bike.htw.baseservice.passport.PassportService;
import com.didi.one.login.LoginFacade;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

/**
 * 账号体系层实现passport服务
 */

@ServiceProvider(PassportService.class)
public class PassportServiceImpl implements PassportService {
    @Override
    public void attachContext(Context context) {
    }

    @Override
    public boolean isLoginValid(String token) {
        return LoginFacade.isLoginNow();
    }

    @Override
    public String getPhone() {
        return LoginFacade.getPhone();
    }

    @Override
    public String getToken() {
        return LoginFacade.getToken();
    }

    @Override
    public String getUid() {
        return LoginFacade.getUid();
    }


}
