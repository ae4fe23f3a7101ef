/** Stand-in for the host SDK's JSON serializer (com.didichuxing.foundation.io); not part of the plug-in. */
package com.didichuxing.foundation.io;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Writes a value (a parameter map, usually) as a UTF-8 JSON document, through Gson. */
public class JSONSerializer implements Serializer<Object> {

    private static final Gson GSON = new Gson();

    public JSONSerializer() {
    }

    @Override
    public InputStream serialize(Object value) throws IOException {
        return new ByteArrayInputStream(GSON.toJson(value).getBytes(StringDeserializer.UTF_8));
    }
}
