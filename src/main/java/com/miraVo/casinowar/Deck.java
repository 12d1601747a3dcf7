/*
 * Ordered card list dealt from the front; shuffle reorders it with a generator seeded from
 * System.nanoTime.
 */
package com.miraVo.casinowar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class Deck {
	private List<Card> list;

	/**
	 * Protected, so decks come from DeckFactory or this package.
	 */
	protected Deck() {
		list = new ArrayList<Card>();
	}

	public void addCard(Card card) {
		list.add(card);
	}

	public void addCard(int index, Card card) {
		list.add(index, card);
	}

	public void addCard(List<Card> cards) {
		list.addAll(cards);
	}

	public Card deal() {
		// Throws IndexOutOfBoundsException when the deck is empty.
		return list.remove(0);
	}

	public void shuffle() {
		Collections.shuffle(list, new Random(System.nanoTime()));
	}

	public int getNumberOfCards() {
		return list.size();
	}
}
