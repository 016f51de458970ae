/*
 * Declares component scanning for the conversion package, which contains the language filter bean.
 */
package com.zenronix.conversion;

import org.springframework.context.annotation.ComponentScan;

@ComponentScan(basePackages = {"com.zenronix.conversion"})
public class ConversionStarter {
}
