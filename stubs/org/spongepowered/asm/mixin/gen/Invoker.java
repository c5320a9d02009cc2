// Stand-in for Mixin's @Invoker (not the real library): the method a method calls.
package org.spongepowered.asm.mixin.gen;

public @interface Invoker {
    String value();
}
