package com.cyvalio.dzg;

import com.cmcc.nativepackage.IDCard;

/**
 * Reads one ID card through the reader's native library (NFC mode) on its own thread and
 * posts the card, or the error code, to the interface's handler. Without the native library the
 * read ends with the "driver not loaded" error.
 */
class ReadNfcThread extends Thread {

    private static final int ERR_READ = -5;
    private static final int ERR_NO_DRIVER = -7;

    private final DzgSecureInterface owner;

    ReadNfcThread(DzgSecureInterface owner) {
        super("ReadNfcThread");
        this.owner = owner;
    }

    @Override
    public void run() {
        int code;
        try {
            code = IDCard.initialIDCard();
            if (code == 0) {
                code = IDCard.openIDCard(1, DzgSecureInterface.chipPhotoPath, DzgSecureInterface.chipPhotoPath);
            }
            if (code == 0) {
                String[] fields = new String[16];
                byte[] photo = new byte[40960];
                code = IDCard.getIdCardInfo(fields, photo);
                if (code == 0 && fields[0] != null) {
                    DzgSecureInterface.idCardInfoDeal(owner, fields);
                    return;
                }
            }
            if (code >= 0) code = ERR_READ;
        } catch (UnsatisfiedLinkError | NoClassDefFoundError e) {
            code = ERR_NO_DRIVER;
        } catch (Exception e) {
            code = ERR_READ;
        }
        DzgSecureInterface.sendErrorMessage(owner, -ConsantHelper.index(code));
    }
}
