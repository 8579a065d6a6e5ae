/*
 * Reads an identity card through an NFC-B tag with the help of a native library (stnetcomm) and a
 * remote server, and reports the parsed card to a ReadCallback. NativeNfcCommunicator wraps the
 * NfcB tech, and its recievedBytes sends one command and returns the reply behind a length prefix.
 * read() starts a NativeReadThread. That thread locks opsLock, clears resultQ, connects the tag,
 * opens a stnetcomm session, logs in to the server, and then waits up to 20 seconds for one string
 * on resultQ. The thread's public methods exchange commands with the card and put the outcome on
 * resultQ: card JSON on success, or a numeric error code. run() turns that outcome into callback
 * calls and ends every path through close(), which closes the tag and frees opsLock if it is
 * locked.
 */
package com.obmemex.hardware.nfc

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.nfc.Tag
import android.nfc.tech.NfcB
import android.os.Build
import com.obmemex.hardware.Constants
import com.obmemex.hardware.ReadCallback
import com.obmemex.hardware.SerialCommunicator
import com.obmemex.model.IdentityCard
import com.obmemex.shared.helper.JsonHelper
import com.obmemex.shared.helper.ext.getShort
import com.obmemex.shared.helper.ext.isNumeric
import com.obmemex.shared.helper.ext.putShort
import com.obmemex.shared.helper.ext.toHexString
import com.obmemex.shared.helper.ext.toJsonString
import com.ralvivan.readcard.ndk.Error
import com.ralvivan.readcard.ndk.SocketUtils
import com.ralvivan.readcard.ndk.stnetcomm
import timber.log.Timber
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.StandardCharsets
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock

/**
 * NfcB.get returns null for a tag without NfcB support, and assigning that to the non-null mNfc
 * field makes construction fail with a NullPointerException.
 */
open class NativeNfcCommunicator(nfcTag: Tag) : SerialCommunicator {

    /**
     * Set by read(); recievedBytes reports transceive failures through it, so it stays null until
     * the first read() call.
     */
    private var readCallback: ReadCallback? = null
    private var mNfc: NfcB = NfcB.get(nfcTag)
    /**
     * The same lock and queue are passed to every NativeReadThread this communicator starts, so
     * reads through one tag run one after another, and each read clears results left by an earlier
     * one.
     */
    private val opsLock = ReentrantLock()
    private var readThread: NativeReadThread? = null
    /**
     * Carries exactly one outcome string per read from the thread's callback methods to read(),
     * which polls it.
     */
    private var resultQ: BlockingQueue<String> = LinkedBlockingQueue()

    override fun disconnect(): Boolean {
        return true
    }

    @Synchronized
    override fun recievedBytes(sendData: ByteArray): ByteArray? {
        var iBuf: ByteArray? = null
        if (isConnected()) {
            try {
                val response = mNfc.transceive(sendData)
                val baos = ByteArrayOutputStream()
                // The length written counts the two prefix bytes too: a 10-byte response gives the
                // value 12 followed by the 10 bytes. readFile depends on this when it copies from
                // offset 2.
                baos.write(putShort(response.size + 2))
                baos.write(response)
                iBuf = baos.toByteArray()
            } catch (e: Exception) {
                readCallback?.onReceivedFailed(e)
                close()
            }
        } else {
            readCallback?.onReceivedFailed(Throwable("nfcB object is null"))
            close()
        }
        return iBuf
    }

    override fun connect(): Boolean {
        return try {
            mNfc.connect()
            true
        } catch (e: Exception) {
            Timber.e(e)
            false
        }
    }

    override fun read(
        bleMac: String,
        portraitId: String,
        readCallback: ReadCallback
    ): SerialCommunicator {
        // Each call makes a new thread, but the thread blocks on opsLock while an earlier read
        // still holds it.
        this.readCallback = readCallback
        readThread = NativeReadThread(this, readCallback, opsLock, resultQ)
        readThread!!.start()
        return this
    }

    override fun isConnected(): Boolean =
        mNfc.isConnected

    /**
     * Exceptions are only logged, so close() can be called repeatedly and on a tag that is already
     * closed.
     */
    override fun close() {
        try {
            mNfc.close()
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * A fixed prefix plus the tag's hash code, so two tags give different descriptions only when
     * their hash codes differ.
     */
    override fun getDeviceDescription(): String =
        "SDXT_NFC" + mNfc.tag.hashCode()

    /**
     * Runs one complete card read off the calling thread. Its callbacks (readProgress, readFile,
     * getFile, receiveResult, receiveExp) check reading and readBreak first, so calls that arrive
     * outside an active read return emptyByte or do nothing.
     */
    class NativeReadThread(
        private val communicator: SerialCommunicator,
        private val callback: ReadCallback?,
        private val opsLock: ReentrantLock,
        private var resultQ: BlockingQueue<String>
    ) :
        Thread() {

        companion object {
            /**
             * Server used by remoteAuthentication to log in. parseResult sends photo data to the
             * same host on port 10004.
             */
            private const val HTTP_HOST = "senter-online.cn"
            private const val HTTP_PORT = 10002
            /**
             * The pause in readResult between attempts is in microseconds, so 300 gives a 0.3 ms
             * pause.
             */
            private const val ACTIVE_READ_SLEEP_TIME_MICROS = 300
            /**
             * Chunk-read command template. readFile overwrites bytes 2 and 3 with the chunk offset
             * and byte 4 with the chunk length before each send. The array is shared by all
             * threads and is changed in place.
             */
            private val minByte = byteArrayOf(
                0x80.toByte(), 0xB0.toByte(), 0x00, 0x00, 0x50
            )
            /**
             * Returned by every failure path of the callback methods. It is also one of the two
             * replies that check() treats as a refusal.
             */
            private val emptyByte = byteArrayOf(
                0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte()
            )
            /**
             * Expected file sizes for readFile, indexed like sendArray: index 0 reads 320 bytes
             * and indexes 2 and 3 read 1024 bytes.
             */
            private val fileByte = intArrayOf(320, 256, 1024, 1024)
            /**
             * One fixed command per file index from 0 to 3; readFile sends sendArray[index] before
             * reading that file in chunks.
             */
            private val sendArray = arrayOf(
                byteArrayOf(0x00, 0xA4.toByte(), 0x00, 0x00, 0x02, 0x60.toByte(), 0x11),
                byteArrayOf(0x00, 0xA4.toByte(), 0x00, 0x00, 0x02, 0x60.toByte(), 0x12),
                byteArrayOf(0x00, 0xA4.toByte(), 0x00, 0x00, 0x02, 0x60.toByte(), 0x13),
                byteArrayOf(0x00, 0xA4.toByte(), 0x00, 0x00, 0x02, 0x60.toByte(), 0x21)
            )
            /**
             * The fixed command that getFile sends in a single exchange.
             */
            private val send = byteArrayOf(
                0x0E, 0x00, 0xAA.toByte(), 0xAA.toByte(), 0xAA.toByte(), 0x96.toByte(), 0x69,
                0x02, 0x00, 0x0B, 0x00, 0xFF.toByte(), 0x00, 0x00
            )

            /**
             * True only for a 3-byte reply equal to FF FF FF or 03 00 F0; readFile then returns
             * emptyByte without reading any chunks. A null reply gives false.
             */
            private fun check(bytes: ByteArray?): Boolean {
                return (bytes != null && bytes.size == 3 && bytes.get(0) == 0xFF.toByte()
                        && bytes.get(1) == 0xFF.toByte() && bytes.get(2) == 0xFF.toByte()
                        || bytes != null && bytes.size == 3 && bytes.get(0) == 0x03.toByte()
                        && bytes.get(1) == 0x00.toByte() && bytes.get(2) == 0xF0.toByte())
            }

            /**
             * Unpacks the payload. Bytes 1-2 hold a little-endian length, data starts at index 3
             * and comes in 65-byte frames. For length 200, frameCount = 200 / 65 = 3, plus 1 for the
             * remainder, so 4 frames, and the output is length - 2 = 198 bytes.
             */
            private fun parse(inputBytes: ByteArray): ByteArray {
                val bbLength = ByteBuffer.allocate(2)
                bbLength.order(ByteOrder.LITTLE_ENDIAN)
                bbLength.put(inputBytes[1])
                bbLength.put(inputBytes[2])
                val length = bbLength.getShort(0)
                var frameCount = length / 65
                if (length % 65 > 0) {
                    frameCount++
                }
                // 查找连续5个0xAA/0xBB/0xCC的标记位置，未找到时为0
                var position = length + frameCount + 1
                // The scan starts just past the framed payload and stops with position 0 when
                // fewer than 5 bytes remain, so a missing marker or a short input both leave
                // position at 0.
                while (true) {
                    if (position >= inputBytes.size || position + 5 > inputBytes.size) {
                        position = 0
                        break
                    }
                    val b1 = inputBytes[position]
                    val b2 = inputBytes[position + 1]
                    val b3 = inputBytes[position + 2]
                    val b4 = inputBytes[position + 3]
                    val b5 = inputBytes[position + 4]
                    if (b1 == 0xAA.toByte() && b2 == 0xAA.toByte() && b3 == 0xAA.toByte() && b4 == 0xAA.toByte() && b5 == 0xAA.toByte()
                        || b1 == 0xBB.toByte() && b2 == 0xBB.toByte() && b3 == 0xBB.toByte() && b4 == 0xBB.toByte() && b5 == 0xBB.toByte()
                        || b1 == 0xCC.toByte() && b2 == 0xCC.toByte() && b3 == 0xCC.toByte() && b4 == 0xCC.toByte() && b5 == 0xCC.toByte()
                    ) {
                        break
                    }
                    position++
                }

                // When a marker is found, the frame count comes from its offset instead: position
                // 260 gives 260 / 65 = 4 with no remainder, so 4 frames.
                if (position != 0) {
                    frameCount = position / 65
                    if (position % 65 > 0) {
                        frameCount++
                    }
                }

                // The output is two bytes shorter than the stored length. A stored length below 2
                // makes the ByteArray size negative, which throws.
                val outputLength = length - 2
                val aesArray = ByteArray(outputLength)
                var inputIndex = 3
                var count = 0
                // 首块取62字节，其余每块取64字节，块之间跳过1字节
                for (frame in 0 until frameCount) {
                    val blockSize = if (frame == 0) 62 else 64
                    var j = 0
                    // Copying stops once outputLength bytes are filled, so surplus frames copy
                    // nothing. For length 200: 62 + 64 + 64 = 190 bytes come from indexes 3..64,
                    // 66..129 and 131..194, and the last frame adds the remaining 8.
                    while (j < blockSize && count != outputLength) {
                        aesArray[count] = inputBytes[inputIndex]
                        j++
                        count++
                        inputIndex++
                    }
                    inputIndex++
                }
                // With a marker found, everything from the marker to the end of the input is
                // appended. For a 198-byte payload and a marker 40 bytes before the end, the
                // result is 238 bytes.
                return if (position != 0 && frameCount + position < inputBytes.size) {
                    concat(
                        aesArray,
                        inputBytes.copyOfRange(
                            position,
                            inputBytes.size
                        )
                    )
                } else {
                    aesArray
                }
            }

            /**
             * When either side is empty, the other array is returned as is, not a new copy.
             */
            private fun concat(bytes: ByteArray, bytes2: ByteArray): ByteArray {
                if (bytes.size == 0) {
                    return bytes2
                }
                if (bytes2.size == 0) {
                    return bytes
                }
                val joined = ByteArray(bytes.size + bytes2.size)
                for (i in 0 until bytes.size + bytes2.size) {
                    if (i < bytes.size) {
                        joined[i] = bytes[i]
                    } else {
                        joined[i] = bytes2[i - bytes.size]
                    }
                }
                return joined
            }

            /**
             * Four little-endian bytes: 300 becomes 2C 01 00 00. It is used for the length field
             * in the x86 photo request.
             */
            private fun putInt(num: Int): ByteArray {
                val bbLength = ByteBuffer.allocate(4)
                bbLength.order(ByteOrder.LITTLE_ENDIAN)
                bbLength.putInt(num)
                return bbLength.array()
            }

            /**
             * Re-encodes the bitmap as JPEG at quality 90 and recycles it. After this call the
             * caller must not use the bitmap again. Any failure gives null, and saveChipPhoto then
             * deletes the photo file.
             */
            private fun toBytes(bitmap: Bitmap): ByteArray? {
                var ret: ByteArray?
                try {
                    val baos = ByteArrayOutputStream()
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos)
                    ret = baos.toByteArray()
                    baos.close()
                    if (!bitmap.isRecycled) {
                        bitmap.recycle()
                    }
                } catch (e: Exception) {
                    Timber.e(e)
                    ret = null
                }
                return ret
            }

            /**
             * Bytes 4..7 hold the data length and the data starts at offset 8. A length of 0 or
             * less gives null, and receiveResult then passes emptyByte on to parseResult.
             */
            private fun copy(src: ByteArray): ByteArray? {
                val socketDataLengthByte = byteArrayOf(src[4], src[5], src[6], src[7])
                val socketDataLength = getCopyShort(socketDataLengthByte)
                return if (socketDataLength > 0) {
                    val ret = ByteArray(socketDataLength)
                    System.arraycopy(src, 8, ret, 0, socketDataLength)
                    ret
                } else {
                    null
                }
            }

            /**
             * Although four bytes are placed, getShort(0) reads only the first two, little-endian:
             * 10 02 00 00 gives 0x0210 = 528. A second byte of 0x80 or more gives a negative
             * value.
             */
            private fun getCopyShort(src: ByteArray): Int {
                val bb = ByteBuffer.allocate(4)
                bb.order(ByteOrder.LITTLE_ENDIAN)
                bb.put(src[0])
                bb.put(src[1])
                bb.put(src[2])
                bb.put(src[3])
                return bb.getShort(0).toInt()
            }


            /**
             * Each field is UTF-16LE text at a fixed offset after a 14-byte header: name 30 bytes
             * at 14, gender 2 at 44, ethnic 4 at 46, birthday 16 at 50, address 70 at 66, number
             * 36 at 136, issuer 30 at 172, and start and end dates 16 bytes each at 202 and 218. A
             * result shorter than 234 bytes throws, and parseResult catches it.
             */
            private fun parseIdentityCard(result: ByteArray): IdentityCard {

                val card = IdentityCard()

                val nameByte = ByteArray(30)
                System.arraycopy(result, 14, nameByte, 0, 30)
                var name = String(nameByte, StandardCharsets.UTF_16LE)
                // Text is cut at the first pair of replacement characters, but only when that pair
                // is not at index 0. The trim below then removes spaces and control characters at
                // both ends.
                if (name.indexOf("\ufffd\ufffd") > 0) {
                    name = name.substring(0, name.indexOf("\ufffd\ufffd"))
                }
                Timber.d("姓名:%s", name)
                card.name = name.trim { it <= ' ' }


                // The gender code is one UTF-16LE digit: the bytes 31 00 decode to "1", which maps
                // to its label. A non-digit or an unlisted number makes parseBytes return the raw
                // bytes as hex, for example "3100".
                val sexByte = ByteArray(2)
                for (i in sexByte.indices) {
                    sexByte[i] = result[30 + 14 + i]
                }
                var gender: String
                try {
                    var sex = String(sexByte, StandardCharsets.UTF_16LE)
                    when (sex.toInt()) {
                        0 -> sex = "未知"
                        1 -> sex = "男"
                        2 -> sex = "女"
                        else -> sex = parseBytes(sexByte)
                    }
                    gender = sex
                } catch (e: Exception) {
                    gender = parseBytes(sexByte)
                }
                Timber.d("性别:%s", gender)
                card.gender = gender.trim { it <= ' ' }

                val nationalityByte = ByteArray(4)
                for (i in nationalityByte.indices) {
                    nationalityByte[i] = result[32 + 14 + i]
                }
                var ethnic: String
                try {
                    val nationality = String(nationalityByte, StandardCharsets.UTF_16LE)
                    // Two UTF-16LE digits, such as "01", are parsed to 1 and looked up. An unknown
                    // code gives "" from parseEthnic and non-digits throw; both fall back to the
                    // hex form.
                    ethnic = parseEthnic(nationality.toInt())
                    if (ethnic.length == 0) {
                        ethnic = parseBytes(nationalityByte)
                    }
                } catch (e: Exception) {
                    ethnic = parseBytes(nationalityByte)
                }
                Timber.d("民族:%s", ethnic)
                card.ethnic = ethnic.trim { it <= ' ' }

                val birthdayByte = ByteArray(16)
                for (i in birthdayByte.indices) {
                    birthdayByte[i] = result[36 + 14 + i]
                }
                val birthday = String(birthdayByte, StandardCharsets.UTF_16LE)
                Timber.d("出生日期:%s", birthday)
                card.birthday = birthday.trim { it <= ' ' }

                val addressByte = ByteArray(70)
                for (i in addressByte.indices) {
                    addressByte[i] = result[52 + 14 + i]
                }
                var address = String(addressByte, StandardCharsets.UTF_16LE)
                if (address.indexOf("\ufffd\ufffd") > 0) {
                    address = address.substring(0, address.indexOf("\ufffd\ufffd"))
                }
                Timber.d("地址:%s", address)
                address =  address.trim { it <= ' ' }
                // Only the literal text " %s" is removed; the address is otherwise kept after the
                // trim.
                card.address = address.replace(" %s", "")


                val numByte = ByteArray(36)
                for (i in numByte.indices) {
                    numByte[i] = result[122 + 14 + i]
                }
                val num = String(numByte, StandardCharsets.UTF_16LE)
                Timber.d("号码:%s", num)
                card.identityNumber = num.trim { it <= ' ' }

                val issuedByte = ByteArray(30)
                for (i in issuedByte.indices) {
                    issuedByte[i] = result[158 + 14 + i]
                }
                val issued = String(issuedByte, StandardCharsets.UTF_16LE)
                Timber.d("发证机关:%s", issued)
                card.issued = issued.trim { it <= ' ' }

                val startDateByte = ByteArray(16)
                for (i in startDateByte.indices) {
                    startDateByte[i] = result[188 + 14 + i]
                }
                val startDate = String(startDateByte, StandardCharsets.UTF_16LE).trim { it <= ' ' }
                Timber.d("有效日期开始:%s", startDate)

                val endDateByte = ByteArray(16)
                for (i in endDateByte.indices) {
                    endDateByte[i] = result[204 + 14 + i]
                }
                val endDate = String(endDateByte, StandardCharsets.UTF_16LE).trim { it <= ' ' }
                Timber.d("有效日期结束:%s", endDate)

                card.validityPeriod = parsePeriod(startDate, endDate)
                return card

            }

            /**
             * 按yyyyMMdd格式化有效期;结束日期为长期时原样返回
             *
             * @param start 开始日期
             * @param end   结束日期
             * @return 开始日期-结束日期
             */
            private fun parsePeriod(start: String, end: String): String {
                // "20200101" and "20300101" give "20200101-20300101". Any ParseException, for
                // example from an end value that is not a date, returns both inputs joined
                // unchanged. SimpleDateFormat is lenient by default, so an out-of-range date such
                // as month 13 rolls over and is not rejected.
                val simpleDateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
                try {
                    val startDate = simpleDateFormat.parse(start)
                    val startDateString =
                        if (startDate == null) start else simpleDateFormat.format(startDate)
                    val endDate = simpleDateFormat.parse(end)
                    // The contains check keeps the raw end text when parse has already succeeded
                    // on the leading digits of a value that also holds this word.
                    val endDateString = if (endDate == null || end.contains("长期")) {
                        end
                    } else {
                        simpleDateFormat.format(endDate)
                    }
                    return "$startDateString-$endDateString"
                } catch (ex: ParseException) {
                    return "$start-$end"
                }

            }

            /**
             * Two upper-case hex digits per byte with a leading zero kept: 0A FF gives "0AFF". An
             * empty array gives "NULL".
             */
            private fun parseBytes(bytes: ByteArray): String {
                if (bytes.size == 0) {
                    return "NULL"
                }
                val sb = StringBuilder()
                for (aByte in bytes) {
                    val value = aByte.toInt() and 0xFF
                    if (value < 16) {
                        sb.append("0")
                    }
                    sb.append(Integer.toHexString(value))
                }
                return sb.toString().uppercase(Locale.getDefault())
            }

            /**
             * Maps a numeric code to a name. Codes missing from the table give "", which the
             * caller treats as a signal to fall back to hex.
             */
            private fun parseEthnic(type: Int): String {
                return when (type) {
                    1 -> "汉"
                    2 -> "蒙古"
                    3 -> "回"
                    4 -> "藏"
                    5 -> "维吾尔"
                    6 -> "苗"
                    7 -> "彝"
                    8 -> "壮"
                    9 -> "布依"
                    10 -> "朝鲜"
                    11 -> "满"
                    12 -> "侗"
                    13 -> "瑶"
                    14 -> "白"
                    15 -> "土家"
                    16 -> "哈尼"
                    17 -> "哈萨克"
                    18 -> "傣"
                    19 -> "黎"
                    20 -> "傈僳"
                    21 -> "佤"
                    22 -> "畲"
                    23 -> "高山"
                    24 -> "拉祜"
                    25 -> "水"
                    26 -> "东乡"
                    27 -> "纳西"
                    28 -> "景颇"
                    29 -> "柯尔克孜"
                    30 -> "土"
                    31 -> "达斡尔"
                    32 -> "仫佬"
                    33 -> "羌"
                    34 -> "布朗"
                    35 -> "撒拉"
                    36 -> "毛南"
                    37 -> "仡佬"
                    38 -> "锡伯"
                    39 -> "阿昌"
                    40 -> "普米"
                    41 -> "塔吉克"
                    42 -> "怒"
                    43 -> "乌孜别克"
                    44 -> "俄罗斯"
                    45 -> "鄂温克"
                    46 -> "德昂"
                    47 -> "保安"
                    48 -> "裕固"
                    49 -> "京"
                    50 -> "塔塔尔"
                    51 -> "独龙"
                    52 -> "鄂伦春"
                    53 -> "赫哲"
                    54 -> "门巴"
                    55 -> "珞巴"
                    56 -> "基诺"
                    59 -> "穿青人"
                    60 -> "イ革家族"
                    97 -> "其他"
                    98 -> "外国血统中国籍人士"
                    else -> ""
                }
            }

            /**
             * A null photo deletes the file at savePath, so no photo from an earlier read stays
             * behind. Write errors are only logged.
             */
            private fun saveChipPhoto(bmp: ByteArray?, savePath: String) {
                try {
                    Timber.e("saveChipPhoto:$savePath bytes:$bmp")
                    if (bmp != null) FileOutputStream(savePath).use { out -> out.write(bmp) } else File(savePath).delete()
                } catch (e: IOException) {
                    Timber.e(e)
                }

            }
        }

        // @Volatile because it is written in run() and read by the callback methods, which may run
        // on other threads.
        @Volatile
        private var reading = false
        private var mNativeUtils: stnetcomm? = null

        private var readBreak = false
        // getFirst is called once for each thread object; since read() makes a new thread each
        // time, that means once per read.
        private var isNativeFirst = true

        // Clears reading so the in-progress checks stop passing, and releases opsLock for the next
        // read.
        fun close() {
            communicator.close()
            reading = false
            if (opsLock.isLocked) {
                opsLock.unlock()
            }
        }

        // Order matters. reading is set before the lock so the callbacks accept calls. The lock
        // waits for an earlier read to finish. resultQ is cleared only once the lock is held, so
        // leftovers from that earlier read are dropped. Every branch below ends in close().
        override fun run() {
            super.run()
            try {
                // reading is true while a read is in progress. readProgress, readFile and
                // receiveExp act only while it is set.
                if (!reading) {
                    reading = true
                    readBreak = false
                    // lockInterruptibly throws if the thread is interrupted while waiting; the
                    // outer catch then reports that exception and closes.
                    opsLock.lockInterruptibly()
                    resultQ.clear()

                    // An open connection is reused; otherwise a connect is attempted, and a
                    // failure goes to the else branch.
                    if (communicator.isConnected() || communicator.connect()) {
                        if (readBreak) {
                            callback?.onReceivedFailed(Throwable(Error.ERR_READ_BREAK.message))
                            close()
                            return
                        }
                        val readResult = readResult()

                        if (readResult == null) {
                            callback?.onReceivedFailed(Throwable(Error.ERR_READ_CARD_FAIL.message))
                            close()
                        } else {
                            // On success the card has already been delivered through
                            // onReceivedData inside parseResult, so this branch only logs. A
                            // SUCCESS with no data is still reported as a failure.
                            if (readResult.error == Error.SUCCESS) {

                                // 数据为空
                                if (readResult.result == null) {
                                    callback?.onReceivedFailed(Throwable(Error.ERR_READ_CARD_FAIL.message))
                                } else {
                                    Timber.e("readResult: ->success")
                                }
                                close()
                            } else {
                                    callback?.onReceivedFailed(Throwable(readResult.error.message))
                                    close()
                            }

                        }

                    } else {

                        // 断开连接需要根据readbreak确认连接失败原因
                        if (readBreak) {
                            callback?.onReceivedFailed(Throwable(Error.ERR_READ_BREAK.message))
                        } else {
                            callback?.onReceivedFailed(Throwable(Error.ERR_CONNECT_DEVICE.message))
                        }
                        close()
                    }
                } else {
                    callback?.onReceivedFailed(Throwable(Error.ERR_READ_BUSY.message))
                    close()
                }
            } catch (e: Exception) {
                Timber.e(e)
                callback?.onReceivedFailed(e)
                close()
            }

        }

        // Stops after a network timeout, a read break or success. With the bound of 1, read() runs
        // once; for any other error the counter reaches the bound after the pause and the last
        // result is returned.
        private fun readResult(): ReadResult? {
            var osResult: ReadResult? = null
            var i = 0
            while (i < 1) {
                Timber.d("重试次数->%s", i)
                osResult = read()
                Timber.d("real readIdCard->" + osResult.error)
                //读取阻断
                if (readBreak) {
                    return ReadResult( Error.ERR_READ_BREAK)
                }
                //硬件读取尝试次数
                if (osResult.error == Error.ERR_NETWORK_TIMEOUT || osResult.error == Error.ERR_READ_BREAK || osResult.error == Error.SUCCESS
                ) {
                    break
                }
                i++

                try {
                    TimeUnit.MICROSECONDS
                        .sleep(ACTIVE_READ_SLEEP_TIME_MICROS.toLong())
                } catch (e: InterruptedException) {
                    //ignore
                }

            }
            return osResult
        }


        // Every return path calls nativeClose, so the stnetcomm session never outlives one call.
        // The outcome depends on the string that a callback puts on resultQ while poll is waiting.
        fun read(): ReadResult {
            Timber.d("readIdCard_Once")
            try {
                // An exception from nativeInit reaches the outer catch and gives ERR_READ_BREAK,
                // while exceptions after init give ERR_CONNECT_DEVICE.
                nativeInit()
                try {
                    if (!remoteAuthentication()) {
                        nativeClose()
                        Timber.d("读卡finally=err_connect_server")
                        return ReadResult(Error.ERR_CONNECT_SERVER)
                    }

                    //读取阻断
                    if (readBreak) {
                        nativeClose()
                        Timber.d("读卡finally=err_read_break")
                        return ReadResult(Error.ERR_READ_BREAK)
                    }

                    //在20秒内从队列中获取内容
                    val result = resultQ.poll(20000L, TimeUnit.MILLISECONDS)
                    // poll returns null after 20 000 ms with nothing queued, which becomes
                    // ERR_NETWORK_TIMEOUT; an empty string is handled the same way.
                    if (result.isNullOrEmpty()) {
                        nativeClose()
                        Timber.d("读卡finally=err_network_timeout")
                        return ReadResult(Error.ERR_NETWORK_TIMEOUT)
                    }

                    nativeClose()
                    //如果队列中的内容不为空，根据内容判断具体是错误还是读取成功
                    return if (result.isNumeric()) {
                        // A numeric string such as the one receiveExp or parseResult queues is an
                        // error code turned back into an Error by Error.find. Any other string is
                        // the card JSON and counts as success.
                        Timber.d("读卡finally: %s", result)
                        ReadResult(Error.find(result.toInt()))
                    } else {
                        Timber.d("读证成功: %s", result)
                        ReadResult(Error.SUCCESS, result)
                    }
                } catch (e: Exception) {
                    Timber.e(e)
                    nativeClose()
                    return ReadResult(Error.ERR_CONNECT_DEVICE)
                }

            } catch (e: Exception) {
                Timber.e(e)
                nativeClose()
                return ReadResult(Error.ERR_READ_BREAK)
            }


        }

        /**
         * 远程校验,登录服务器
         */

        private fun remoteAuthentication(): Boolean {

            // getFirst is skipped when mNativeUtils is null because of the safe call, but the flag
            // is still cleared.
            if (isNativeFirst) {
                mNativeUtils?.getFirst()
                isNativeFirst = false
            }

            val id = "YOUR_DEVICE_ID"

            val aid = "YOUR_APP_ID"

            Timber.d("socket connect")
            Timber.d("address->$HTTP_HOST port->$HTTP_PORT")
            Timber.d("Version->%s", mNativeUtils?.getVersion())
            // Succeeds only when a session exists and Connect returns true; a null session counts
            // as a failed login.
            return if (mNativeUtils != null && mNativeUtils!!.Connect(
                    1,
                    HTTP_HOST,
                    HTTP_PORT,
                    id,
                    aid,
                    "",
                    0,
                    ByteArray(0),
                    false,
                    2,
                    ""
                )
            ) {
                Timber.d("socket connect success")
                Timber.d("身份证服务器登录成功")
                true
            } else {
                Timber.d("身份证服务器登录失败")
                false
            }
        }


        // A new stnetcomm is made for each read and this thread is registered with it through the
        // static setCommunicator, so the most recently registered thread is the one held there.
        private fun nativeInit() {
            mNativeUtils = stnetcomm()
            stnetcomm.setCommunicator(this)
            mNativeUtils?.setJNIEnv()
        }

        // Nulling the field after Close keeps repeated calls from closing the same session twice.
        private fun nativeClose() {
            if (mNativeUtils != null) {
                mNativeUtils!!.Close()
                mNativeUtils = null
            }
        }

        // Progress is forwarded before the state check, so it reaches the callback even when the
        // command is refused. The reply keeps recievedBytes' length prefix, and a null reply
        // becomes emptyByte.
        fun readProgress(bytes: ByteArray, newProgress: Int): ByteArray {

            callback?.onReceivedProgress(newProgress)
            var output = emptyByte

            if (!reading || readBreak) {
                return output
            }

            try {
                output = communicator.recievedBytes(bytes) ?: emptyByte
            } catch (e: Exception) {
                Timber.e(e)
                callback?.onReceivedFailed(e)
            }

            if (readBreak) {
                return emptyByte
            }

            return output
        }

        /**
         * 读取文件
         *
         * @param index 读取芯片文件，0-3
         * @return 二进制数据
         */
        fun readFile(index: Int): ByteArray {

            // index must be 0..3; anything else throws out of the sendArray lookup and returns
            // emptyByte through the outer catch.
            Timber.d("access OnReadFileCallBack: %s", index)

            if (!reading || readBreak) {
                return emptyByte
            }

            try {
                val s = sendArray[index]
                Timber.d("OnReadFileCallBack s->%s", s.toHexString())
                val r = communicator.recievedBytes(s)
                Timber.d("OnReadFileCallBack r->%s", r?.toHexString())
                if (readBreak) {
                    return emptyByte
                }
                // Any reply other than the two refusal patterns lets the chunked read go ahead.
                if (!check(r)) {
                    val fileByteLength = fileByte[index]
                    val file = ByteArray(fileByteLength)
                    Timber.d("读身份证文件->%s", index)

                    var start = 0
                    var end = 0
                    var failCount = 0 // 读取失败尝试次数
                    // For the 320-byte file the chunks are 250 bytes at offset 0 and 70 bytes at
                    // offset 250. For 1024 bytes they are four chunks of 250 and a last chunk of
                    // 24.
                    while (start < fileByteLength) {
                        // The two bytes from putShort are written to positions 2 and 3 in reverse
                        // order.
                        val start_ = putShort(start)
                        minByte[2] = start_[1]
                        minByte[3] = start_[0]
                        end = if (start + 250 > fileByteLength) {
                            val lastLength = fileByteLength - start
                            minByte[4] = lastLength.toByte()
                            lastLength
                        } else {
                            minByte[4] = 0xFA.toByte()
                            250
                        }

                        try {
                            if (readBreak) {
                                return emptyByte
                            }

                            Timber.d("send->%s", minByte.toHexString())

                            val response = communicator.recievedBytes(minByte)

                            Timber.d("recieved->%s", response?.toHexString())
                            Timber.d("请求返回:%s", response?.toHexString())

                            // The prefix value that recievedBytes adds must be at least the chunk
                            // length. The data is then copied from offset 2 and the next offset
                            // moves forward by that length.
                            if (response != null && response.getShort(0) >= end) {
                                Timber.d("start: %d,length: %d", start, end)
                                System.arraycopy(response, 2, file, start, end)
                                start += end

                                if (start == fileByteLength) {
                                    Timber.d("整合文件:" + file.toHexString() + fileByteLength)
                                    return file
                                }
                            } else {
                                // failCount is never reset, so the first two short replies in a
                                // file are retried and the third returns emptyByte.
                                if (failCount > 1) {
                                    Timber.d("重试次数大于1,返回false")
                                    return emptyByte
                                }
                                Timber.d("重试读身份证%s", failCount)
                                failCount++
                            }
                        } catch (e: Exception) {
                            Timber.e(e)
                            return emptyByte
                        }

                    }

                    return emptyByte
                } else {
                    return emptyByte
                }
            } catch (e: Exception) {
                Timber.e(e)
                return emptyByte
            }

        }

        /**
         * 发送固定指令，按长度前缀拆分并重组返回数据
         */
        fun getFile(): ByteArray {

            // Unlike the other callbacks, this check ignores readBreak.
            if (!reading) {
                return emptyByte
            }

            try {
                var r = communicator.recievedBytes(send) ?: return emptyByte
                if (r.isEmpty()) {
                    return emptyByte
                } else {
                    val dataLength = r.size
                    val baos = ByteArrayOutputStream()
                    var position = 0
                    Timber.d("dataLength->%s", dataLength)
                    while (position < dataLength) {
                        // Each record starts with its own length, which counts the two length
                        // bytes. The record's prefix is rewritten to length - 2, and r is then cut
                        // past the record.
                        val length = r.getShort()
                        val array = r.copyOfRange(0, length.toInt())
                        val short = putShort(length - 0x02)
                        array[0] = short[0]
                        array[1] = short[1]
                        baos.write(array)
                        position += length
                        // A record that claims more bytes than remain makes the whole result
                        // emptyByte; no partial output is returned.
                        if (position > dataLength) {
                            return emptyByte
                        } else {
                            r = r.copyOfRange(length.toInt(), r.size)
                            Timber.d("position->%s", position)
                        }
                    }
                    val result = baos.toByteArray()
                    Timber.d("Result size->%s", result.size)
                    return result
                }
            } catch (e: Exception) {
                Timber.e(e)
                return emptyByte
            }

        }

        // Does nothing when readBreak is set; otherwise it reports 100% progress first. The tag is
        // closed before parsing, so no further card commands can follow.
        @Throws(IOException::class)
        fun receiveResult(bytes: ByteArray) {
            Timber.d("身份证读取完成 OnReceiveResult")
            if (readBreak) {
                return
            } else {
                callback?.onReceivedProgress(100)
            }
            Timber.d("AESData:%s", bytes.toHexString())
            // The stnetcomm frame is unwrapped by copy and then unframed by parse. A missing
            // payload reaches parseResult as emptyByte, which fails there and queues
            // ERR_IDCARD_PARSE.
            val aesTarget = copy(bytes)
            val aesData = aesTarget?.let { parse(it) }
            Timber.d("AESDataSize:%s", aesData?.size)
            communicator.close()
            parseResult(aesData ?: emptyByte)
        }

        // Each path puts exactly one string on resultQ: the card JSON, or the ERR_IDCARD_PARSE
        // code when anything throws.
        private fun parseResult(result: ByteArray) {
            try {

                // The value held in imageLength is the number of bytes after offset 14 to skip
                // before the photo data, whose length is held in bytes 12 and 13. For 256 and 1024
                // the photo is result[270..1293].
                val imageLength = result[10] * 256 + result[11]

                val card = parseIdentityCard(result)

                val len = result[12] * 256 + result[13]
                val source = ByteArray(len)
                System.arraycopy(result, 14 + imageLength, source, 0, len)

                // 解码照片：非x86由本地库解码，x86交给服务器解码
                val photoBytes: ByteArray? = if (!listOf(*Build.SUPPORTED_ABIS).contains("x86")) {
                    Timber.d("本地解码图像")
                    // The native decoder writes into a fixed 38862-byte buffer, and BitmapFactory
                    // decodes all of it.
                    val portraitBytes = ByteArray(38862)
                    mNativeUtils?.getXXX(source, portraitBytes)
                    // A null from decodeByteArray does not fit the non-null Bitmap declaration, so
                    // it throws and lands in the catch as a parse error.
                    val bitmap: Bitmap = BitmapFactory.decodeByteArray(portraitBytes, 0, 38862)
                    toBytes(bitmap)
                } else {
                    Timber.d("非本地解码图像")
                    if (listOf(*Build.SUPPORTED_ABIS).contains("x86")) {
                        // The request is four fixed header bytes, then the photo length as four
                        // little-endian bytes, then the photo data.
                        SocketUtils.decode(
                            HTTP_HOST,
                            10004,
                            concat(
                                concat(
                                    byteArrayOf(
                                        0x02.toByte(),
                                        0x00.toByte(),
                                        0x00.toByte(),
                                        0x90.toByte()
                                    ), putInt(len)
                                ),
                                source
                            )
                        )
                    } else {
                        null
                    }
                }

                Timber.d("blue 解析完成")
                Timber.d("读证结果：" + JsonHelper.toString(card))

                // Every read writes to the same file name, so each photo replaces the previous
                // one.
                val photoFile = File(Constants.chipPhotoPath, "chip_photo.jpg")
                val chipPhotoPath = photoFile.absolutePath

                saveChipPhoto(photoBytes, chipPhotoPath)

                card.chipPhoto = chipPhotoPath
                card.identity = "YOUR_KEY_URI"

                // 回调到应用
                callback?.onReceivedData(card)

                // Queued after the app callback, so read() and run() see success only once the
                // card has been delivered.
                resultQ.add(toJsonString(card))

            } catch (e: Exception) {
                Timber.e(e)
                // The code is queued as a number string, so read() reads it back as an error
                // rather than card JSON.
                resultQ.add(Error.ERR_IDCARD_PARSE.code.toString())
            }
        }

        // The incoming code is normalised through Error.find before it is queued. When no read is
        // active the error is only logged, so a stray report cannot reach a later read's queue.
        fun receiveExp(type: Int, code: Int) {
            val findError = Error.find(code)
            val error = findError.code.toString()
            Timber.d("身份证读取错误 real type->$type error-->$error")
            if (!reading || readBreak) {
                return
            }
            resultQ.add(error)
        }
    }


}
