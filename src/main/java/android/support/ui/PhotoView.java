/*
 * A zoomable, draggable image viewer. Its single ImageViewer child is stretched to whatever
 * rectangle it is given, and all zooming and panning work by laying that child out again through
 * viewPos. On its first draw the child fits the picture to the container and records the bitmap,
 * its height/width ratio, the centre and the current size. onTouchEvent then moves the centre with
 * one finger and scales the width with two, always deriving height from the ratio. When the last
 * finger lifts, restore animates size and centre back into bounds over 500 ms, and a new touch
 * cancels that animation.
 */
package android.support.ui;

import android.animation.Animator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.support.attach.Call;
import android.support.tool.Image;
import android.view.MotionEvent;

import java.io.File;

public class PhotoView extends RelativeLayout {

	public static final String AUTHOR = "photoview-dev";
	
	public ImageViewer view;
	/**
	 * Current child size in pixels; while zooming, height is recomputed as width times ratio.
	 */
	private int width, height;
	private double ratio;
	private PointF startPoint, center;
	private AniValue restoreAni;
	private Bitmap bitmap;
	/**
	 * True until the first single-finger move, and again after a second finger lifts; the next
	 * single-finger move then only re-anchors startPoint, so the picture does not jump.
	 */
	private boolean twoPointLeave;
	private double startDistance;
	
	/**
	 * A larger speed needs a wider pinch for the same zoom change; maxZoomLevel caps the size
	 * restore allows, as a multiple of the bitmap's own pixels.
	 */
	private float speed = 1.0f;
	private float maxZoomLevel = 2.0f;
	
	public PhotoView(Context context, int res) {
		super(context);
		this.twoPointLeave = true;
		this.view = new ImageViewer(context);
		this.view.res(res);
		initNew();
	}
	
	public PhotoView(Context context, Bitmap res) {
		super(context);
		this.twoPointLeave = true;
		this.view = new ImageViewer(context);
		this.view.res(res);
		initNew();
	}
	
	public PhotoView(Context context, File res) {
		super(context);
		this.twoPointLeave = true;
		this.view = new ImageViewer(context);
		this.view.res(new Image(res));
		initNew();
	}
	
	private void initNew() {
		// FIT_XY stretches the image to the child's bounds, so the picture keeps its aspect only
		// because every size passed to viewPos is derived from ratio.
		add(view.scale(android.widget.ImageView.ScaleType.FIT_XY), new Pos().toCenter());
	}
	
	public PhotoView speed(float speed) {
		this.speed = speed;
		return this;
	}
	
	public PhotoView maxZoomLevel(float maxZoomLevel) {
		this.maxZoomLevel = maxZoomLevel;
		return this;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// bitmap is set only by the child's first draw, so touches before that are not consumed.
		if (bitmap == null) return false;
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN: {
					if (restoreAni != null) {
						restoreAni.cancel();
						restoreAni = null;
					}
					// The restore animation moves the child without updating center, so the centre
					// is re-read from the child's actual position on each new touch.
					center.set(view.getLeft() + width / 2, view.getTop() + height / 2);
					startPoint = new PointF(event.getX(), event.getY());
				}
				break;
				case MotionEvent.ACTION_POINTER_DOWN: {
					if (event.getPointerCount() == 2)
						startDistance = touchDistance(event);
				}
				break;
				case MotionEvent.ACTION_MOVE: {
					if (event.getPointerCount() == 1 | event.getPointerCount() == 2) {
						if (event.getPointerCount() == 1) {
							if (twoPointLeave) {
								twoPointLeave = false;
								startPoint.set(event.getX(), event.getY());
							} else {
								float moveX = event.getX() - startPoint.x;
								float moveY = event.getY() - startPoint.y;
								center.set(center.x + moveX, center.y + moveY);
								startPoint.set(startPoint.x + moveX, startPoint.y + moveY);
							}
						}
						if (event.getPointerCount() == 2) {
							double distance = touchDistance(event);
							// Zooming is incremental because startDistance is replaced after each
							// move. E.g. if dp(200f * speed) is 400 px and the fingers spread by
							// 40 px, level is 1.1 and a width of 500 becomes 550; pinching inward
							// gives a level below 1.
							double level = 1.0 + (distance - startDistance) / (dp(200f * speed));
							if (level != 1.0) {
								width = (int) (width * level);
								height = (int) (width * ratio);
							}
							startDistance = distance;
						}
						viewPos(center, width, height);
					}
				}
				break;
				case MotionEvent.ACTION_POINTER_UP: {
					// The pointer count still includes the finger being lifted, so 2 here means
					// one finger remains down.
					if (event.getPointerCount() == 2) {
						twoPointLeave = true;
					}
				}
				break;
				case MotionEvent.ACTION_UP: {
					restore();
				}
				break;
			}
		return true;
	}

	/**
	 * Target width after release. If the child is smaller than both the container and the bitmap
	 * in both directions, it grows to fit the smaller of the two while keeping ratio. If either
	 * side passes maxZoomLevel times the bitmap, the width is capped at that multiple; otherwise
	 * the current width is kept. E.g. container 1080x1920, bitmap 800x600 (ratio 0.75), child
	 * 400x300: the limits are 800x600, and 800*0.75 = 600 is not larger, so 800 is returned.
	 */
	public int restoreWidth() {
		if (width < Math.min(getWidth(), bitmap.getWidth()) & height < Math.min(getHeight(), bitmap.getHeight())) {
			int restoreWidth = Math.min(getWidth(), bitmap.getWidth());
			int restoreHeight = Math.min(getHeight(), bitmap.getHeight());
			if (restoreWidth * ratio > restoreHeight) {
				restoreWidth = (int) (restoreHeight / ratio);
			}
			return restoreWidth;
		} else 
		if (width > bitmap.getWidth() * maxZoomLevel | height > bitmap.getHeight() * maxZoomLevel) {
			return (int) (bitmap.getWidth() * maxZoomLevel);
		} else {
			return width;
		}
	}

	/**
	 * Each axis is handled on its own. A side smaller than the container is centred. Otherwise a
	 * gap at the start edge snaps that edge to 0, a gap at the end edge snaps it to the
	 * container's end, and with no gap the centre stays. E.g. container width 1080, toWidth 1600,
	 * center.x 900: the left edge is at 100 > 0, so toX becomes 800 and the left edge lands on 0.
	 */
	public PointF restoreCenter(int toWidth) {
		int toHeight = (int) (toWidth * ratio);
		float toX = center.x;
		float toY = center.y;
		int lastLeft = (int) (center.x - toWidth / 2);
		int lastTop = (int) (center.y - toHeight / 2);
		int lastRight = (int) (center.x + toWidth / 2);
		int lastBottom = (int) (center.y + toHeight / 2);
		if (toWidth < getWidth()) {
			toX = getWidth() / 2;
		} else {
			if (lastLeft > 0) {
				toX = toWidth / 2;
			} else 
			if (lastRight < getWidth()) {
				toX = getWidth() - toWidth / 2;
			} else {
				toX = center.x;
			}
		}
		if (toHeight < getHeight()) {
			toY = getHeight() / 2;
		} else {
			if (lastTop > 0) {
				toY = toHeight / 2;
			} else 
			if (lastBottom < getHeight()) {
				toY = getHeight() - toHeight / 2;
			} else {
				toY = center.y;
			}
		}
		return new PointF(toX, toY);
	}

	public void restore() {
		int toWidth = restoreWidth();
		PointF toPoint = restoreCenter(toWidth);
		// Width and centre are animated together; height is rebuilt from ratio on every frame so
		// the aspect stays fixed.
		restoreAni = new AniValue(new PropertyValuesHolder[]{
			AniValue.ofInt("toWidth", new int[]{width, toWidth}),
			AniValue.ofFloat("toX", new float[]{center.x, toPoint.x}),
			AniValue.ofFloat("toY", new float[]{center.y, toPoint.y})
		}).time(500L);
		restoreAni.onValue(new Call<AniValue.Value>() {
				@Override
				public void run(AniValue.Value value) {
					width = (Integer) value.get("toWidth");
					height = (int) (width * ratio);
					float x = (Float) value.get("toX");
					float y = (Float) value.get("toY");
					viewPos(new PointF(x, y), width, height);
				}
			}).onEnd(new Call<Animator>() {
				@Override
				public void run(Animator value) {
					// Clearing the field means a later ACTION_DOWN only cancels an animation that
					// is still running.
					restoreAni = null;
				}
			});
		restoreAni.start();
	}

	/**
	 * Lays out the child directly around the given centre, outside the parent's own layout pass.
	 * The half-sizes use integer division, so an odd width of 5 spans only 4 pixels.
	 */
	public void viewPos(PointF center, int width, int height) {
		view.layout(
			center.x - width / 2,
			center.y - height / 2,
			center.x + width / 2,
			center.y + height / 2);
	}

	/**
	 * Euclidean distance between pointers 0 and 1; the event must hold at least two pointers.
	 */
	public float touchDistance(MotionEvent event) {
		return (float) Math.sqrt((event.getX(1) - event.getX(0)) * (event.getX(1) - event.getX(0)) + (event.getY(1) - event.getY(0)) * (event.getY(1) - event.getY(0)));
	}

	/**
	 * Angle in degrees from pointer 0 to pointer 1, from 0 to 360, counted upward from the
	 * positive x axis since screen y grows downward. E.g. dx = 1, dy = -1 gives asin(-0.707),
	 * whose absolute value is 45, first quadrant, so 45; dx = -1, dy = 1 gives 225.
	 */
	public float touchAngle(MotionEvent event) {
		double distance = Math.sqrt((event.getX(1) - event.getX(0)) * (event.getX(1) - event.getX(0)) + (event.getY(1) - event.getY(0)) * (event.getY(1) - event.getY(0)));
		double SinA = (event.getY(1) - event.getY(0)) / distance;
		float angle = (float) Math.abs(Math.asin(SinA) / Math.PI * 180);
		// 第一象限
		if (event.getX(1) - event.getX(0) > 0 & event.getY(1) - event.getY(0) < 0) {
			return angle;
		} 
		// 第二象限
		else if (event.getX(1) - event.getX(0) < 0 & event.getY(1) - event.getY(0) <= 0) {
			return 180 - angle;
		} 
		// 第三象限
		else if (event.getX(1) - event.getX(0) <= 0 & event.getY(1) - event.getY(0) > 0) {
			return 180 + angle;
		} 
		// 第四象限
		else if (event.getX(1) - event.getX(0) > 0 & event.getY(1) - event.getY(0) > 0) {
			return 360 - angle;
		} else {
			return angle;
		}
	}
	
	/**
	 * The child lays itself out on its first draw, when the container has a size, and shares the
	 * results through the outer class's fields.
	 */
	private class ImageViewer extends ImageView {

		public boolean init = false;
		
		public ImageViewer(Context context) {
			super(context);
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			// The init flag makes the fit run only once; later draws keep whatever size touch and
			// restore have set.
			if (!init) {
				init = true;
				max();
			}
			super.onDraw(canvas);
		}

		/**
		 * Alternative initial fit. The child takes the bitmap's natural size when it is smaller
		 * than the container both ways; otherwise it is scaled against the container's height or
		 * width. Width and height are then read back from the child's new layout.
		 */
		public void min() {
			bitmap = getBitmap();
			center = new PointF(PhotoView.this.getWidth() / 2, PhotoView.this.getHeight() / 2);
			ratio = ((double) bitmap.getHeight()) / ((double) bitmap.getWidth());
			if (bitmap.getWidth() < PhotoView.this.getWidth() & bitmap.getHeight() < PhotoView.this.getHeight()) {
				viewPos(center, bitmap.getWidth(), bitmap.getHeight());
			} else if (bitmap.getHeight() * PhotoView.this.getWidth() > PhotoView.this.getHeight() * bitmap.getWidth()) {
				viewPos(center, bitmap.getWidth() * PhotoView.this.getHeight() / bitmap.getHeight(), view.getHeight());
			} else {
				viewPos(center, view.getWidth(), bitmap.getHeight() * PhotoView.this.getWidth() / bitmap.getWidth());
			}
			width = view.getWidth();
			height = view.getHeight();
		}

		public void max() {
			bitmap = getBitmap();
			center = new PointF(PhotoView.this.getWidth() / 2, PhotoView.this.getHeight() / 2);
			ratio = ((double) bitmap.getHeight()) / ((double) bitmap.getWidth());
			width = PhotoView.this.getWidth();
			height = (int) (width * ratio);
			// The picture fits the container width first and falls back to its height if that is
			// too tall. E.g. container 1080x1920, bitmap 1000x2000 (ratio 2): 1080*2 = 2160 >
			// 1920, so the size becomes 960x1920.
			if (PhotoView.this.getWidth() * ratio > PhotoView.this.getHeight()) {
				width = (int) (PhotoView.this.getHeight() / ratio);
				height = PhotoView.this.getHeight();
			}
			viewPos(center, width, height);
		}

	}

}
