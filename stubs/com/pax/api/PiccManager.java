// Stand-in for the PAX POS SDK (not served by any registry here): the contactless reader; there is no reader here, so it opens but never finds a card.
package com.pax.api;

public class PiccManager {
    public static class PiccCardInfo {
        public byte CardType;
    }

    private static PiccManager sInstance;
    private boolean opened;

    private PiccManager() {
    }

    public static synchronized PiccManager getInstance() throws PiccException {
        if (sInstance == null) sInstance = new PiccManager();
        return sInstance;
    }

    public void piccOpen() throws PiccException {
        opened = true;
    }

    public void piccClose() throws PiccException {
        opened = false;
    }

    /** No card ever comes near a reader that is not there: answers null. */
    public PiccCardInfo piccDetect(byte mode) throws PiccException {
        if (!opened) throw new PiccException(PiccException.ERROR_NOT_OPENED);
        return null;
    }
}
