package app.audio;

import java.nio.ShortBuffer;

/**
 * Mixes each pair of input samples into one output sample, halving the count.
 */
public class ScreenBlendMixer implements SampleConverter {
  @Override
  public int outputSize(int bufferSize) {
    return bufferSize / 2;
  }

  @Override
  public void convert(ShortBuffer input, ShortBuffer output) {
    // Limited by both buffers; an odd trailing input sample stays unread.
    int sampleCount = Math.min(input.remaining() / 2, output.remaining());
    for (int i = 0; i < sampleCount; i++) {
      // Mixes each pair of input samples into one output sample, working on the values
      // shifted into the unsigned 0-65535 range.
      int normalized0 = input.get() + 0x8000;
      int normalized1 = input.get() + 0x8000;

      int scaleFactor = 0x8000;
      int result =
          (normalized0 >= scaleFactor && normalized1 >= scaleFactor)
              ? ((normalized0 + normalized1) * 2) - (int) (((long) normalized0 * normalized1) / scaleFactor) - 0x10000
              : (normalized0 * normalized1) / scaleFactor;

      if (result == 0x10000) { // if result clipped
        result = 0xFFFF;
      }
      // Shifts back to the signed 16-bit range.
      output.put((short) (result - 0x8000));
    }
  }
}
