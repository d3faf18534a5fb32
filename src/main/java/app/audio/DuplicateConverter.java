/*
 * Upmixes 16-bit samples by writing each input sample twice, so the output needs double the input
 * size.
 */
package app.audio;

import java.nio.ShortBuffer;

public class DuplicateConverter implements SampleConverter {
  @Override
  public int outputSize(int bufferSize) {
    return bufferSize * 2;
  }

  @Override
  public void convert(ShortBuffer input, ShortBuffer output) {
    // Stops at whichever runs out first: input samples or free output pairs.
    int length = Math.min(input.remaining(), output.remaining() / 2);
    for (int i = 0; i < length; i++) {
      short s = input.get();
      output.put(s).put(s);
    }
  }
}
