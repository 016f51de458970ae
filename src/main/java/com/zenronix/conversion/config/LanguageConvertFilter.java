/*
 * Converts a response body between simplified and traditional Chinese after the rest of the filter
 * chain has produced it. doFilter reads the target language from the Accept-Language header and
 * falls back to the lang request parameter. Requests with neither are passed through untouched.
 * Otherwise it gives the chain a buffering response wrapper, decodes the captured bytes, runs
 * doLanguageConvert, and writes the result to the real response with a recalculated
 * Content-Length. doLanguageConvert first turns backslash-u escapes back into literal characters
 * through a Jackson round trip, then picks an opencc4j converter by a case-insensitive match on
 * the language code.
 */
package com.zenronix.conversion.config;

import cn.hutool.core.util.StrUtil;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.houbb.opencc4j.util.ZhConverterUtil;
import com.github.houbb.opencc4j.util.ZhTwConverterUtil;
import com.zenronix.conversion.constant.ConversionConstant;
import com.zenronix.conversion.util.Profiler;
import com.zenronix.conversion.wrapper.CustomHttpServletResponseWrapper;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.annotation.WebFilter;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

/**
 * 描述：语言转换过滤器
 */
@Component
@WebFilter(urlPatterns = "/**")
@ConditionalOnProperty(value = "plugin.language.convert.enable", havingValue = "true")
public class LanguageConvertFilter implements Filter {
    private static final Logger log = LoggerFactory.getLogger(LanguageConvertFilter.class);

    @Override
    public void init(FilterConfig filterConfig) {
        log.info("==LanguageConvertFilter init.");
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException {
        //设置过滤条件，获取Accept-Language头或lang 获取国际化英文标识，获取不到，就不进行转换
        HttpServletRequest httpRequest = (HttpServletRequest) request;
        HttpServletResponse httpResponse = (HttpServletResponse) response;
        // The header takes priority; the lang parameter is read only when the header is blank.
        String language = httpRequest.getHeader(ConversionConstant.ACCEPT_LANGUAGE);
        if (StrUtil.isBlank(language)) {
            language = httpRequest.getParameter(ConversionConstant.LANG);
        }
        // Blank means null, empty or whitespace only; the original response is passed on directly,
        // so nothing is buffered.
        if (StrUtil.isBlank(language)) {
            log.info("未获取到语言状态参数，使用默认语言，不进行语言转换。");
            chain.doFilter(request, response);
            return;
        }
        log.debug("本次需要的语言类型为：{}", language);
        // The wrapper keeps every byte written through getOutputStream in memory, so nothing
        // reaches the client during chain.doFilter; the body is written only below.
        CustomHttpServletResponseWrapper responseWrapper = new CustomHttpServletResponseWrapper(httpResponse);
        chain.doFilter(request, responseWrapper);
        //获取响应数据
        byte[] responseData = responseWrapper.getResponseData();
        //将数据进行语言转化
        String responseString = new String(responseData, responseWrapper.getCharacterEncoding());
        // If conversion throws, the return still runs the finally block, so the decoded but
        // unconverted text is written back rather than an empty body.
        try {
            responseString = doLanguageConvert(responseString, language);
        } catch (Exception e) {
            log.error("语言转换发生异常：", e);
            return;
        } finally {
            //记得更新返回包长度
            httpResponse.setContentLength(responseString.getBytes(responseWrapper.getCharacterEncoding()).length);
            // 将处理后的响应内容写回到原始的响应中
            ServletOutputStream outputStream = httpResponse.getOutputStream();
            // The body is encoded with the same charset as the Content-Length set just above, so
            // the header matches the bytes written; in UTF-8 a two-character CJK string is 6
            // bytes, not 2.
            outputStream.write(responseString.getBytes(responseWrapper.getCharacterEncoding()));
            outputStream.flush();
        }
    }

    /**
     * Returns the unescaped text, converted when the code is recognised. The Jackson step throws
     * when a body that contains an escape does not parse as JSON.
     */
    private String doLanguageConvert(String responseString, String language) throws Exception {
        //Json反序列化，将Unicode编码转换为UTF-8编码
        if (containsUnicodeEscape(responseString)) {
            // Re-serialising the parsed tree also drops the original whitespace layout, so the
            // body can change even when no language branch matches.
            responseString = unescapeUnicodeWithJackson(responseString);
        }
        // The profiler starts after unescaping, so the logged time covers only the conversion
        // itself.
        Profiler.begin();
        //进行语言转换
        if (ConversionConstant.LANGUAGE_TYPE_SIMPLIFIED_CHINESE.equalsIgnoreCase(language)) {
            responseString = ZhConverterUtil.toSimple(responseString);
        } else if (ConversionConstant.LANGUAGE_TYPE_TRADITIONAL_CHINESE.equalsIgnoreCase(language)) {
            responseString = ZhConverterUtil.toTraditional(responseString);
        } else if (ConversionConstant.LANGUAGE_TYPE_TAIWAN_SIMPLIFIED_CHINESE.equalsIgnoreCase(language)) {
            responseString = ZhTwConverterUtil.toSimple(responseString);
        } else if (ConversionConstant.LANGUAGE_TYPE_TAIWAN_TRADITIONAL_CHINESE.equalsIgnoreCase(language)) {
            responseString = ZhTwConverterUtil.toTraditional(responseString);
        } else {
            // A raw browser header such as zh-CN,zh;q=0.9 matches none of the codes and ends here,
            // and the text is returned without conversion.
            log.warn("不支持的语言状态参数，不进行语言转换。");
        }
        log.info("语言转换花费时间: {} ms", Profiler.end());
        return responseString;
    }

    /**
     * 将文本中的Unicode转换为正常的字符（使用Jackson库）
     *
     * @param input 输入文本
     * @return json文本
     */
    public static String unescapeUnicodeWithJackson(String input) throws IOException {
        ObjectMapper mapper = new ObjectMapper();
        JsonParser parser = mapper.getFactory().createParser(input);
        // Writing the tree back out emits non-ASCII characters literally, and this is what
        // replaces the escapes.
        return parser.readValueAsTree().toString();
    }

    /**
     * 校验字符串是否存在unicode字符
     *
     * @param input 文本
     * @return 是否存在unicode的布尔指
     */
    public static boolean containsUnicodeEscape(String input) {
        if (StrUtil.isBlank(input)) {
            return false;
        }
        int index = 0;
        while ((index = input.indexOf(ConversionConstant.UNICODE_U, index)) != -1) {
            // 检查是否存在至少4个16进制字符，确保足够长度
            if (index + 6 <= input.length()) {
                boolean valid = true;
                for (int i = index + 2; i < index + 6; i++) {
                    char c = input.charAt(i);
                    if (!((c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F'))) {
                        valid = false;
                        break;
                    }
                }
                if (valid) {
                    return true;
                }
            }
            // Moving past the two-character marker keeps the search advancing, so the loop ends
            // even on a run of markers.
            index += 2; // 继续检查下一个可能的 Unicode 位置
        }
        return false;
    }
}
