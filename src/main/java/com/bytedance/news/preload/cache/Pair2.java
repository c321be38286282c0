package com.bytedance.news.preload.cache;

/**
 * Mutable pair. Reassigning a field changes equals and hashCode, so a pair used as a map key must
 * not be changed.
 */
public class Pair2<F, S> {

    public F first;
    public S second;

    /** Creates a new pair **/
    Pair2(F first, S second) {
        this.first = first;
        this.second = second;
    }

    /** Convenience method for creating an appropriately typed pair. **/
    public static <A, B> Pair2<A, B> of(A a, B b) {
        return new Pair2<>(a, b);
    }

    /** Checks the two objects for equality by delegating to their respective
     * {@link Object#equals(Object)} methods.
     *
     * @param o the {@link Pair2} to which this one is to be checked for equality
     * @return true if the underlying objects of the Pair are both considered
     *         equal
     */
    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Pair2)) return false;
        Pair2<F, S> p = (Pair2<F, S>) o;
        return (first != null ? first.equals(p.first) : p.first == null) &&
                (second != null ? second.equals(p.second) : p.second == null);
    }

    @Override
    public int hashCode() {
        // XOR hash: (a, b) and (b, a) hash the same, and any pair of two equal members hashes to
        // 0.
        return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode());
    }

    @Override
    public String toString() {
        return "Pair{" + first + " " + second + "}";
    }

}
