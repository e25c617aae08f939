package app.provider;

// Something that hands out a value when asked.
public interface Provider {
    Object provide();
}
