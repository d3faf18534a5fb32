/*
 * Binds one ScriptResolver, so that each call passes its ParameterElement input, together with
 * that owner, to ScriptResolver.resolveParameter.
 */
package app.lazy;

import elements.ParameterElement;
import functions.Function;

class ArgFunction implements Function {
  private final ScriptResolver owner;

  public ArgFunction(ScriptResolver owner) {
    this.owner = owner;
  }

  @Override
  public Object invoke(Object input) {
    return ScriptResolver.resolveParameter(owner, (ParameterElement) input);
  }
}
