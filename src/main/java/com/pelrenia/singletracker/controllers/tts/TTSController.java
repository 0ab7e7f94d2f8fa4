/*
 * Wraps the Android TextToSpeech engine behind TTSInterface and hands itself out through an RxJava
 * Single once the engine reports a successful initialisation. The engine and the ready flag are
 * shared by getInstance, speak and shutdown. speak only reaches the engine after onInit has set
 * the flag, and a later subscription or a shutdown clears it again.
 */
package com.pelrenia.singletracker.controllers.tts;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

import rx.Single;
import rx.SingleSubscriber;

import timber.log.Timber;

/**
 * Wraps the platform text-to-speech engine. speak does nothing until initialisation has
 * reported success.
 */
public class TTSController implements TTSInterface {
    TextToSpeech textToSpeech;
    /**
     * Set to true only inside onInit on success. speak reads it to drop text until then.
     */
    Boolean ttsIsReady = false;

    public Single<TTSInterface> getInstance(Context c){
        return Single.create(new Single.OnSubscribe<TTSInterface>() {
            @Override
            public void call(SingleSubscriber<? super TTSInterface> subscriber) {
                if (subscriber.isUnsubscribed()){
                    return;
                }

                // Each subscription replaces the engine, so the previous instance is shut down
                // first and the flag is reset until the new one reports back.
                if (textToSpeech != null) {
                    textToSpeech.shutdown();
                }
                ttsIsReady = false;
                textToSpeech = new TextToSpeech(c, new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {
                        // On failure the subscriber is unsubscribed, and neither onSuccess nor
                        // onError is delivered.
                        if (status != TextToSpeech.SUCCESS) {
                            subscriber.unsubscribe();
                            ttsIsReady = false;
                            Timber.e("Error in TTS init.");
                        } else {
                            ttsIsReady = true;
                            // Uses the device default language and country; a German-language
                            // device set to Austria gets de_AT.
                            textToSpeech.setLanguage(new Locale(Locale.getDefault().getLanguage(), Locale.getDefault().getCountry()));
                            subscriber.onSuccess(TTSController.this);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void speak(String text) {
        if (ttsIsReady) {
            // QUEUE_ADD appends the text after anything still being spoken instead of interrupting
            // it.
            textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null);
        }
    }

    @Override
    public void shutdown() {
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
        ttsIsReady = false;
    }
}
