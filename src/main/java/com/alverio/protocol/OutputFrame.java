package com.alverio.protocol;

/**
 * One T=1 block: node address, control byte (I, R or S block), length and information field.
 */
final class OutputFrame {
    public int address;
    public int control;
    public int length;
    public byte[] payload = new byte[254];
}
