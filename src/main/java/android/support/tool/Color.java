/*
 * Extends Android's Color with a table of named ARGB int constants and static helpers. The helpers
 * split a color into channels with the inherited red/green/blue/alpha accessors, transform them
 * (alpha change, gray, inversion, channel rotation) and rebuild an int with argb or bit shifts.
 * Others convert to and from hex text and HSV. The rest test whether colors match or fall between
 * two bounds channel by channel, using inInt as the shared bound check.
 */
package android.support.tool;

public class Color extends android.graphics.Color {

    /**
     * These fields hide the same-named constants of android.graphics.Color, so Color.GRAY through
     * this class is 0xffaaaaaa instead of the platform's 0xFF888888. Code that needs the platform
     * values must name android.graphics.Color explicitly.
     */
    public static int WHITE = 0xFFFFFFFF;
    public static int SNOW = 0xFFFFFAFA;
    public static int GHOSTWHITE = 0xFFF8F8FF;
    public static int WHITESMOKE = 0xFFF5F5F5;
    public static int GAINSBORO = 0xFFDCDCDC;
    public static int FLORALWHITE = 0xFFFFFAF0;
    public static int OLDLACE = 0xFFFDF5E6;
    public static int LINEN = 0xFFFAF0E6;
    public static int ANTIQUEWHITE = 0xFFFAEBD7;
    public static int PAPAYAWHIP = 0xFFFFEFD5;
    public static int BLANCHEDALMOND = 0xFFFFEBCD;
    public static int BISQUE = 0xFFFFE4C4;
    public static int PEACHPUFF = 0xFFFFDAB9;
    public static int NAVAJOWHITE = 0xFFFFDEAD;
    public static int MOCCASIN = 0xFFFFE4B5;
    public static int CORNSILK = 0xFFFFF8DC;
    public static int IVORY = 0xFFFFFFF0;
    public static int LEMONCHIFFON = 0xFFFFFACD;
    public static int SEASHELL = 0xFFFFF5EE;
    public static int HONEYDEW = 0xFFF0FFF0;
    public static int MINTCREAM = 0xFFF5FFFA;
    public static int AZURE = 0xFFF0FFFF;
    public static int ALICEBLUE = 0xFFF0F8FF;
    public static int LAVENDER = 0xFFE6E6FA;
    public static int LAVENDERBLUSH = 0xFFFFF0F5;
    public static int MISTYROSE = 0xFFFFE4E1;
    public static int FONT = 0xFF555555;
    public static int BACK = 0xFFf4f4f4;
    /**
     * Unlike most of the table, LINE, LIGHTPRESS, PRESS and MEMO have an alpha byte below 0xFF, so
     * they draw partly transparent over whatever is underneath.
     */
    public static int LINE = 0xdddddddd;
    public static int LIGHTPRESS = 0x66ffffff;
    public static int PRESS = 0x11000000;
    public static int MEMO = 0x08000000;

    public static int DARKFONT = 0xff333333;
    public static int PURPLE = 0xff800080;
    public static int FUCHSIA = 0xffff00ff;
    public static int MAGENTA = 0xffff00ff;
    public static int VIOLET = 0xffee82ee;
    public static int PLUM = 0xffdda0dd;
    public static int ORCHID = 0xffda70d6;
    public static int MEDIUMVIOLETRED = 0xffc71585;
    public static int PALEVIOLETRED = 0xffd87093;
    public static int DEEPPINK = 0xffff1493;
    public static int HOTPINK = 0xffff69b4;
    public static int LIGHTPINK = 0xffffb6c1;
    public static int PINK = 0xffFFC0CB;
    public static int AQUAMARINE = 0xff7fffd4;
    public static int BEIGE = 0xfff5f5dc;
    public static int BLACK = 0xff000000;
    public static int BLUE = 0xff0000ff;
    public static int BLUEVIOLET = 0xff8a2be2;
    public static int BROWN = 0xffa52a2a;
    public static int BURLYWOOD = 0xffdeb887;
    public static int CADETBLUE = 0xff5f9ea0;
    public static int CHARTREUSE = 0xff7fff00;
    public static int CHOCOLATE = 0xffd2691e;
    public static int CORAL = 0xffff7f50;
    public static int CORNFLOWERBLUE = 0xff6495ed;
    public static int CRIMSON = 0xffdc143c;
    public static int CYAN = 0xff00ffff;
    public static int AQUA = 0xff00ffff;
    public static int DARKBLUE = 0xff00008b;
    public static int DARKCYAN = 0xff008b8b;
    public static int DARKGOLDENROD = 0xffb8860b;
    public static int DARKGRAY = 0xff888888;
    public static int DARKGREEN = 0xff006400;
    public static int DARKKHAKI = 0xffbdb76b;
    public static int DARKMAGENTA = 0xff8b008b;
    public static int DARKOLIVEGREEN = 0xff556b2f;
    public static int DARKORANGE = 0xffff8c00;
    public static int DARKORCHID = 0xff9932cc;
    public static int DARKRED = 0xff8b0000;
    public static int DARKSALMON = 0xffe9967a;
    public static int DARKSEAGREEN = 0xff8fbc8f;
    public static int DARKSLATEBLUE = 0xff483d8b;
    public static int DARKSLATEGRAY = 0xff2f4f4f;
    public static int DARKTURQUOISE = 0xff00ced1;
    public static int DARKVIOLET = 0xff9400d3;
    public static int DEEPSKYBLUE = 0xff00bfff;
    public static int DIMGRAY = 0xff696969;
    public static int DODGERBLUE = 0xff1e90ff;
    public static int FELDSPAR = 0xffd19275;
    public static int FIREBRICK = 0xffb22222;
    public static int FORESTGREEN = 0xff228b22;
    public static int GOLD = 0xffffd700;
    public static int GOLDENROD = 0xffdaa520;
    public static int GRAY = 0xffaaaaaa;
    public static int GREEN = 0xff00ff00;
    public static int LIME = 0xff00ff00;
    public static int GREENYELLOW = 0xffadff2f;
    public static int INDIANRED = 0xffcd5c5c;
    public static int INDIGO = 0xff4b0082;
    public static int KHAKI = 0xfff0e68c;
    public static int LAWNGREEN = 0xff7cfc00;
    public static int LIGHTBLUE = 0xffadd8e6;
    public static int LIGHTCORAL = 0xfff08080;
    public static int LIGHTCYAN = 0xffe0ffff;
    public static int LIGHTGOLDENRODYELLOW = 0xfffafad2;
    public static int LIGHTGRAY = 0xffcccccc;
    public static int LIGHTGREEN = 0xff90ee90;
    public static int LIGHTSALMON = 0xffffa07a;
    public static int LIGHTSEAGREEN = 0xff20b2aa;
    public static int LIGHTSKYBLUE = 0xff87cefa;
    public static int LIGHTSLATEBLUE = 0xff8470ff;
    public static int LIGHTSLATEGRAY = 0xff778899;
    public static int LIGHTSTEELBLUE = 0xffb0c4de;
    public static int LIGHTYELLOW = 0xffffffe0;
    public static int LIMEGREEN = 0xff32cd32;
    public static int MAROON = 0xff800000;
    public static int MEDIUMAQUAMARINE = 0xff66cdaa;
    public static int MEDIUMBLUE = 0xff0000cd;
    public static int MEDIUMORCHID = 0xffba55d3;
    public static int MEDIUMPURPLE = 0xff9370d8;
    public static int MEDIUMSEAGREEN = 0xff3cb371;
    public static int MEDIUMSLATEBLUE = 0xff7b68ee;
    public static int MEDIUMSPRINGGREEN = 0xff00fa9a;
    public static int MEDIUMTURQUOISE = 0xff48d1cc;
    public static int MIDNIGHTBLUE = 0xff191970;
    public static int NAVY = 0xff000080;
    public static int OLIVE = 0xff808000;
    public static int OLIVEDRAB = 0xff6b8e23;
    public static int ORANGE = 0xffffa500;
    public static int ORANGERED = 0xffff4500;
    public static int PALEGOLDENROD = 0xffeee8aa;
    public static int PALEGREEN = 0xff98fb98;
    public static int PALETURQUOISE = 0xffafeeee;
    public static int PERU = 0xffcd853f;
    public static int POWDERBLUE = 0xffb0e0e6;
    public static int RED = 0xffff0000;
    public static int ROSYBROWN = 0xffbc8f8f;
    public static int ROYALBLUE = 0xff4169e1;
    public static int SADDLEBROWN = 0xff8b4513;
    public static int SALMON = 0xfffa8072;
    public static int SANDYBROWN = 0xfff4a460;
    public static int SEAGREEN = 0xff2e8b57;
    public static int SIENNA = 0xffa0522d;
    public static int SILVER = 0xffc0c0c0;
    public static int SKYBLUE = 0xff87ceeb;
    public static int SLATEBLUE = 0xff6a5acd;
    public static int SLATEGRAY = 0xff708090;
    public static int SPRINGGREEN = 0xff00ff7f;
    public static int STEELBLUE = 0xff4682b4;
    public static int TAN = 0xffd2b48c;
    public static int TEAL = 0xff008080;
    public static int THISTLE = 0xffd8bfd8;
    public static int TOMATO = 0xffff6347;
    public static int TRANSPARENT = 0x00000000;
    public static int TURQUOISE = 0xff40e0d0;
    public static int VIOLETRED = 0xffd02090;
    public static int WHEAT = 0xfff5deb3;
    public static int YELLOW  = 0xffffff00;
    public static int YELLOWGREEN  = 0xff9acd32;


    /**
     * Gives lowercase hex with no '#' and leading zeros dropped: 0xFF00FF00 gives "ff00ff00", but
     * an alpha of zero shortens the string. Use colorToARGB when a fixed eight digits are needed.
     */
    public static String intToHex(int rgb){
        return Integer.toHexString(rgb);
    }
    /**
     * Parses as a long so that eight-digit values with the top bit set, such as "FFFF0000", fit
     * before the cast folds them to a negative int (0xFFFF0000). The cast drops digits beyond the
     * lowest eight, and a leading '#' makes parseLong throw NumberFormatException.
     */
    public static int hexToInt(String hex){
        return (int) Long.parseLong(hex,16);
    }
    /**
     * Keeps the RGB channels and replaces alpha with the given value, which is expected to be
     * 0..255.
     */
    public static int setAlpha(int rgb,int alpha){
        return android.graphics.Color.argb(alpha,red(rgb),green(rgb),blue(rgb));
    }
    /**
     * Scales a 0..1 ratio to 0..255 and truncates, so 0.5f gives 127.
     */
    public static int setAlpha(int rgb,float alphaRatio){
        return setAlpha(rgb, (int) (alphaRatio * 255.0f) );
    }
    /**
     * Weights red, green and blue by 0.299, 0.587 and 0.114 and truncates, so pure red 0xFFFF0000
     * gives 76. Alpha plays no part.
     */
    public static int grayValue(int rgb){
        return (int) (red(rgb) * 0.299 + green(rgb) * 0.587 + blue(rgb) * 0.114 );
    } // 等灰值转换
    /**
     * Puts the gray value into all three channels and keeps alpha, so pure red becomes 0xFF4C4C4C.
     */
    public static int grayColor(int rgb){
        int gray = grayValue( rgb );
        return (alpha(rgb)<<24) | (gray<< 16) | (gray<< 8) | gray;
    }
    /**
     * Inverts each RGB channel and keeps alpha: 0xFF336699 becomes 0xFFCC9966.
     */
    public static int reverseColor(int rgb){
        return argb( alpha(rgb),0xff-red(rgb),0xff-green(rgb),0xff-blue(rgb) );
    }
    /**
     * Inverts the channels and also rotates them. The new red is 255 minus blue, the new green is
     * 255 minus red, and the new blue is 255 minus green, so 0xFFFF0000 becomes 0xFFFF00FF.
     */
    public static int pressColor(int rgb){
        return android.graphics.Color.argb(alpha(rgb),255-blue(rgb),255-red(rgb),255-green(rgb));
    }


    /**
     * Returns hue in degrees (from 0 up to but not including 360), followed by saturation and
     * value in 0..1.
     */
    public static float[] colorToHSV(int color) {
        float[] hsv = new float[3];
        android.graphics.Color.colorToHSV(color, hsv);
        return hsv;
    }
    /**
     * Always gives '#' plus eight uppercase digits, alpha first: RED gives "#FFFF0000".
     */
    public static String colorToARGB(int color){
        return String.format("#%08X",color);
    }


    /**
     * Checks each RGB channel of rgb1 against the same channel of min and max, ignoring alpha.
     * Because inInt accepts its bounds in either order, min and max need not be ordered channel by
     * channel.
     */
    public static boolean inRGB(int rgb1,int min,int max){
        return inInt( red(rgb1),red(min),red(max) ) && inInt( green(rgb1),green(min),green(max) ) && inInt( blue(rgb1),blue(min),blue(max) );
    }
    /**
     * Adds the same bound check for the alpha channel before the RGB check.
     */
    public static boolean inARGB(int argb1,int min,int max){
        return inInt( alpha(argb1),alpha(min),alpha(max) ) && inRGB(argb1,min,max);
    }

    // 忽略 Alpha，仅判断 RGB.
    public static boolean isRGB(int rgb1,int rgb2){
        return red(rgb1)==red(rgb2) && green(rgb1)==green(rgb2) && blue(rgb1)==blue(rgb2);
    }

    // 是否为浅色
    public static boolean isLightColor(int rgb){
        return grayValue(rgb)>200 || alpha(rgb)<50;
    }

    /**
     * Inclusive range test that accepts the bounds in either order, so inInt(5, 10, 0) is true. &&
     * binds tighter than ||, and the & here is a non-short-circuit and that gives the same result.
     */
    public static boolean inInt(int value,int min,int max){
        return value>=min && value<=max || value>=max & value<=min;
    }

}
