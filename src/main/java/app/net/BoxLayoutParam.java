/*
 * Sizes and places one view inside a box, choosing per axis a fill rule for the size and an
 * alignment for the position, with four separate margins. The parse methods and setAttribute turn
 * text into the int codes that doLayout reads, while the int setters store codes unchecked.
 * doLayout works out the size on each axis first, then the offset, and then calls the view's
 * layout with the resulting bounds.
 */
package app.net;

import android.view.View;

public class BoxLayoutParam extends BaseLayoutParam {

    /**
     * FILL_NONE stretches across the box minus margins, FILL_WARP uses getContentWidth or
     * getContentHeight, and FILL_FIX uses the resolved explicit size.
     */
    public static final int FILL_NONE = 0;
    public static final int FILL_WARP = 1;
    public static final int FILL_FIX = 2;

    public static final int ALIGN_START = 0;
    public static final int ALIGN_CENTER = 1;
    public static final int ALIGN_END = 2;

    public static final int GRAVITY_START = 0;
    public static final int GRAVITY_CENTER = 1;
    public static final int GRAVITY_END = 2;

    private int fillX = FILL_NONE;
    private int fillY = FILL_NONE;
    /**
     * By default the view sits at the left edge and is vertically centred; the parse methods use
     * centre instead for unrecognised text.
     */
    private int alignX = ALIGN_START;
    private int alignY = ALIGN_CENTER;
    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;

    public BoxLayoutParam() {
        type = TYPE_FILL;
    }

    public BoxLayoutParam(View view) {
        type = TYPE_FILL;
        this.view = view;
    }

    /**
     * Positions are measured from 0, not from x1 and y1, which only feed the box width and height;
     * ParamLayoutGroup passes an origin of 0,0.
     */
    public void doLayout(int x1, int y1, int x2, int y2) {
        if (view == null) {
            return;
        }

        int w = x2 - x1;
        int h = y2 - y1;

        int cx2;
        int cy2;
        // Unknown fill codes take the FILL_NONE branch through the default label.
        switch (fillX) {
            default:
            case FILL_NONE:
                cx2 = w - marginRight - marginLeft;
                break;
            case FILL_WARP:
                cx2 = getContentWidth();
                break;
            case FILL_FIX:
                cx2 = getResolvedWidth();
                break;
        }
        switch (fillY) {
            default:
            case FILL_NONE:
                cy2 = h - marginBottom - marginTop;
                break;
            case FILL_WARP:
                cy2 = getContentHeight();
                break;
            case FILL_FIX:
                cy2 = getResolvedHeight();
                break;
        }

        int cx1;
        int cy1;

        // Unknown align codes take the ALIGN_END branch. Example: w=300, marginLeft 10,
        // marginRight 20, size 100: start gives 10, centre gives (300-20-10-100)/2+10=95, end
        // gives 300-20-100=180.
        switch (alignX) {
            case ALIGN_START:
                cx1 = marginLeft;
                break;
            case ALIGN_CENTER:
                cx1 = (w - marginRight - marginLeft - cx2) / 2 + marginLeft;
                break;
            default:
            case ALIGN_END:
                cx1 = w - marginRight - cx2;
                break;
        }

        switch (alignY) {
            case ALIGN_START:
                cy1 = marginTop;
                break;
            case ALIGN_CENTER:
                cy1 = (h - marginBottom - marginTop - cy2) / 2 + marginTop;
                break;
            default:
            case ALIGN_END:
                cy1 = h - marginBottom - cy2;
                break;
        }

        // Until here cx2 and cy2 held sizes; from here they are the right and bottom edges, e.g.
        // 95+100=195.
        cx2 = cx1 + cx2;
        cy2 = cy1 + cy2;

        view.layout(cx1, cy1, cx2, cy2);
    }

    /**
     * Margin values go through Integer.parseInt and throw NumberFormatException on non-numeric
     * text. "margin_x" sets left and right, and "margin_y" sets top and bottom.
     */
    public boolean setAttribute(String key, String value) {
        if ("fill_x".equalsIgnoreCase(key)) {
            parseFillX(value);
        } else if ("fill_y".equalsIgnoreCase(key)) {
            parseFillY(value);
        } else if ("fill".equalsIgnoreCase(key)) {
            parseFill(value);
        } else if ("align_x".equalsIgnoreCase(key)) {
            parseAlignX(value);
        } else if ("align_y".equalsIgnoreCase(key)) {
            parseAlignY(value);
        } else if ("align".equalsIgnoreCase(key)) {
            parseAlign(value);
        } else if ("margin_left".equalsIgnoreCase(key)) {
            setMarginLeft(Integer.parseInt(value));
        } else if ("margin_right".equalsIgnoreCase(key)) {
            setMarginRight(Integer.parseInt(value));
        } else if ("margin_top".equalsIgnoreCase(key)) {
            setMarginTop(Integer.parseInt(value));
        } else if ("margin_bottom".equalsIgnoreCase(key)) {
            setMarginBottom(Integer.parseInt(value));
        } else if ("margin".equalsIgnoreCase(key)) {
            setMargin(Integer.parseInt(value));
        } else if ("margin_x".equalsIgnoreCase(key)) {
            setMarginX(Integer.parseInt(value));
        } else if ("margin_y".equalsIgnoreCase(key)) {
            setMarginY(Integer.parseInt(value));
        } else {
            return super.setAttribute(key, value);
        }
        return true;
    }

    public int getFillX() {
        return fillX;
    }

    public void setFillX(int fillX) {
        this.fillX = fillX;
    }

    /**
     * Null or unknown text gives FILL_NONE, since equalsIgnoreCase returns false for null.
     */
    public void parseFillX(String fillX) {
        if ("fix".equalsIgnoreCase(fillX)) {
            this.fillX = FILL_FIX;
        } else if ("warp".equalsIgnoreCase(fillX)) {
            this.fillX = FILL_WARP;
        } else {
            this.fillX = FILL_NONE;
        }
    }

    public int getFillY() {
        return fillY;
    }

    public void setFillY(int fillY) {
        this.fillY = fillY;
    }

    public void parseFillY(String fillY) {
        if ("fix".equalsIgnoreCase(fillY)) {
            this.fillY = FILL_FIX;
        } else if ("warp".equalsIgnoreCase(fillY)) {
            this.fillY = FILL_WARP;
        } else {
            this.fillY = FILL_NONE;
        }
    }

    public void setFill(int fill) {
        fillX = fill;
        fillY = fill;
    }

    public void parseFill(String fill) {
        if ("fix".equalsIgnoreCase(fill)) {
            this.fillX = FILL_FIX;
            this.fillY = FILL_FIX;
        } else if ("warp".equalsIgnoreCase(fill)) {
            this.fillX = FILL_WARP;
            this.fillY = FILL_WARP;
        } else {
            this.fillX = FILL_NONE;
            this.fillY = FILL_NONE;
        }
    }

    public int getAlignX() {
        return alignX;
    }

    public void setAlignX(int alignX) {
        this.alignX = alignX;
    }

    /**
     * Either axis accepts both horizontal and vertical words: "left" and "top" mean start, "right"
     * and "bottom" mean end, and anything else, null included, means centre.
     */
    public void parseAlignX(String alignX) {
        if ("left".equalsIgnoreCase(alignX) || "top".equalsIgnoreCase(alignX)) {
            this.alignX = ALIGN_START;
        } else if ("right".equalsIgnoreCase(alignX) || "bottom".equalsIgnoreCase(alignX)) {
            this.alignX = ALIGN_END;
        } else {
            this.alignX = ALIGN_CENTER;
        }
    }

    public int getAlignY() {
        return alignY;
    }

    public void setAlignY(int alignY) {
        this.alignY = alignY;
    }

    public void parseAlignY(String alignY) {
        if ("left".equalsIgnoreCase(alignY) || "top".equalsIgnoreCase(alignY)) {
            this.alignY = ALIGN_START;
        } else if ("right".equalsIgnoreCase(alignY) || "bottom".equalsIgnoreCase(alignY)) {
            this.alignY = ALIGN_END;
        } else {
            this.alignY = ALIGN_CENTER;
        }
    }

    /**
     * The same code is written to both axes with no range check.
     */
    public void setAlign(int align) {
        alignX = align;
        alignY = align;
    }

    /**
     * Sets both axes at once, so "top" also moves the view to the left edge.
     */
    public void parseAlign(String align) {
        if ("left".equalsIgnoreCase(align) || "top".equalsIgnoreCase(align)) {
            this.alignX = ALIGN_START;
            this.alignY = ALIGN_START;
        } else if ("right".equalsIgnoreCase(align) || "bottom".equalsIgnoreCase(align)) {
            this.alignX = ALIGN_END;
            this.alignY = ALIGN_END;
        } else {
            this.alignX = ALIGN_CENTER;
            this.alignY = ALIGN_CENTER;
        }
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public void setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public void setMarginRight(int marginRight) {
        this.marginRight = marginRight;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public void setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
    }

    /**
     * Overwrites all four margins; setMarginX and setMarginY each overwrite one pair.
     */
    public void setMargin(int margin) {
        this.marginLeft = margin;
        this.marginTop = margin;
        this.marginRight = margin;
        this.marginBottom = margin;
    }

    public void setMarginX(int margin) {
        this.marginLeft = margin;
        this.marginRight = margin;
    }

    public void setMarginY(int margin) {
        this.marginTop = margin;
        this.marginBottom = margin;
    }
}
