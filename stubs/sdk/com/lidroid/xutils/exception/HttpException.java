/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: a small working
 * replacement with only the members this app calls.
 */
package com.lidroid.xutils.exception;

/** A failed request: the connection failed or the server answered an HTTP error status. */
public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
