/*
 * Exposes the current user's uid, token and phone, and validates a token.
 */
package com.didi.bike.htw.baseservice.passport;

import com.didi.bike.htw.baseservice.Service;

public interface PassportService extends Service {

    String getUid();

    String getToken();

    String getPhone();

    boolean isLoginValid(String token);

}
