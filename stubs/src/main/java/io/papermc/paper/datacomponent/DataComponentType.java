// Stand-in for the Paper API (not the real thing).
package io.papermc.paper.datacomponent;

public interface DataComponentType {
    /** A component that carries a value of type T. */
    interface Valued<T> extends DataComponentType {
    }
}
