package app.provider;

// The shared dependency that Modules holds.
public final class Dependency {
}
