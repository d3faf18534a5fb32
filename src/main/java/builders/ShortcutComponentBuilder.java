/*
 * Chainable builder interface: withLifecycle and withConfig each return the builder, then build
 * yields the component.
 */
package builders;

import androidx.lifecycle.k0_2;

import zc.ViewModelModule;

public interface ShortcutComponentBuilder {

    ShortcutComponentBuilder withLifecycle(final k0_2 shortcutLifecycle);
    ShortcutComponentBuilder withConfig(final ViewModelModule config);

    ad.ShortcutViewModelComponent build();

}
