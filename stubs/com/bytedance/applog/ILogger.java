// Stand-in for the Bytedance/Ocean Engine attribution SDK (RangersAppLog): its log sink.
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable throwable);
}
