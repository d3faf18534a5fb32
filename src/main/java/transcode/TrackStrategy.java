package transcode;

import android.media.MediaFormat;

import com.otaliastudios.transcoder.common.TrackStatus;

import java.util.List;

/**
 * Represents a strategy for each track.
 *
 * You should return a {@link TrackStatus} value indicating if this track should
 * be compressed, passed through, etc.
 */
public interface TrackStrategy {

    /**
     * Should fill the output format, if applicable.
     * @param inputFormats input formats
     * @param outputFormat output format
     * @return status
     */
    TrackStatus apply(List<MediaFormat> inputFormats, MediaFormat outputFormat);
}
