package com.dratevel.edocs;

/**
 * Holds the app-wide state that outlives a screen: whether the user is logging out.
 */
public class AppState {
    private static AppState singleInstance;
    private boolean loggingOut;

    public static synchronized AppState getSingleInstance() {
        if (singleInstance == null)
            singleInstance = new AppState();
        return singleInstance;
    }

    public void setLoggingOut(boolean loggingOut) {
        this.loggingOut = loggingOut;
    }
}
