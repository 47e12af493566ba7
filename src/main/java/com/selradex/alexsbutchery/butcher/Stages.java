package com.selradex.alexsbutchery.butcher;

import com.selradex.alexsbutchery.def.MobDef;
import com.selradex.alexsbutchery.def.SkinStep;

import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

import org.jetbrains.annotations.Nullable;

/**
 * The butchering steps of a species. A staged block's value counts done actions twice over, its
 * parity is hanging: value / 2 actions are done, and a step moves to (done + 1) * 2 + parity.
 */
public final class Stages {

    public enum Action {
        HEAD, SKIN, CUT_1, CUT_2, CUT_3;

        public boolean needsKnife() {
            return this == SKIN;
        }

        /** The drops() stage this action rolls. */
        public String table(MobDef def) {
            return this == SKIN && def.skin() == SkinStep.PLUCK ? "pluck" : name().toLowerCase(Locale.ROOT);
        }

        /** 1..3 on cut steps, 0 otherwise. */
        public int cutIndex() {
            return Math.max(0, ordinal() - 1);
        }
    }

    /** An action and the value the block takes after it; -1 removes the block. */
    public record Step(Action action, int doneState) {}

    /** The species' actions in order: those whose stage it drops something at. */
    public static List<Action> actions(MobDef def) {
        return Stream.of(Action.values()).filter(a -> def.drops().containsKey(a.table(def))).toList();
    }

    /** A bleeding species is cut only once drained, so its fresh path is empty. */
    private static List<Action> path(MobDef def, boolean freshBlock) {
        return freshBlock && def.bleeds() ? List.of() : actions(def);
    }

    @Nullable
    public static Step next(MobDef def, boolean freshBlock, int currentStage) {
        List<Action> path = path(def, freshBlock);
        int done = currentStage / 2;
        if (done >= path.size()) return null;
        // The last action removes the block; the others keep the parity, so a hung carcass stays hung.
        return new Step(path.get(done), done + 1 == path.size() ? -1 : (done + 1) * 2 + currentStage % 2);
    }

    public static Collection<Action> done(MobDef def, boolean freshBlock, int stage) {
        List<Action> path = path(def, freshBlock);
        return path.subList(0, Math.min(stage / 2, path.size()));
    }

    private Stages() {
    }
}
