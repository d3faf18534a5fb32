/*
 * Chooses the output audio format for a track built from one or more input formats and always
 * reports COMPRESSING. Options from the Builder mark unset values with sentinels: -1 for channel
 * count and sample rate, Long.MIN_VALUE for bitrate. apply replaces each sentinel with a value
 * derived from the inputs. It then writes the MIME type, sample rate, channels and bitrate, plus
 * the LC profile for AAC, into the output format.
 */
package transcode;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.otaliastudios.transcoder.common.TrackStatus;

import java.util.List;

import bitrate.BitRateEstimator;

public class AacAudioStrategy implements TrackStrategy {

    private AacAudioStrategy.Options options;

    public AacAudioStrategy(AacAudioStrategy.Options options) {
        this.options = options;
    }

    public static AacAudioStrategy.Builder builder() {
        return new AacAudioStrategy.Builder();
    }

    /**
     * Keeps the largest channel count; e.g. mono and stereo inputs give 2, and an empty list gives
     * 0.
     */
    private int maxChannelCount(List<MediaFormat> formats) {
        int channels = 0;
        for (MediaFormat format : formats) {
            channels = Math.max(channels, format.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
        }
        return channels;
    }

    /**
     * Keeps the lowest rate; e.g. 44,100 and 48,000 Hz give 44,100, and an empty list leaves
     * Integer.MAX_VALUE.
     */
    private int minSampleRate(List<MediaFormat> formats) {
        int rate = Integer.MAX_VALUE;
        for (MediaFormat format : formats) {
            rate = Math.min(rate, format.getInteger(MediaFormat.KEY_SAMPLE_RATE));
        }
        return rate;
    }

    @Override
    public TrackStatus apply(List<MediaFormat> inputFormats, MediaFormat outputFormat) {

        int outputChannels = options.channelCount == -1 ? maxChannelCount(inputFormats) : options.channelCount;
        int outputSampleRate = options.sampleRate == -1 ? minSampleRate(inputFormats) : options.sampleRate;
        long outputBitRate;

        // A single input with all defaults keeps its own bitrate, if it has one.
        if (inputFormats.size() == 1 && options.channelCount == -1 && options.sampleRate == -1 && options.bitrate == Long.MIN_VALUE
                && inputFormats.get(0).containsKey(MediaFormat.KEY_BIT_RATE)) {
            outputBitRate = inputFormats.get(0).getInteger(MediaFormat.KEY_BIT_RATE);
        } else {
            // Otherwise an explicit bitrate wins, and if none was set one is estimated from the
            // chosen channel count and sample rate.
            outputBitRate = options.bitrate != Long.MIN_VALUE ? options.bitrate : BitRateEstimator.estimateAudioBitRate(outputChannels, outputSampleRate);
        }

        outputFormat.setString(MediaFormat.KEY_MIME, options.mimeType);
        outputFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, outputSampleRate);
        outputFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, outputChannels);
        // The long bitrate is narrowed to int here because MediaFormat takes it through
        // setInteger.
        outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, (int) outputBitRate);

        if (MediaFormat.MIMETYPE_AUDIO_AAC.equalsIgnoreCase(options.mimeType)) {
            outputFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        }
        return TrackStatus.COMPRESSING;
    }

    public static class Builder {

        private int channelCount = -1;

        private int sampleRate = -1;

        private long bitrate = Long.MIN_VALUE;

        private String mimeType = MediaFormat.MIMETYPE_AUDIO_AAC;

        public Builder() {
        }

        public AacAudioStrategy build() {
            return new AacAudioStrategy(createOptions());
        }

        /**
         * Options has a private constructor, so only code inside AacAudioStrategy, like this
         * method, can create one.
         */
        public AacAudioStrategy.Options createOptions() {
            AacAudioStrategy.Options options = new AacAudioStrategy.Options();
            options.channelCount = channelCount;
            options.sampleRate = sampleRate;
            options.mimeType = mimeType;
            options.bitrate = bitrate;
            return options;
        }
    }

    public static class Options {
        private String mimeType;
        private long bitrate;
        private int sampleRate;
        private int channelCount;

        private Options() {
        }
    }
}
