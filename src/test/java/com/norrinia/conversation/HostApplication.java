package com.norrinia.conversation;

import android.app.Application;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

/**
 * The app as Robolectric starts it for the tests and the start run (robolectric.properties). A
 * device creates the manifest's providers when the app's process starts; Robolectric creates one
 * only when a ContentResolver asks for it, so this does the device's part.
 */
public class HostApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Robolectric.setupContentProvider(PicassoProvider.class, "com.norrinia.conversationjapanese.com.squareup.picasso");
    }
}
