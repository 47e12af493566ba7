/*
 * Writes each profile held by CompatDefs as a JSON file in the data-pack output, one file per
 * profile id, serialized through ProfileCodec. Each write is started as its own future, and the
 * provider's future completes only when all of them have.
 */
package com.selradex.alexsbutchery.data;

import com.selradex.alexsbutchery.compat.profile.CompatProfile;
import com.selradex.alexsbutchery.compat.profile.ProfileCodec;
import com.selradex.alexsbutchery.def.CompatDefs;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;

/**
 * Writes {@link CompatDefs#profiles()} out as
 * {@code data/<namespace>/alexsbutchery/compat_profiles/<path>.json} files.
 */
final class CompatProfileProvider implements DataProvider {
    private final PackOutput output;

    CompatProfileProvider(PackOutput output) {
        this.output = output;
    }

    @Override
    public CompletableFuture<?> m_213708_(CachedOutput cachedOutput) {
        List<CompletableFuture<?>> writes = new ArrayList<>();
        Path root = output.m_247566_(PackOutput.Target.DATA_PACK);
        for (Map.Entry<ResourceLocation, CompatProfile> e : CompatDefs.profiles().entrySet()) {
            ResourceLocation id = e.getKey();
            // The namespace picks the top folder and the path becomes the file name, so an id with
            // namespace "a" and path "b/c" lands at a/alexsbutchery/compat_profiles/b/c.json under
            // the root.
            Path file = root.resolve(id.m_135827_())
                    .resolve("alexsbutchery/compat_profiles")
                    .resolve(id.m_135815_() + ".json");
            writes.add(DataProvider.m_253162_(cachedOutput,
                    ProfileCodec.toJson(e.getValue()), file));
        }
        // With no profiles the array is empty and allOf completes at once.
        return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
    }

    @Override
    public String m_6055_() {
        return "Alex's Butchery compatibility profiles";
    }
}
