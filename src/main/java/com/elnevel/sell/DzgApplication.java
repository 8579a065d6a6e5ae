package com.elnevel.sell;

/**
 * The application under the name the older screens use; it is the one {@link App}.
 */
public final class DzgApplication {

    private DzgApplication() {
    }

    public static App getInstance() {
        return App.getInstance();
    }
}
