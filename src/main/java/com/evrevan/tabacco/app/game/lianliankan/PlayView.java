/*
 * Draws and runs a link-matching board of 7 columns by 8 rows, where a cell holds 0 for empty or a
 * picture kind (bitmaps are cached for kinds 1 to 10). startGame loads a random layout for the
 * activity's level into board, counts its empty cells and starts a countdown thread. A tap selects
 * a cell, and a second tap runs canLink, which fills path with a route of at most two corners.
 * setLinkPath hands that route to onDraw, which draws the line, empties both end cells and
 * recomputes the score. Tips, reshuffles, combos, sounds and listener callbacks all work on this
 * same board and selected list.
 */
package com.evrevan.tabacco.app.game.lianliankan;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.evrevan.tabacco.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PlayView extends View {
	
	/**
	 * The constructors cast their context to this type, so the view must live inside a
	 * GamePlayingActivity; it supplies the level, time limit and per-cell bonus.
	 */
	private GamePlayingActivity gameActivity;
	
	// 图标大小（正方形）
	private int cellSize;
	// 游戏关卡数
	private int stage;
	// 地图数据：7列8行
	protected int[][] board = new int[7][8];
	// 图标素材种类
	protected int cellKinds = 11;
	// 保存图片素材
	protected Bitmap[] cellBitmaps = new Bitmap[cellKinds];
	// 连入折点或直线
	private List<Point> path = new ArrayList<Point>();
	// 连线点对
	private Point[] linkPath = null;

	// 在map中选中的点，最多仅一对
	protected List<Point> selected = new ArrayList<Point>();
	// 游戏状态
	public int state = 5;
	// 为处理好调用状态的回调，将PlayView.this传入。
	private PlayViewHandler moveTracker = new PlayViewHandler(this);

	// 各种状态的回调接口。
	private HintListener hintListener = null;
	private StateListener stateListener = null;
	private ItemCountListener itemListener = null;
	private ScoreListener scoreListener = null;
	private EffectListener effectListener = null;
	// 音乐管理器
	SoundPlayer soundManager;
	// 时间倒计时
	private CountdownThread countdownTimer;	
	/**
	 * startGame resets this to 3; useTip decrements it, and once it reaches 0 a tip only plays
	 * sound 8.
	 */
	private int tipsLeft = 3;// 提示栏内容
	/**
	 * startGame resets this to 3; at 0, useRefresh only plays sound 8 instead of reshuffling.
	 */
	private int refreshLeft = 3;// 重排栏内容
	// 游戏基础获得分数
	int baseScore = 0;
	// 消失图形数量
	private int emptyCount = 0;
	//
	// 连击参数，
	/**
	 * 首次连击起始时间
	 */
	private long comboStartTime = -1;
	/**
	 * 连击次数
	 */
	private int comboCount = -1;
	/**
	 * 连击持续时间
	 */
	private long comboDuration = -1;
	/**
	 * 上次连击结束时间
	 */
	private long lastTapTime = -1;
	/**
	 * 这次和上次间的间隔
	 */
	private long lastTapGap = -1;
	//
	//
	List<Point> firstReachable = new ArrayList<Point>();// 第一个点能到达的位置，用于寻找路径函数，用于消去
	/**
	 * Both lists are reused buffers that collectHorizontal and collectVertical clear and refill
	 * during each canLink call, so their contents hold only for the current search.
	 */
	List<Point> secondReachable = new ArrayList<Point>();;// 第二个点能够到达的位置，用于寻找路径函数，用于消去
	//
	// 控制发牌
	boolean busy = false;

	public PlayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		gameActivity=(GamePlayingActivity)context;
		initResources(context);
	}

	public PlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gameActivity=(GamePlayingActivity)context;
		initResources(context);
	}

	public PlayView(Context context) {
		super(context);
		gameActivity=(GamePlayingActivity)context;
		initResources(context);
	}

	/** 根据数组索引返回象素坐标 */
	private Point toPixel(int i, int j) {
		// Column i and row j map to the top-left corner of a square cell; with cellSize 102, cell
		// (2,3) starts at pixel (204,306).
		return new Point(i * cellSize, j * cellSize);
	}

	/** 缓存图象至piece内 */
	private void cacheCellBitmap(int resId, Drawable drawable) {
		// Renders the drawable once into a cellSize square bitmap stored at cellBitmaps[resId], so
		// resId must lie in 0 to 10 and onDraw can blit instead of scaling drawables every frame.
		Bitmap bitmap = Bitmap.createBitmap(cellSize, cellSize,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, cellSize, cellSize);
		drawable.draw(canvas);
		cellBitmaps[resId] = bitmap;
	}

	/** 加载资源图片 */
	private void initResources(Context context) {
		// 求得图片的大小
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) getContext()).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		// Cells are square and seven span the screen width; for example, 720 pixels gives 102,
		// leaving 6 pixels unused.
		cellSize=dm.widthPixels / 7;
		Resources res = context.getResources();

		// 准备好消去图片素材
		cacheCellBitmap(1, res.getDrawable(R.drawable.game_cigarette_1));
		cacheCellBitmap(2, res.getDrawable(R.drawable.game_cigarette_2));
		cacheCellBitmap(3, res.getDrawable(R.drawable.game_cigarette_3));
		cacheCellBitmap(4, res.getDrawable(R.drawable.game_cigarette_4));
		cacheCellBitmap(5, res.getDrawable(R.drawable.game_cigarette_5));
		cacheCellBitmap(6, res.getDrawable(R.drawable.game_cigarette_6));
		cacheCellBitmap(7, res.getDrawable(R.drawable.game_cigarette_7));
		cacheCellBitmap(8, res.getDrawable(R.drawable.game_cigarette_8));
		cacheCellBitmap(9, res.getDrawable(R.drawable.game_cigarette_9));
		cacheCellBitmap(10, res.getDrawable(R.drawable.game_cigarette_10));

		// 准备SoundManager
		soundManager = new SoundPlayer();
		soundManager.init(context);
		// The last argument is the id later passed to playSound; this class plays 0 on select, 1
		// on link, 6 on reshuffle, 7 on tip and 8 when an item count is exhausted.
		soundManager.loadSound(context, R.raw.choose, 0);
		soundManager.loadSound(context, R.raw.disappear1, 1);
		soundManager.loadSound(context, R.raw.win, 4);
		soundManager.loadSound(context, R.raw.lose, 5);
		soundManager.loadSound(context, R.raw.item1, 6);
		soundManager.loadSound(context, R.raw.item2, 7);
		soundManager.loadSound(context, R.raw.alarm, 8);

		// 初始化地图、计时等
		/*
		 * 获得第一关
		 */
		stage = 1;
		// 关卡列表还没取到时，由 GamePlayingActivity 取到后开始
		if (LevelLoader.levelData != null) {
			startGame();
		}
	}

	/** 寻找水平方向可到达的空位 */
	private void collectHorizontal(Point n, List<Point> reachable) {
		// Walks right, then left, from n, collecting empty cells until the first occupied cell or
		// the board edge; n itself is never included. For example, with row values 3,0,0,5 and n
		// at x=0, the result is (1,y) and (2,y).
		reachable.clear();

		for (int i = n.x + 1; i < 7; ++i)
			if (board[i][n.y] == 0)
				reachable.add(new Point(i, n.y));
			else
				break;

		for (int i = n.x - 1; i >= 0; --i)
			if (board[i][n.y] == 0)
				reachable.add(new Point(i, n.y));
			else
				break;
	}

	/** 寻找竖直方向可到达的空位 */
	private void collectVertical(Point n, List<Point> reachable) {
		// The same walk as collectHorizontal, but along the column: first down with increasing y,
		// then up.
		reachable.clear();

		for (int i = n.y + 1; i < 8; ++i)
			if (board[n.x][i] == 0)
				reachable.add(new Point(n.x, i));
			else
				break;

		for (int i = n.y - 1; i >= 0; --i)
			if (board[n.x][i] == 0)
				reachable.add(new Point(n.x, i));
			else
				break;
	}

	/** 设置连线点集，并重绘 */
	private void setLinkPath(Point[] path) {
		// onDraw consumes linkPath on its next pass by drawing the segments and then emptying both
		// end cells, so setting a path also removes that pair.
		this.linkPath = path;
		invalidate();
	}

	/**
	 * 判定a,b两个位置是否可以互相连通，即两点可以用不多于两折线的路径连起来。 如果可以的话返回true， 同时成员变量Path会记录连通的路径。
	 */
	private boolean canLink(Point a, Point b) {
		// A cell cannot link to itself; this returns before path is cleared, so path keeps
		// whatever the previous search left.
		if (a.equals(b)) {
			return false;
		}
		// 无论有无通路对应的Path都清空
		path.clear();

		// Different kinds never link. Routes are tried in order: straight, one corner at
		// (a.x,b.y), one corner at (b.x,a.y), two corners via row runs, two corners via column
		// runs; the first that works is stored in path.
		if (board[a.x][a.y] != board[b.x][b.y]) {
			System.out.println("link--->path.size:--->"+path.size());
			return false;
		} else {
			// 如果有直接连线
			if (isStraightClear(a, b)) {
				path.add(a);
				path.add(b);
				return true;
			} else {
				// 一个拐点的情况
				a:
				{
					// The corner cell must itself be empty, because isStraightClear checks only
					// the cells strictly between its ends.
					Point p = new Point(a.x, b.y);
					if (board[p.x][p.y] != 0) {
						break a;
					}
					if (isStraightClear(a, p) && isStraightClear(p, b)) {
						path.add(a);
						path.add(p);
						path.add(b);
						return true;
					}
				}
				a:
				{
					Point p = new Point(b.x, a.y);
					if (board[p.x][p.y] != 0) {
						break a;
					}
					if (isStraightClear(a, p) && isStraightClear(p, b)) {
						path.add(a);
						path.add(p);
						path.add(b);
						return true;
					}
				}

				// Leaves a and b along their rows into empty cells, and succeeds if two such cells
				// share a column with a clear segment between them; for example, a=(1,2) and
				// b=(3,5) link through (0,2) and (0,5). Routes never leave the 7x8 array.
				collectHorizontal(a, firstReachable);
				collectHorizontal(b, secondReachable);

				for (Point f : firstReachable) {
					for (Point s : secondReachable)
						if (f.x == s.x) {
							if (isStraightClear(f, s)) {
								path.add(a);
								path.add(f);
								path.add(s);
								path.add(b);
								return true;
							}
						}
				}

				// The same search with the legs running along columns and the joining segment
				// along a row.
				collectVertical(a, firstReachable);
				collectVertical(b, secondReachable);

				for (Point f : firstReachable) {
					for (Point s : secondReachable)
						if (f.y == s.y) {
							if (isStraightClear(f, s)) {
								path.add(a);
								path.add(f);
								path.add(s);
								path.add(b);
								return true;
							}
						}
				}

				return false;
			}
		}
	}

	/** 判定同一行或同一列的两个方块间是否无障碍物 */
	private boolean isStraightClear(Point a, Point b) {
		// Only cells strictly between a and b are checked, so the endpoints may be occupied and
		// adjacent cells always count as clear; points sharing neither row nor column return
		// false.
		if (a.x == b.x) {
			final int x = a.x;
			final int maxy = Math.max(a.y, b.y);
			final int miny = Math.min(a.y, b.y);
			boolean empty = true;
			for (int i = miny + 1; i < maxy; ++i)
				if (board[x][i] != 0) {
					empty = false;
					break;
				}
			return empty;
		}

		if (a.y == b.y) {
			final int y = a.y;
			final int maxx = Math.max(a.x, b.x);
			final int minx = Math.min(a.x, b.x);
			boolean empty = true;
			for (int i = minx + 1; i < maxx; ++i)
				if (board[i][y] != 0) {
					empty = false;
					break;
				}
			return empty;
		}

		return false;
	}

	/** 通知提示有形象的图案显示在【手机】界面 */
	private void notifyEffect(int resId) {
		if (effectListener != null) {
			effectListener.showEffect(resId);
		}
	}


	// 用于：重新排列所有的元素
	final void shuffleBoard() {
		// 彻底打乱每个Cell
		Random random = new Random();
		// Only columns 1-5 and rows 1-6 are shuffled, each cell being swapped with a random cell
		// in that same range, so the outer ring of the board is left unchanged.
		for (int i = 1; i < 6; i++) {
			for (int j = 1; j < 7; j++) {
				// 随机选择其他两个数据
				int m = random.nextInt(5) + 1;
				int n = random.nextInt(6) + 1;
				// 交换
				int temp = board[i][j];
				board[i][j] = board[m][n];
				board[m][n] = temp;
			}
		}
		// 如果不存在相同的，再次重排，直到存在相同的
		if (hasSameKindPair() && noLinkablePair()) {
			// 函数自己调用自己~
			shuffleBoard();
		}
		// Reached once the recursion stops: either some same-kind pair can link, or no kind
		// appears twice in the shuffled area (an empty board, for example).
		invalidate();
	}

	// 用于：查看重排区域内是否有两个相同的元素
	private boolean hasSameKindPair() {
		// seen is indexed by cell value, so values here must stay below cellKinds (11); the method
		// returns on the first kind met twice.
		boolean[] seen = new boolean[cellKinds];
		for (int i = 1; i < 6; i++)
			for (int j = 1; j < 7; j++) {
				int v = board[i][j];
				if (v > 0) {
					if (seen[v])
						return true;
					seen[v] = true;
				}
			}
		return false;
	}

	// 用于：查看是否不存在相同并且可以相连的元素，找到一对时返回false
	final boolean noLinkablePair() {
		// Scans rows 1-6, then columns 1-5, pairing each nonzero cell only with cells after it in
		// that order (the rest of its row, then later rows), so each pair is tested once.
		for (int j = 1; j < 7; ++j)
			for (int i = 1; i < 6; ++i) {
				if (board[i][j] != 0) {
					// 只检测当前点之后的点，保证每对点只检测一遍
					for (int k = j; k < 7; ++k)
						if (k == j) {
							for (int m = i + 1; m < 6; ++m) {
								if ((board[m][k] == board[i][j])
										&& canLink(new Point(i, j), new Point(m, k))) {
									return false;
								}
							}
						} else {
							for (int m = 1; m < 6; ++m)
								if ((board[m][k] == board[i][j])
										&& canLink(new Point(i, j), new Point(m, k)))
									return false;
						}
				}
			}

		return true;
	}

	/** 重置连击 */
	private void resetCombo() {
		// The value -1 in comboCount and comboStartTime is what onTouchEvent reads as no combo in
		// progress.
		comboStartTime = -1;
		comboCount = -1;
		comboDuration = -1;
		lastTapTime = -1;
		lastTapGap = -1;
	}

	/** 获取时间线程 */
	public final CountdownThread getCountdownTimer() {
		return countdownTimer;
	}

	/** 获取剩余时间（秒） */
	public final int getRemainingTime() {
		// countdownTimer is null until startGame runs, so calling this earlier throws
		// NullPointerException.
		return countdownTimer.remainingTime;
	}

	public final void notifyHint(int count) {
		if (hintListener != null) {
			hintListener.onHintRequested(count);
		}
	}

	public final void setScoreListener(ScoreListener l) {
		this.scoreListener = l;
	}

	public final void setStateListener(StateListener l) {
		this.stateListener = l;
	}

	public final void setEffectListener(EffectListener l) {
		this.effectListener = l;
	}

	public final void setHintListener(HintListener l) {
		this.hintListener = l;
	}

	public final void setItemListener(ItemCountListener l) {
		this.itemListener = l;
	}

	public final int getBaseScore() {
		return baseScore;
	}

	/** 设置游戏状态 */
	public final void setState(int state) {
		// The field is written before listeners are told, so a listener that reads state sees the
		// new value.
		this.state = state;
		if (stateListener != null) {
			stateListener.onStateChanged(state);
		}
	}

	/**
	 * 开始游戏，在VIEW构造函数（关卡列表已取到时）、取到关卡列表后及点击重新开始后被调用，界面重置，计时线程生成。
	 **/
	public final void startGame() {
		// 道具栏重置到第一关所拥有的道具数量
		tipsLeft = 3;
		refreshLeft = 3;

		// 4 is the only state in which onTouchEvent accepts taps.
		setState(4);
		// 初始化棋盘开始------------------------------------------
		stage = gameActivity.getLevel();
		// baseScore takes the activity's time limit; getBaseScore exposes it.
		baseScore = gameActivity.getTimeLimit();
		// Layouts are looked up by the level number as a string, and the list must hold at least
		// one entry, because nextInt(0) throws IllegalArgumentException.
		List<String> lv = (List<String>) LevelLoader.levelData.get(stage+"");
		int size = lv.size();
		// 随机选择一种布局
		Random random = new Random();
		int index = random.nextInt(size);
		String lineMap = lv.get(index);
		int[][] levelBoard = LevelLoader.parseBoard(lineMap);
		//
		// 通过参数，重置棋盘数据
		for (int j = 0; j < 7; ++j) {
			StringBuilder sb = new StringBuilder();
			for (int k = 0; k < 8; k++) {
				sb.append(levelBoard[j][k]).append(" ");
				board[j][k] = levelBoard[j][k];
			}
			System.out.println(sb.toString());
		}
		// emptyCount holds the layout's own empty cells, so onDraw credits only cells cleared
		// during play.
		emptyCount = 0;
		for (int j = 0; j < 7; ++j) {
			for (int k = 0; k < 8; k++) {
				if (board[j][k] == 0) {
					emptyCount++;
				}
			}
		}
		// 生成时间线程
		countdownTimer = new CountdownThread(this);
		countdownTimer.start();
		invalidate();
	}

	/** 使用提示 */
	public final void useTip() {
		// busy blocks repeated tips until the TouchUnlockThread started below clears it one second
		// later; it is set even when no tips are left.
		if (busy) {
			return;
		} else {
			busy = true;
		}
		if (this.tipsLeft == 0) {
			soundManager.playSound(8);
		} else {
			System.out.println("path.size:--->"+path.size());
			// 找寻一对相同方块，以显示给用户
			// The path of the last link or tip would otherwise stand for the pair found.
			path.clear();
			if (noLinkablePair()) {
				// Relies on noLinkablePair leaving a found pair in path; with no pair the tip
				// is not used.
				new TouchUnlockThread(this).start();
				return;
			}
			// 播放音乐（正式）
			soundManager.playSound(7);
			// 道具数目减1
			this.tipsLeft--;
			int count = this.tipsLeft;
			if (itemListener != null) {
				itemListener.onTipsChanged(count);
			}
			// Because onDraw empties the end cells of linkPath, the hinted pair is removed as well
			// as drawn.
			setLinkPath(path.toArray(new Point[0]));
			moveTracker.scheduleRedraw();
		}
		// 让点击多长时间失效
		new TouchUnlockThread(this).start();
	}

	/** 使用重排 */
	public final void useRefresh() {
		if (this.refreshLeft == 0) {
			soundManager.playSound(8);
		} else {
			soundManager.playSound(6);
			// 道具数目减1
			this.refreshLeft--;
			int count = this.refreshLeft;
			// 文字更改
			if (itemListener != null) {
				itemListener.onRefreshChanged(count);
			}
			// 所有方块的重新排序（彻底打乱）
			shuffleBoard();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 绘制连线
		// 有需要绘制的路径
		if (linkPath != null && linkPath.length >= 2) {
			// Each consecutive pair of points becomes one segment between cell centres, so a
			// two-corner route of four points draws three segments.
			for (int i = 0; i < linkPath.length - 1; ++i) {
				Paint paint = new Paint();
				paint.setColor(Color.CYAN);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(3);
				Point now = toPixel(linkPath[i].x, linkPath[i].y);
				Point nextPoint = toPixel(linkPath[i + 1].x, linkPath[i + 1].y);
				canvas.drawLine(now.x + cellSize / 2,
						now.y + cellSize / 2,
						nextPoint.x + cellSize / 2,
						nextPoint.y + cellSize / 2, paint);
			}
			// 删除两个点，让其消失
			Point first = linkPath[0];
			// Only the first and last points are tiles, since any middle points are empty corners.
			// Nulling linkPath afterwards means each pair is drawn and removed only once.
			board[first.x][first.y] = 0;
			Point last = linkPath[(linkPath.length - 1)];
			board[last.x][last.y] = 0;
			selected.clear();
			linkPath = null;
		}
		// 绘制剩余内容
		int score = 0;
		for (int i = 0; i < board.length; ++i) {
			for (int j = 0; j < board[i].length; ++j) {
				// Negative values are neither drawn nor counted as empty.
				if (board[i][j] > 0) {
					Point pixel = toPixel(i, j);
					if (cellBitmaps[board[i][j]] != null) {
						canvas.drawBitmap(cellBitmaps[board[i][j]],
								pixel.x, pixel.y, null);
					}
				} else if (board[i][j] == 0) {
					score += gameActivity.getBonus();
				}
			}
		}
		// Every empty cell adds the bonus, and subtracting the starting empty cells leaves credit
		// only for cleared ones; for example, with a bonus of 10, 20 empty cells at start and 24
		// after two pairs, the score is 240 - 200 = 40.
		score -= gameActivity.getBonus() * (this.emptyCount);
		// 更改分数显示
		if (scoreListener != null) {
			scoreListener.onScoreChanged(score);
		}
		// Selected cells are redrawn 5 pixels larger on each side, over the board, as the
		// selection highlight.
		for (Point cur : selected) {
			Point curPixel = toPixel(cur.x, cur.y);
			if (board[cur.x][cur.y] > 0) {
				canvas.drawBitmap(
						cellBitmaps[board[cur.x][cur.y]],
						null,
						new Rect(curPixel.x - 5, curPixel.y - 5,
								curPixel.x + cellSize + 5, curPixel.y
										+ cellSize + 5), null);
			}
		}
	}

	/** 对触屏事件的处理函数 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 如果在游戏运行中，只处理按下
		if (state == 4 && event.getAction() == MotionEvent.ACTION_DOWN) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			// Integer division maps pixels to a cell; with cellSize 102, a tap at (250,400) hits
			// column 2, row 3.
			int px = x / cellSize;
			int py = y / cellSize;

			Point pnt;
			// Taps below or to the right of the 7x8 grid fall back to cell (0,0), so they act only
			// when that cell is occupied.
			if (px < 7 && py < 8) {
				pnt = new Point(px, py);
			} else {
				pnt = new Point(0, 0);
			}

			//
			if (board[pnt.x][pnt.y] > 0) {
				if (selected.size() == 1) {
					// 如果找到了相同符号
					if (canLink(selected.get(0), pnt)) {
						selected.add(pnt);
						setLinkPath(path.toArray(new Point[0]));
						// 如果符合条件
						// 播放音效
						soundManager.playSound(1);
						// 通知画图
						moveTracker.scheduleRedraw();
						// 处理连击
						if (comboCount == -1 && comboStartTime == -1) {
							// The first link of a combo starts its timer.
							comboCount = 1;
							comboStartTime = System.currentTimeMillis();
							lastTapTime = System.currentTimeMillis();
						} else {
							// Combo rules: a 2nd link within 1 s of the previous one is perfect,
							// and within 1-3 s is good. A 3rd within 5 s of the start is super,
							// and a 4th always continues. A 5th within 8 s shows the cool effect
							// and ends the combo; anything else resets.
							comboCount++;
							comboDuration = System.currentTimeMillis()
									- comboStartTime;
							lastTapGap = System.currentTimeMillis()
									- lastTapTime;
							if (comboCount == 5 && comboDuration <= 8000) {
								comboCount = -1;
								comboStartTime = -1;
								System.out
										.println("playview:---酷、消除达人");
								// 播放动画
								notifyEffect(R.drawable.cool_person);
							} else if (comboCount == 3 && comboDuration <= 5000) {
								// 三连击
								System.out.println("playview:---super");
								notifyEffect(R.drawable.super_text);
							} else if (comboCount == 4) {
								// 四连击不做处理
							} else if (comboCount == 2 && lastTapGap <= 3000
									&& lastTapGap > 1000) {
								// 两连击
								System.out.println("playview:---good");
								notifyEffect(R.drawable.good);
							} else if (comboCount == 2 && lastTapGap <= 1000) {
								System.out.println("playview:---perfect");
								notifyEffect(R.drawable.perfect);
							} else {
								resetCombo();
							}
						}
						// Recorded after every link, including one that reset the combo, so the
						// next link's gap is measured from here.
						lastTapTime = System.currentTimeMillis();
					} else {
						// 如果不匹配
						// 恢复标记重新选择
						resetCombo();
						selected.clear();
						selected.add(pnt);
						soundManager.playSound(0);
						invalidate();
					}
				} else {
					// 如果还没有选中，则进行标记
					selected.add(pnt);
					soundManager.playSound(0);
					invalidate();
				}
			}
		}
		// Only ACTION_DOWN is acted on above; every event is also passed to View's default
		// handling.
		return super.onTouchEvent(event);
	}

	
}
