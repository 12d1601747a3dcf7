/*
 * Checks Card's two-letter code, its point value with and without the busted flag, and a write and
 * read through an android.os.Parcel, which Robolectric supplies so the test runs on the JVM.
 */
package com.miraVo.casinowar;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardTest {
    @Test
    public void toStringGivesTheTwoLetterCode() {
        // Rank 14 and rank 1 both print as "A", and rank 10 prints as "T", so every code stays two
        // letters.
        assertEquals("AS", new Card(14, Suit.Spade).toString());
        assertEquals("AC", new Card(1, Suit.Club).toString());
        assertEquals("TD", new Card(10, Suit.Diamond).toString());
        assertEquals("7H", new Card(7, Suit.Hearts).toString());
        assertEquals("KS", new Card(13, Suit.Spade).toString());
    }

    @Test
    public void getPointCountsAnAceOneWhenBustedAndFacesTen() {
        // The same ace scores 1 when busted is true and 11 when it is false, while a queen counts
        // 10 and a seven keeps its rank.
        assertEquals(1, new Card(14, Suit.Spade).getPoint(true));
        assertEquals(11, new Card(1, Suit.Spade).getPoint(false));
        assertEquals(10, new Card(12, Suit.Hearts).getPoint(false));
        assertEquals(7, new Card(7, Suit.Club).getPoint(true));
    }

    @Test
    public void aCardReadsBackFromAParcel() {
        Parcel parcel = Parcel.obtain();
        new Card(11, Suit.Diamond).writeToParcel(parcel, 0);
        // Writing leaves the position at the end, so it is rewound to 0 before the CREATOR reads
        // the fields back.
        parcel.setDataPosition(0);
        Card card = (Card) Card.CREATOR.createFromParcel(parcel);
        assertEquals(11, card.getRank());
        assertEquals(Suit.Diamond, card.getSuit());
        assertEquals(true, card.isFaceUp());
    }
}
