/*
 * ObjectOutputStream subclass whose only change is that it writes no stream header. The first
 * write to a new file must still use a plain ObjectOutputStream; later appends use this class.
 */
package com.didi.ofo.business.utils;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * Appends objects to a file that already starts with a stream header: it writes no header of its
 * own, so one ObjectInputStream can read the whole file back.
 */
public class OfoObjectWrite extends ObjectOutputStream {

    public OfoObjectWrite(OutputStream out) throws IOException {
        super(out);
    }

    /**
     * Left empty on purpose: a second header in the middle of the file would make the reading
     * ObjectInputStream fail with a StreamCorruptedException.
     */
    @Override
    protected void writeStreamHeader() throws IOException {
    }
}
