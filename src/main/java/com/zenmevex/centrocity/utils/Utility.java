/*
 * Static helpers: audio format constants, a process-wide flag for whether the chat screen is open,
 * and a millisecond clock. The clock value is only meaningful as a difference between two calls.
 */
package com.zenmevex.centrocity.utils;

public class Utility {

    public static final String AUDIO_MIME_TYPE = "audio/wav";
    private static boolean chatActivityOpen = false;
    public static final String AUDIO_FORMAT = ".wav";

    public static long getCurrentTime() {
        return System.nanoTime()/1000000;
    }



    public static boolean isChatActivityOpen() {
        return chatActivityOpen;
    }

    public static void setChatActivityOpen(boolean chatActivityOpen) {
        Utility.chatActivityOpen = chatActivityOpen;
    }
}
