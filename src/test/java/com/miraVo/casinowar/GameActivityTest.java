/*
 * Drives GameActivity through real taps under Robolectric and reads the outcome from the bet and
 * balance texts, the result callout and the card views in the dealer and player rows. Each test
 * gets a fresh activity from openTable. stack swaps the activity's private deck before a deal so
 * the cards are known. tap idles the main looper so animations and delayed steps finish before
 * anything is asserted. The tests cover betting with chips, a plain win and loss, running out of
 * money, war, and fold.
 */
package com.miraVo.casinowar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    private GameActivity game;

    @Before
    public void openTable() {
        // setup() runs the activity through create, start and resume, so its views exist and are
        // laid out before any tap.
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    /** Taps a view as a user does, then lets the animations play out. */
    private void tap(int id, int times) {
        for (int i = 0; i < times; i++)
            assertTrue(ShadowView.clickOn(game.findViewById(id)));
        // Five seconds of main-looper time lets posted, delayed card animations complete, so the
        // assertions see the final table rather than one mid-deal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** Stacks the deck with spades of these ranks, dealt in this order, the dealer first. */
    private void stack(int... ranks) {
        Deck deck = new Deck();
        for (int rank : ranks)
            deck.addCard(new Card(rank, Suit.Spade));
        // Replaces the private field named "deck" by reflection, so it must run before the deal
        // tap and breaks if the field is renamed.
        ReflectionHelpers.setField(game, "deck", deck);
    }

    private void assertTable(String bet, String balance) {
        assertEquals(bet, ((TextView) game.findViewById(R.id.bet_text)).getText().toString());
        assertEquals("Balance: " + balance, ((TextView) game.findViewById(R.id.balance_text)).getText().toString());
    }

    /** The view and its image are both drawn opaque, and it shows this drawable. */
    private void assertShows(ImageView view, int drawable) {
        assertEquals(1f, view.getAlpha(), 0f);
        assertEquals(255, view.getImageAlpha());
        // getCreatedFromResId reports which drawable resource the image was loaded from, which
        // identifies the card or callout shown.
        assertEquals(drawable, shadowOf(view.getDrawable()).getCreatedFromResId());
    }

    /** The round is over: the callout shows this result, and the bet text asks to continue. */
    private void assertGameOver(int callout, String balance) {
        assertShows((ImageView) game.findViewById(R.id.info), callout);
        assertTable("Tap here to continue", balance);
    }

    private ImageView lastCard(int row) {
        ViewGroup group = (ViewGroup) game.findViewById(row);
        // Cards are appended to the row, so the last child is the card most recently dealt.
        return (ImageView) group.getChildAt(group.getChildCount() - 1);
    }

    private int dealt(int row) {
        // the row's first child is its base card
        return ((ViewGroup) game.findViewById(row)).getChildCount() - 1;
    }

    @Test
    public void chipsBetAndTheBetTextTakesTheBetBack() {
        tap(R.id.chip_5, 1);
        tap(R.id.chip_10, 1);
        tap(R.id.chip_50, 1);
        tap(R.id.chip_100, 1);
        // The bet is 5 + 10 + 50 + 100 = 165, and the balance is 1,000 − 165 = 835.
        assertTable("Your bet\n$165.00", "$835.00");
        SoundPool sounds = ReflectionHelpers.getField(game, "sounds");
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.chip_sound));
        assertTrue(game.findViewById(R.id.deal_button).isEnabled());

        // Tapping the bet text returns the whole bet to the balance, and with no bet the deal
        // button is disabled again.
        tap(R.id.bet_text, 1);
        assertTable("Tap chips to bet", "$1,000.00");
        assertFalse(game.findViewById(R.id.deal_button).isEnabled());
    }

    @Test
    public void aChipAboveTheBalanceStakesWhatIsLeft() {
        // Nine $100 chips bet $900 and leave $100, the $50 chip leaves $50, and the last $100 chip
        // can only stake that $50, giving $1,000 bet and $0 left.
        tap(R.id.chip_100, 9);
        tap(R.id.chip_50, 1);
        tap(R.id.chip_100, 1);
        assertTable("Your bet\n$1,000.00", "$0.00");
    }

    @Test
    public void aWinShowsBothCardsAndWonAndPaysOneToOne_thenTheNextRoundBetsAgain() {
        stack(5, 9);
        tap(R.id.chip_10, 1);
        tap(R.id.deal_button, 1);
        assertShows(lastCard(R.id.dealer_row), R.drawable.five_of_spades);
        assertShows(lastCard(R.id.player_row), R.drawable.nine_of_spades);
        // A dealer 5 against a player 9 wins the $10 bet at 1:1: 990 + 10 returned + 10 won =
        // 1,010.
        assertGameOver(R.drawable.won, "$1,010.00");
        assertFalse(game.findViewById(R.id.deal_button).isEnabled());

        // The next round clears both rows, hides the callout and refills the deck to 52 cards,
        // then keeps the same $10 bet and takes it from the balance again.
        tap(R.id.bet_text, 1);
        assertEquals(0, dealt(R.id.dealer_row));
        assertEquals(0, dealt(R.id.player_row));
        assertEquals(0f, game.findViewById(R.id.info).getAlpha(), 0f);
        assertEquals(52, ((Deck) ReflectionHelpers.getField(game, "deck")).getNumberOfCards());
        assertTable("Your bet\n$10.00", "$1,000.00");
    }

    @Test
    public void aLossShowsLost_theNextRoundStakesAllThatIsLeft_thenTheTableRestarts() {
        stack(9, 5);
        tap(R.id.chip_100, 6);
        tap(R.id.deal_button, 1);
        // A $600 bet lost on a dealer 9 against a player 5 leaves 1,000 − 600 = 400.
        assertGameOver(R.drawable.lost, "$400.00");

        tap(R.id.info, 1);
        // The repeated $600 bet is more than the $400 left, so only $400 is staked.
        assertTable("Your bet\n$400.00", "$0.00");

        stack(9, 5);
        tap(R.id.deal_button, 1);
        tap(R.id.info, 1);
        // Losing the last $400 leaves nothing to bet, so the text offers a restart, which refills
        // the balance to $1,000.
        assertTable("You run out of money\nTap here to restart", "$0.00");
        assertFalse(game.findViewById(R.id.deal_button).isEnabled());

        tap(R.id.bet_text, 1);
        assertTable("Tap chips to bet", "$1,000.00");
    }

    @Test
    public void aTieOffersWarThatPaysOnTheDoubledBet() {
        // The dealer and player both get a 5, which is a tie. War then deals a 9 to the dealer and
        // a queen to the player.
        stack(5, 5, 9, 12);
        tap(R.id.chip_10, 1);
        tap(R.id.deal_button, 1);
        // The $10 stake has left the balance and stays there while war or fold is offered.
        assertTable("Your bet\n$10.00", "$990.00");
        assertTrue(game.findViewById(R.id.fold_button).isEnabled());

        tap(R.id.war_button, 1);
        assertEquals(2, dealt(R.id.player_row));
        assertShows(lastCard(R.id.player_row), R.drawable.queen_of_spades);
        // War stakes another $10, leaving 980, and the win returns the doubled $20 bet plus $20:
        // 980 + 40 = 1,020.
        assertGameOver(R.drawable.won, "$1,020.00");
    }

    @Test
    public void warLostLosesTheDoubledBetAndWarTiedPaysElevenTimesIt() {
        stack(5, 5, 12, 9);
        tap(R.id.chip_10, 1);
        tap(R.id.deal_button, 1);
        tap(R.id.war_button, 1);
        // The dealer's queen beats the player's 9 in war, so both $10 stakes are lost: 1,000 − 20
        // = 980.
        assertGameOver(R.drawable.lost, "$980.00");

        tap(R.id.bet_text, 1);
        stack(7, 7, 3, 3);
        tap(R.id.deal_button, 1);
        tap(R.id.war_button, 1);
        // The next round stakes $10 and war another $10 (980 → 960). A tied war on 3s returns 11 ×
        // the $20 doubled bet: 960 + 220 = 1,180.
        assertGameOver(R.drawable.won, "$1,180.00");
    }

    @Test
    public void withTheBalanceBelowTheBetOnlyFoldIsOffered_foldReturnsHalfAndContinues() {
        stack(5, 5);
        // Betting $600 leaves $400, too little to match the bet for war.
        tap(R.id.chip_100, 6);
        tap(R.id.deal_button, 1);
        assertFalse(game.findViewById(R.id.war_button).isEnabled());

        tap(R.id.fold_button, 1);
        // Folding returns half the $600 bet: 400 + 300 = 700.
        assertTable("You folded.\nTap here to continue", "$700.00");

        tap(R.id.bet_text, 1);
        assertEquals(0, dealt(R.id.player_row));
        // The next round clears the cards and stakes $600 again: 700 − 600 = 100.
        assertTable("Your bet\n$600.00", "$100.00");
    }
}
