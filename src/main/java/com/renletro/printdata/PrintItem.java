package com.renletro.printdata;

import org.json.JSONObject;

/**
 * One line of a print job, read from its JSON form:
 * {"type":1 text / 2 image / 4 QR code, "content":..., "size":..., "align":5 left / 6 centre /
 * 7 right, "bold":true, "italic":false}.
 */
public class PrintItem {

    private final int type;
    private final String content;
    private final int size;
    private final int align;
    private final boolean bold;
    private final boolean italic;

    public PrintItem(JSONObject json) {
        JSONObject o = json == null ? new JSONObject() : json;
        this.type = o.optInt("type", 1);
        this.content = o.optString("content", "");
        this.size = o.optInt("size", 24);
        this.align = o.optInt("align", 5);
        this.bold = o.optBoolean("bold", false);
        this.italic = o.optBoolean("italic", false);
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public int getSize() {
        return size;
    }

    public int getAlign() {
        return align;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isItalic() {
        return italic;
    }
}
