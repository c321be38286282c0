/*
 * Defines the contract for dropping a given set of adapter class names from an adapter registry.
 */
package com.ss.union.game.sdk.ad.adapter.contract;

import java.util.Set;

public interface AdnRemover {
    void removeAdns(Set<String> disabledAdnSet);
}
