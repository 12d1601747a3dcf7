/*
 * Deck layout choices that DeckFactory accepts; only one exists.
 */
package com.miraVo.casinowar;

public enum DeckOption {
	FIFTY_TWO_CARDS
}
