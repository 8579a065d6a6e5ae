/*
 * Drives a smart card link in two layers: parseAtr reads the card's answer-to-reset into
 * TransmitState (convention, Fi and Di rates, waiting and guard times, T=0 and T=1 values), and
 * the other methods move bytes through fixed 288-byte output and input buffers. receiveFrame and
 * encodeFrame append to outputBuffer at writeOffset; receiveFrame copies a command as it is, and
 * encodeFrame wraps block data in T=1 blocks with an XOR or CRC trailer. copyResponse and
 * decodeFrame read inputBuffer up to inputLength. encodeFrame and decodeFrame alternate over the
 * phase machine in linkState, and decodeFrame returns -1073741802 while another block must be
 * sent. Whenever state.reversed is set, every outgoing and incoming byte passes through
 * reverseBits, and checkStatus turns the int statuses into exceptions.
 */
package com.alverio.protocol;

import java.util.Arrays;

final class CardProtocol {
    public ClockConstants constants = new ClockConstants();
    public TransmitState state = new TransmitState();
    /**
     * Outgoing bytes: receiveFrame and encodeFrame write at writeOffset and move it past what they
     * wrote.
     */
    public byte[] outputBuffer = new byte[288];
    /**
     * Received bytes, inputLength of them valid; copyResponse and decodeFrame convert them in
     * place when the convention is inverse.
     */
    public byte[] inputBuffer = new byte[288];
    /**
     * Caller side: data and size hold the outgoing command, while buffer, count and capacity take
     * the response.
     */
    public FrameBuffer block = new FrameBuffer();
    /**
     * Length byte that receiveFrame last read from a command, 0 when the command has none.
     */
    private FrameCounter lengthField = new FrameCounter();
    /**
     * Filled once by the static block; a zero entry marks an index that parseAtr rejects.
     */
    private static int[] fiTable;
    private static int[] diTable;
    public CommandBuffer command;
    public ResponseBuffer response;
    /**
     * Phase machine and transfer counters that encodeFrame and decodeFrame share across calls.
     */
    public LinkState linkState = new LinkState();
    public int writeOffset;
    public int inputLength;
    public int errorCount;
    public boolean isBusy;

    static {
        // Clock rate conversion factors, indexed by the high nibble of TA1
        int[] fiTable2 = new int[16];
        // Example: TA1 0x96 picks Fi 512 from index 9 and Di 32 from index 6; Fi indexes 7, 8, 14
        // and 15 stay 0 and are rejected.
        fiTable2[0] = 372;
        fiTable2[1] = 372;
        fiTable2[2] = 558;
        fiTable2[3] = 744;
        fiTable2[4] = 1116;
        fiTable2[5] = 1488;
        fiTable2[6] = 1860;
        fiTable2[9] = 512;
        fiTable2[10] = 768;
        fiTable2[11] = 1024;
        fiTable2[12] = 1536;
        fiTable2[13] = 2048;
        fiTable = fiTable2;
        // Baud rate adjustment factors, indexed by the low nibble of TA1
        int[] diTable2 = new int[16];
        // Di index 0 and indexes 10 to 15 stay 0 and count as invalid.
        diTable2[1] = 1;
        diTable2[2] = 2;
        diTable2[3] = 4;
        diTable2[4] = 8;
        diTable2[5] = 16;
        diTable2[6] = 32;
        diTable2[7] = 64;
        diTable2[8] = 12;
        diTable2[9] = 20;
        diTable = diTable2;
    }

    /**
     * Turns a status from the methods below into an exception; 0, -1073741802 and any value not
     * listed return normally. -1073741811 becomes the unchecked IllegalArgumentException, which is
     * why it is absent from the throws list.
     */
    public static void checkStatus(int status) throws BufferOverflowException, ChecksumException, TooShortException, BufferFullException, RetransmitException, InvalidStateException, MalformedException {
        if (status == -2147483643) {
            throw new BufferOverflowException();
        } else if (status == -1073741666) {
            throw new ChecksumException();
        } else if (status == -1073741434) {
            throw new TooShortException();
        } else if (status == -1073741789) {
            throw new BufferFullException();
        } else if (status == -1073741595) {
            throw new RetransmitException();
        } else if (status == -1073741436) {
            throw new InvalidStateException();
        } else if (status == -1073741804) {
            throw new MalformedException();
        } else if (status == -1073741811) {
            throw new IllegalArgumentException();
        }
    }

    // Mirrors and inverts every byte, converting between inverse and direct convention
    private static void reverseBits(byte[] buffer, int offset, int length) {
        // Example: 0x03 mirrors to 0xC0 and inverts to 0x3F. Calling it twice restores the
        // original bytes, and parseAtr relies on that to undo a conversion.
        for (int i = 0; i < length; i++) {
            byte reversed = 0;
            for (int bit = 0; bit < 8; bit++) {
                if ((buffer[offset + i] & (1 << bit)) != 0) {
                    reversed |= (byte) (1 << (7 - bit));
                }
            }
            buffer[offset + i] = (byte) (reversed ^ 255);
        }
    }

    /**
     * Covers the block at offset: three prologue bytes plus LEN, the byte at offset+2. With verify
     * false it writes the trailer after the block and returns true; with verify true it compares
     * against the stored trailer. Bit 0 of checksumType picks a two-byte CRC, high byte first, and
     * otherwise a one-byte XOR is used.
     */
    private static boolean checkChecksum(byte[] buffer, int offset, int checksumType, boolean verify) {
        // Example: LEN 1 covers 4 bytes, so an XOR trailer lands at offset+4 and a CRC at offset+4
        // and offset+5.
        int length = (buffer[offset + 2] & 255) + 3;
        // CRC-16 lookup tables for the low and high nibble
        int[] crcLow = new int[16];
        crcLow[1] = 49345;
        crcLow[2] = 49537;
        crcLow[3] = 320;
        crcLow[4] = 49921;
        crcLow[5] = 960;
        crcLow[6] = 640;
        crcLow[7] = 49729;
        crcLow[8] = 50689;
        crcLow[9] = 1728;
        crcLow[10] = 1920;
        crcLow[11] = 51009;
        crcLow[12] = 1280;
        crcLow[13] = 50625;
        crcLow[14] = 50305;
        crcLow[15] = 1088;
        int[] crcHigh = new int[16];
        crcHigh[1] = 52225;
        crcHigh[2] = 55297;
        crcHigh[3] = 5120;
        crcHigh[4] = 61441;
        crcHigh[5] = 15360;
        crcHigh[6] = 10240;
        crcHigh[7] = 58369;
        crcHigh[8] = 40961;
        crcHigh[9] = 27648;
        crcHigh[10] = 30720;
        crcHigh[11] = 46081;
        crcHigh[12] = 20480;
        crcHigh[13] = 39937;
        crcHigh[14] = 34817;
        crcHigh[15] = 17408;
        if ((checksumType & 1) != 0) {
            int crc = 0;
            for (int i = 0; i < length; i++) {
                // Each byte is XORed with the low half of crc and folded in through two 16-entry
                // lookups, one for each nibble.
                int value = ((buffer[offset + i] & 255) ^ crc) & 255;
                crc = ((crc >> 8) ^ crcLow[value & 15]) ^ crcHigh[value >> 4];
            }
            if (!verify) {
                int len = offset + length;
                buffer[len] = (byte) (crc >> 8);
                buffer[len + 1] = (byte) crc;
                return true;
            }
            return crc == (((buffer[offset + length + 1] & 255) << 0) | ((buffer[offset + length] & 255) << 8));
        }
        // LRC: XOR over all bytes
        int checksum = buffer[offset] & 255;
        for (int i2 = 1; i2 < length; i2++) {
            checksum ^= buffer[offset + i2] & 255;
        }
        if (!verify) {
            buffer[offset + length] = (byte) checksum;
            return true;
        }
        return checksum == (buffer[offset + length] & 255);
    }

    /**
     * Returns 2 to the power n for n above 0 and 1 for zero or negative n, so parseAtr's di-1 with
     * di 1 gives 1.
     */
    private static int powerOfTwo(int n) {
        int result = 1;
        while (n > 0) {
            result <<= 1;
            n--;
        }
        return result;
    }

    /**
     * Returns 0 and sets flag bit 16 on success. A bad ATR gives -1073741804, which checkStatus
     * maps to MalformedException, and an invalid preset Fi or Di for the divisor search gives
     * -1073741811. On inverse convention, state.atr is converted in place and converted back only
     * when the structure or the check byte fails.
     */
    public final int parseAtr() {
        byte ts;
        byte[] atr = this.state.atr;
        int atrLength = this.state.atrLength;
        byte[] ta = new byte[4];
        byte[] tb = new byte[4];
        byte[] tc = new byte[4];
        byte[] td = new byte[4];
        // A TS byte and a T0 byte are the minimum.
        if (atrLength < 2) {
            return -1073741804;
        }
        // TS must be 0x3B or 0x3F, or 0x03, which is an inverse-convention 0x3F read directly and
        // is converted before anything else is read.
        if (atr[0] == 59 || atr[0] == 63 || atr[0] == 3) {
            if (atr[0] == 3) {
                this.state.reversed = true;
                reverseBits(this.state.atr, 0, this.state.atrLength);
            } else {
                this.state.reversed = false;
            }
            byte parity = 0;
            // XOR of every byte after TS, the check byte included, so a correct check byte leaves
            // 0.
            for (int i = 1; i < atrLength; i++) {
                parity = (byte) (atr[i] ^ parity);
            }
            this.state.flags = 0;
            Arrays.fill(ta, (byte) 0);
            Arrays.fill(tb, (byte) 0);
            Arrays.fill(tc, (byte) 0);
            Arrays.fill(td, (byte) 0);
            int offset = 2;
            // Defaults when the byte is absent: TA1 0x11 (Fi and Di index 1), TB1 0x25, and TC2 10
            // as the T=0 waiting integer.
            ta[0] = 17;
            tb[0] = 37;
            tc[1] = 10;
            // The low nibble of T0 counts the historical bytes, and its high nibble flags which of
            // TA1 to TD1 follow.
            this.state.historicalLength = atr[1] & 15;
            byte interfaceByte = (byte) (atr[1] & 240);
            // Ends as the bytes left for historical bytes once interface bytes and the check byte
            // are taken off.
            int remaining = atrLength - 2;
            int hasCheckDigit = 0;
            int speedFlags = 0;
            int tdCount = 0;
            // Each pass reads one group, the TA, TB, TC and TD flagged by bits 0x10, 0x20, 0x40
            // and 0x80 of the previous indicator, with at most four groups.
            for (int i2 = 0; i2 < 4; i2++) {
                // Stops before reading past the ATR when the flagged bytes would not fit;
                // remaining -1 then forces the malformed result.
                if (offset + Integer.bitCount(interfaceByte & 240) > atrLength) {
                    remaining = -1;
                    break;
                }
                if ((interfaceByte & 16) != 0) {
                    // Presence of TA2 is recorded in hasCheckDigit, which later chooses mode and
                    // maxIfs.
                    if (i2 == 1) {
                        hasCheckDigit = 1;
                    }
                    ta[i2] = atr[offset];
                    offset++;
                    remaining--;
                }
                if ((interfaceByte & 32) != 0) {
                    tb[i2] = atr[offset];
                    offset++;
                    remaining--;
                }
                if ((interfaceByte & 64) != 0) {
                    tc[i2] = atr[offset];
                    offset++;
                    remaining--;
                }
                if ((interfaceByte & Byte.MIN_VALUE) != 0) {
                    // The high nibble of TD flags the next group and its low nibble names a
                    // protocol T; speedFlags gets bit T, and tdCount counts only the first
                    // sighting of each protocol.
                    interfaceByte = (byte) (atr[offset] & 240);
                    ts = (byte) (atr[offset] & 15);
                    td[i2] = ts;
                    offset++;
                    remaining--;
                    if ((speedFlags & (1 << ts)) == 0) {
                        tdCount++;
                    }
                    speedFlags |= 1 << ts;
                } else {
                    break;
                }
            }
            int parseResult = 0;
            // Protocols other than T=0 carry a check byte that must XOR to zero
            if ((speedFlags & (-2)) != 0) {
                remaining--;
                if (parity != 0) {
                    parseResult = -1073741804;
                }
            }
            // Example: ATR 3B 00 has no interface bytes and zero historical bytes, so remaining 0
            // matches. A T0 claiming more historical bytes than are left, or more than
            // state.historical holds, fails.
            if (remaining < 0 || remaining != this.state.historicalLength || this.state.historicalLength > this.state.historical.length) {
                parseResult = -1073741804;
            }
            if (parseResult != 0) {
                // Converting back leaves state.atr as received.
                if (this.state.reversed) {
                    reverseBits(atr, 0, atrLength);
                    this.state.reversed = false;
                }
                return parseResult;
            }
            System.arraycopy(atr, offset, this.state.historical, 0, this.state.historicalLength);
            // The high nibble of TA1 indexes fiTable and its low nibble indexes diTable; bits 7-6
            // of TB1 give powerMode.
            this.state.fiIndex = (ta[0] & 240) >> 4;
            this.state.diIndex = ta[0] & 15;
            this.state.powerMode = (tb[0] & 192) >> 6;
            // TB2 when nonzero, else the low five bits of TB1 times ten; the default TB1 0x25
            // gives 5 * 10 = 50.
            this.state.waitingInt = (tb[1] & 255) != 0 ? tb[1] & 255 : (tb[0] & 31) * 10;
            this.state.guardTime = tc[0] & 255;
            if (fiTable[this.state.fiIndex] == 0 || diTable[this.state.diIndex] == 0) {
                Integer.toHexString(this.state.fiIndex);
                Integer.toHexString(this.state.diIndex);
                return -1073741804;
            }
            Integer.toHexString(this.state.fiIndex);
            Integer.toHexString(this.state.diIndex);
            Integer.toHexString(this.state.powerMode);
            Integer.toHexString(this.state.waitingInt);
            Integer.toHexString(this.state.guardTime);
            this.state.divisorSearch.clock = this.constants.clock;
            // searchMode 0 keeps Fi 1 and Di 1 with the preset default divisor. Mode 1 starts from
            // the card's TA1 indexes, and any other mode starts from the fi and di already stored.
            if (this.state.divisorSearch.searchMode == 0) {
                this.state.divisorSearch.fi = 1;
                this.state.divisorSearch.di = 1;
                this.state.divisorSearch.divisor = this.constants.defaultDivisor;
            } else {
                if (this.state.divisorSearch.searchMode == 1) {
                    this.state.divisorSearch.fi = this.state.fiIndex;
                }
                if (this.state.divisorSearch.fi < 0 || this.state.divisorSearch.fi > 15 || fiTable[this.state.divisorSearch.fi] == 0) {
                    return -1073741811;
                }
                // Step Di, then Fi, down until the resulting rate fits the maximum
                do {
                    if (this.state.divisorSearch.searchMode == 1) {
                        this.state.divisorSearch.di = this.state.diIndex;
                    }
                    if (this.state.divisorSearch.di < 0 || this.state.divisorSearch.di > 15 || diTable[this.state.divisorSearch.di] == 0) {
                        return -1073741811;
                    }
                    this.state.divisorSearch.divisor = 0;
                    // Lowers di until clock*1000*D/F fits maxDivisor, and stops at di 1 without
                    // testing it. Example: clock 4, fi 1 (372) and di 3 (4) give 16000/372 = 43,
                    // accepted when maxDivisor is at least 43.
                    while (this.state.divisorSearch.di > 1) {
                        if (fiTable[this.state.divisorSearch.fi] != 0 && diTable[this.state.divisorSearch.di] != 0) {
                            int etuCalc = this.state.divisorSearch.clock * 1000 * diTable[this.state.divisorSearch.di] / fiTable[this.state.divisorSearch.fi];
                            if (etuCalc <= this.constants.maxDivisor) {
                                this.state.divisorSearch.divisor = etuCalc;
                                break;
                            }
                        }
                        this.state.divisorSearch.di--;
                    }
                    // Reaching index 1 for both falls back to the default divisor. With no fit
                    // otherwise, fi drops by one, and in mode 1 di restarts from the card's value.
                    if (this.state.divisorSearch.fi == 1 && this.state.divisorSearch.di == 1) {
                        this.state.divisorSearch.divisor = this.constants.defaultDivisor;
                        break;
                    } else if (this.state.divisorSearch.divisor != 0) {
                        break;
                    } else {
                        this.state.divisorSearch.fi--;
                    }
                } while (this.state.divisorSearch.divisor == 0);
            }
            // Time of one elementary unit from the chosen F and D, plus one: clock 4, F 372 and D
            // 1 give 372000000/4000 + 1 = 93001.
            this.state.waitTime = fiTable[this.state.divisorSearch.fi] * 1000000 / (diTable[this.state.divisorSearch.di] * this.state.divisorSearch.clock * 1000) + 1;
            this.state.guardTicks = 0;
            // TC1 values 0 and 255 select guard modes 2 and 1 and leave guardTicks at 0; any other
            // value gives TC1 times waitTime.
            if (this.state.guardTime == 0) {
                this.state.divisorSearch.guardMode = 2;
            } else if (this.state.guardTime == 255) {
                this.state.divisorSearch.guardMode = 1;
            } else {
                this.state.guardTicks = this.state.guardTime * this.state.waitTime;
            }
            Integer.toHexString(this.state.divisorSearch.fi);
            Integer.toHexString(this.state.divisorSearch.di);
            // Mode 5 when TA2 is absent and either several protocols are offered or TA1 differs
            // from the 0x11 default; mode 6 otherwise.
            if (hasCheckDigit == 0 && (tdCount > 1 || this.state.fiIndex != 1 || this.state.diIndex != 1)) {
                this.constants.mode = 5;
            } else {
                this.constants.mode = 6;
            }
            // TD1 absent or naming T=0 enables T=0: flag bit 0 plus a waiting time of
            // WI*960*waitTime, multiplied by 2^(di-1) for di 1 to 5 and divided by it otherwise,
            // plus one. Example: WI 10, waitTime 93001 and di 1 give 892809600 + 1.
            if (td[0] == 0) {
                this.state.flags |= 1;
                this.state.waitParams.wi = tc[1] & 255;
                if (this.state.divisorSearch.di > 0 && this.state.divisorSearch.di < 6) {
                    this.state.waitParams.waitEtus = ((this.state.waitParams.wi * 960) * this.state.waitTime) * powerOfTwo(this.state.divisorSearch.di - 1);
                } else {
                    this.state.waitParams.waitEtus = ((this.state.waitParams.wi * 960) * this.state.waitTime) / powerOfTwo(this.state.divisorSearch.di - 1);
                }
                this.state.waitParams.waitEtus++;
            }
            if ((speedFlags & 2) != 0) {
                // Interface bytes following the first T=1 indication
                int offset2 = 0;
                // Finds the first TD naming T=1, then steps past the run of such TDs; the TA, TB
                // and TC at that index supply the T=1 values. A run reaching the end of the four
                // groups is malformed.
                while (offset2 < 4 && td[offset2] != 1) {
                    offset2++;
                }
                while (offset2 < 4 && td[offset2] == 1) {
                    offset2++;
                }
                if (offset2 == 4) {
                    return -1073741804;
                }
                this.state.flags |= 2;
                // Zero bytes fall back to IFS 32, CWI 13 and BWI 4; bit 0 of TC picks CRC over
                // XOR.
                this.state.negotiation.ifs = (ta[offset2] & 255) != 0 ? ta[offset2] & 255 : 32;
                this.state.negotiation.cwi = (tb[offset2] & 15) != 0 ? tb[offset2] & 15 : 13;
                this.state.negotiation.bwi = ((tb[offset2] & 240) >> 4) != 0 ? (tb[offset2] & 240) >> 4 : 4;
                this.state.negotiation.checksumType = tc[offset2] & 1;
                // Example: CWI 13 gives (8192 + 11) * waitTime + 1, and BWI 4 gives 16*1000000/10
                // + 1 = 1600001 plus 11 waitTimes.
                this.state.negotiation.cwtEtus = ((powerOfTwo(this.state.negotiation.cwi) + 11) * this.state.waitTime) + 1;
                this.state.negotiation.bwtEtus = (((powerOfTwo(this.state.negotiation.bwi) * 1000000) / 10) + 1) + (this.state.waitTime * 11);
            }
            if (this.constants.mode == 6) {
                this.state.maxIfs = hasCheckDigit != 0 ? 1 << (ta[1] & 15) : this.state.flags;
            }
            // Bit 16 marks a completed parse.
            this.state.flags |= 65536;
            return 0;
        }
        Integer.toHexString(atr[0] & 255);
        return -1073741804;
    }

    /**
     * Appends the caller's command from block.data to outputBuffer at writeOffset, treating byte 4
     * as a length that must equal the bytes after the five-byte header. Returns 0, -2147483643 for
     * more than 288 bytes, or -1073741811 for fewer than 4 bytes or a wrong length.
     */
    public final int receiveFrame() {
        if (this.block.size > 288) {
            return -2147483643;
        }
        if (this.block.size < 4) {
            return -1073741811;
        }
        System.arraycopy(this.block.data, 0, this.outputBuffer, this.writeOffset, this.block.size);
        int start = this.writeOffset;
        this.writeOffset = this.block.size + start;
        if (this.block.size > 5) {
            this.lengthField.length = this.outputBuffer[start + 4] & 255;
            // Example: a 7-byte command with byte 4 set to 2 passes, since 7 - 5 = 2.
            if (this.lengthField.length != this.block.size - 5) {
                return -1073741811;
            }
        } else {
            this.lengthField.length = 0;
            // A bare four-byte header gets a zero length byte appended, making five bytes.
            if (this.block.size == 4) {
                this.outputBuffer[start + 4] = 0;
                this.writeOffset++;
            } else {
                byte lengthByte = this.outputBuffer[start + 4];
            }
        }
        // Converts exactly the appended bytes, an added zero included.
        if (this.state.reversed) {
            reverseBits(this.outputBuffer, start, this.writeOffset - start);
        }
        return 0;
    }

    /**
     * Returns -1073741434 under two bytes and -1073741789 when block.capacity is smaller;
     * otherwise the received bytes, converted if inverse, go to block.buffer with count set.
     */
    public final int copyResponse() {
        if (this.inputLength < 2) {
            return -1073741434;
        }
        if (this.block.capacity < this.inputLength) {
            return -1073741789;
        }
        if (this.state.reversed) {
            reverseBits(this.inputBuffer, 0, this.inputLength);
        }
        System.arraycopy(this.inputBuffer, 0, this.block.buffer, 0, this.inputLength);
        this.block.count = this.inputLength;
        return 0;
    }

    /**
     * Writes one T=1 block for the current phase at writeOffset and advances it. Returns 0,
     * -1073741789 when block.capacity is under 2, -1073741595 when a retry is due with no saved
     * phase, or -1073741436 for an unknown phase.
     */
    public final int encodeFrame() {
        OutputFrame frame = new OutputFrame();
        // started still set means no decodeFrame ran since the last encode, so the exchange
        // restarts from phase 0.
        if (this.linkState.started) {
            this.linkState.phase = 0;
        }
        this.linkState.started = true;
        switch (this.linkState.phase) {
            // Phase 0 moves to 193, so a new link opens with an IFS request; phases 1 and 4 fall
            // through the setup steps and reach the I-block.
            case 0:
                this.linkState.phase = 193;
                // fall through
            case 1:
                // Starts a new command: clears the give-up counter and allocates a reassembly
                // buffer the size of the caller's response capacity.
                this.linkState.nackCount = 0;
                if (this.linkState.buffer != null) {
                    this.linkState.buffer = null;
                }
                if (this.block.capacity < 2) {
                    return -1073741789;
                }
                this.linkState.buffer = new byte[this.block.capacity];
                // fall through
            case 4:
                int oldPhase = this.linkState.phase;
                // Restarts sending block.data from its first byte with the card's IFS, as phase 4
                // does after resynchronisation.
                this.linkState.remaining = this.block.size;
                this.linkState.offset = 0;
                this.linkState.received = 0;
                this.linkState.ifs = this.state.negotiation.ifs;
                this.linkState.retries = 0;
                this.linkState.savedState = 0;
                this.linkState.chunked = false;
                // fall through
            case 193:
                if (this.linkState.phase == 193) {
                    // S-block announcing the maximum chunk size
                    this.linkState.phase = 193;
                    frame.address = 0;
                    frame.control = 193;
                    frame.length = 1;
                    // maxChunk is offered as the reader's IFS; decodeFrame moves to phase 2 once
                    // the card answers.
                    frame.payload[0] = (byte) this.linkState.maxChunk;
                    break;
                }
                this.linkState.phase = 2;
                // fall through
            case 2:
                this.linkState.phase = 2;
                // The chunk is the smaller of the card's IFS and maxChunk; bit 0x20 marks more to
                // come, and mode, the send sequence, goes into bit 0x40. Example: remaining 300
                // with both limits at 254 sends 254 bytes with 0x20 set, then 46 bytes without it.
                this.linkState.chunk = this.linkState.ifs;
                if (this.linkState.chunk > this.linkState.maxChunk) {
                    this.linkState.chunk = this.linkState.maxChunk;
                }
                if (this.linkState.remaining > this.linkState.chunk) {
                    this.linkState.chunked = true;
                    frame.length = this.linkState.chunk;
                } else {
                    this.linkState.chunked = false;
                    frame.length = this.linkState.remaining;
                }
                frame.address = 0;
                frame.control = (this.linkState.mode << 6) | (this.linkState.chunked ? 32 : 0);
                System.arraycopy(this.block.data, this.linkState.offset, frame.payload, 0, frame.length);
                break;
            case 3:
                int previousSequence = this.linkState.sequence;
                frame.address = 0;
                // R-block with the expected sequence in bit 0x10 and retryFlag in the low bits, 1
                // after a bad checksum and 2 after other errors. A pending retry returns to
                // savedState; with none saved, it returns -1073741595 and phase 1 before writing
                // anything.
                frame.control = (this.linkState.sequence << 4) | 128 | this.linkState.retryFlag;
                if (this.linkState.retryFlag != 0) {
                    this.linkState.retryFlag = 0;
                    if (this.linkState.savedState == 0) {
                        this.linkState.phase = 1;
                        return -1073741595;
                    }
                    this.linkState.phase = this.linkState.savedState;
                }
                frame.length = 0;
                break;
            case 192:
                // RESYNCH request; the send sequence restarts at 0.
                frame.address = 0;
                frame.control = 192;
                frame.length = 0;
                this.linkState.mode = 0;
                break;
            case 194:
                // ABORT request.
                frame.address = 0;
                frame.control = 194;
                frame.length = 0;
                break;
            case 225:
                // IFS response echoing the size decodeFrame stored, then back to the interrupted
                // phase.
                if (this.linkState.savedState != 0) {
                    this.linkState.phase = this.linkState.savedState;
                }
                frame.address = 0;
                frame.control = 225;
                frame.length = 1;
                frame.payload[0] = (byte) this.linkState.ifs;
                break;
            case 226:
                // ABORT response; the next encode starts the command again at phase 1.
                this.linkState.phase = 1;
                frame.address = 0;
                frame.control = 226;
                frame.length = 0;
                break;
            case 227:
                // WTX response echoing the byte decodeFrame stored, then back to the saved phase.
                this.linkState.phase = this.linkState.savedState;
                frame.address = 0;
                frame.control = 227;
                frame.length = 1;
                frame.payload[0] = (byte) this.linkState.sParam;
                break;
            default:
                int currentPhase = this.linkState.phase;
                return -1073741436;
        }
        // Layout is NAD, PCB, LEN, INF, then 1 or 2 check bytes, so a block takes 4 or 5 bytes
        // plus LEN. The trailer is computed before conversion, so it covers direct-convention
        // bytes.
        this.outputBuffer[this.writeOffset] = (byte) frame.address;
        this.outputBuffer[this.writeOffset + 1] = (byte) frame.control;
        this.outputBuffer[this.writeOffset + 2] = (byte) frame.length;
        if (frame.length > 0) {
            System.arraycopy(frame.payload, 0, this.outputBuffer, this.writeOffset + 3, frame.length);
        }
        checkChecksum(this.outputBuffer, this.writeOffset, this.state.negotiation.checksumType, false);
        if (this.state.reversed) {
            reverseBits(this.outputBuffer, this.writeOffset, ((1 & this.state.negotiation.checksumType) != 0 ? 5 : 4) + frame.length);
        }
        this.writeOffset += ((1 & this.state.negotiation.checksumType) != 0 ? 5 : 4) + frame.length;
        return 0;
    }

    /**
     * Reads one block from inputBuffer and sets linkState to the phase that encodeFrame sends
     * next. Returns -1073741802 while the exchange goes on, 0 once the last I-block of the
     * response is in block.buffer, or a failure status. Any result other than -1073741802 resets
     * the link to phase 1, or 193 if an IFS request was pending, and drops the reassembly buffer.
     */
    public final int decodeFrame() {
        OutputFrame frame = new OutputFrame();
        // Clearing started lets the next encodeFrame continue from the phase set here.
        this.linkState.started = false;
        if (this.state.reversed) {
            reverseBits(this.inputBuffer, 0, this.inputLength);
        }
        this.linkState.sParam = 0;
        // Valid only with at least 4 bytes and exactly LEN + 3 plus the trailer; for example LEN 2
        // with CRC needs 7.
        int expectedLength = ((this.inputBuffer[2] & 255) + 3) + ((this.state.negotiation.checksumType & 1) != 0 ? 2 : 1);
        boolean dataValid = true;
        boolean frameValid = false;
        if (this.inputLength >= 4 && this.inputLength == expectedLength) {
            dataValid = checkChecksum(this.inputBuffer, 0, this.state.negotiation.checksumType, true);
            frameValid = true;
        }
        // Default result, kept only when the link gives up in the nackCount check below.
        int result = -1073741434;
        int status;
        if (frameValid && dataValid) {
            this.linkState.retryFlag = 0;
            frame.address = this.inputBuffer[0] & 255;
            frame.control = this.inputBuffer[1] & 255;
            frame.length = this.inputBuffer[2] & 255;
            System.arraycopy(this.inputBuffer, 3, frame.payload, 0, frame.length);
            // Awaiting the IFS response: 0xE1, or any PCB with bits 0x82 set, lets data sending
            // begin.
            if (this.linkState.phase == 193) {
                if (frame.control != 225 && (frame.control & 130) != 130) {
                    status = -1073741434;
                } else {
                    this.linkState.phase = 2;
                    status = -1073741802;
                }
            } else if (this.linkState.phase == 192) {
                // Only a RESYNCH response 0xE0 ends resynchronisation; both sequences restart and
                // phase 4 resends the command from its start.
                if (frame.control == 224) {
                    this.linkState.retries = 0;
                    this.linkState.sequence = 0;
                    this.linkState.mode = 0;
                    this.linkState.phase = 4;
                    status = -1073741802;
                } else {
                    status = -1073741434;
                }
            } else if ((frame.control & 128) == 0) {
                // I-block
                if (((frame.control & 64) >> 6) == this.linkState.sequence) {
                    this.linkState.retries = 0;
                    this.linkState.savedState = 0;
                    this.linkState.sequence ^= 1;
                    if (this.linkState.phase == 2) {
                        this.linkState.mode ^= 1;
                    }
                    // Chained payloads collect in linkState.buffer; with bit 0x20 an R-block
                    // acknowledgment follows, otherwise the whole response is copied out.
                    if (this.block.capacity < this.linkState.received + frame.length) {
                        status = -1073741789;
                    } else {
                        System.arraycopy(frame.payload, 0, this.linkState.buffer, this.linkState.received, frame.length);
                        this.linkState.received += frame.length;
                        if ((frame.control & 32) != 0) {
                            this.linkState.phase = 3;
                            status = -1073741802;
                        } else {
                            this.block.count = this.linkState.received;
                            System.arraycopy(this.linkState.buffer, 0, this.block.buffer, 0, this.linkState.received);
                            status = 0;
                        }
                    }
                } else {
                    // An out-of-sequence I-block is answered by an R-block with error 2; the third
                    // in a row switches to resynchronisation.
                    this.linkState.retryFlag = 2;
                    if (this.linkState.savedState == 0) {
                        this.linkState.savedState = this.linkState.phase;
                    }
                    if (this.linkState.retries++ == 2) {
                        this.linkState.retries = 0;
                        this.linkState.phase = 192;
                    } else {
                        this.linkState.phase = 3;
                    }
                    status = -1073741802;
                }
            } else if ((frame.control & 192) != 128) {
                // S-block
                if (frame.control == 228) {
                    // checkStatus maps this status to ChecksumException.
                    status = -1073741666;
                } else {
                    switch (frame.control) {
                        // The card's requests are answered on the next encode: IFS stores the new
                        // size, ABORT answers and then restarts, and WTX stores its byte. For IFS
                        // and WTX the interrupted phase is saved so the reply can return to it.
                        case 193:
                            this.linkState.ifs = this.inputBuffer[3] & 255;
                            this.linkState.savedState = this.linkState.phase;
                            this.linkState.phase = 225;
                            status = -1073741802;
                            break;
                        case 194:
                            this.linkState.phase = 226;
                            status = -1073741802;
                            break;
                        case 195:
                            this.linkState.sParam = this.inputBuffer[3] & 255;
                            this.linkState.savedState = this.linkState.phase;
                            this.linkState.phase = 227;
                            status = -1073741802;
                            break;
                        default:
                            status = -1073741434;
                            break;
                    }
                }
            } else {
                // R-block
                if (((frame.control & 16) >> 4) != this.linkState.mode && this.linkState.chunked) {
                    this.linkState.retries = 0;
                    this.linkState.offset += this.linkState.chunk;
                    this.linkState.remaining -= this.linkState.chunk;
                    this.linkState.mode ^= 1;
                    this.linkState.phase = 2;
                } else if ((frame.control & 2) == 0 || this.linkState.phase != 193) {
                    if (this.linkState.retries++ == 2) {
                        this.linkState.retries = 0;
                        if (this.linkState.savedState == 0) {
                            this.linkState.savedState = this.linkState.phase;
                        }
                        this.linkState.phase = 192;
                    }
                } else {
                    this.linkState.phase = 2;
                }
                status = -1073741802;
            }
        } else {
            // A checksum failure gets an R-block with error 1 and a length failure gets error 2;
            // the third failure in a row resynchronises.
            this.linkState.retryFlag = dataValid ? 2 : 1;
            if (this.linkState.savedState == 0) {
                this.linkState.savedState = this.linkState.phase;
            }
            if (this.linkState.retries++ != 2) {
                if (this.linkState.phase != 192) {
                    this.linkState.phase = 3;
                }
            } else {
                this.linkState.retries = 0;
                this.linkState.phase = 192;
            }
            status = -1073741802;
        }
        // nackCount counts decodes that leave the phase at 192; counts 0 and 1 continue, and at
        // count 2 the default -1073741434 is returned and the link resets.
        if (this.linkState.phase != 192 || this.linkState.nackCount++ != 2) {
            result = status;
        }
        if (result != -1073741802) {
            if (this.linkState.savedState == 193) {
                this.linkState.phase = 193;
            } else {
                this.linkState.phase = 1;
            }
            if (this.linkState.buffer != null) {
                this.linkState.buffer = null;
            }
            this.linkState.savedState = 0;
            this.linkState.lastStatus = 0;
        }
        return result;
    }
}
