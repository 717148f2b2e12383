/*
 * Wraps the Universal Image Loader singleton to fetch images by URL and place them on ImageViews
 * or view backgrounds. It also offers bitmap helpers for rotation, center cropping, rounded
 * masking, blurring, average colour and saturation. init must run once before any load or cache
 * call, since every other loader call goes through ImageLoader.getInstance(). Each Load* method
 * rejects an empty URL, starts a request whose form depends on the shared isAllDifferent flag, and
 * passes a listener that may round, border or blur the finished bitmap before putting it on the
 * view. The helpers further down work on a Bitmap or Drawable directly and do not use the loader.
 */
package com.jalridex.olislibrary_v3.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.jalridex.olislibrary_v3.tool.JAVATool;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ImageTool {

    /**
     * Duration in milliseconds passed to FadeInBitmapDisplayer.animate when a caller asks for
     * animation.
     */
    private static final int FADE_ANIMATION_TIME = 300;
    /**
     * Width and height of the decode target used when isAllDifferent is true, so those requests
     * decode toward a 300×300 cropped area.
     */
    private static final int ImageSize_WH = 300;
    /**
     * Process-wide switch read by every Load* method at call time; changing it affects all later
     * requests from anywhere in the app, not only the caller's.
     */
    private static boolean isAllDifferent = true;

    public static void setIsAllDifferent(boolean isAllDifferent){
        ImageTool.isAllDifferent = isAllDifferent;
    }

    /**
     * Sets the defaults for every request: ARGB_8888 decoding with memory and disk caching on.
     * None of the Load* methods pass their own options, so these defaults apply to all of them. It
     * must be called before any other loader call here, or the loader throws IllegalStateException
     * as unconfigured.
     */
    public static void init(Context context) {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .cacheInMemory(true)
                .cacheOnDisk(true).build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(defaultOptions)
                .imageDecoder(new BaseImageDecoder(false) {
                    // Every stream the decoder opens goes through JpegClosedInputStream; a null
                    // stream from the downloader is passed on as null rather than wrapped.
                    @Override
                    protected InputStream getImageStream(ImageDecodingInfo imageDecodingInfo) throws IOException {
                        InputStream stream = imageDecodingInfo.getDownloader().getStream(imageDecodingInfo.getImageUri(),
                                imageDecodingInfo.getExtraForDownloader());

                        return stream == null ? null : new JpegClosedInputStream(stream);

                    }

                    // Appends a JPEG end-of-image marker (0xFF 0xD9) once the wrapped stream ends
                    class JpegClosedInputStream extends InputStream {
                        private static final int JPEG_EOI_1 = 0xFF;
                        private static final int JPEG_EOI_2 = 0xD9;
                        /**
                         * The wrapper owns the wrapped stream: close() closes it.
                         */
                        private final InputStream inputStream;
                        /**
                         * Counts reads past the end of the wrapped stream: 0xFF for the first
                         * extra byte, 0xD9 for the second, then the end.
                         */
                        private int bytesPastEnd;
                        JpegClosedInputStream(InputStream inputStream) {
                            this.inputStream = inputStream;
                            bytesPastEnd = 0;
                        }
                        /**
                         * Only the single-byte read is overridden, so InputStream's inherited bulk
                         * reads fetch through this method one byte at a time and also receive the
                         * two appended bytes. The bytes are added after any stream that ends,
                         * complete or not.
                         */
                        @Override
                        public int read() throws IOException {
                            // Once the wrapped stream ends, the next two reads return 0xFF and
                            // 0xD9, then -1. A truncated JPEG thus always sees an end-of-image
                            // marker.
                            int val = inputStream.read();
                            if (val == -1 && bytesPastEnd < 2) {
                                if (bytesPastEnd > 0) {
                                    val = JPEG_EOI_2;
                                }
                                else {
                                    val = JPEG_EOI_1;
                                }
                                bytesPastEnd++;
                            }
                            return val;
                        }
                        @Override
                        public void close() throws IOException {
                            inputStream.close();
                        }
                    }
                }).build();

        ImageLoader.getInstance().init(config);
    }

    /**
     * The same singleton that init configures, for callers needing loader features not wrapped
     * here.
     */
    public static ImageLoader getInstance() {
        return ImageLoader.getInstance();
    }

    /**
     * 清除快取(SD卡記憶體)
     */
    public static void clearCache(){
        // Drops every entry in both caches, so later loads fetch each image again from its source.
        ImageTool.getInstance().getMemoryCache().clear();
        ImageTool.getInstance().getDiskCache().clear();
    }

    /**
     * Removes the memory entries whose keys start with this URI, which covers each decoded size of
     * it, and the one disk file for it.
     */
    public static void clearCache(String uri){
        MemoryCacheUtils.removeFromCache(uri, ImageTool.getInstance().getMemoryCache());
        DiskCacheUtils.removeFromCache(uri, ImageTool.getInstance().getDiskCache());
    }

    /**
     * 取得 FB 的圖示網址
     * @param facebookId : FB 使用者 ID
     * @param width : 寬度
     * @param height : 高度
     * @return 圖示網址
     */
    public static String getFBImageUrl(String facebookId, int width, int height){
        // No request is made here; the returned string is passed to a Load* method like any other
        // URL.
        return "http://graph.facebook.com/" + facebookId + "/picture?width=" + width + "&height=" + height;
    }

    //*****************
    //圖片載入處理
    //******************

    public static void LoadImage(ImageView imageView,String url){
        // Loads without the fade-in animation.
        LoadImage(imageView,url,false);
    }

    /**
     * 圖片載入 與 顯示
     * @param imageView : 要顯示的視圖
     * @param url : 圖片的網址
     */
    public static void LoadImage(ImageView imageView,String url,boolean isHaveAnimation){

        // With an empty URL nothing is requested and the view keeps its current image.
        if(JAVATool.isStringEmpty(url)){
            return;
        }

        // When true, the request uses a NonViewAware with no URI and a 300×300 crop target, so the
        // loader decodes toward that size; when false, loadImage lets the loader pick the target
        // size from its configuration. The ImageView is never handed to the loader in either
        // branch, so the listener alone sets the bitmap.
        if(isAllDifferent){
            ImageLoader.getInstance().displayImage(url,new NonViewAware(new ImageSize(ImageSize_WH,ImageSize_WH), ViewScaleType.CROP),getLoadImageListener(imageView,isHaveAnimation));
        }else{
            ImageLoader.getInstance().loadImage(url, getLoadImageListener(imageView, isHaveAnimation));
        }
    }

    /**
     * Failures and cancellations fall to SimpleImageLoadingListener's empty defaults, so on those
     * the view is left unchanged.
     */
    private static SimpleImageLoadingListener getLoadImageListener(final ImageView imageView,final boolean isHaveAnimation){

        return new SimpleImageLoadingListener(){
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                // A null view still lets the load run and fill the caches; only the display step
                // is skipped.
                if(imageView != null){
                    imageView.setImageBitmap(loadedImage);

                    if(isHaveAnimation){
                        // The fade runs after the bitmap is set, so the new image is what fades
                        // in.
                        FadeInBitmapDisplayer.animate(imageView, FADE_ANIMATION_TIME);
                    }
                }
            }
        };
    }


    /**
     * 圖片載入 與 顯示
     * @param url : 圖片的網址
     */
    public static void LoadBackImage(final Context context,final View mView,String url){
        // Sets the background without blur.
        LoadBackImage(context,mView,url,false);
    }

    public static void LoadBackImage(final Context context,final View mView,String url,final boolean isBlur){

        if(JAVATool.isStringEmpty(url)){
            return;
        }

        // Same branching on isAllDifferent as LoadImage.
        if(isAllDifferent){
            ImageLoader.getInstance().displayImage(url, new NonViewAware(new ImageSize(ImageSize_WH,ImageSize_WH),ViewScaleType.CROP), getLoadBackImageListener(context, mView, isBlur));
        }else{
            ImageLoader.getInstance().loadImage(url, getLoadBackImageListener(context, mView, isBlur));
        }
    }

    /**
     * context is used for the blur and to wrap the bitmap in a BitmapDrawable with the app's
     * resources, so the drawable follows their screen density.
     */
    private static SimpleImageLoadingListener getLoadBackImageListener(final Context context, final View mView,final boolean isBlur){

        return new SimpleImageLoadingListener(){
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                if(mView != null){
                    // setBackground exists only from API 16 (JELLY_BEAN); older devices use
                    // setBackgroundDrawable.
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
                        // With isBlur the background is the downscaled, blurred copy from
                        // blurBitmap (half size by default), which the view stretches to fill;
                        // otherwise the loaded bitmap is used as is.
                        mView.setBackgroundDrawable(ImageTool.Bitmap2Drawable(context,(isBlur ? ImageTool.blurBitmap(context,loadedImage) : loadedImage)));
                    }else{
                        mView.setBackground(ImageTool.Bitmap2Drawable(context, (isBlur ? ImageTool.blurBitmap(context, loadedImage) : loadedImage)));
                    }
                }
            }
        };
    }

    /**
     * 圓形圖片
     * @param imageView : 要顯示的視圖
     * @param url : 圖片的網址
     * @param round : 圓角值
     */
    public static void LoadCircleImage(ImageView imageView, String url, int round){
        // round is a corner radius in pixels: on a square bitmap a radius of at least half the
        // side gives a full circle, smaller values give rounded corners.
        LoadCircleImage(imageView,url,round,false);
    }

    public static void LoadCircleImage(ImageView imageView, String url,int round,boolean isHaveAnimation){

        if(JAVATool.isStringEmpty(url)){
            return;
        }

        if(isAllDifferent){
            ImageLoader.getInstance().displayImage(url, new NonViewAware(new ImageSize(ImageSize_WH,ImageSize_WH),ViewScaleType.CROP), getLoadCircleImageListener(imageView, round, isHaveAnimation));
        }else{
            ImageLoader.getInstance().loadImage(url, getLoadCircleImageListener(imageView, round, isHaveAnimation));
        }
    }

    /**
     * The rounding runs in the callback and makes a new ARGB_8888 bitmap the size of the loaded
     * one; the cached copy stays unrounded, so the same URL can be shown with other radii.
     */
    private static SimpleImageLoadingListener getLoadCircleImageListener(final ImageView imageView, final int round,final boolean isHaveAnimation){

        return new SimpleImageLoadingListener(){
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                if(imageView != null){
                    imageView.setImageBitmap(getRoundedShape(loadedImage, round));
                    if(isHaveAnimation){
                        FadeInBitmapDisplayer.animate(imageView, FADE_ANIMATION_TIME);
                    }
                }
            }
        };
    }

    public static void LoadBorderCircleImage(ImageView imageView, String url,int round,int strokeColor,float strokeWidth){
        // Loads the bordered image without the fade-in animation.
        LoadBorderCircleImage(imageView,url,round,strokeColor,strokeWidth,false);
    }

    public static void LoadBorderCircleImage(ImageView imageView, String url,int round,int strokeColor,float strokeWidth,boolean isHaveAnimation){

        if(JAVATool.isStringEmpty(url) ){
            return;
        }

        if(isAllDifferent){
            ImageLoader.getInstance().displayImage(url, new NonViewAware(new ImageSize(ImageSize_WH,ImageSize_WH),ViewScaleType.CROP), getLoadBorderCircleImageListener(imageView, round, strokeColor, strokeWidth, isHaveAnimation));
        }else{
            ImageLoader.getInstance().loadImage(url, getLoadBorderCircleImageListener(imageView, round, strokeColor, strokeWidth, isHaveAnimation));
        }
    }

    /**
     * strokeColor is an ARGB colour int; strokeWidth is scaled by getRoundedShapeWithBorder, not
     * used as given.
     */
    private static SimpleImageLoadingListener getLoadBorderCircleImageListener(final ImageView imageView, final int round,final int strokeColor,final float strokeWidth,final boolean isHaveAnimation){

        return new SimpleImageLoadingListener(){
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                if(imageView != null){
                    imageView.setImageBitmap(getRoundedShapeWithBorder(loadedImage, round, strokeColor, strokeWidth));
                    if(isHaveAnimation){
                        FadeInBitmapDisplayer.animate(imageView, FADE_ANIMATION_TIME);
                    }
                }
            }
        };
    }

    //*******************
    //圖片的產生、編輯與計算
    //*******************

    /**
     * 調整圖片的方向。返回新生成的图片。
     *
     * @param bm            要调整的图片
     * @param imagePath     图片路径
     * @return image        调整方向后的图片
     */
    public static Bitmap restoreImageOrientation(Bitmap bm, String imagePath) {
        // Stays 0 for any orientation other than the three rotations, including mirrored ones, so
        // those bitmaps come back unrotated.
        int angle = 0;
        try {
            // imagePath must point to the file the bitmap was decoded from, because the bitmap
            // itself carries no EXIF data.
            File file = new File(imagePath);
            ExifInterface exifInterface = new ExifInterface(file.getAbsolutePath());
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            // Example: ORIENTATION_ROTATE_90 turns a 400×300 bitmap clockwise into a 300×400 one.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    angle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    angle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    angle = 270;
                    break;
            }

            Matrix matrix = new Matrix();
            matrix.postRotate(angle);
            // filter true smooths the rotated pixels; bm itself is not modified.
            return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bm;
    }

    /**
     * 取得圖形依最大邊縮放的最大尺寸 (自動重中心點切割處理 顯示圖片最大尺寸)
     * @param bitmap : 原始圖形
     * @param dstWidth : 目標寬度
     * @param dstHeight : 目標高度
     * @return 切割後的圖形
     */
    public static Bitmap scaleCenterCrop(Bitmap bitmap, int dstWidth, int dstHeight) {
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();

        float widthDif;
        float heightDif;
        // The larger of the two ratios makes the scaled image cover the whole target and overflow
        // on one axis. Example: 400×200 into 100×100 gives max(0.25, 0.5) = 0.5, so 200×100.
        float scaleTemp = Math.max(dstWidth / w, dstHeight / h);
        w *= scaleTemp;
        h *= scaleTemp;
        // Negative offsets center the overflow: in the example widthDif = (100 − 200) / 2 = −50,
        // so the rect is (−50, 0, 150, 100) and the middle 100 columns land on the canvas while
        // the rest are clipped.
        widthDif = (dstWidth - w) / 2.0f;
        heightDif = (dstHeight - h) / 2.0f;
        RectF rectemp = new RectF(widthDif, heightDif, w + widthDif, h + heightDif);
        // The target takes the source's config, so an RGB_565 source gives an RGB_565 result.
        Bitmap target = Bitmap.createBitmap(dstWidth, dstHeight, bitmap.getConfig());
        Canvas canvas = new Canvas(target);
        // A null source rect means the whole bitmap; a null paint draws without bitmap filtering.
        canvas.drawBitmap(bitmap, null, rectemp, null);

        return target;
    }

    /**
     * Masks the bitmap to a rounded rectangle of the same size, drawing a white mask and then the
     * source multiplied onto it.
     */
    public static Bitmap getRoundedShape(Bitmap scaleBitmapImage, int cornerRadiusPixels) {

        Bitmap targetBitmap = Bitmap.createBitmap(scaleBitmapImage.getWidth(),
                scaleBitmapImage.getHeight(), Bitmap.Config.ARGB_8888);

        if(targetBitmap != null){
            Canvas canvas = new Canvas(targetBitmap);
            Rect rect = new Rect(0, 0, scaleBitmapImage.getWidth(),  scaleBitmapImage.getHeight());
            RectF rectF = new RectF(rect);

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.WHITE);

            // Everything outside the rounded rect must stay at alpha 0, which the multiply step
            // relies on.
            canvas.drawARGB(0, 0, 0, 0);
            // Opaque white is the identity for MULTIPLY, so inside the mask the source keeps its
            // own colours.
            canvas.drawRoundRect(rectF, cornerRadiusPixels, cornerRadiusPixels, paint);

            // MULTIPLY gives alpha = source alpha × destination alpha, so pixels outside the mask
            // stay transparent and the anti-aliased mask edge fades the source smoothly.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
            // The same rect for source and destination draws the bitmap 1:1 with no scaling.
            canvas.drawBitmap(scaleBitmapImage, rect, rect, paint);
        }
        return targetBitmap;
    }

    /**
     * Applies the same rounded mask as getRoundedShape, then draws a ring in strokeColor on top.
     * The ring is a circle centered on the bitmap with radius half the width, so it lines up with
     * the mask only for square bitmaps whose corner radius is at least half the side.
     */
    public static Bitmap getRoundedShapeWithBorder(Bitmap scaleBitmapImage, int cornerRadiusPixels,int strokeColor,float strokeWidth) {

        Bitmap targetBitmap = Bitmap.createBitmap(scaleBitmapImage.getWidth(),
                scaleBitmapImage.getHeight(), Bitmap.Config.ARGB_8888);

        if(targetBitmap != null){
            Canvas canvas = new Canvas(targetBitmap);
            Rect rect = new Rect(0, 0, scaleBitmapImage.getWidth(),  scaleBitmapImage.getHeight());
            RectF rectF = new RectF(rect);

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.WHITE);

            canvas.drawARGB(0, 0, 0, 0);
            canvas.drawRoundRect(rectF, cornerRadiusPixels, cornerRadiusPixels, paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
            canvas.drawBitmap(scaleBitmapImage, rect, rect, paint);

            //Draw Border
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            // The stroke is centered on the circle and its outer half is dropped, so the visible
            // ring is 2 × strokeWidth thick; e.g. strokeWidth 3 gives a 12-pixel stroke and a
            // 6-pixel ring.
            paint.setStrokeWidth(strokeWidth*4);
            canvas.drawCircle(scaleBitmapImage.getWidth()/2,scaleBitmapImage.getHeight()/2,scaleBitmapImage.getWidth()/2.0F,paint);
        }else{
            return scaleBitmapImage;
        }

        return targetBitmap;
    }

    /**
     * Returns null for a null view or a view with no drawable; the drawable must be a
     * BitmapDrawable, as Drawable2Bitmap requires.
     */
    public static Bitmap ImageView2Bitmap(ImageView image){

        if(image == null){
            return null;
        }

        return Drawable2Bitmap(image.getDrawable());
    }

    public static Bitmap Drawable2Bitmap(Drawable mDrawable){

        if(mDrawable == null){
            return null;
        }

        // Any drawable other than a BitmapDrawable fails this cast with ClassCastException; the
        // bitmap returned is the one the drawable holds.
        return ((BitmapDrawable) mDrawable).getBitmap();
    }

    public static Drawable Bitmap2Drawable(Context context,Bitmap map){

        if(map == null){
            return null;
        }

        // context must be non-null whenever map is non-null.
        return new BitmapDrawable(context.getResources(), map);
    }

    /**
     * 模糊化
     * @param bitmap : 原始圖形
     * @return 模糊化後的圖形
     */
    public static Bitmap blurBitmap(Context context,Bitmap bitmap) {
        // Defaults to radius 15 applied to a half-size copy.
        return blurBitmap(context, bitmap, 15, 2);
    }

    /**
     * 模糊化
     * @param context : Context
     * @param bitmap : 原始圖形
     * @param radius : 模糊半徑
     * @param scaled : 縮小倍數
     * @return 模糊化後的圖形
     */
    public static Bitmap blurBitmap(Context context,Bitmap bitmap,int radius,int scaled) {

        // A null context or bitmap returns the input unchanged, possibly null, and skips the blur.
        if(context != null && bitmap != null){

            //Scale the bitmap down and create an empty output bitmap of the same scaled size
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / scaled, bitmap.getHeight() / scaled, true);
            Bitmap outputBitmap = Bitmap.createBitmap(scaledBitmap.getWidth(), scaledBitmap.getHeight(), Bitmap.Config.ARGB_8888);

            //Instantiate a new Renderscript
            RenderScript rs = RenderScript.create(context);

            //Create an Intrinsic Blur Script using the Renderscript
            ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

            //Create the Allocations (in/out) with the Renderscript and the in/out bitmaps
            Allocation allIn = Allocation.createFromBitmap(rs, scaledBitmap);
            // The output bitmap is ARGB_8888, the four 8-bit channels the U8_4 script element
            // expects.
            Allocation allOut = Allocation.createFromBitmap(rs, outputBitmap);

            //Set the radius of the blur
            blurScript.setRadius(radius);
            // RenderScript's intrinsic blur accepts radii above 0 up to 25; other values throw.
            blurScript.setInput(allIn);

            //Perform the Renderscript
            blurScript.forEach(allOut);
            //copy the output to the blurred bitmap
            allOut.copyTo(outputBitmap);

            //After finishing everything, we destroy the Renderscript.
            rs.destroy();

            // The input bitmap is not recycled; the caller keeps both.
            return outputBitmap;
        }else{
            return bitmap;
        }
    }

    /**
     * 取得圖形平均顏色
     * @param bitmap : 原始圖形
     * @return 平均顏色
     */
    public static int getAverageColor(final Bitmap bitmap){

        // -1 marks a null bitmap, the same value returned below for a fully transparent one.
        if(bitmap == null){
            return -1;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int size = width * height;
        int pixelColor;
        // All pixels are read at once, so memory grows with width × height: a 1000×1000 bitmap
        // needs a 4 MB int array.
        int[] pixels = new int[size];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

        long sumColorR = 0;
        long sumColorG = 0;
        long sumColorB = 0;
        long opaquePixelCount = 0;

        for (int i = 0; i < pixels.length; i++){
            pixelColor = pixels[i];
            int alpha = Color.alpha(pixelColor);
            // Only fully transparent pixels are skipped; semi-transparent ones count as much as
            // opaque ones.
            if (alpha != 0) {
                opaquePixelCount++;
                sumColorR += Color.red(pixelColor);
                sumColorG += Color.green(pixelColor);
                sumColorB += Color.blue(pixelColor);
            }
        }

        // A fully transparent bitmap has no colour, as a null one.
        if (opaquePixelCount == 0) {
            return -1;
        }
        //避免色彩值反而效果不好，需判斷
        sumColorR = sumColorR / opaquePixelCount;
        sumColorG = sumColorG / opaquePixelCount;
        sumColorB = sumColorB / opaquePixelCount;

        // The strongest channel is brightened.
        if(sumColorR >= sumColorG && sumColorR >= sumColorB){
            sumColorR = bright(sumColorR);
        }else if(sumColorG >= sumColorR && sumColorG >= sumColorB){
            sumColorG = bright(sumColorG);
        }else if(sumColorB >= sumColorR && sumColorB >= sumColorG){
            sumColorB = bright(sumColorB);
        }

        return Color.rgb((int)sumColorR, (int)sumColorG, (int)sumColorB);
    }

    /**
     * Raises values below 204 by 30%, capped at 255: 200 gives 260 and then 255, while 210 stays
     * 210. Values 197 to 203 hit the cap.
     */
    private static long bright(long value){

        long brightened = value;
        if(value < 204){
            brightened = ((long) Math.min(255, brightened * 1.3F));
        }

        return brightened;
    }

    /**
     * 取得指定 飽合度圖形
     * @param drawable : 原始圖形
     * @param saturation : 飽和度 範例：0.5 ~ normal:1.0 ~ 1.5 ...
     * @return 設定飽和度後的圖形
     */
    public static Drawable getSaturationDrawable(Drawable drawable,float saturation) {

        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation); // 飽和度 0灰色，1正常
        // The filter is set on the given drawable and that same instance is returned, so the
        // caller's drawable changes too; values above 1 strengthen colours.
        drawable.setColorFilter(new ColorMatrixColorFilter(matrix));
        return drawable;
    }
}
