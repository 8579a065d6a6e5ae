package cn.com.vellenia.readerlibrary;

/**
 * Result of one APDU: the reader's return code and the answer in hex.
 */
public class Response {

    private int returnCode;
    private String responseApdu = "";

    public int getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public String getResponseApdu() {
        return responseApdu;
    }

    public void setResponseApdu(String responseApdu) {
        this.responseApdu = responseApdu;
    }
}
