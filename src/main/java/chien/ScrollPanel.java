package chien;

import main.Game;

/**
 * A scrolling list viewport: count rows of itemStep pixels (perRow items a row) inside
 * x, y, width, height. position is the scroll offset in pixels, eased toward its target each tick
 * and dragged by the pointer; index is the row last tapped or stepped to.
 */
public class ScrollPanel {
	public int count;
	public int itemStep;
	public int perRow = 1;
	public boolean vertical = true;
	public int x, y, width, height;
	public int position;
	public int target;
	public int maxPosition;
	public int index = -1;
	/** True after a tap was released on a row, until the next poll. */
	public boolean finished;
	private final ScrollHit hit = new ScrollHit();
	private boolean pressed;
	private int pressPointer, pressPosition, lastPointer, velocity;

	public void setup(int count, int itemHeight, int x, int y, int width, int height, boolean vertical, int perRow) {
		this.count = count;
		this.itemStep = itemHeight;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.vertical = vertical;
		this.perRow = perRow < 1 ? 1 : perRow;
		int rows = (count + this.perRow - 1) / this.perRow;
		maxPosition = Math.max(0, rows * itemStep - (vertical ? height : width));
		position = clamp(position);
		target = position;
		index = -1;
		finished = false;
		pressed = false;
	}

	public void init(int count, int itemHeight, int x, int y, int width, int height, boolean vertical, int perRow) {
		setup(count, itemHeight, x, y, width, height, vertical, perRow);
	}

	private int clamp(int value) {
		return value < 0 ? 0 : (value > maxPosition ? maxPosition : value);
	}

	/** Eases toward the target; the target itself is kept inside the list. */
	public void scrollTo(int value) {
		target = clamp(value);
	}

	/** Per-frame step: a released fling slows down, then position eases to the target. */
	public void tick() {
		if (!pressed && velocity != 0) {
			target = clamp(target + velocity);
			velocity = velocity * 9 / 10;
		}
		if (position != target) {
			int delta = (target - position) / 3;
			position += delta == 0 ? (target > position ? 1 : -1) : delta;
		}
	}

	public void advance() {
		tick();
	}

	/** The pointer (a tap picks a row), key stepping (up/left and down/right move index one item), tick(). */
	public void step() {
		handlePointer();
		if (Game.keys[2] || Game.keys[4]) {
			index = Math.max(0, index - 1);
			scrollTo(index / perRow * itemStep);
		} else if (Game.keys[8] || Game.keys[6]) {
			index = Math.min(count - 1, index + 1);
			scrollTo(index / perRow * itemStep);
		}
		tick();
	}

	private int pointerAxis() {
		return vertical ? Game.touchY : Game.touchX;
	}

	private int itemAtPointer() {
		int along = (vertical ? Game.touchY - y : Game.touchX - x) + position;
		int across = vertical ? Game.touchX - x : Game.touchY - y;
		int cell = (vertical ? width : height) / perRow;
		int item = along / itemStep * perRow + (cell > 0 ? Math.min(perRow - 1, across / cell) : 0);
		return item >= 0 && item < count ? item : -1;
	}

	/** Follows the pointer: press inside starts a drag, moving scrolls, releasing without moving picks a row. */
	public void handlePointer() {
		hit.clicked = false;
		hit.dragged = false;
		boolean inside = Game.isTouchedIn(x, y, width, height);
		if (Game.pointerDown && inside && !pressed) {
			pressed = true;
			pressPointer = lastPointer = pointerAxis();
			pressPosition = position;
			velocity = 0;
		}
		if (pressed && Game.pointerDown) {
			int now = pointerAxis();
			if (Math.abs(now - pressPointer) > 4) {
				hit.dragged = true;
				target = position = clamp(pressPosition - (now - pressPointer));
				velocity = lastPointer - now;
			}
			lastPointer = now;
		}
		if (pressed && Game.pointerClicked) {
			pressed = false;
			if (Math.abs(pointerAxis() - pressPointer) <= 4) {
				index = itemAtPointer();
				hit.clicked = index >= 0;
			}
		}
		hit.index = index;
		finished = hit.clicked;
	}

	public ScrollHit poll() {
		handlePointer();
		return hit;
	}
}
