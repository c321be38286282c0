/*
 * Marker-typed service that reports a name through getName.
 */
package com.alralin.nounsdk.proguard.jsonapi;

public interface Named extends Marker {
    String getName();
}
