/**
 * Mutable rectangle stored as its four edges; callers set right and bottom to x + width and y +
 * height. union grows it to cover another rectangle, intersect shrinks it to the overlap, and
 * reset prepares an empty one for a run of unions.
 */
public class Rect {
				public int left;
				public int top;
				public int right;
				public int bottom;

				public Rect() {}

				public void union(Rect other) {
								if (other.left < left) {
												left = other.left;
								}
								if (other.top < top) {
												top = other.top;
								}
								if (other.right > right) {
												right = other.right;
								}
								if (other.bottom > bottom) {
												bottom = other.bottom;
								}
				}

				public void setBounds(int left, int top, int right, int bottom) {
								this.left = left;
								this.top = top;
								this.right = right;
								this.bottom = bottom;
				}

				public void reset() {
								left = Integer.MAX_VALUE;
								top = Integer.MAX_VALUE;
								right = Integer.MIN_VALUE;
								bottom = Integer.MIN_VALUE;
				}

				/**
				 * Disjoint rectangles leave left greater than right, or top greater than bottom:
				 * an empty result.
				 */
				public void intersect(Rect other) {
								if (other.left > left) {
												left = other.left;
								}
								if (other.top > top) {
												top = other.top;
								}
								if (other.right < right) {
												right = other.right;
								}
								if (other.bottom < bottom) {
												bottom = other.bottom;
								}
				}

				/**
				 * Moves only the top-left corner; right and bottom stay, so the size changes.
				 */
				public void setOrigin(int x, int y) {
								left = x;
								top = y;
				}
}
