package app.audio2;

import java.nio.ShortBuffer;

public class ShortBufferDispatcher implements SampleCopier {
  /**
   * Тут мы только диспатчим reverse/forward/equal copy
   * в зависимости от взаимного положения srcPos и dstPos.
   */
  @Override
  public void copy(
      ShortBuffer src, int srcPos,
      ShortBuffer dst, int dstPos, int size
  ) {
    // Direction is chosen from the order of srcPos and dstPos; equal positions get their own path
    // rather than either direction.
    if (srcPos < dstPos) CopyForward.copy(src, srcPos, dst, dstPos, size);
    else if (srcPos > dstPos) CopyReverse.copy(src, srcPos, dst, dstPos, size);
    else CopyEqual.copy(src, srcPos, dst, dstPos, size);
  }

}
