/*
 * Drives the lianliankan screens under Robolectric against the test backend, then checks what each
 * screen shows: views, started intents, dialogs and the game service's ranking. Each test first
 * stores shop01's sign-in and sets either a playfield or an intent. A layout is written into
 * backend.state and the static LevelLoader.levelData is cleared, so the next game screen fetches
 * the list again. The game screen is then opened and waited on until its PlayView reaches state 4,
 * the value seen while play goes on. Taps are sent to the board as touch events and followed by a
 * draw, because a joined pair is only taken off while drawing. Every controller opened is kept, so
 * the @After method can destroy it.
 */
package com.evrevan.tabacco.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrevan.tabacco.app.biz.AccountRequests;
import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.game.lianliankan.GameCongraActivity;
import com.evrevan.tabacco.app.game.lianliankan.GameHelpActivity;
import com.evrevan.tabacco.app.game.lianliankan.GamePlayingActivity;
import com.evrevan.tabacco.app.game.lianliankan.GameTopListActivity;
import com.evrevan.tabacco.app.game.lianliankan.GameWinActivity;
import com.evrevan.tabacco.app.game.lianliankan.LevelLoader;
import com.evrevan.tabacco.app.game.lianliankan.PlayView;
import com.evrevan.tabacco.app.game.lianliankan.customview.GameCloseDiaglog;
import com.evrevan.tabacco.app.game.lianliankan.customview.GameFailureDialog;
import com.evrevan.tabacco.app.game.lianliankan.customview.GamePauseDialog;
import com.gameservice.api.net.GameUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Lianliankan jobs L1-L4: play a level, the win screens, the top list, the dialogs and help. */
@RunWith(RobolectricTestRunner.class)
public class LianliankanGameTest extends AppTestSupport {
	/**
	 * Every controller started through open(), in order; close() walks this list so no screen
	 * outlives the test.
	 */
	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	/**
	 * Stores shop01's credentials where the app reads them; the top-list test calls this again to
	 * switch back after acting as shop02.
	 */
	@Before
	public void signIn() {
		Context app = RuntimeEnvironment.getApplication();
		PreferenceStore.setUsername(app, "shop01");
		PreferenceStore.setPassword(app, "123456");
	}

	/** Ends the open screens, which also stops their countdowns. */
	@After
	public void close() {
		for (ActivityController<?> c : opened) {
			// Takes each screen through pause and stop before destroy, the order the activity
			// lifecycle runs in.
			c.pause().stop().destroy();
		}
	}

	private <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup() takes the screen through create, start and resume and makes it visible, so its
		// views are laid out and its start-up work has begun before the test reads it.
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		// Registered so that close() destroys it after the test.
		opened.add(c);
		return c.get();
	}

	/** Serves the given playfield rows as the only layout of the level, then opens that level once the app has the list. */
	private GamePlayingActivity play(int level, String... rows) throws Exception {
		// The level's entry is an array holding a single layout, so the level has no other layout
		// to use. Each row string is one board row of space-separated tile numbers, 0 for empty.
		// Example: play(1, "1 1") stores {"1": [["1 1"]]} under lianliankanLevels.
		backend.state.getJSONObject("lianliankanLevels").put(String.valueOf(level), new JSONArray().put(new JSONArray(Arrays.asList(rows))));
		// The loaded list is kept in this static field across screens and tests; clearing it makes
		// the next game screen fetch the list again and so see the layout just stored.
		LevelLoader.levelData = null;
		GamePlayingActivity game = open(GamePlayingActivity.class, new Intent().putExtra("level", level));
		// The board is read only once it is in state 4, the running state the other tests assert.
		waitFor(() -> ((PlayView) game.findViewById(R.id.play_view)).state == 4);
		return game;
	}

	/** Draws the board as the screen would; a joined pair is taken off while it is drawn. */
	private static void draw(Activity game) {
		View board = game.findViewById(R.id.play_view);
		// Bitmap.createBitmap throws for a zero width or height, so one pixel is added to each
		// side and the draw still works on a view that has not been measured.
		board.draw(new Canvas(Bitmap.createBitmap(board.getWidth() + 1, board.getHeight() + 1, Bitmap.Config.ARGB_8888)));
	}

	/** Taps (finger down, then up) the cell in column x, row y of the board. */
	private static void tap(Activity game, int x, int y) {
		// The board is taken as seven cells across the screen width: five layout columns plus an
		// empty border column on each side, which is why layout cells start at column 1. Both
		// operands are int, so the division truncates before widening to float.
		float cell = game.getResources().getDisplayMetrics().widthPixels / 7;
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			// Coordinates are the cell's centre relative to the board view. Example: a 700-pixel
			// width gives cell 100, so tap(game, 1, 2) sends (150, 250).
			game.findViewById(R.id.play_view).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x * cell + cell / 2, y * cell + cell / 2, 0));
		}
		// Drawing here applies the tap, so a pair joined by this second tap is removed before the
		// test reads the score.
		draw(game);
	}

	/**
	 * root may be an Activity or a Dialog, as the tests pass both.
	 */
	private static void click(Object root, int id) {
		view(root, id).performClick();
	}

	private static String token() {
		// The game service token the app saves for shop01; null when none has been saved, which
		// the tests wait past before reading the ranking.
		return RuntimeEnvironment.getApplication().getSharedPreferences("token_info", Context.MODE_PRIVATE).getString("shop01token", null);
	}

	/** The game service's ranking data for this player. */
	private static JSONObject rank() throws Exception {
		// checkRank answers with a JSON string and only its data object is kept, so an answer
		// without data throws a JSONException here.
		return new JSONObject(GameUtil.checkRank("YOUR_APP_ID", token())).getJSONObject("data");
	}

	@Test
	public void clearingTheBoardWinsTheLevelWithTheTimeBonus() throws Exception {
		// Row 1 holds a 1, a 2 and a 1 at the far end; row 2 has a lone 2 under the first 1; row 3
		// has two 3s with empty cells between them.
		GamePlayingActivity game = play(1, "1 2 0 0 1", "2 0 0 0 0", "3 0 0 0 3");
		PlayView board = (PlayView) game.findViewById(R.id.play_view);
		// Opening the level fetched the list exactly once.
		assertEquals(1, backend.callsTo("service/get_lianliankan_levels.do").size());
		// A 1 then a 2: the tiles differ, so nothing is joined and the score stays 0.
		tap(game, 1, 1);
		tap(game, 1, 2);
		assertEquals("0", text(game, R.id.text_score));
		// The selected 2 at (1,2) pairs with the 2 at (2,1) through the empty cell (2,2), one
		// turn; each pair is worth 20.
		tap(game, 2, 1);
		assertEquals("20", text(game, R.id.text_score));
		// The tip joins a pair by itself: with the 2 gone, the two 1s in row 1 see each other
		// across empty cells. The score rises to 40 and the tip count falls from 3 to 2.
		click(game, R.id.btn_tip);
		draw(game);
		assertEquals("2", text(game, R.id.text_clear_tip));
		assertEquals("40", text(game, R.id.text_score));
		// The 3s at the ends of row 3 join in a straight line, emptying the board, which shows the
		// perfect effect.
		tap(game, 1, 3);
		tap(game, 5, 3);
		assertEquals("60", text(game, R.id.text_score));
		ImageView effect = (ImageView) game.findViewById(R.id.img_good);
		assertEquals(R.drawable.perfect, shadowOf(effect.getDrawable()).getCreatedFromResId());

		// One second of main-looper time lets the game move on to the congratulation screen.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Intent congra = nextStarted();
		assertEquals(GameCongraActivity.class.getName(), congra.getComponent().getClassName());
		assertEquals(1, board.state);
		assertTrue(board.getRemainingTime() > 55);
		// The final score adds three points per remaining second. Example: 58 seconds left gives
		// 60 + 3 * 58 = 234.
		assertEquals(60 + 3 * board.getRemainingTime(), congra.getIntExtra("now_score", 0));
		assertEquals(0, congra.getIntExtra("originScore", -1));
		assertEquals(2, congra.getIntExtra("level", 0));
	}

	@Test
	public void onlyEqualTilesJoinedByAtMostTwoTurnsArePaired() throws Exception {
		// A board full of 4s with two 9s, at (2,2) and (4,5), and a winding corridor of empty
		// cells between them.
		GamePlayingActivity game = play(1, "4 4 4 4 4", "4 9 0 4 4", "4 4 0 4 4", "4 4 0 0 4", "4 4 4 9 4", "4 4 4 4 4");
		// The only route from one 9 to the other goes right, down, right and down, three turns, so
		// the pair is refused. A repeated tap on the same cell joins nothing either, and the score
		// stays 0.
		tap(game, 2, 2);
		tap(game, 4, 5);
		tap(game, 4, 5);
		assertEquals("0", text(game, R.id.text_score));
		// Neighbouring 4s join with no turn.
		tap(game, 1, 1);
		tap(game, 2, 1);
		assertEquals("20", text(game, R.id.text_score));
		// The 4s at the top and bottom of column 1 join round the empty border column 0 (left,
		// down, right): two turns.
		tap(game, 1, 2);
		tap(game, 1, 6);
		assertEquals("40", text(game, R.id.text_score));

		// Four refreshes against a count that starts at 3 (one refresh leaves 2 in the next test):
		// the count stops at 0 rather than going below it.
		for (int i = 0; i < 4; i++) {
			click(game, R.id.btn_refresh);
		}
		assertEquals("0", text(game, R.id.text_refresh_tip));
	}

	/** Once no two equal tiles are left, refresh and tip find nothing to show or join: the game goes on, the tip unused. */
	@Test
	public void refreshAndTipWithNoPairLeftKeepTheGameRunning() throws Exception {
		// Once the two 1s go, only a 2 and a 3 remain, which never match.
		GamePlayingActivity game = play(1, "1 1 2 0 3");
		PlayView board = (PlayView) game.findViewById(R.id.play_view);
		tap(game, 1, 1);
		tap(game, 2, 1);
		assertEquals("20", text(game, R.id.text_score));
		// The refresh is still spent, 3 to 2, while the tip finds no pair, so it keeps its 3 and
		// the score stays at 20.
		click(game, R.id.btn_refresh);
		click(game, R.id.btn_tip);
		draw(game);
		assertEquals(4, board.state);
		assertEquals("3", text(game, R.id.text_clear_tip));
		assertEquals("2", text(game, R.id.text_refresh_tip));
		assertEquals("20", text(game, R.id.text_score));
	}

	@Test
	public void pausedClockStopsAndTimeOutOffersAFreshGame() throws Exception {
		// Level 16 with a single pair of 7s far apart; the board is left unplayed so its clock can
		// run out.
		GamePlayingActivity game = play(16, "0 0 0 0 0", "0 7 0 0 0", "0 0 0 0 0", "0 0 0 0 7");
		PlayView board = (PlayView) game.findViewById(R.id.play_view);
		click(game, R.id.btn_pause);
		Dialog pause = ShadowDialog.getLatestDialog();
		assertTrue(pause instanceof GamePauseDialog);
		// State 3 marks the paused board.
		assertEquals(3, board.state);
		// Opening the close dialog on top of the pause dialog keeps the board paused.
		click(game, R.id.btn_back_banlv);
		Dialog close = ShadowDialog.getLatestDialog();
		assertEquals(3, board.state);
		int left = board.getRemainingTime();
		// A real 1.5-second wait: had the clock kept running while paused, the remaining time
		// would have dropped.
		Thread.sleep(1500);
		assertEquals(left, board.getRemainingTime());
		// The dialogs are dismissed in reverse order, and continue brings the board back to state
		// 4.
		click(close, R.id.btn_cancel);
		click(pause, R.id.btn_continue);
		assertEquals(4, board.state);

		// Leaving the board untouched lets the countdown reach 0, which opens the failure dialog
		// and leaves the board in state 2.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof GameFailureDialog);
		assertEquals(2, board.state);
		assertEquals(0, board.getRemainingTime());
		assertEquals("4秒", text(ShadowDialog.getLatestDialog(), R.id.text_use_time));
		// Start on the failure dialog begins a new game from level 1.
		click(ShadowDialog.getLatestDialog(), R.id.btn_start);
		waitFor(() -> "1".equals(text(game, R.id.text_level)));
		assertEquals(4, board.state);
		// The failed game left a ranking entry with a best score of 0 and a rank.
		assertEquals(0, rank().getInt("user_max_score"));
		assertTrue(rank().getInt("user_rank") > 0);
	}

	@Test
	public void dialogsAndHelpDoWhatTheirButtonsSay() throws Exception {
		GamePlayingActivity game = play(1, "1 1 0 0 0", "2 0 0 0 2");
		tap(game, 1, 1);
		tap(game, 2, 1);
		click(game, R.id.btn_pause);
		// Restart from the pause dialog brings the clear tips back to their starting 3 and hides
		// the overlay.
		click(ShadowDialog.getLatestDialog(), R.id.btn_restart);
		assertEquals("3", text(game, R.id.text_clear_tip));
		assertEquals(View.GONE, game.findViewById(R.id.overlay).getVisibility());

		click(game, R.id.btn_back_banlv);
		Dialog close = ShadowDialog.getLatestDialog();
		assertTrue(close instanceof GameCloseDiaglog);
		// Cancel only dismisses the close dialog; the game screen stays open.
		click(close, R.id.btn_cancel);
		assertTrue(!close.isShowing() && !game.isFinishing());
		// The game screen's own continue button resumes play before the next pair is joined.
		click(game, R.id.btn_continue);
		tap(game, 1, 1);
		tap(game, 2, 1);
		click(game, R.id.btn_back_banlv);
		// Confirming the close finishes the screen and submits the 20 points earned since the
		// restart. The ranking is read only once a token exists.
		click(ShadowDialog.getLatestDialog(), R.id.btn_sure);
		assertTrue(game.isFinishing());
		waitFor(() -> token() != null && rank().getInt("user_max_score") == 20);

		// Help opened from the game carries the level and the score, and start hands both back,
		// unchanged, to a new game screen.
		Intent help = new Intent().putExtra("from_activity", "GamePlayingActivity").putExtra("level", 1).putExtra("now_score", 50);
		GameHelpActivity helpScreen = open(GameHelpActivity.class, help);
		click(helpScreen, R.id.btn_start);
		Intent back = nextStarted();
		assertEquals(GamePlayingActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(1, back.getIntExtra("level", 0));
		assertEquals(50, back.getIntExtra("now_score", 0));
	}

	@Test
	public void winScreenCountsUpTheScoreAndSubmitsIt() throws Exception {
		// A won level: now_score 160 against an originScore of 100, with level 2 to play next.
		Intent won = new Intent().putExtra("now_score", 160).putExtra("originScore", 100).putExtra("level", 2).putExtra("tmp_score", 0);
		GameCongraActivity congra = open(GameCongraActivity.class, won);
		// Confirming on the congratulation screen starts the win screen; both win screens below
		// are built from that one intent.
		click(congra, R.id.btn_sure);
		Intent toWin = nextStarted();
		assertEquals(GameWinActivity.class.getName(), toWin.getComponent().getClassName());

		GameWinActivity win = open(GameWinActivity.class, toWin);
		// The win screen counts its score display up over time and ends at now_score.
		waitFor(() -> "160".equals(text(win, R.id.text_now_score)));
		click(win, R.id.btn_start);
		// Start carries the level and the full 160 into the next game screen.
		Intent nextLevel = nextStarted();
		assertEquals(GamePlayingActivity.class.getName(), nextLevel.getComponent().getClassName());
		assertEquals(2, nextLevel.getIntExtra("level", 0));
		assertEquals(160, nextLevel.getIntExtra("now_score", 0));

		// A second win screen from the same intent: leaving it and confirming submits 160 to the
		// game service.
		GameWinActivity leave = open(GameWinActivity.class, toWin);
		click(leave, R.id.btn_back_banlv);
		click(ShadowDialog.getLatestDialog(), R.id.btn_sure);
		waitFor(() -> token() != null && rank().getInt("user_max_score") == 160);
	}

	/** The level list is fetched once and off the main thread: the screen opens while the stand-in, held here, has not answered. */
	@Test
	public void levelListIsFetchedOnceAndAFailedFetchLeavesTheGame() throws Exception {
		LevelLoader.levelData = null;
		// Clearing the cached list and removing the levels from the backend makes the first fetch
		// fail.
		Object levels = backend.state.remove("lianliankanLevels");
		GamePlayingActivity failed = open(GamePlayingActivity.class, new Intent());
		// A failed fetch finishes the screen and shows the network-exit toast.
		waitFor(failed::isFinishing);
		assertEquals(failed.getString(R.string.game_lianliankan_network_exception_exit), ShadowToast.getTextOfLatestToast());

		// The levels go back under the same key, so the next fetch succeeds.
		backend.state.put("lianliankanLevels", levels);
		PlayView board;
		// While this block holds the backend's lock, the answer cannot arrive, and the freshly
		// opened board reports state 5.
		synchronized (backend) {
			board = (PlayView) open(GamePlayingActivity.class, new Intent()).findViewById(R.id.play_view);
			assertEquals(5, board.state);
		}
		waitFor(() -> board.state == 4);
		// levelData is not cleared this time, so level 2 is served from the kept list. The two
		// calls counted are the failed one and the successful one.
		open(GamePlayingActivity.class, new Intent().putExtra("level", 2));
		assertEquals(2, backend.callsTo("service/get_lianliankan_levels.do").size());
	}

	@Test
	public void topListRanksEachShopOnceByNameWithTheOwnRowMarked() throws Exception {
		// shop02 played on this phone and on another one (a second game sign-in) before shop01 signed in here.
		PreferenceStore.setUsername(RuntimeEnvironment.getApplication(), "shop02");
		PreferenceStore.setPassword(RuntimeEnvironment.getApplication(), "654321");
		// shop02 opens the top list with 9500 from a win screen and, as the only entry, is ranked
		// 1.
		GameTopListActivity before = open(GameTopListActivity.class, new Intent().putExtra("from_activity", "GameWinActivity").putExtra("now_score", 9500));
		waitFor(() -> "1".equals(text(before, R.id.text_own_top)));
		// A second game sign-in for shop02, using the data from the login request, submits a lower
		// 100.
		GameUtil.submitUserScore("YOUR_APP_ID", new JSONObject(AccountRequests.buildLoginUrl("YOUR_APP_ID", "shop02", "654321")).getString("data"), "100");
		// Back to shop01, who has no score yet.
		signIn();
		Intent first = new Intent().putExtra("from_activity", "GameWinActivity");
		GameTopListActivity list = open(GameTopListActivity.class, first);
		// Without now_score, shop01 sees the first-play text instead of a rank.
		waitFor(() -> list.getString(R.string.game_lianliankan_first_play).equals(text(list, R.id.text_own_top)));

		Intent fromWin = new Intent().putExtra("from_activity", "GameWinActivity").putExtra("now_score", 9000).putExtra("level", 3);
		// With 9000, shop01 comes second to shop02's 9500.
		GameTopListActivity top = open(GameTopListActivity.class, fromWin);
		ListView rows = (ListView) top.findViewById(R.id.list_top);
		waitFor(() -> rows.getVisibility() == View.VISIBLE);
		assertEquals("2", text(top, R.id.text_own_top));
		// shop02 appears once, with its best score of 9500, despite two sign-ins and two scores.
		assertEquals(2, rows.getAdapter().getCount());
		View rival = rows.getAdapter().getView(0, null, rows);
		View own = rows.getAdapter().getView(1, null, rows);
		assertEquals("Station Kiosk", text(rival, R.id.text_name));
		assertEquals("Corner Tobacco Shop", text(own, R.id.text_name));
		assertEquals("9500", text(rival, R.id.text_score));
		assertEquals("9000", text(own, R.id.text_score));
		assertEquals("2", text(own, R.id.text_rank));
		// Only the player's own rank is drawn in red; the other rows stay black.
		assertEquals(Color.RED, ((TextView) own.findViewById(R.id.text_rank)).getCurrentTextColor());
		assertEquals(Color.BLACK, ((TextView) rival.findViewById(R.id.text_rank)).getCurrentTextColor());
	}

	@Test
	public void gameServiceRefusesAPlayerWhoseSignInFails() throws Exception {
		// A wrong password makes the game-service sign-in fail.
		PreferenceStore.setPassword(RuntimeEnvironment.getApplication(), "wrong");
		GameTopListActivity top = open(GameTopListActivity.class, new Intent().putExtra("from_activity", "GameHomeActivity"));
		waitFor(() -> top.getString(R.string.game_lianliankan_top_load_failed).equals(text(top, R.id.text_top_tip)));
		// The sign-in is tried once and not repeated.
		assertEquals(1, backend.callsTo("service/login_game.do").size());

		GameWinActivity win = open(GameWinActivity.class, new Intent().putExtra("now_score", 30));
		// Leaving a win screen worth 30 points tries to submit them, and the failure is reported
		// in a toast.
		click(win, R.id.btn_back_banlv);
		click(ShadowDialog.getLatestDialog(), R.id.btn_sure);
		waitFor(() -> top.getString(R.string.game_lianliankan_submit_failed).equals(ShadowToast.getTextOfLatestToast()));
	}
}
