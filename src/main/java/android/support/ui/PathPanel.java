/*
 * A Panel that, on each onDraw, draws a list of PathMap entries in list order after the normal
 * View drawing.
 */
package android.support.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.support.tool.ArrayList;

/**
 * 曲线视图
 */
public class PathPanel extends Panel {

	private ArrayList<PathMap> list = new ArrayList<>();

    public PathPanel(Context context) {
        super(context);
    }

    /**
     * Keeps the given list object itself, so later add calls append to the caller's list.
     */
    public PathPanel(Context context, ArrayList<PathMap> list) {
        super(context);
		this.list = list;
	}

	public PathPanel add(PathMap map) {
		list.add(map);
		return this;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (list.size() > 0) {
			for (PathMap map : list) {
				map.draw(canvas);
			}
		}
	}

}
