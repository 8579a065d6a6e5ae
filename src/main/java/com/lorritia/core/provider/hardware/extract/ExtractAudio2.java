package com.lorritia.core.provider.hardware.extract;

import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import timber.log.Timber;

/**
 * Copies the AAC audio track of a recorded video into a raw .aac file, with an ADTS header in
 * front of every frame so the file plays and uploads on its own.
 */
public class ExtractAudio2 {

    private static final int[] SAMPLE_RATES = {
            96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350
    };

    /**
     * Returns an empty string on success, otherwise the reason the audio could not be taken out.
     */
    public String run(String videoPath, File audioFile) {
        if (videoPath == null || !new File(videoPath).exists()) {
            return "视频文件不存在";
        }
        if (audioFile == null) {
            return "音频文件路径为空";
        }
        MediaExtractor extractor = new MediaExtractor();
        FileOutputStream out = null;
        try {
            extractor.setDataSource(videoPath);
            int audioTrack = -1;
            MediaFormat format = null;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat f = extractor.getTrackFormat(i);
                String mime = f.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    audioTrack = i;
                    format = f;
                    break;
                }
            }
            if (audioTrack < 0) {
                return "视频中没有音轨";
            }
            if (!MediaFormat.MIMETYPE_AUDIO_AAC.equals(format.getString(MediaFormat.KEY_MIME))) {
                return "不支持的音频格式：" + format.getString(MediaFormat.KEY_MIME);
            }
            extractor.selectTrack(audioTrack);
            int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            int channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            int profile = format.containsKey(MediaFormat.KEY_AAC_PROFILE)
                    ? format.getInteger(MediaFormat.KEY_AAC_PROFILE)
                    : MediaCodecInfo.CodecProfileLevel.AACObjectLC;
            int freqIndex = frequencyIndex(sampleRate);

            File parent = audioFile.getParentFile();
            if (parent != null && !parent.exists()) {
                //noinspection ResultOfMethodCallIgnored
                parent.mkdirs();
            }
            out = new FileOutputStream(audioFile);
            int maxSize = format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)
                    ? format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 64 * 1024;
            ByteBuffer buffer = ByteBuffer.allocate(maxSize);
            byte[] header = new byte[7];
            long frames = 0;
            while (true) {
                buffer.clear();
                int size = extractor.readSampleData(buffer, 0);
                if (size < 0) break;
                writeAdtsHeader(header, size + 7, profile, freqIndex, channels);
                out.write(header);
                byte[] data = new byte[size];
                buffer.get(data, 0, size);
                out.write(data);
                frames++;
                extractor.advance();
            }
            out.flush();
            Timber.d("ExtractAudio2 frames:%s file:%s", frames, audioFile.getAbsolutePath());
            return frames > 0 ? "" : "音频数据为空";
        } catch (Exception e) {
            Timber.e(e, "ExtractAudio2");
            return e.getMessage() == null ? "音频提取失败" : e.getMessage();
        } finally {
            extractor.release();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // nothing left to do
                }
            }
        }
    }

    private static int frequencyIndex(int sampleRate) {
        for (int i = 0; i < SAMPLE_RATES.length; i++) {
            if (SAMPLE_RATES[i] == sampleRate) return i;
        }
        // 44100 Hz when the rate is not a standard one
        return 4;
    }

    private static void writeAdtsHeader(byte[] packet, int packetLen, int profile, int freqIdx, int channels) {
        packet[0] = (byte) 0xFF;
        packet[1] = (byte) 0xF1;
        packet[2] = (byte) (((profile - 1) << 6) + (freqIdx << 2) + (channels >> 2));
        packet[3] = (byte) (((channels & 3) << 6) + (packetLen >> 11));
        packet[4] = (byte) ((packetLen & 0x7FF) >> 3);
        packet[5] = (byte) (((packetLen & 7) << 5) + 0x1F);
        packet[6] = (byte) 0xFC;
    }
}
