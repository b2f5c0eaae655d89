// Stand-in for Forge's OnlyIn: marks a class as belonging to one side.
package net.minecraftforge.api.distmarker;

public @interface OnlyIn {
    Dist value();
}
