/*
 * Converts Android bitmaps to and from drawables, PNG or JPEG bytes, Base64 text and resources. It
 * also derives new bitmaps by scaling, rotating, rounding corners or adding a fading reflection.
 * Every transform leaves its input untouched and returns a new Bitmap drawn through a Matrix or a
 * Canvas. Encoding failures are logged rather than thrown. The release helpers detach or recycle
 * images and request garbage collection.
 */
package app.net;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片工具
 */
public class ImageUtil {
	/**
	 * Prefixes for data URIs; the Base64 methods here return bare Base64 without them, so callers
	 * prepend one when needed.
	 */
	public static final String DATA_PNG_PREFIX = "data:image/png;base64,";
	public static final String DATA_JPEG_PREFIX = "data:image/jpeg;base64,";
	
	/**
	 * 从Bitmap得到Drawable对象
	 * @param bitmap
	 * @return
	 */
	public static Drawable toDrawable(Bitmap bitmap){
		return new BitmapDrawable(bitmap);
	}
	
	/**
	 * 从Drawable得到Bitmap对象
	 * @param drawable
	 * @return
	 */
	public static Bitmap toBitmap(Drawable drawable){
		// Size comes from the drawable's intrinsic dimensions; non-opaque drawables get ARGB_8888
		// to keep alpha, and opaque ones get the smaller RGB_565.
		Bitmap bitmap = Bitmap.createBitmap(
				drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight(),
				drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		// A drawable paints only within its bounds, so they must cover the whole bitmap before
		// draw.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		return bitmap;
	}
	
	/**
	 * 得到PNG字节
	 * @param bitmap
	 * @return
	 */
	public static byte[] toPngBytes(Bitmap bitmap){
		ByteArrayOutputStream bytesStream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality of 100 is ignored.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytesStream);
		return bytesStream.toByteArray();
	}
	
	/**
	 * 根据资源标识获取
	 * @param activity
	 * @param resId
	 * @return
	 */
	public static Bitmap decodeResource(Activity activity, int resId){
		return BitmapFactory.decodeResource(activity.getResources(), resId );
	}
	
	/**
	 * 根据资源获取
	 * @param context
	 * @param resId
	 * @return
	 */
	public static Bitmap decodeResource(Context context, int resId){
		return BitmapFactory.decodeResource(context.getResources(), resId );
	}
	
	/**
	 * 根据字节数据得到对象
	 * @param bytes
	 * @return
	 */
	public static Bitmap decodeBytes(byte[] bytes){
		Bitmap bitmap = null;
		// An empty array returns null without decoding, and undecodable bytes also yield null from
		// BitmapFactory.
		if(bytes.length != 0){
			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		}
		return bitmap;
	}
	
	/**
	 * 根据流得到对象
	 * @param input
	 * @return
	 */
	public static Bitmap decodeStream(InputStream input){
		Bitmap bitmap = null;
		if(input != null){
			bitmap = BitmapFactory.decodeStream(input);
		}
		return bitmap;
	}
	
	/**
	 * 转换PNG的Base64
	 * @param bitmap
	 * @return
	 */
	public static String toPngBase64(Bitmap bitmap){
		StringBuffer buff = new StringBuffer();
		
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			// Closing a ByteArrayOutputStream leaves its data intact, so toByteArray still works
			// after close.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
			bos.flush();
			bos.close();
			buff.append(Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP));
		} catch(Exception ex){
			Log.e("ImageTool", "save bitmap png base64 failed!", ex);
		} finally {
			try {
				bos.close();
			} catch (IOException ex) {}
		}
		
		// If compression throws, nothing was appended and the empty string is returned.
		return buff.toString();
	}
	
	/**
	 * 转换JPEG的Base64
	 * @param bitmap
	 * @param quality 质量 0-100
	 * @return
	 */
	public static String toJpegBase64(Bitmap bitmap, int quality){
		StringBuffer buff = new StringBuffer();
		
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
			bos.flush();
			bos.close();
			buff.append(Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP));
		} catch(Exception ex){
			Log.e("ImageTool", "save bitmap jpeg base64 failed!", ex);
		} finally {
			try {
				bos.close();
			} catch (IOException ex) {}
		}
		
		return buff.toString();
	}
	
	/**
	 * 从Base64转换
	 * @param base64
	 * @return
	 */
	public static Bitmap fromBase64(String base64){
		// Expects plain Base64 as the encoders above produce; the result is null when the bytes
		// are not an image.
		byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}
    
	/**
	 * 缩放图片到指定尺寸
	 * @param origin 原图
	 * @param newWidth 新宽度
	 * @param newHeight 新高度
	 * @return 新的bitmap
	 */
    public static Bitmap scale(Bitmap origin, int newWidth, int newHeight){
        int width = origin.getWidth();
        int height = origin.getHeight();

        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        // Separate factors allow a change of aspect ratio: 200x100 scaled to 100x100 gives 0.5
        // horizontally and 1.0 vertically.
        float scaleHeight = ((float) newHeight) / height;

        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        // 得到新的图片
        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
    }

    /**
     * 旋转图片
     * @param origin
     * @param degree
     * @return
     */
    public static Bitmap rotate(Bitmap origin, float degree){
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // The new bitmap takes the rotated bounds, e.g. 90 degrees turns 200x100 into 100x200;
        // filtering is off.
        return Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, false);
    }
    
    /**
     * 圆角图片
     * @param origin 原图
     * @param pixels 圆角半径
     * @return BitMap
     */
    public static Bitmap roundCorners(Bitmap origin, float pixels){
        if (origin == null) {
            return null;
        }
        
        int width = origin.getWidth();
        int height = origin.getHeight();

        // ARGB_8888 keeps the alpha channel needed for transparent corners.
        Bitmap round = Bitmap.createBitmap(width, height, Config.ARGB_8888);
        Canvas canvas = new Canvas(round);

        int color = 0xff424242;
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, width, height);
        RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // Draws the mask, an opaque rounded rectangle with radius pixels on both axes; only its
        // alpha matters, not the gray color.
        canvas.drawRoundRect(rectF, pixels, pixels, paint);

        // SRC_IN keeps the source only where the mask is opaque, so the corners outside the
        // rounded rectangle stay transparent.
        paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
        canvas.drawBitmap(origin, rect, rect, paint);

        return round;
    }
    
    /**
     * 生成带倒影的图片
     * @param origin
     * @return
     */
    public static Bitmap reflect(Bitmap origin) {
        if (origin == null) {
            return null;
        }
        
        final int reflectionGap = 4;

        int width = origin.getWidth();
        int height = origin.getHeight();

        Matrix matrix = new Matrix();
        // Flips vertically; the reflection is the lower half, e.g. rows 50 to 99 of a
        // 100-pixel-high image, mirrored.
        matrix.preScale(1, -1);

        Bitmap reflection = Bitmap.createBitmap(origin, 0, height / 2, width, height / 2, matrix, false);

        // Height grows by half: 100 becomes 150, and integer division makes 101 become 151.
        Bitmap totalReflection = Bitmap.createBitmap(width, (height + height / 2), Config.ARGB_8888);
        Canvas canvas = new Canvas(totalReflection);
        canvas.drawBitmap(origin, 0, 0, null);
        Paint defaultPaint = new Paint();
        // Fills the 4-pixel gap below the original with the default paint.
        canvas.drawRect(0, height, width, height + reflectionGap, defaultPaint);

        canvas.drawBitmap(reflection, 0, height + reflectionGap, null);

        Paint paint = new Paint();
        LinearGradient shader = new LinearGradient(0, origin.getHeight(), 0,
                totalReflection.getHeight() + reflectionGap, 0x70ffffff, 0x00ffffff, TileMode.CLAMP);
        paint.setShader(shader);
        // DST_IN multiplies what is already drawn by the gradient's alpha, fading the gap and the
        // reflection from 0x70 alpha to fully transparent.
        paint.setXfermode(new PorterDuffXfermode(Mode.DST_IN));
        canvas.drawRect(0, height, width, totalReflection.getHeight()
                + reflectionGap, paint);

        return totalReflection;
    }
    
	
	/**
	 * 回收图片
	 * @param drawable
	 */
	public static void releaseDrawable(Drawable drawable) {
        try {
			if (drawable != null) {
		        // Clearing the callback detaches the drawable from the view that would redraw it.
		        drawable.setCallback(null);
		        // System.gc() is only a request.
		        System.gc();
		    }
		} catch (Exception e) {
			Log.e("ImageTool", "destory drawable failed!", e);
		}
    }

	/**
	 * 回收图片
	 * @param bitmap
	 */
    public static void recycleBitmap(Bitmap bitmap) {
    	try {
    		if (bitmap != null) {
    			// A recycled bitmap can no longer be drawn or read, so callers must drop every
    			// reference first.
    			bitmap.recycle();
    			System.gc();
    		}
		} catch (Exception e) {
			Log.e("ImageTool", "destory bitmap failed!", e);
		}
    }
}
