/*
 * Empty class with no fields or methods, carrying neither state nor behavior.
 */
package com.bytedance.webx;

public class ExtensionMarker {

}
