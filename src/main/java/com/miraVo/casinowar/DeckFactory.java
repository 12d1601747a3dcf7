/*
 * Builds a Deck holding every rank from 2 to 14 in each suit; aces are rank 14, never 1, and any
 * option gets this layout.
 */
package com.miraVo.casinowar;

public class DeckFactory {
	public static Deck createDeck(DeckOption option) {
		Deck deck = new Deck();
		switch (option) {
		case FIFTY_TWO_CARDS:
			addFiftyTwoCardsToDeck(deck);
			break;
		default:
			addFiftyTwoCardsToDeck(deck);
			break;
		}

		return deck;
	}

	private static void addFiftyTwoCardsToDeck(Deck deck) {
		for (int rank = 2; rank <= 14; rank++)
			for (Suit suit : Suit.values())
				deck.addCard(new Card(rank, suit));
	}
}
