package com.melvera.coreim.chat.adapter.message;

/**
 * Data of a text message body.
 */
public class EMATextMessageBody {

    private final String text;

    public EMATextMessageBody(String text) {
        this.text = text;
    }

    public String text() {
        return text;
    }
}
