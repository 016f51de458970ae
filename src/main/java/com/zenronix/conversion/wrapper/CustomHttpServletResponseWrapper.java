/*
 * Holds a servlet response body in memory so a filter can rewrite it before anything is sent.
 * Bytes written through getOutputStream go into a ByteArrayOutputStream instead of the wrapped
 * response, and getResponseData returns everything captured so far. Writer access always throws,
 * so only output written as bytes through the stream is captured.
 */
package com.zenronix.conversion.wrapper;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

public class CustomHttpServletResponseWrapper extends HttpServletResponseWrapper {
    private ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    private ServletOutputStream outputStreamWrapper;

    public CustomHttpServletResponseWrapper(HttpServletResponse response) {
        super(response);
    }

    @Override
    public ServletOutputStream getOutputStream() {
        // Created once and reused, so every caller writes into the same buffer.
        if (outputStreamWrapper == null) {
            outputStreamWrapper = new ServletOutputStream() {
                @Override
                public boolean isReady() {
                    return true;
                }

                @Override
                public void setWriteListener(WriteListener writeListener) {
                    // 忽略，不需要实现
                }

                @Override
                public void write(int b) {
                    outputStream.write(b);
                }
            };
        }
        return outputStreamWrapper;
    }

    @Override
    public PrintWriter getWriter() {
        // Thrown on every call, even if no writer was requested before.
        throw new IllegalStateException("getWriter() has already been called for this response");
    }

    public byte[] getResponseData() {
        return outputStream.toByteArray();
    }
}
