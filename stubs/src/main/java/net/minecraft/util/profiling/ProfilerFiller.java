// Stand-in for Minecraft: the profiler handed to reload listeners; the stand-in records nothing.
package net.minecraft.util.profiling;

public interface ProfilerFiller {
    ProfilerFiller INACTIVE = new ProfilerFiller() {
    };
}
