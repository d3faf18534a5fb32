/*
 * Contract that maps a track type and its timeUs to an adjusted timestamp.
 */
package app.transcode;

import com.otaliastudios.transcoder.common.TrackType;

public interface TimestampAdjuster {

  long adjustTimestamp(TrackType trackType, long timeUs);

}
