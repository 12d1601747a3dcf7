package com.miraVo.casinowar;

// Immutable representation of Suit in a card
public enum Suit {
    /**
     * Declaration order sets ordinal() and compareTo, so reordering changes both.
     */
    Club, Diamond, Hearts, Spade;
}
