/** Stand-in for the host SDK's build.prop reader (com.didi.sdk.fastframe.view.systembar); not part of the plug-in. */
package com.didi.sdk.fastframe.view.systembar;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** The system's build properties (/system/build.prop; empty where there is none). */
public class BuildProperties {

    private final Properties properties;

    private BuildProperties(Properties properties) {
        this.properties = properties;
    }

    public static BuildProperties newInstance() throws IOException {
        Properties properties = new Properties();
        File file = new File("/system/build.prop");
        if (file.canRead()) {
            InputStream in = new FileInputStream(file);
            try {
                properties.load(in);
            } finally {
                in.close();
            }
        }
        return new BuildProperties(properties);
    }

    public String getProperty(String name, String defaultValue) {
        return properties.getProperty(name, defaultValue);
    }
}
