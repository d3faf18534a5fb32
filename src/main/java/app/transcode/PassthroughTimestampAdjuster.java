/*
 * Adjuster that returns every timeUs unchanged, whatever the track type.
 */
package app.transcode;

import com.otaliastudios.transcoder.common.TrackType;

public class PassthroughTimestampAdjuster implements TimestampAdjuster{

  @Override
  public long adjustTimestamp(TrackType trackType, long timeUs) {
    return timeUs;
  }

}
