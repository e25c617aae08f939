package app.provider;

import java.util.Objects;

// Supplies the shared static dependency held by Modules.
public final class ValueProvider implements Provider {
    @Override
    public final Object provide() {
        Dependency dependency = Modules.dependency;
        // Throws NullPointerException while Modules.dependency is unset, so callers never receive
        // null.
        Objects.requireNonNull(dependency, "Cannot return null from a non-@Nullable @Provides method");
        return dependency;
    }
}
