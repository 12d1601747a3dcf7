/*
 * Playing card holding a rank, a suit and a face-up flag. It gives a two-letter code for display
 * and survives a Parcel round trip, which must write and read rank, suit ordinal and flag byte in
 * the same order.
 */
package com.miraVo.casinowar;

import android.os.Parcel;
import android.os.Parcelable;

public class Card implements Parcelable{
	private static final String suits = "CDHS";
	private static final String ranks = " A23456789TJQK";
	private int rank;
	private Suit suit;
	private boolean isFaceUp;

	/**
	 * Create a instance of card.
	 * 
	 * @param rank
	 *            1-14, ace = 1 / 14.
	 * @param suit
	 *            CDHS, Clubs, Diamonds, Hearts, or Spades.
	 */
	public Card(int rank, Suit suit) {
		this.rank = rank;
		this.suit = suit;
		isFaceUp = true;
	}

	public Card(Parcel in){
		readFromParcel(in);
	}
	
	public String toString() {
		// Rank 14 reuses index 1, so both ace ranks print "A". The suit letter is picked by
		// ordinal, so rank 10 with ordinal 3 gives "TS".
		return new StringBuilder().append(
				Character.toString(ranks.charAt(rank == 14 ? 1 : rank)))
				.append(Character.toString(suits.charAt(suit.ordinal())))
				.toString();
	}

	public int getRank() {
		return rank;
	}

	public Suit getSuit() {
		return suit;
	}

	public boolean isFaceUp() {
		return isFaceUp;
	}

	/**
	 * Aces score 1 when busted and 11 otherwise, ranks above 10 score 10, and the rest score their
	 * rank: rank 12 gives 10, rank 14 unbusted gives 11.
	 */
	public int getPoint(boolean busted) {
		int point = rank;
		if (rank == 1 || rank == 14)
			if (busted)
				point = 1;
			else
				point = 11;
		else if (rank > 10)
			point = 10;

		return point;
	}

	public void flip() {
		isFaceUp = true;
	}
	
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public Card createFromParcel(Parcel in) {
			return new Card(in);
		}

		public Card[] newArray(int size) {
			return new Card[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flag) {
		dest.writeInt(rank);
		dest.writeInt(suit.ordinal());
		dest.writeByte((byte) (isFaceUp ? 1 : 0));
	}
	
	private void readFromParcel(Parcel in) {
		this.rank = in.readInt();
		this.suit = Suit.values()[in.readInt()];
		this.isFaceUp = in.readByte() == 1;
	}
}
