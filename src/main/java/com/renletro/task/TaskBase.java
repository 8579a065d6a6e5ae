/*
 * Common base for the task types, holding an Android Handler and a name as public fields with
 * plain getters and setters.
 */
package com.renletro.task;

import android.os.Handler;

public abstract class TaskBase {

    public Handler handler;
    public String name;

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
