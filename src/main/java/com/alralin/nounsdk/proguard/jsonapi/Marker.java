/*
 * Empty tag interface that bounds what ServiceRegistry can store and return.
 */
package com.alralin.nounsdk.proguard.jsonapi;

public interface Marker {
}
