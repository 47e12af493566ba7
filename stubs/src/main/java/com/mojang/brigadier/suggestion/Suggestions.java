// Stand-in for Brigadier: the completions offered for the text being typed.
package com.mojang.brigadier.suggestion;

import java.util.List;

public record Suggestions(List<String> getList) {
}
