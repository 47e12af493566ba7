// Stand-in for Carry On: a carry script; only its render part is kept.
package tschipp.carryon.common.scripting;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

import org.joml.Vector3f;

public record CarryOnScript(ScriptRender scriptRender) {
    /** What the script draws instead of the carried object, and how it moves it (rotation in degrees). */
    public record ScriptRender(Optional<ResourceLocation> renderNameBlock, Optional<ResourceLocation> renderNameEntity,
            Optional<CompoundTag> renderNBT, Vector3f renderTranslation, Vector3f renderRotation, Vector3f renderScale) {
    }
}
