/*
 * Converts sizes given on a 1080 by 1920 design grid into pixels for the current screen, then
 * writes them into a view's layout params, padding or margins. Horizontal values scale with screen
 * width and vertical ones with screen height. The ByWidth, ByHeight and Square variants instead
 * scale both sides from one dimension to keep the shape. Every division is integer, so results
 * round down, and the methods that edit layout params need the view to have params already.
 */
package joy.works.liveearthcam.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/*Class for helping to properly placed UI element in corresponding screen size*/
public class ScaleUtils {
    /**
     * Reference width and height of the design; a value equal to one of them fills that screen
     * dimension.
     */
    public static int DESIGN_WIDTH = 1080;
    public static int DESIGN_HEIGHT = 1920;

    public static void setScaledHeight(Context context, View view, int height) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int screenHeight = displayMetrics.heightPixels;
        // Height 160 on a 1280-pixel-tall screen gives 1280*160/1920 = 106 px, with the fraction
        // dropped.
        int actualHeight = (screenHeight * height) / DESIGN_HEIGHT;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Only the params field is changed, and the new height is used at the view's next layout.
        params.height = actualHeight;
    }

    public static void setScaledSize(Context context, View view, int designWidth, int designHeight) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        // Width and height scale independently, so on a 1080x2340 screen a 1020x160 design becomes
        // 1020x195 and the shape changes.
        int actualWidth = (screenWidth * designWidth) / DESIGN_WIDTH;
        int actualHeight = (screenHeight * designHeight) / DESIGN_HEIGHT;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = actualWidth;
        params.height = actualHeight;
    }

    public static void setScaledSizeByWidth(Context context, View view, int designWidth, int designHeight) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int actualWidth = (screenWidth * designWidth) / DESIGN_WIDTH;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = actualWidth;
        // Height also follows width, so a 500x250 design on a 720-wide screen gives 333x166 and
        // keeps close to 2:1.
        params.height = (screenWidth * designHeight) / DESIGN_WIDTH;
    }

    public static void setScaledSizeByHeight(Context context, View view, int designWidth, int designHeight) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int screenHeight = displayMetrics.heightPixels;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Both sides follow height, so a 140x143 design on a 2560-high screen gives 186x190.
        params.width = (screenHeight * designWidth) / DESIGN_HEIGHT;
        params.height = (screenHeight * designHeight) / DESIGN_HEIGHT;

    }

    public static void setScaledSquare(Context context, View view, int value) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        // One value scaled by width is used for both sides, so the view stays square.
        int actualWidth = (screenWidth * value) / DESIGN_WIDTH;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = actualWidth;
        params.height = actualWidth;
    }

    public static void setScaledPadding(Context context, View view, int left, int top, int right, int bottom) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        int actualLeft = (screenWidth * left) / DESIGN_WIDTH;
        int actualTop = (screenHeight * top) / DESIGN_HEIGHT;
        int actualRight = (screenWidth * right) / DESIGN_WIDTH;
        int actualBottom = (screenHeight * bottom) / DESIGN_HEIGHT;
        // Left and right follow width while top and bottom follow height, and all four paddings
        // are replaced.
        view.setPadding(actualLeft, actualTop, actualRight, actualBottom);
    }

    public static void setScaledMarginStart(Context context, View view, int startMargin) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int actualMargin = (screenWidth * startMargin) / DESIGN_WIDTH;
        // Views whose params are not MarginLayoutParams are left unchanged. setMargins also sets
        // top, right and bottom to 0, so another single-margin setter called afterwards undoes
        // this one.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(actualMargin, 0, 0, 0);
            // requestLayout lets the new margin take effect at the next layout pass.
            view.requestLayout();
        }
    }

    public static void setScaledMarginEnd(Context context, View view, int endMargin) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int actualMargin = (screenWidth * endMargin) / DESIGN_WIDTH;
        // The value goes in as the right margin, and the other three margins become 0.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(0, 0, actualMargin, 0);
            view.requestLayout();
        }
    }

    public static void setScaledPaddingBottom(Context context, View view, int bottom) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int screenHeight = displayMetrics.heightPixels;
        int actualBottom = (screenHeight * bottom) / DESIGN_HEIGHT;
        // Left, top and right padding are set to 0.
        view.setPadding(0, 0, 0, actualBottom);

    }

    public static void setScaledMarginTop(Context context, View view, int topMargin) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int screenHeight = displayMetrics.heightPixels;
        int actualMargin = (screenHeight * topMargin) / DESIGN_HEIGHT;
        // Top margin from height; the other margins become 0.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(0, actualMargin, 0, 0);
            view.requestLayout();
        }
    }

    public static void setScaledMarginBottom(Context context, View view, int bottomMargin) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int screenHeight = displayMetrics.heightPixels;
        int actualMargin = (screenHeight * bottomMargin) / DESIGN_HEIGHT;
        // Bottom margin from height; the other margins become 0.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(0, 0, 0, actualMargin);
            view.requestLayout();
        }
    }

    public static void setScaledMargins(Context context, View view, int start, int top, int end, int bottom) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        // Start and end are written as the left and right margins and scaled by width, while top
        // and bottom are scaled by height; all four are replaced together.
        int actualMarginStart = (screenWidth * start) / DESIGN_WIDTH;
        int actualMarginTop = (screenHeight * top) / DESIGN_HEIGHT;
        int actualMarginEnd = (screenWidth * end) / DESIGN_WIDTH;
        int actualMarginBottom = (screenHeight * bottom) / DESIGN_HEIGHT;
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(actualMarginStart, actualMarginTop, actualMarginEnd, actualMarginBottom);
            view.requestLayout();
        }
    }

}
