package com.cyvalio.dzg;

/**
 * A read card as the callback receives it: the encrypted card JSON and its signature.
 */
class DzgIdcardInfo {
    String encryptedData = "";
    String signature = "";
}
