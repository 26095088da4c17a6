package com.facebook;

/**
 * Stand-in for Facebook's FacebookException: the error reported to a FacebookCallback.
 */
public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
