/*
 * Positions one view inside a rectangle at one of nine anchor points, with an optional margin per
 * axis and, per axis, a choice between a resolved size and the view's current size. Settings
 * arrive through the chained setters or as text through setAttribute, which routes each key to a
 * parse method and hands unknown keys to the base class. doLayout reads the anchor, fill and
 * margins, works out the top-left corner, and placeView sets the view's bounds from that corner
 * plus getWidth and getHeight.
 */
package app.net;

import android.view.View;

public class AlignLayoutParam extends BaseLayoutParam {
    /**
     * Anchors are named horizontal position first: values 1 to 3 sit on the left, 4 to 6 on the
     * right and 7 to 9 in the middle, with top, center and bottom in that order within each group.
     */
    public static final int ALIGN_LEFT_TOP = 1;
    public static final int ALIGN_LEFT_CENTER = 2;
    public static final int ALIGN_LEFT_BOTTOM = 3;
    public static final int ALIGN_RIGHT_TOP = 4;
    public static final int ALIGN_RIGHT_CENTER = 5;
    public static final int ALIGN_RIGHT_BOTTOM = 6;
    public static final int ALIGN_CENTER_TOP = 7;
    public static final int ALIGN_CENTER_CENTER = 8;
    public static final int ALIGN_CENTER_BOTTOM = 9;

    /**
     * These vertical-first aliases reuse the same values, so ALIGN_TOP_RIGHT and ALIGN_RIGHT_TOP
     * are one anchor and doLayout needs only nine cases.
     */
    public static final int ALIGN_TOP_LEFT = 1;
    public static final int ALIGN_TOP_CENTER = 7;
    public static final int ALIGN_TOP_RIGHT = 4;
    public static final int ALIGN_BOTTOM_LEFT = 3;
    public static final int ALIGN_BOTTOM_CENTER = 9;
    public static final int ALIGN_BOTTOM_RIGHT = 6;

    /**
     * FILL_NONE sizes an axis by getResolvedWidth or getResolvedHeight; FILL_WARP takes the view's
     * current size on that axis.
     */
    public static final int FILL_NONE = 0;
    public static final int FILL_WARP = 1;

    /**
     * With these defaults (center anchor, FILL_NONE on both axes, no margin), a bare instance
     * centres its view.
     */
    private int align = ALIGN_CENTER_CENTER;
    protected int fillX = FILL_NONE;
    protected int fillY = FILL_NONE;
    private int marginX = 0;
    private int marginY = 0;

    public AlignLayoutParam() {
        type = TYPE_ALIGN;
    }

    public AlignLayoutParam(View view) {
        type = TYPE_ALIGN;
        this.view = view;
    }

    public AlignLayoutParam(View view, int align) {
        type = TYPE_ALIGN;
        this.view = view;
        this.align = align;
    }

    /**
     * One margin value fills both axes; setMarginX or setMarginY can split them later.
     */
    public AlignLayoutParam(View view, int align, int margin) {
        type = TYPE_ALIGN;
        this.view = view;
        this.align = align;
        this.marginX = margin;
        this.marginY = margin;
    }

    public int getAlign() {
        return align;
    }

    public AlignLayoutParam setAlign(int align) {
        this.align = align;
        return this;
    }

    /**
     * Matching ignores case; null or unknown text resets to ALIGN_CENTER_CENTER rather than
     * keeping the previous anchor.
     */
    public void parseAlign(String align) {
        if ("left_top".equalsIgnoreCase(align)) {
            this.align = ALIGN_LEFT_TOP;
        } else if ("left_center".equalsIgnoreCase(align)) {
            this.align = ALIGN_LEFT_CENTER;
        } else if ("left_bottom".equalsIgnoreCase(align)) {
            this.align = ALIGN_LEFT_BOTTOM;
        } else if ("right_top".equalsIgnoreCase(align)) {
            this.align = ALIGN_RIGHT_TOP;
        } else if ("right_center".equalsIgnoreCase(align)) {
            this.align = ALIGN_RIGHT_CENTER;
        } else if ("right_bottom".equalsIgnoreCase(align)) {
            this.align = ALIGN_RIGHT_BOTTOM;
        } else if ("center_top".equalsIgnoreCase(align)) {
            this.align = ALIGN_CENTER_TOP;
        } else if ("center_center".equalsIgnoreCase(align)) {
            this.align = ALIGN_CENTER_CENTER;
        } else if ("center_bottom".equalsIgnoreCase(align)) {
            this.align = ALIGN_CENTER_BOTTOM;
        } else if ("top_left".equalsIgnoreCase(align)) {
            this.align = ALIGN_TOP_LEFT;
        } else if ("top_center".equalsIgnoreCase(align)) {
            this.align = ALIGN_TOP_CENTER;
        } else if ("top_right".equalsIgnoreCase(align)) {
            this.align = ALIGN_TOP_RIGHT;
        } else if ("bottom_left".equalsIgnoreCase(align)) {
            this.align = ALIGN_BOTTOM_LEFT;
        } else if ("bottom_center".equalsIgnoreCase(align)) {
            this.align = ALIGN_BOTTOM_CENTER;
        } else if ("bottom_right".equalsIgnoreCase(align)) {
            this.align = ALIGN_BOTTOM_RIGHT;
        } else {
            this.align = ALIGN_CENTER_CENTER;
        }
    }

    public int getMarginX() {
        return marginX;
    }

    public AlignLayoutParam setMarginX(int margin) {
        this.marginX = margin;
        return this;
    }

    public int getMarginY() {
        return marginY;
    }

    public AlignLayoutParam setMarginY(int margin) {
        this.marginY = margin;
        return this;
    }

    public AlignLayoutParam setMargin(int margin) {
        this.marginX = margin;
        this.marginY = margin;
        return this;
    }

    public int getFillX() {
        return fillX;
    }

    public AlignLayoutParam setFillX(int fill) {
        this.fillX = fill;
        return this;
    }

    /**
     * Only "warp", in any case, selects FILL_WARP; any other text, null included, resets the axis
     * to FILL_NONE.
     */
    public void parseFillX(String fill) {
        if ("warp".equalsIgnoreCase(fill)) {
            this.fillX = FILL_WARP;
        } else {
            this.fillX = FILL_NONE;
        }
    }

    public int getFillY() {
        return fillY;
    }

    public AlignLayoutParam setFillY(int fill) {
        this.fillY = fill;
        return this;
    }

    public void parseFillY(String fill) {
        if ("warp".equalsIgnoreCase(fill)) {
            this.fillY = FILL_WARP;
        } else {
            this.fillY = FILL_NONE;
        }
    }

    public AlignLayoutParam setFill(int fill) {
        this.fillX = fill;
        this.fillY = fill;
        return this;
    }

    public void parseFill(String fill) {
        if ("warp".equalsIgnoreCase(fill)) {
            this.fillX = FILL_WARP;
            this.fillY = FILL_WARP;
        } else {
            this.fillX = FILL_NONE;
            this.fillY = FILL_NONE;
        }
    }

    /**
     * Overrides the base getter so layout uses a derived size: with FILL_NONE an explicit width
     * above 0 wins, otherwise the view's current width is used; a fill code other than the two
     * constants gives 0.
     */
    public int getWidth() {
        switch (fillX) {
            case FILL_NONE:
                return getResolvedWidth();
            case FILL_WARP:
                return view.getWidth();
        }
        return 0;
    }

    public int getHeight() {
        switch (fillY) {
            case FILL_NONE:
                return getResolvedHeight();
            case FILL_WARP:
                return view.getHeight();
        }
        return 0;
    }


    /**
     * The key "border" sets the anchor. Margin values go through Integer.parseInt, so non-numeric
     * text throws NumberFormatException and leaves the margins unchanged. Returns true for keys
     * handled here and the base result otherwise.
     */
    public boolean setAttribute(String key, String value) {
        if ("border".equalsIgnoreCase(key)) {
            parseAlign(value);
        } else if ("fill_x".equalsIgnoreCase(key)) {
            parseFillX(value);
        } else if ("fill_y".equalsIgnoreCase(key)) {
            parseFillY(value);
        } else if ("fill".equalsIgnoreCase(key)) {
            parseFill(value);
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

    public void doLayout(int x1, int y1, int x2, int y2) {
        if (view == null) {
            return;
        }

        // Integer midpoints round toward zero, e.g. 0 and 201 give 100.
        int xc = (x1 + x2) / 2;
        int yc = (y1 + y2) / 2;

        // Margins push inward from the edge the view is anchored to, and a centred axis ignores
        // them. Example: box 0,0 to 200,100, ALIGN_RIGHT_BOTTOM, margin 10, size 50 by 20 gives
        // 200-10-50=140 and 100-10-20=70, so bounds 140,70 to 190,90. ALIGN_CENTER_CENTER gives
        // 100-25=75 and 50-10=40. An anchor code outside 1 to 9 places nothing.
        switch (align) {
            case ALIGN_LEFT_TOP:
                placeView(view, x1 + marginX, y1 + marginY);
                break;
            case ALIGN_LEFT_CENTER:
                placeView(view, x1 + marginX, yc - getHeight() / 2);
                break;
            case ALIGN_LEFT_BOTTOM:
                placeView(view, x1 + marginX, y2 - marginY - getHeight());
                break;
            case ALIGN_RIGHT_TOP:
                placeView(view, x2 - marginX - getWidth(), y1 + marginY);
                break;
            case ALIGN_RIGHT_CENTER:
                placeView(view, x2 - marginX - getWidth(), yc - getHeight() / 2);
                break;
            case ALIGN_RIGHT_BOTTOM:
                placeView(view, x2 - marginX - getWidth(), y2 - marginY - getHeight());
                break;
            case ALIGN_CENTER_TOP:
                placeView(view, xc - getWidth() / 2, y1 + marginY);
                break;
            case ALIGN_CENTER_CENTER:
                placeView(view, xc - getWidth() / 2, yc - getHeight() / 2);
                break;
            case ALIGN_CENTER_BOTTOM:
                placeView(view, xc - getWidth() / 2, y2 - marginY - getHeight());
                break;
        }
    }

    /**
     * The right and bottom edges call getWidth and getHeight again, so under FILL_WARP the view
     * keeps the size it had from its previous layout.
     */
    private void placeView(View view, int x, int y) {
        if (view != null) {
            view.layout(x, y, x + getWidth(), y + getHeight());
        }
    }

}
