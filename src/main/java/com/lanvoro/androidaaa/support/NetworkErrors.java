/*
 * Classifies a throwable as a network failure when it is an unknown-host, connection or
 * socket-timeout exception; null gives false.
 */
package com.lanvoro.androidaaa.support;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class NetworkErrors {
    public static boolean isNetworkError(Throwable throwable) {
        return throwable != null && (throwable
                instanceof UnknownHostException) || throwable instanceof ConnectException || throwable instanceof SocketTimeoutException;
    }
}
