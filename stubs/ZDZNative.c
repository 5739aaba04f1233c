/*
 * Stand-in for the native image and surface library "ZDZNative", which is not part of this
 * project. It is a small working replacement with only the natives that the Java code calls:
 * ARGB images held in memory, copied into Bitmaps, and surface handlers that draw a Bitmap
 * scaled onto their SurfaceHolder's canvas.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

typedef struct {
	int used;
	int width;
	int height;
	jint *pixels;
} Image;

typedef struct {
	int used;
	int width;
	int height;
	jobject holder;
	jobject bitmap;
} Surface;

static Image *images;
static Surface *surfaces;
static int maxCount;

static Image *findImage(jint id)
{
	return (images && id >= 0 && id < maxCount && images[id].used) ? &images[id] : NULL;
}

static Surface *findSurface(jint id)
{
	return (surfaces && id >= 0 && id < maxCount && surfaces[id].used) ? &surfaces[id] : NULL;
}

static void freeSurface(JNIEnv *env, Surface *s)
{
	if (s->holder) (*env)->DeleteGlobalRef(env, s->holder);
	if (s->bitmap) (*env)->DeleteGlobalRef(env, s->bitmap);
	memset(s, 0, sizeof(Surface));
}

static jint callInt(JNIEnv *env, jobject obj, const char *name)
{
	jclass cls = (*env)->GetObjectClass(env, obj);
	return (*env)->CallIntMethod(env, obj, (*env)->GetMethodID(env, cls, name, "()I"));
}

JNIEXPORT void JNICALL Java_com_lorrevex_lib_ui_nav_ZDZNative_destoryLocal(JNIEnv *env, jclass cls)
{
	int i;
	for (i = 0; i < maxCount; i++) {
		if (images) free(images[i].pixels);
		if (surfaces) freeSurface(env, &surfaces[i]);
	}
	free(images);
	free(surfaces);
	images = NULL;
	surfaces = NULL;
	maxCount = 0;
}

JNIEXPORT jboolean JNICALL Java_com_lorrevex_lib_ui_nav_ZDZNative_initLocal(JNIEnv *env, jclass cls, jint count)
{
	Java_com_lorrevex_lib_ui_nav_ZDZNative_destoryLocal(env, cls);
	maxCount = count;
	images = calloc(count, sizeof(Image));
	surfaces = calloc(count, sizeof(Surface));
	return JNI_TRUE;
}

JNIEXPORT jint JNICALL Java_com_lorrevex_lib_ui_nav_ZDZNative_createImage(JNIEnv *env, jclass cls, jint width, jint height, jboolean transparent)
{
	int id, i;
	if (width <= 0 || height <= 0) return -1;
	for (id = 0; id < maxCount && images[id].used; id++);
	if (id >= maxCount) return -1;
	images[id].pixels = malloc(sizeof(jint) * width * height);
	if (!images[id].pixels) return -1;
	for (i = 0; i < width * height; i++) images[id].pixels[i] = transparent ? 0 : (jint) 0xFF000000;
	images[id].width = width;
	images[id].height = height;
	images[id].used = 1;
	return id;
}

JNIEXPORT jint JNICALL Java_com_lorrevex_lib_ui_nav_ZDZNative_getImageWidth(JNIEnv *env, jclass cls, jint id)
{
	Image *img = findImage(id);
	return img ? img->width : 0;
}

JNIEXPORT jint JNICALL Java_com_lorrevex_lib_ui_nav_ZDZNative_getImageHeight(JNIEnv *env, jclass cls, jint id)
{
	Image *img = findImage(id);
	return img ? img->height : 0;
}

JNIEXPORT void JNICALL Java_com_lorrevex_lib_ui_nav_ZDZNative_closeImage(JNIEnv *env, jclass cls, jint id)
{
	Image *img = findImage(id);
	if (img) {
		free(img->pixels);
		memset(img, 0, sizeof(Image));
	}
}

/* Copies the pixels that fit in both into the bitmap through Bitmap.setPixels. */
JNIEXPORT jobject JNICALL Java_com_lorrevex_lib_ui_nav_ZDZNative_image2Bitmap(JNIEnv *env, jclass cls, jint id, jobject bitmap)
{
	Image *img = findImage(id);
	jint w, h;
	jintArray array;
	if (!img || !bitmap) return bitmap;
	w = callInt(env, bitmap, "getWidth");
	h = callInt(env, bitmap, "getHeight");
	if (w > img->width) w = img->width;
	if (h > img->height) h = img->height;
	array = (*env)->NewIntArray(env, img->width * h);
	(*env)->SetIntArrayRegion(env, array, 0, img->width * h, img->pixels);
	(*env)->CallVoidMethod(env, bitmap, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, bitmap), "setPixels", "([IIIIIII)V"),
			array, 0, img->width, 0, 0, w, h);
	(*env)->DeleteLocalRef(env, array);
	return bitmap;
}

JNIEXPORT jint JNICALL Java_com_lorrevex_lib_ui_nav_ZDZNative_createSurfaceHandler(JNIEnv *env, jclass cls, jobject view, jobject holder)
{
	int id;
	for (id = 0; id < maxCount && surfaces[id].used; id++);
	if (id >= maxCount) return -1;
	surfaces[id].used = 1;
	surfaces[id].holder = (*env)->NewGlobalRef(env, holder);
	surfaces[id].width = callInt(env, view, "getWidth");
	surfaces[id].height = callInt(env, view, "getHeight");
	return id;
}

JNIEXPORT void JNICALL Java_com_lorrevex_lib_ui_nav_ZDZNative_closeSurfaceHandler(JNIEnv *env, jclass cls, jint id)
{
	Surface *s = findSurface(id);
	if (s) freeSurface(env, s);
}

JNIEXPORT jint JNICALL Java_com_lorrevex_lib_ui_nav_ZDZNative_getSurfaceWidth(JNIEnv *env, jclass cls, jint id)
{
	Surface *s = findSurface(id);
	return s ? s->width : 0;
}

JNIEXPORT jint JNICALL Java_com_lorrevex_lib_ui_nav_ZDZNative_getSurfaceHeight(JNIEnv *env, jclass cls, jint id)
{
	Surface *s = findSurface(id);
	return s ? s->height : 0;
}

JNIEXPORT void JNICALL Java_com_lorrevex_lib_ui_nav_ZDZNative_changeSurfaceHandler(JNIEnv *env, jclass cls, jint id, jint width, jint height)
{
	Surface *s = findSurface(id);
	if (s) {
		s->width = width;
		s->height = height;
	}
}

JNIEXPORT void JNICALL Java_com_lorrevex_lib_ui_nav_ZDZNative_setSurfaceBitmap(JNIEnv *env, jclass cls, jint id, jobject bitmap)
{
	Surface *s = findSurface(id);
	if (!s) return;
	if (s->bitmap) (*env)->DeleteGlobalRef(env, s->bitmap);
	s->bitmap = bitmap ? (*env)->NewGlobalRef(env, bitmap) : NULL;
}

/* Locks the holder's canvas, draws the bitmap scaled to the surface and posts the canvas. */
JNIEXPORT void JNICALL Java_com_lorrevex_lib_ui_nav_ZDZNative_updateSurfaceHandler(JNIEnv *env, jclass cls, jint id)
{
	Surface *s = findSurface(id);
	jclass holderClass, canvasClass;
	jobject canvas;
	if (!s) return;
	holderClass = (*env)->GetObjectClass(env, s->holder);
	canvas = (*env)->CallObjectMethod(env, s->holder,
			(*env)->GetMethodID(env, holderClass, "lockCanvas", "()Landroid/graphics/Canvas;"));
	if ((*env)->ExceptionCheck(env) || !canvas) return;
	canvasClass = (*env)->GetObjectClass(env, canvas);
	if (s->bitmap) {
		jint w = callInt(env, s->bitmap, "getWidth");
		jint h = callInt(env, s->bitmap, "getHeight");
		if (w > 0 && h > 0) {
			(*env)->CallIntMethod(env, canvas, (*env)->GetMethodID(env, canvasClass, "save", "()I"));
			(*env)->CallVoidMethod(env, canvas, (*env)->GetMethodID(env, canvasClass, "scale", "(FF)V"),
					(jfloat) s->width / w, (jfloat) s->height / h);
			(*env)->CallVoidMethod(env, canvas,
					(*env)->GetMethodID(env, canvasClass, "drawBitmap", "(Landroid/graphics/Bitmap;FFLandroid/graphics/Paint;)V"),
					s->bitmap, 0.0f, 0.0f, NULL);
			(*env)->CallVoidMethod(env, canvas, (*env)->GetMethodID(env, canvasClass, "restore", "()V"));
		}
	}
	(*env)->CallVoidMethod(env, s->holder,
			(*env)->GetMethodID(env, holderClass, "unlockCanvasAndPost", "(Landroid/graphics/Canvas;)V"), canvas);
}
