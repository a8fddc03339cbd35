package com.lanvoro.androidaaa.video;

/**
 * Values of the Qupai video recorder that the publishing code reads.
 */
public class QupaiConfig {

    /** The recorder's access token, set by QupaiRecorder.startAuth; null until then. */
    public static String authToken;
}
