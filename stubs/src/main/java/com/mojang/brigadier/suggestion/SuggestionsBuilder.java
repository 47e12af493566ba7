// Stand-in for Brigadier: collects completions for the input from start on.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
    private final String input;
    private final int start;
    private final List<String> result = new ArrayList<>();

    public SuggestionsBuilder(String input, int start) {
        this.input = input;
        this.start = start;
    }

    /**
     * Uses the default locale, while Brigadier lower-cases with Locale.ROOT.
     */
    public String getRemainingLowerCase() { return input.substring(start).toLowerCase(); }

    public SuggestionsBuilder suggest(String text) {
        if (!text.equals(input.substring(start))) result.add(text);
        return this;
    }

    public CompletableFuture<Suggestions> buildFuture() { return CompletableFuture.completedFuture(new Suggestions(List.copyOf(result))); }
}
