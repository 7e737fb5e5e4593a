/*
 * Carries one server reply with its codes and message, and keeps the data as a raw string for the
 * caller to parse.
 */
package com.to.base.network2;

//服务器返回的数据
public class ApiResponse {
    public int code;    // 自定义状态码，200 表示请求成功
    public String message; // 自定义信息
    public int status;   // 自定义状态码
    public String data; //返回的数据的字符串。
    public String extra; //附加的字段。

    public ApiResponse(int code, String message, int status, String data, String extra) {
        this.code = code;
        this.message = message;
        this.status = status;
        this.data = data;
        this.extra = extra;
    }

    /**
     * Only code decides success; status is not consulted.
     */
    public boolean isSuccess() {
        return 200 == code;
    }
}
