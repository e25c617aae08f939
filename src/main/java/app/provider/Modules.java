package app.provider;

// Holds the shared static dependency that ValueProvider supplies.
public final class Modules {
    public static Dependency dependency;
}
