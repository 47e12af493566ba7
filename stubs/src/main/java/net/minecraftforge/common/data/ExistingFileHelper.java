// Stand-in for Forge data generation: would check generated files against existing resources; the host checks nothing.
package net.minecraftforge.common.data;

public class ExistingFileHelper {}
