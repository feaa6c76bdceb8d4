/*
 * Takes a touch from the list once it moves sideways past the touch slop and more sideways than
 * vertically, then drags that row's front view between 0 (closed) and minus its width less
 * offsetLeft (open). On release, a fling or the halfway mark picks the end state, which
 * openAnimate or closeAnimate slides to while keeping openedPositions in step and telling the
 * listener. openedPositions is emptied whenever the adapter changes or is replaced. Every callback
 * goes to the listener unchecked, so one must be set before touches, taps or data changes arrive.
 */
package com.branerix.swipelistview;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.allavan.eos_du_su.R;

/**
 * A ListView whose rows slide their front view (R.id.front) left to reveal the back view
 * (R.id.back) under it. Adapters call recycle from getView. Only a left swipe that reveals is
 * supported: the screens set no other mode or action.
 */
public class SwipeListView extends ListView {

	/** Row mode from onChangeSwipeMode meaning "use the list's mode". */
	public static final int SWIPE_MODE_DEFAULT = -1;
	public static final int SWIPE_MODE_NONE = 0;
	public static final int SWIPE_MODE_LEFT = 3;

	public static final int SWIPE_ACTION_REVEAL = 0;
	public static final int SWIPE_ACTION_NONE = 3;

	private SwipeListViewListener swipeListViewListener;
	/**
	 * With NONE as the default, a row swipes only after setSwipeMode(SWIPE_MODE_LEFT) or when the
	 * listener returns SWIPE_MODE_LEFT for it.
	 */
	private int swipeMode = SWIPE_MODE_NONE;
	private int swipeActionLeft = SWIPE_ACTION_REVEAL;
	// Kept for the callers only: no mode swipes right.
	private int swipeActionRight = SWIPE_ACTION_NONE;
	/**
	 * Read in recycle, so a change affects only rows bound afterwards.
	 */
	private boolean swipeOpenOnLongPress = true;
	// How much of the front view stays in sight when a row is open.
	private float offsetLeft;
	/**
	 * Milliseconds per slide; it defaults to the platform's short animation time.
	 */
	private long animationTime;

	/**
	 * Adapter positions that are open or sliding open; openAnimate checks contains before adding,
	 * so each position appears at most once.
	 */
	private final List<Integer> openedPositions = new ArrayList<Integer>();
	private ListAdapter observedAdapter;
	/**
	 * Row views stay where they were until the adapter's getView calls recycle on them again.
	 */
	private final DataSetObserver dataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			openedPositions.clear();
			swipeListViewListener.onListChanged();
		}
	};

	/**
	 * Both are in pixels for this display; minimumFlingVelocity is in pixels per second.
	 */
	private final int touchSlop;
	private final int minimumFlingVelocity;
	private VelocityTracker velocityTracker;
	/**
	 * The down point in this view's coordinates, and the adapter position under it
	 * (INVALID_POSITION when no row is there).
	 */
	private float downX, downY;
	private int downPosition = INVALID_POSITION;
	private boolean swiping;
	/**
	 * Sets the drag origin in moveFront and is the outcome when a swipe is cancelled.
	 */
	private boolean swipeFromOpen;
	// The front view being dragged; null once the gesture no longer moves a row.
	private View swipeFront;

	public SwipeListView(Context context) {
		this(context, null);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		animationTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
	}

	public void setSwipeListViewListener(SwipeListViewListener swipeListViewListener) {
		this.swipeListViewListener = swipeListViewListener;
	}

	public void setSwipeMode(int swipeMode) {
		this.swipeMode = swipeMode;
	}

	public void setSwipeActionLeft(int swipeActionLeft) {
		this.swipeActionLeft = swipeActionLeft;
	}

	public void setSwipeActionRight(int swipeActionRight) {
		this.swipeActionRight = swipeActionRight;
	}

	public void setSwipeOpenOnLongPress(boolean swipeOpenOnLongPress) {
		this.swipeOpenOnLongPress = swipeOpenOnLongPress;
	}

	public void setOffsetLeft(float offsetLeft) {
		this.offsetLeft = offsetLeft;
	}

	public void setAnimationTime(long animationTime) {
		this.animationTime = animationTime;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The old adapter is unobserved first, so its later changes no longer clear this list's
		// open rows.
		if (observedAdapter != null) {
			observedAdapter.unregisterDataSetObserver(dataSetObserver);
		}
		super.setAdapter(adapter);
		observedAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataSetObserver);
		}
		// Open positions of the old adapter mean nothing for the new one.
		openedPositions.clear();
	}

	/**
	 * Called from the adapter's getView: shows the row closed and makes a tap on its front (or
	 * back) view report this position and the adapter's item there.
	 */
	public void recycle(View convertView, final int position) {
		View front = convertView.findViewById(R.id.front);
		View back = convertView.findViewById(R.id.back);
		// The view may now show another position, so any open mark goes and the front snaps back.
		// Cancelling first stops a running slide and drops its pending onOpened or onClosed.
		openedPositions.remove(Integer.valueOf(position));
		front.animate().cancel();
		front.setTranslationX(0);
		front.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is fixed at bind time; each rebind installs new listeners, so taps
				// report the row's current position.
				swipeListViewListener.onClickFrontView(position, getAdapter().getItem(position));
			}
		});
		if (back != null) {
			back.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					swipeListViewListener.onClickBackView(position, getAdapter().getItem(position));
				}
			});
		}
		// Passing null removes a long-press listener that a reused view kept from before.
		front.setOnLongClickListener(!swipeOpenOnLongPress ? null : new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning false leaves the long press unconsumed when the row is already open or
				// its mode blocks a reveal.
				if (openedPositions.contains(position) || !canSwipeLeft(position)) {
					return false;
				}
				swipeListViewListener.onStartOpen(position, swipeActionLeft, false);
				openAnimate(position);
				return true;
			}
		});
		front.setLongClickable(swipeOpenOnLongPress);
	}

	public void closeOpenedItems() {
		// The loop runs over a copy because closeAnimate removes each position from
		// openedPositions.
		for (Integer position : new ArrayList<Integer>(openedPositions)) {
			closeAnimate(position);
		}
	}

	/** Slides the row's front view back; onClosed follows if the row was open. */
	public void closeAnimate(final int position) {
		// A row that is not open still slides to 0, but onClosed is skipped.
		final boolean wasOpened = openedPositions.remove(Integer.valueOf(position));
		Runnable closed = !wasOpened ? null : new Runnable() {
			@Override
			public void run() {
				swipeListViewListener.onClosed(position, true);
			}
		};
		// An off-screen row has no view, so its mark is just dropped and onClosed runs at once.
		View front = frontView(position);
		if (front != null) {
			animateFront(front, 0, closed);
		} else if (closed != null) {
			closed.run();
		}
	}

	private void openAnimate(final int position) {
		View front = frontView(position);
		// Opening an already open row replays the slide, as after a drag that ends open, without a
		// second onOpened.
		boolean wasOpened = openedPositions.contains(position);
		if (!wasOpened) {
			openedPositions.add(position);
		}
		// Off screen, the position is marked open with no slide and no onOpened; recycle clears
		// the mark when that row is bound again.
		if (front != null) {
			animateFront(front, -openDistance(front), wasOpened ? null : new Runnable() {
				@Override
				public void run() {
					swipeListViewListener.onOpened(position, false);
				}
			});
		}
	}

	private void animateFront(View front, float x, Runnable endAction) {
		// The cancel drops the running slide's end action, so a close begun mid-open never reports
		// onOpened.
		front.animate().cancel();
		front.animate().translationX(x).setDuration(animationTime);
		if (endAction != null) {
			front.animate().withEndAction(endAction);
		}
	}

	private View frontView(int position) {
		// Children exist only for visible rows, so the index is made relative to the first visible
		// one; getChildAt gives null out of range.
		View row = getChildAt(position - getFirstVisiblePosition());
		return row == null ? null : row.findViewById(R.id.front);
	}

	private float openDistance(View front) {
		// For a 1080-pixel row with offsetLeft 200, the open translation is -880, and 200 pixels
		// of the front stay in sight.
		return front.getWidth() - offsetLeft;
	}

	/** The row's own mode (SWIPE_MODE_DEFAULT falls back to the list's) must allow a reveal. */
	private boolean canSwipeLeft(int position) {
		int mode = swipeListViewListener.onChangeSwipeMode(position);
		if (mode == SWIPE_MODE_DEFAULT) {
			mode = swipeMode;
		}
		// SWIPE_ACTION_NONE as the left action blocks every opening, whatever the mode.
		return mode == SWIPE_MODE_LEFT && swipeActionLeft == SWIPE_ACTION_REVEAL;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Reading events here rather than in onTouchEvent sets the down point and feeds the
		// tracker even when a child consumes the events.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			if (velocityTracker == null) {
				velocityTracker = VelocityTracker.obtain();
			}
			velocityTracker.clear();
			downX = ev.getX();
			downY = ev.getY();
			downPosition = pointToPosition((int) downX, (int) downY);
			swiping = false;
			swipeFront = null;
		}
		if (velocityTracker != null) {
			velocityTracker.addMovement(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startSwipe(ev)) {
			// The row's views get ACTION_CANCEL, so the swipe is not also a tap.
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A swipe can also start here, when no child took the down event and the list receives the
		// moves itself.
		if (!swiping && !(ev.getActionMasked() == MotionEvent.ACTION_MOVE && startSwipe(ev))) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			moveFront(ev);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (swipeFront != null) {
				// A cancelled swipe returns the row to the state it started in.
				boolean open = swipeFromOpen;
				if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
					moveFront(ev);
					// The velocity is computed in pixels per second, the unit of
					// minimumFlingVelocity.
					velocityTracker.computeCurrentVelocity(1000);
					float velocityX = velocityTracker.getXVelocity();
					// A fling decides by its direction, a slow release by how far the row moved.
					open = Math.abs(velocityX) > minimumFlingVelocity ? velocityX < 0
							: swipeFront.getTranslationX() < -openDistance(swipeFront) / 2;
				}
				// With openDistance 880, a slow release at -500 opens (past -440) and one at -300
				// closes; a leftward fling opens even from -50.
				if (open) {
					openAnimate(downPosition);
				} else {
					closeAnimate(downPosition);
				}
			}
			swiping = false;
			swipeFront = null;
			break;
		}
		// Every event of a swipe is consumed, so the list neither scrolls nor clicks during it.
		return true;
	}

	/**
	 * Starts a swipe once the touch has moved sideways past the touch slop: left on a closed row
	 * whose mode allows it, right on an open row.
	 */
	private boolean startSwipe(MotionEvent ev) {
		if (swiping) {
			return true;
		}
		// With touchSlop 16, a move 20 left and 5 down starts a swipe, while a move 20 left and 25
		// down does not.
		float dx = ev.getX() - downX;
		if (downPosition == INVALID_POSITION || Math.abs(dx) <= touchSlop
				|| Math.abs(dx) <= Math.abs(ev.getY() - downY)) {
			return false;
		}
		boolean opened = openedPositions.contains(downPosition);
		// An open row swipes only right (to close); a closed row swipes only left, and only if
		// canSwipeLeft allows it.
		if (opened ? dx < 0 : (dx > 0 || !canSwipeLeft(downPosition))) {
			return false;
		}
		// A row with no R.id.front view is never swiped.
		View front = frontView(downPosition);
		if (front == null) {
			return false;
		}
		swiping = true;
		swipeFromOpen = opened;
		swipeFront = front;
		// The list itself stops tracking this touch (no press, no scroll, no pull to refresh).
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
		// Keeps parents such as a scroll container from taking the rest of the gesture.
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		if (opened) {
			swipeListViewListener.onStartClose(downPosition, true);
			if (!openedPositions.contains(downPosition)) {
				// The listener closed the row itself (closeAnimate).
				swipeFront = null;
			}
		} else {
			swipeListViewListener.onStartOpen(downPosition, swipeActionLeft, false);
		}
		// The row follows the finger from the swipe's first event.
		moveFront(ev);
		return true;
	}

	private void moveFront(MotionEvent ev) {
		if (swipeFront == null) {
			return;
		}
		float distance = openDistance(swipeFront);
		// The offset counts from the start state; clamped to between -distance and 0, a drag of
		// +300 from open with distance 880 gives -580, and one of +1000 gives 0.
		float x = (swipeFromOpen ? -distance : 0) + ev.getX() - downX;
		x = Math.min(0, Math.max(-distance, x));
		swipeFront.setTranslationX(x);
		// onMove gets the translation after clamping.
		swipeListViewListener.onMove(downPosition, x);
	}
}
