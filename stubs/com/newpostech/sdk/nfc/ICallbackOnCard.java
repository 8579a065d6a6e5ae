// Stand-in for the Newpostech NFC SDK (not served by any registry here): told when a card is found.
package com.newpostech.sdk.nfc;

public interface ICallbackOnCard {
    void result(NFcB card);
}
