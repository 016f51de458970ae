/*
 * Holds the string constants the language filter matches against: the header and parameter names
 * it reads, the four language codes that select a conversion, and the backslash-u marker used to
 * detect escapes. It also holds response field names and status codes.
 */
package com.zenronix.conversion.constant;

public class ConversionConstant {

    /**
     * UTF-8
     */
    public static final String CHAR_ENCODING = "UTF-8";

    /**
     * 响应code
     */
    public static final String CODE = "code";

    /**
     * 响应message
     */
    public static final String MESSAGE = "message";

    /**
     * 响应respCode
     */
    public static final String RESP_CODE = "respCode";

    /**
     * 响应respCode失败
     */
    public static final String RESP_CODE_FAIL = "8888";

    /**
     * 语言类型-简体中文
     */
    public static final String LANGUAGE_TYPE_SIMPLIFIED_CHINESE = "zh_CN";

    /**
     * 语言类型-繁体中文
     */
    public static final String LANGUAGE_TYPE_TRADITIONAL_CHINESE = "zh_TC";


    /**
     * 语言类型-台湾繁体中文
     */
    public static final String LANGUAGE_TYPE_TAIWAN_TRADITIONAL_CHINESE = "zh_TCTW";

    /**
     * 语言类型-台湾简体中文
     */
    public static final String LANGUAGE_TYPE_TAIWAN_SIMPLIFIED_CHINESE = "zh_CNTW";

    /**
     * ACCEPT_LANGUAGE 请求参数
     */
    public static final String ACCEPT_LANGUAGE = "Accept-Language";

    /**
     * lang 请求参数
     */
    public static final String LANG = "lang";

    /**
     * unicode编码头
     */
    public static final String UNICODE_U = "\\u";

    /**
     * 响应状态码
     */
    public static enum RspCode {
        /**
         * Each constant pairs a code with a description; SUCCESS and ERROR use one-digit codes,
         * and RESP_SUCCESS and RESP_ use the four-digit form, whose failure value equals
         * RESP_CODE_FAIL.
         */
        SUCCESS("0", "成功"),
        ERROR("1", "失败"),

        RESP_SUCCESS("0000", "成功"),
        RESP_("8888", "失败");
        private final String code;
        private final String desc;

        RspCode(String code, String desc) {
            this.code = code;
            this.desc = desc;
        }

        public String getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }
    }
}
