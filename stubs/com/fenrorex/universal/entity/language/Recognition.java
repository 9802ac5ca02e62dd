package com.fenrorex.universal.entity.language;

/**
 * Stand-in for the vendor language table's recognition entry: the engine's language code (such as
 * "en-US") and the provider that recognizes it.
 */
public class Recognition {
    private final String language;
    private final int provider;

    public Recognition(String language, int provider) {
        this.language = language;
        this.provider = provider;
    }

    public String getLanguage() {
        return language;
    }

    public int getProvider() {
        return provider;
    }
}
