/*
 * Names a JS bridge module and the class that implements it.
 */
package com.didi.bike.htw.baseservice.webview;

public interface JsBridge {

    String getModuleName();

    Class<?> getModuleClass();

}
