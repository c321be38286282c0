/*
 * Immutable, serializable name/value string pair; DiyAdInfo keeps a list of these as feedback
 * items.
 */
package com.ss.union.game.sdk.ad.diy.e;

import java.io.Serializable;

public class DiyAdPair implements Serializable{

	public final String name;
	public final String value;

	public DiyAdPair(String name, String value) {
		this.name = name;
		this.value = value;
	}
}
