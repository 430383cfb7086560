/*
 * Stand-in for com.ihsanbal.logging.Level (LoggingInterceptor is not served here): how much of
 * each request and response LoggingInterceptor logs.
 */
package com.ihsanbal.logging;

public enum Level {
    /** Nothing. */
    NONE,
    /** The request line and the response status. */
    BASIC,
    /** BASIC and the headers. */
    HEADERS,
    /** HEADERS and the response body. */
    BODY
}
