package com.mirelio.newsimorgh.controlers;

import android.content.Context;

/**
 * Holds the context that senderService sets, through which Client reads the server address.
 */
public class AppController {
    private static Context currentContext;

    public static void setCurrentContext(Context context) {
        currentContext = context;
    }

    public static Context getCurrentContext() {
        return currentContext;
    }
}
