/*
 * Checks that with plugin.language.convert.enable set to false, no LanguageConvertFilter bean
 * exists and a request asking for traditional output gets its text back unconverted.
 */
package com.zenronix.conversion.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.boot.test.context.SpringBootTest.WebEnvironment.RANDOM_PORT;

import com.zenronix.example.ExampleApplication;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.context.ApplicationContext;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;

@SpringBootTest(classes = ExampleApplication.class, webEnvironment = RANDOM_PORT,
        properties = "plugin.language.convert.enable=false")
class LanguageConvertFilterDisabledTest {
    @Autowired
    private TestRestTemplate restTemplate;

    @Autowired
    private ApplicationContext context;

    @Test
    void registersNoFilterUnlessEnabled() {
        // With the property off, no bean of the filter type is registered, so the map of matching
        // beans is empty.
        assertTrue(context.getBeansOfType(LanguageConvertFilter.class).isEmpty());
        HttpHeaders headers = new HttpHeaders();
        headers.set("Accept-Language", "zh_TC");
        // If the filter ran, the zh_TC header would turn 简体 into 簡體, as LanguageConvertFilterTest
        // shows; here the body must come back exactly as sent.
        assertEquals("简体", restTemplate.exchange("/echo?text={text}", HttpMethod.GET,
                new HttpEntity<>(headers), String.class, "简体").getBody());
    }
}
