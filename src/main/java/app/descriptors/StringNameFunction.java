/*
 * Binds one NameLookup, so that each call passes its String input, together with that owner, to
 * NameLookup.lookupName.
 */
package app.descriptors;

import functions.Function;

class StringNameFunction implements Function {
  private final NameLookup owner;

  public StringNameFunction(NameLookup owner) {
    this.owner = owner;
  }

  @Override
  public Object invoke(Object input) {
    return NameLookup.lookupName(owner, (String) input);
  }
}
