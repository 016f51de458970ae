/*
 * Measures elapsed milliseconds per thread: begin() stores the current time in a thread-local, and
 * end() on that same thread subtracts it.
 */
package com.zenronix.conversion.util;

/**
 * 描述：计时器，每个线程各自记录开始时间
 */
public class Profiler {
    private static final ThreadLocal<Long> START = new ThreadLocal<>();

    /**
     * 记录当前线程的开始时间
     */
    public static void begin() {
        START.set(System.currentTimeMillis());
    }

    /**
     * 当前线程自begin()以来经过的毫秒数
     *
     * @return 花费的毫秒数
     */
    public static long end() {
        return System.currentTimeMillis() - START.get();
    }
}
