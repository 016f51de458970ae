package com.zenronix.example;

import com.zenronix.conversion.ConversionStarter;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Import;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * A host application that imports the library; /echo returns its text parameter unchanged.
 */
@SpringBootApplication
@Import(ConversionStarter.class)
@RestController
public class ExampleApplication {

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }

    /**
     * Returns the text parameter as the body.
     */
    @GetMapping("/echo")
    public String echo(@RequestParam String text) {
        return text;
    }
}
