/*
 * Binds one ClassResolver, so that each call passes its SourceElement input, together with that
 * owner, to ClassResolver.resolveElement.
 */
package app.lazy;

import elements.SourceElement;
import functions.Function;

class ResultFunction implements Function {
  private final ClassResolver owner;

  public ResultFunction(ClassResolver owner) {
    this.owner = owner;
  }

  @Override
  public Object invoke(Object input) {
    return ClassResolver.resolveElement(owner, (SourceElement) input);
  }
}
