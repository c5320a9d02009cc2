// Stand-in for Mixin's @Accessor (not the real library): the field a method reads or writes.
package org.spongepowered.asm.mixin.gen;

public @interface Accessor {
    String value();
}
