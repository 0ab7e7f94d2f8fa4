/*
 * Declares the two speech operations callers use: speaking text and releasing the engine.
 */
package com.pelrenia.singletracker.controllers.tts;

public interface TTSInterface {
    void speak(String s);
    void shutdown();
}
