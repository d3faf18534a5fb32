/*
 * Copies input samples to the output unchanged, so output size equals input size.
 */
package app.audio;

import java.nio.ShortBuffer;

public class PassThroughConverter implements SampleConverter {

  @Override
  public int outputSize(int inSize) {
    return inSize;
  }

  @Override
  public void convert(ShortBuffer input, ShortBuffer output) {
    output.put(input);
  }
}
