/*
 * Runs a Casino War table: the player stakes chips, one card is dealt to the dealer and one to the
 * player, and the higher rank wins even money. On equal ranks the player may fold for half the
 * stake back, or go to war, which doubles the stake and deals one more card each. The status field
 * is the shared state. Each handler first updates balance, bet and status, then controlStatus
 * enables the buttons and refreshInfo rewrites the texts, and only afterwards do the collected
 * animators play in sequence.
 */
package com.miraVo.casinowar;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class GameActivity extends Activity {
    /**
     * Money not at stake; starts at 1000 and is refilled to 1000 by reset once both it and bet
     * reach zero.
     */
    private float balance;
    /**
     * Stake for the current round, already subtracted from balance; paid back with winnings or
     * cleared on a loss.
     */
    private float bet;
    /** regular bet based on 1:1 payout */
    private float regularBet;

    private TextView bet_text;
    private TextView balance_text;

    private ImageView dealerBaseCard;
    private ImageView playerBaseCard;
    private RelativeLayout dealerRow;
    private RelativeLayout playerRow;
    private ImageView chip_100;
    private ImageView chip_50;
    private ImageView chip_10;
    private ImageView chip_5;
    private ImageView war_button;
    private ImageView fold_button;
    private ImageView deal_button;
    private ImageView info;
    private ImageView info2;

    private GameStatus status;
    private Deck deck;
    /**
     * Card views currently on screen, kept so init can remove them from their rows next round.
     */
    private ArrayList<ImageView> playerCards;
    private ArrayList<ImageView> dealerCards;
    /**
     * Index 0 holds the first deal and index 1 the war card; evaluateResult compares the hands by
     * those positions.
     */
    private ArrayList<Card> playerHand;
    private ArrayList<Card> dealerHand;

    private SoundPool sounds;
    private int chipSound;
    private int dealSound;
    private int clickSound;
    private int warSound;
    private int swordSound;
    private int winSound;
    private int lostSound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which initView calls, because window features can only
        // be requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // With regularBet at 0, the first round stakes nothing automatically.
        balance = 1000;
        bet = 0;
        regularBet = 0;

        initView();
    }

    private void initView() {
        setContentView(R.layout.game_screen);

        dealerRow = (RelativeLayout) findViewById(R.id.dealer_row);
        playerRow = (RelativeLayout) findViewById(R.id.player_row);
        dealerBaseCard = (ImageView) findViewById(R.id.dealerBaseCard);
        playerBaseCard = (ImageView) findViewById(R.id.playerBaseCard);

        bet_text = (TextView) findViewById(R.id.bet_text);
        balance_text = (TextView) findViewById(R.id.balance_text);

        fold_button = (ImageView) findViewById(R.id.fold_button);
        war_button = (ImageView) findViewById(R.id.war_button);
        deal_button = (ImageView) findViewById(R.id.deal_button);
        chip_5 = (ImageView) findViewById(R.id.chip_5);
        chip_10 = (ImageView) findViewById(R.id.chip_10);
        chip_50 = (ImageView) findViewById(R.id.chip_50);
        chip_100 = (ImageView) findViewById(R.id.chip_100);
        info = (ImageView) findViewById(R.id.info);
        info2 = (ImageView) findViewById(R.id.info2);

        // At most five sounds play at once, on the music stream, so the volume math in playSound
        // applies to them.
        sounds = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        chipSound = sounds.load(this, R.raw.chip_sound, 1);
        dealSound = sounds.load(this, R.raw.deal, 1);
        clickSound = sounds.load(this, R.raw.button_click, 1);
        warSound = sounds.load(this, R.raw.war, 1);
        swordSound = sounds.load(this, R.raw.sword, 1);
        winSound = sounds.load(this, R.raw.chip_sound_for_win, 1);
        lostSound = sounds.load(this, R.raw.busted, 1);

        // status is still null here, so only the balance text is written; init then sets the real
        // status.
        refreshInfo();
        init();
    }

    private void init() {
        // Hide the result and war banners, which playerWin or playerLost left fully visible last
        // round.
        info.setAlpha(0f);
        info2.setAlpha(0f);

        dealerHand = new ArrayList<Card>();
        playerHand = new ArrayList<Card>();

        // remove all the existing cards from the screen
        if (dealerCards != null) {
            for (ImageView iv : dealerCards)
                dealerRow.removeView(iv);
            dealerCards.clear();
        }
        if (playerCards != null) {
            for (ImageView iv : playerCards)
                playerRow.removeView(iv);
            playerCards.clear();
        }

        dealerCards = new ArrayList<ImageView>();
        playerCards = new ArrayList<ImageView>();

        // A fresh shuffled deck each round; a round draws at most four cards, so this deck never
        // runs out.
        deck = DeckFactory.createDeck(DeckOption.FIFTY_TWO_CARDS);
        deck.shuffle();

        status = GameStatus.beforeDeal;
        // Re-stakes the previous round's dealt bet automatically, or the whole balance if it falls
        // short: regularBet 50 with balance 30 gives bet 30 and balance 0.
        if (balance >= regularBet) {
            balance -= regularBet;
            bet = regularBet;
        } else {
            bet = balance;
            balance = 0;
        }
        controlStatus();
    }

    /**
     * Before a deal this either refills an empty bankroll or returns the stake to balance. After a
     * fold or a finished round it starts the next round. In any other phase it only refreshes the
     * controls.
     */
    public void reset(View view) {
        if (status == GameStatus.beforeDeal) {
            // if balance = bet = 0 player run out of money. restart the game
            if (balance + bet == 0) {
                balance = 1000;
                bet = 0;
                playSound(chipSound);
                refreshInfo();
            } else {
                // Takes back the chips staked so far, so the player can bet a new amount.
                balance += bet;
                bet = 0;
                refreshInfo();
            }
        } else if (status == GameStatus.afterFold || status == GameStatus.gameOver)
            init();
        controlStatus();
    }

    /**
     * enable and disable ui based on status
     */
    private void controlStatus() {
        // chip button should only be enabled when status == beforeDeal
        enableChipButton(status == GameStatus.beforeDeal);

        // deal button should only be enabled when status == beforeDeal and bet > 0
        deal_button.setEnabled(status == GameStatus.beforeDeal && bet > 0);

        // "War" (if the balance covers the bet) and "Fold" buttons are enabled only when status == afterDealTied
        war_button.setEnabled(status == GameStatus.afterDealTied && balance >= bet);
        // Fold stays available even when war is not affordable, so a tie can always be left.
        fold_button.setEnabled(status == GameStatus.afterDealTied);

        // Info button should only be enabled when status == gameover
        info.setEnabled(status == GameStatus.gameOver);

        // bet_text should only be enabled when status is beforeDeal, afterFold or gameover
        bet_text.setEnabled(status == GameStatus.beforeDeal || status == GameStatus.afterFold
                || status == GameStatus.gameOver);

        // Every state change ends here, so the texts follow each status change.
        refreshInfo();
    }

    private void refreshInfo() {
        // afterDeal and afterDealTied have no branch below, so the bet text keeps whatever it
        // showed before the deal.
        balance_text.setText("Balance: " + CurrencyFormater.Format(balance));

        // if balance and bet are both 0, print instructions to restart the game
        if (status == GameStatus.beforeDeal)
            if (balance + bet == 0)
                bet_text.setText("You run out of money\nTap here to restart");
            else if (bet != 0)
                bet_text.setText("Your bet\n" + CurrencyFormater.Format(bet));
            else
                bet_text.setText("Tap chips to bet");
        else if (status == GameStatus.afterFold)
            bet_text.setText("You folded.\nTap here to continue");
        else if (status == GameStatus.afterWar)
            bet_text.setText("Your bet\n" + CurrencyFormater.Format(bet) + " + " + CurrencyFormater.Format(bet));
        // player should tap on the bet_text to continue when game is over
        else if (status == GameStatus.gameOver)
            bet_text.setText("Tap here to continue");
    }

    /**
     * @return List of animators that represent the result.
     */
    private List<Animator> evaluateResult() {
        List<Animator> list = new ArrayList<Animator>();

        // The caller sets status before this call. After a deal the first cards are compared; an
        // ace (14) beats a king (13), and equal ranks leave bet untouched, return an empty list
        // and move to afterDealTied.
        if (status == GameStatus.afterDeal) {
            if (playerHand.get(0).getRank() > dealerHand.get(0).getRank()) {
                list.add(playerWin());
                // bet was already taken from balance, so bet * 2 returns it plus an equal win: bet
                // 50 adds 100.
                balance += bet * 2;
                status = GameStatus.gameOver;
                bet = 0;
            } else if (playerHand.get(0).getRank() < dealerHand.get(0).getRank()) {
                // Loss: the stake is already out of balance, so only bet is cleared.
                list.add(playerLost());
                status = GameStatus.gameOver;
                bet = 0;
            } else
                status = GameStatus.afterDealTied;
        } else {
            // War round: index 1 holds the cards war just dealt, and bet is already doubled, so
            // with regularBet 50 a win adds 200.
            if (playerHand.get(1).getRank() > dealerHand.get(1).getRank()) {
                list.add(playerWin());
                balance += bet * 2;
            } else if (playerHand.get(1).getRank() < dealerHand.get(1).getRank()) {
                list.add(playerLost());
            } else {
                // a tie in the War pays 11 times the bet
                list.add(playerWin());
                // With bet doubled to 100, a war tie adds 1100 to balance.
                balance += bet * 11;
            }
            // Every war ends the round, whatever its outcome.
            status = GameStatus.gameOver;
            bet = 0;
        }

        // Winnings are already booked here, while the returned animators only show the outcome
        // later; callers call controlStatus again afterwards.
        controlStatus();

        return list;
    }

    private AnimatorSet warTime() {
        info2.setImageResource(R.drawable.war);
        info2.bringToFront();
        int duration = 1000;

        ObjectAnimator in = ObjectAnimator.ofFloat(info2, "alpha", 0, 1);
        ObjectAnimator out = ObjectAnimator.ofFloat(info2, "alpha", 1, 0);

        AnimatorSet ani = new AnimatorSet();
        ani.playSequentially(in, out);
        ani.addListener(new MyAnimatorListener(warSound));
        // Each child animator of the set gets this duration, so the banner fades in for one second
        // and out for one, with the war sound at its start.
        ani.setDuration(duration);
        return ani;
    }

    private Animator playerWin() {
        info.setImageResource(R.drawable.won);
        info.bringToFront();
        // The banner stays fully visible after the fade, and init hides it again for the next
        // round.
        ObjectAnimator ani = ObjectAnimator.ofFloat(info, "alpha", 0, 1);
        ani.addListener(new MyAnimatorListener(winSound));
        ani.setDuration(500);
        return ani;
    }

    /**
     * Same as playerWin, but with the loss image and sound.
     */
    private Animator playerLost() {
        info.setImageResource(R.drawable.lost);
        info.bringToFront();
        ObjectAnimator ani = ObjectAnimator.ofFloat(info, "alpha", 0, 1);
        ani.addListener(new MyAnimatorListener(lostSound));
        ani.setDuration(500);
        return ani;
    }

    private void enableChipButton(boolean b) {
        chip_5.setEnabled(b);
        chip_10.setEnabled(b);
        chip_50.setEnabled(b);
        chip_100.setEnabled(b);
    }

    /**
     * Chip tap handler that maps the tapped view's id to a chip value. Any other id adds nothing,
     * but it still plays the chip sound and refreshes the controls.
     */
    public void bet(View view) {
        playSound(chipSound);

        switch (view.getId()) {
            case R.id.chip_5:
                bet(5);
                break;
            case R.id.chip_10:
                bet(10);
                break;
            case R.id.chip_50:
                bet(50);
                break;
            case R.id.chip_100:
                bet(100);
                break;
            default:
                break;
        }

        controlStatus();
    }

    /**
     * Moves up to the requested amount from balance into the stake, capped at what is left:
     * balance 30 with a 50 chip stakes 30 and leaves 0. The parameter shadows the field, hence
     * this.bet.
     */
    private void bet(float bet) {
        if (balance >= bet) {
            balance -= bet;
            this.bet += bet;
        } else {
            this.bet += balance;
            balance = 0;
        }
    }

    public void fold(View view) {
        // Folding returns half the stake and forfeits the rest: bet 50 gives back 25.
        balance += bet / 2;
        bet = 0;
        // afterFold lets reset start a new round on the next tap.
        status = GameStatus.afterFold;
        controlStatus();
    }

    /**
     * Deal handler: the stake is fixed here and the outcome is settled before any animation runs.
     */
    public void deal(View view) throws Throwable {
        List<Animator> list = new ArrayList<Animator>();
        playSound(clickSound);
        // Remembered so that init re-stakes the same amount next round and war can withdraw it
        // once more.
        regularBet = bet;

        // The dealer gets the first card, then the player. Each card joins its hand before its
        // view is built, so the pile offset counts it.
        Card temp = deck.deal();
        dealerHand.add(temp);
        list.add(addToDealerPile(temp));

        temp = deck.deal();
        playerHand.add(temp);
        list.add(addToPlayerPile(temp));

        // evaluateResult reads this status to choose the first-card comparison.
        status = GameStatus.afterDeal;
        list.addAll(evaluateResult());

        controlStatus();

        // show animation after adjusting status and callout
        AnimatorSet ani = new AnimatorSet();
        // Plays in order: dealer card, player card, then the result banner if there is one.
        ani.playSequentially(list);
        ani.start();
    }

    /**
     * War handler, enabled only after a tie and only when balance covers the stake.
     */
    public void war(View view) throws Throwable {
        List<Animator> list = new ArrayList<Animator>();
        playSound(clickSound);
        list.add(warTime());

        // After a tie regularBet equals bet, so doubling bet and then subtracting regularBet keeps
        // the money consistent: regularBet 50 makes bet 100 and takes another 50 from balance.
        bet *= 2;
        // re-withdraw the regular bet
        balance -= regularBet;

        // The second cards land at index 1 of each hand, which evaluateResult compares after a
        // war.
        Card temp = deck.deal();
        dealerHand.add(temp);
        list.add(addToDealerPile(temp));

        temp = deck.deal();
        playerHand.add(temp);
        list.add(addToPlayerPile(temp));

        // afterWar steers evaluateResult to the war comparison, which always ends the round as
        // gameOver.
        status = GameStatus.afterWar;
        list.addAll(evaluateResult());

        controlStatus();

        // show animation after adjusting status and callout
        AnimatorSet ani = new AnimatorSet();
        // War banner first, then both cards, then the result.
        ani.playSequentially(list);
        ani.start();
    }

    /**
     * Adds a view for the card to the dealer row.
     * 
     * @param card
     * @return The animator set that added to the dealer pile.
     */
    private AnimatorSet addToDealerPile(Card card) {
        // The end offset uses dealerHand.size(), so the card must already be in the hand: with a
        // base card 140 px high, the first card ends 20 px and the war card 40 px right of the
        // base card's left edge, and the integer division truncates.
        ImageView imgView = new ImageView(this);
        dealerRow.addView(imgView);
        dealerCards.add(imgView);
        imgView.setTop(dealerBaseCard.getTop());
        imgView.setScaleType(ScaleType.FIT_START);
        imgView.setAlpha(0f);
        drawCard(imgView, card);

        // slide in from the right; each card is shifted by a seventh of the base card's height
        ObjectAnimator x = ObjectAnimator.ofFloat(imgView, "translationX",
                dealerRow.getWidth() * 2,
                dealerBaseCard.getLeft() + dealerBaseCard.getHeight() * dealerHand.size()
                        / 7);
        ObjectAnimator fadein_ani = ObjectAnimator.ofFloat(imgView, "alpha", 0, 1);

        // The fade and the slide run together for 500 ms, and the deal sound plays when this step
        // starts.
        AnimatorSet ani = new AnimatorSet();
        ani.playTogether(fadein_ani, x);
        ani.setDuration(500);
        ani.addListener(new MyAnimatorListener(dealSound));
        return ani;
    }

    /**
     * Same as addToDealerPile for the player row, with the offset taken from playerHand.size().
     */
    private AnimatorSet addToPlayerPile(Card card) {
        ImageView imgView = new ImageView(this);
        playerRow.addView(imgView);
        playerCards.add(imgView);
        drawCard(imgView, card);
        imgView.setAlpha(0f);
        imgView.setScaleType(ScaleType.FIT_START);
        imgView.setTop(playerBaseCard.getTop());

        // slide in from the right; each card is shifted by a seventh of the base card's height
        ObjectAnimator x = ObjectAnimator.ofFloat(imgView, "translationX",
                playerRow.getWidth() * 2,
                playerBaseCard.getLeft() + playerBaseCard.getHeight() * playerHand.size()
                        / 7);
        ObjectAnimator fadein_ani = ObjectAnimator.ofFloat(imgView, "alpha", 0, 1);

        AnimatorSet ani = new AnimatorSet();
        ani.playTogether(fadein_ani, x);
        ani.setDuration(500);
        ani.addListener(new MyAnimatorListener(dealSound));
        return ani;
    }

    /**
     * Chooses the image from the card's two-letter code. A null card shows the empty image and a
     * face-down card the back, while a code with no matching branch leaves the view's image unset.
     */
    private void drawCard(ImageView iv, Card card) {
        if (card == null)
            iv.setImageResource(R.drawable.empty);
        else if (!card.isFaceUp())
            iv.setImageResource(R.drawable.back);
        else {
            // Aces show as "A" whether their rank is 1 or 14, since toString maps both the same
            // way.
            String temp = card.toString();
            if (temp.equals("AS"))
                iv.setImageResource(R.drawable.ace_of_spades);
            else if (temp.equals("AC"))
                iv.setImageResource(R.drawable.ace_of_clubs);
            else if (temp.equals("AH"))
                iv.setImageResource(R.drawable.ace_of_hearts);
            else if (temp.equals("AD"))
                iv.setImageResource(R.drawable.ace_of_diamonds);
            else if (temp.equals("2S"))
                iv.setImageResource(R.drawable.two_of_spades);
            else if (temp.equals("2C"))
                iv.setImageResource(R.drawable.two_of_clubs);
            else if (temp.equals("2H"))
                iv.setImageResource(R.drawable.two_of_hearts);
            else if (temp.equals("2D"))
                iv.setImageResource(R.drawable.two_of_diamonds);
            else if (temp.equals("3S"))
                iv.setImageResource(R.drawable.three_of_spades);
            else if (temp.equals("3C"))
                iv.setImageResource(R.drawable.three_of_clubs);
            else if (temp.equals("3H"))
                iv.setImageResource(R.drawable.three_of_hearts);
            else if (temp.equals("3D"))
                iv.setImageResource(R.drawable.three_of_diamonds);
            else if (temp.equals("4S"))
                iv.setImageResource(R.drawable.four_of_spades);
            else if (temp.equals("4C"))
                iv.setImageResource(R.drawable.four_of_clubs);
            else if (temp.equals("4H"))
                iv.setImageResource(R.drawable.four_of_hearts);
            else if (temp.equals("4D"))
                iv.setImageResource(R.drawable.four_of_diamonds);
            else if (temp.equals("5S"))
                iv.setImageResource(R.drawable.five_of_spades);
            else if (temp.equals("5C"))
                iv.setImageResource(R.drawable.five_of_clubs);
            else if (temp.equals("5H"))
                iv.setImageResource(R.drawable.five_of_hearts);
            else if (temp.equals("5D"))
                iv.setImageResource(R.drawable.five_of_diamonds);
            else if (temp.equals("6S"))
                iv.setImageResource(R.drawable.six_of_spades);
            else if (temp.equals("6C"))
                iv.setImageResource(R.drawable.six_of_clubs);
            else if (temp.equals("6H"))
                iv.setImageResource(R.drawable.six_of_hearts);
            else if (temp.equals("6D"))
                iv.setImageResource(R.drawable.six_of_diamonds);
            else if (temp.equals("7S"))
                iv.setImageResource(R.drawable.seven_of_spades);
            else if (temp.equals("7C"))
                iv.setImageResource(R.drawable.seven_of_clubs);
            else if (temp.equals("7H"))
                iv.setImageResource(R.drawable.seven_of_hearts);
            else if (temp.equals("7D"))
                iv.setImageResource(R.drawable.seven_of_diamonds);
            else if (temp.equals("8S"))
                iv.setImageResource(R.drawable.eight_of_spades);
            else if (temp.equals("8C"))
                iv.setImageResource(R.drawable.eight_of_clubs);
            else if (temp.equals("8H"))
                iv.setImageResource(R.drawable.eight_of_hearts);
            else if (temp.equals("8D"))
                iv.setImageResource(R.drawable.eight_of_diamonds);
            else if (temp.equals("9S"))
                iv.setImageResource(R.drawable.nine_of_spades);
            else if (temp.equals("9C"))
                iv.setImageResource(R.drawable.nine_of_clubs);
            else if (temp.equals("9H"))
                iv.setImageResource(R.drawable.nine_of_hearts);
            else if (temp.equals("9D"))
                iv.setImageResource(R.drawable.nine_of_diamonds);
            else if (temp.equals("TS"))
                iv.setImageResource(R.drawable.ten_of_spades);
            else if (temp.equals("TC"))
                iv.setImageResource(R.drawable.ten_of_clubs);
            else if (temp.equals("TH"))
                iv.setImageResource(R.drawable.ten_of_hearts);
            else if (temp.equals("TD"))
                iv.setImageResource(R.drawable.ten_of_diamonds);
            else if (temp.equals("JS"))
                iv.setImageResource(R.drawable.jack_of_spades);
            else if (temp.equals("JC"))
                iv.setImageResource(R.drawable.jack_of_clubs);
            else if (temp.equals("JH"))
                iv.setImageResource(R.drawable.jack_of_hearts);
            else if (temp.equals("JD"))
                iv.setImageResource(R.drawable.jack_of_diamonds);
            else if (temp.equals("QS"))
                iv.setImageResource(R.drawable.queen_of_spades);
            else if (temp.equals("QC"))
                iv.setImageResource(R.drawable.queen_of_clubs);
            else if (temp.equals("QH"))
                iv.setImageResource(R.drawable.queen_of_hearts);
            else if (temp.equals("QD"))
                iv.setImageResource(R.drawable.queen_of_diamonds);
            else if (temp.equals("KS"))
                iv.setImageResource(R.drawable.king_of_spades);
            else if (temp.equals("KC"))
                iv.setImageResource(R.drawable.king_of_clubs);
            else if (temp.equals("KH"))
                iv.setImageResource(R.drawable.king_of_hearts);
            else if (temp.equals("KD"))
                iv.setImageResource(R.drawable.king_of_diamonds);
        }
    }

    /**
     * Plays one sound when the animation it is attached to starts, so in a sequential set each
     * sound fires as its own step begins.
     */
    class MyAnimatorListener implements AnimatorListener {
        private int soundID;

        public MyAnimatorListener(int soundID) {
            this.soundID = soundID;
        }

        @Override
        public void onAnimationStart(Animator animator) {
            playSound(soundID);
        }

        @Override
        public void onAnimationEnd(Animator animator) {
        }

        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }
    }

    private void playSound(int soundID) {
        // The current music stream volume, as a fraction of its maximum, is passed on as the
        // SoundPool volume for both left and right channels.
        AudioManager mgr = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Example: a volume of 6 out of a maximum of 15 plays at 0.4.
        float streamVolume = (float) mgr.getStreamVolume(AudioManager.STREAM_MUSIC)
                / mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Priority 1; loop 0 plays the sound once, and rate 1f keeps normal speed.
        sounds.play(soundID, streamVolume, streamVolume, 1, 0, 1f);
    }

    @Override
    protected void onDestroy() {
        // Frees the loaded sounds before the activity is torn down.
        sounds.release();
        super.onDestroy();
    }

}
