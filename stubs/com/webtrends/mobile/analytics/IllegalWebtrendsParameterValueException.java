// Stand-in for the Webtrends SDK (vendor jar, not served here): thrown for an invalid event parameter.
package com.webtrends.mobile.analytics;

public class IllegalWebtrendsParameterValueException extends Exception {

    public IllegalWebtrendsParameterValueException(String message) {
        super(message);
    }
}
