/*
 * Passes whole arrays straight to the wrapped stream.
 */
package com.fenbevio.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 写入压缩后图片数据的输出流：整块写入下层流
 */
public class CompressOutputStream extends FilterOutputStream {

    public CompressOutputStream(OutputStream out) {
        super(out);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        // Without this override, FilterOutputStream would forward the block one byte at a time.
        out.write(b, off, len);
    }
}
