/*
 * Custom view that draws an integer as a right-aligned row of digit bitmaps, with an optional
 * symbol bitmap at the far right. Callers fill the digit list, then set the value, sizes and
 * padding through chained setters that return the view. onDraw turns the value into text and
 * places bitmaps from the right edge leftwards, centring each one vertically. Sizes left at zero
 * are taken on the first draw from the first digit bitmap and from the symbol bitmap. The setters
 * do not invalidate the view, so a change shows only after a redraw, such as one from refreshUI.
 */
package app.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class BitmapDigitView extends NamedView
{
	private int digitValue;
	/**
	 * Raw list of Bitmap, cast on each read.
	 */
	private List digitBitmaps = new ArrayList();
	private Rect drawRect = new Rect();
	private Bitmap symbolBitmap;
	private int digitSpacing;
	private int digitWidth;
	private int digitHeight;
	private int symbolWidth;
	private int symbolHeight;
	private int topPadding;
	private int rightPadding;
	public BitmapDigitView(Context context) 
	{
		super(context);
	}
	public BitmapDigitView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	public BitmapDigitView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
	}
	protected void onDraw(Canvas canvas)
	{
		// Example: 1205 gives the text "1205", and the loop below draws 5, 0, 2, 1 from right to
		// left.
		String text = digitValue+"";
		int len = text.length();
		int x ;
		int w = this.getWidth();
		int h = this.getHeight();
		// A size is filled in only while it is zero. After that it is kept, so later bitmaps of
		// another size are scaled into the first size by drawBitmap's destination rectangle.
		if(symbolWidth==0||symbolHeight==0)
		{
			if(symbolBitmap!=null)
			{
				symbolWidth = symbolBitmap.getWidth();
				symbolHeight = symbolBitmap.getHeight(); 
			}
		}
		if(digitWidth==0||digitHeight==0)
		{
			if(digitBitmaps.size()>0)
			{
				digitWidth = ((Bitmap)digitBitmaps.get(0)).getWidth();
				digitHeight = ((Bitmap)digitBitmaps.get(0)).getHeight();
			}
		}
		// draw from the right edge leftwards: symbol first, then the digits
		x = w - rightPadding;
		if(symbolBitmap!=null)
		{
			drawRect.left = x-symbolWidth;
			// Centres within the height left after padding top and bottom; e.g. h=100,
			// topPadding=10, symbolHeight=40 gives top = 10 + (80-40)/2 = 30.
			drawRect.top = topPadding + (h-topPadding*2 - this.symbolHeight)/2;
			drawRect.right = x;
			drawRect.bottom = drawRect.top + symbolHeight;
			canvas.drawBitmap(symbolBitmap, null, drawRect,null);
			// Moves the cursor left past the symbol and one spacing gap.
			x -= symbolWidth+digitSpacing;
		}
		
		for(int i=len-1; i>=0; i--)
		{
			// Each character indexes digitBitmaps, so the list must hold the bitmaps for 0 to 9 in
			// that order. A negative value's minus sign has no bitmap and is not drawn.
			if(text.charAt(i)=='-')continue;
			int di = text.charAt(i)- '0';
			Bitmap bmp = (Bitmap)digitBitmaps.get(di);
			drawRect.left = x-digitWidth ;
			drawRect.top = topPadding + (h-topPadding*2 - digitHeight)/2;
			drawRect.right = x;
			drawRect.bottom = drawRect.top + digitHeight;
			canvas.drawBitmap(bmp, null, drawRect,null);
			// E.g. w=200, rightPadding=0, no symbol, digitWidth=20, spacing=2: the digits occupy
			// 180-200, 158-178 and 136-156.
			x -= digitWidth+digitSpacing;
		}	
	}
	public int getDigitValue()
	{
		return digitValue;
	}
	public BitmapDigitView setDigitValue(int digitValue)
	{
		this.digitValue = digitValue;
		return this;
	}
	public Bitmap getSymbolBitmap()
	{
		return symbolBitmap;
	}
	public BitmapDigitView setSymbolBitmap(Bitmap symbolBitmap)
	{
		this.symbolBitmap = symbolBitmap;
		return this;
	}
	
	public BitmapDigitView clearDigitBitmaps()
	{
		digitBitmaps.clear();
		return this;
	}
	public BitmapDigitView addDigitBitmap(Bitmap bmp)
	{
		digitBitmaps.add(bmp);
		return this;
	}
	public List getDigitBitmaps()
	{
		return digitBitmaps;
	}
	public int getDigitWidth() 
	{
		return digitWidth;
	}
	public BitmapDigitView setDigitWidth(int digitWidth) 
	{
		this.digitWidth = digitWidth;
		return this;
	}
	public int getDigitHeight() 
	{
		return digitHeight;
	}
	public BitmapDigitView setDigitHeight(int digitHeight) 
	{
		this.digitHeight = digitHeight;
		return this;
	}	
	public BitmapDigitView setDigitSize(int w,int h) 
	{
		this.digitWidth = w;
		this.digitHeight = h;
		return this;
	}
	public int getSymbolWidth() 
	{
		return symbolWidth;
	}
	public BitmapDigitView setSymbolWidth(int symbolWidth) 
	{
		this.symbolWidth = symbolWidth;
		return this;
	}
	public int getSymbolHeight() 
	{
		return symbolHeight;
	}
	public BitmapDigitView setSymbolHeight(int symbolHeight) 
	{
		this.symbolHeight = symbolHeight;
		return this;
	}	
	public BitmapDigitView setSymbolSize(int w,int h) 
	{
		this.symbolWidth = w;
		this.symbolHeight = h;
		return this;
	}
	public int getDigitSpacing() 
	{
		return digitSpacing;
	}
	public BitmapDigitView setDigitSpacing(int digitSpacing) 
	{
		this.digitSpacing = digitSpacing;
		return this;
	}
	public int getRightPadding() 
	{
		return rightPadding;
	}
	/**
	 * Sets right and top padding together; top padding is applied both above and below when
	 * centring.
	 */
	public BitmapDigitView setPadding(int padding) 
	{
		this.rightPadding = this.topPadding = padding;
		return this;
	}
	public int getRightInset() 
	{
		return rightPadding;
	}
	public BitmapDigitView setRightPadding(int rightPadding) 
	{
		this.rightPadding = rightPadding;
		return this;
	}
	public int getTopPadding() 
	{
		return topPadding;
	}
	public BitmapDigitView setTopPadding(int topPadding) 
	{
		this.topPadding = topPadding;
		return this;
	}
	
	
}
