/*
 * Drives the conversion filter end to end through /echo, which returns its text parameter, so any
 * change in the body comes from the filter; codes arrive by Accept-Language header, lang parameter
 * or both.
 */
package com.zenronix.conversion.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.boot.test.context.SpringBootTest.WebEnvironment.RANDOM_PORT;

import com.zenronix.example.ExampleApplication;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;

@SpringBootTest(classes = ExampleApplication.class, webEnvironment = RANDOM_PORT)
class LanguageConvertFilterTest {
    @Autowired
    private TestRestTemplate restTemplate;

    @Test
    void convertsBetweenSimplifiedAndTraditional() {
        assertEquals("简体中文", echo("zh_CN", null, "簡體中文"));
        assertEquals("簡體中文", echo("zh_TC", null, "简体中文"));
    }

    @Test
    void taiwanCodesUseTaiwanForms() {
        // Codes ending in TW also swap vocabulary (軟體, 滑鼠), while plain zh_TC only changes script
        // (軟件, 鼠標).
        assertEquals("軟體和滑鼠", echo("zh_TCTW", null, "软件和鼠标"));
        assertEquals("软件和鼠标", echo("zh_CNTW", null, "軟體和滑鼠"));
        assertEquals("軟件和鼠標", echo("zh_TC", null, "软件和鼠标"));
    }

    @Test
    void readsLangParameterWhenHeaderIsAbsent() {
        // Without a header, lang decides; with both, the header wins; code matching ignores case.
        assertEquals("簡體", echo(null, "zh_TC", "简体"));
        assertEquals("简体", echo("zh_CN", "zh_TC", "簡體"));
        assertEquals("簡體", echo("ZH_tc", null, "简体"));
    }

    @Test
    void leavesBodyWithoutOrWithUnknownCode() {
        assertEquals("简体", echo(null, null, "简体"));
        // No code or an unknown one such as fr leaves the body untouched.
        assertEquals("简体", echo("fr", null, "简体"));
    }

    @Test
    void unescapesJsonButKeepsOtherTextWhenItFails() {
        // Escapes inside valid JSON are unescaped, then converted.
        assertEquals("{\"a\":\"簡體\"}", echo("zh_TC", null, "{\"a\":\"\\u7b80\\u4f53\"}"));
        // Non-JSON text with an escape comes back exactly as sent, unconverted.
        assertEquals("abc \\u7b80 简体", echo("zh_TC", null, "abc \\u7b80 简体"));
    }

    @Test
    void containsUnicodeEscapeNeedsFourHexDigits() {
        // A match needs backslash, u and four hex digits in either case; an earlier bad escape
        // does not hide a later valid one.
        assertTrue(LanguageConvertFilter.containsUnicodeEscape("x\\u4e2D"));
        assertFalse(LanguageConvertFilter.containsUnicodeEscape("x\\u4e2"));
        assertFalse(LanguageConvertFilter.containsUnicodeEscape("\\u4g2d"));
        assertTrue(LanguageConvertFilter.containsUnicodeEscape("\\uzz \\u4e2d"));
        assertFalse(LanguageConvertFilter.containsUnicodeEscape(" "));
    }

    private String echo(String acceptLanguage, String lang, String text) {
        HttpHeaders headers = new HttpHeaders();
        if (acceptLanguage != null) {
            headers.set("Accept-Language", acceptLanguage);
        }
        Map<String, String> params = new HashMap<>();
        params.put("text", text);
        params.put("lang", lang);
        // lang joins the URL template only when non-null; the map fills the placeholders.
        String url = lang == null ? "/echo?text={text}" : "/echo?text={text}&lang={lang}";
        return restTemplate.exchange(url, HttpMethod.GET, new HttpEntity<>(headers), String.class, params).getBody();
    }
}
