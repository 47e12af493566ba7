// Stand-in for forgespi: a mod's file, directory or jar.
package net.minecraftforge.forgespi.locating;

import java.nio.file.Path;

public interface IModFile {
    /** The path of a resource inside the file, whether it exists or not. */
    Path findResource(String... pathName);
}
