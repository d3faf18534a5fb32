/*
 * Holds an ImportResolver and a ValueElement, so that a later no-argument invoke runs
 * ImportResolver.resolveValue on them; the constructor computes nothing.
 */
package app.lazy;

import elements.ValueElement;
import functions.ViewModelSavedState;

class ValueInvoker implements ViewModelSavedState {
  private final ImportResolver owner;
  private final ValueElement argument;

  public ValueInvoker(ImportResolver owner, ValueElement argument) {
    this.owner = owner;
    this.argument = argument;
  }

  @Override
  public Object invoke() {
    return ImportResolver.resolveValue(owner, argument);
  }
}
