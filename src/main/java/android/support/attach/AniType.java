package android.support.attach;

/**
 * Show/hide animation of a dialog: NORMAL scales, FLIP* turn about an axis, FROM* slide in from a side.
 */
public enum AniType {
    NORMAL, FLIPX, FLIPY, FLIPZ, FROMTOP, FROMLEFT, FROMRIGHT, FROMBOTTOM
}
