/*
 * Chainable builder interface: set options with withOptions, then build the component.
 */
package builders;

import fd.ActivityRetainedModule;

public interface ShortcutBuilder {

    ShortcutBuilder withOptions(final ActivityRetainedModule options);

    ad.ShortcutComponent build();

}
