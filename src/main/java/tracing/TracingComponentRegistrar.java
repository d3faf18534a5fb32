/*
 * Returns the registrar's components in their original order. Each one whose i() is non-null is
 * passed through r with a factory lambda that brackets creation with ComponentTrace push and pop.
 * Components whose i() is null are added unchanged.
 */
package tracing;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

import v7.c_2;
import v7.i_2;

public class TracingComponentRegistrar implements i_2 {
    // Wraps the factory of every named component so its creation is traced.
    @Override
    public List<c_2<?>> a(ComponentRegistrar active) {
        List<c_2<?>> list = new ArrayList<>();
        for (final c_2<?> original : active.getComponents()) {
            String name = original.i();
            c_2<?> wrapped = original;
            if (null != name) {
                wrapped = original.r(container -> {
                    try {
                        ComponentTrace.push(name);
                        // pop runs in finally, so the trace stays balanced even when creation
                        // throws.
                        return original.h().a(container);
                    } finally {
                        ComponentTrace.pop();
                    }
                });
            }
            list.add(wrapped);
        }
        return list;
    }
}
