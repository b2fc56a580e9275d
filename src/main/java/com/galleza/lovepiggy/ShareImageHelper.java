/*
 * Readies the image attached to a share request before it is handed on. It takes the ShareImage
 * out of the ShareParam subtype, writes large in-memory or resource bitmaps to the share cache
 * dir, copies local files into that dir, compresses local images through a callback, and encodes
 * thumbnails as byte arrays. Most steps first check that a share cache dir path exists and show a
 * toast when it does not. The optional ProgressListener gets show and hide calls around the slow
 * work, and later steps read the local file that earlier steps may set.
 */
package com.galleza.lovepiggy;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.quavatro.cyvozo.base.share.core.ShareException;
import com.quavatro.cyvozo.base.share.core.shareparam.ShareImage;
import com.quavatro.cyvozo.logger.IKLog;

import java.io.File;
import java.io.IOException;

/**
 * 分享工具类
 */

public class ShareImageHelper
{
    /**
     * May be null; every use below is null-checked.
     */
    @Nullable
    private final ProgressListener listener;

    public ShareImageHelper( @Nullable ProgressListener mListener )
    {
        listener = mListener;
    }

    /**
     * save large bitmap or resource images to the share cache dir and return the image.
     * call before other work.
     */
    public ShareImage prepareShareImage( ShareParam param )
    {
        // toShareImage yields null for text shares and unknown types, and null is then returned.
        return prepareShareImage( toShareImage( param ) );
    }

    private ShareImage prepareShareImage(ShareImage image)
    {
        if ( image == null )
        {
            IKLog.i( "ShareImageHelper.saveBitmapToExternalIfNeed() image==null,return" );
            return null;
        }

        //1、如果是Bitmap
        if ( image.isBitmapImage() )
        {
            //(1) 且图片超出32K, 则把图片保存到分享缓存目录下
            if ( image.getBitmap().getByteCount() > 32768 && checkStorage() )
            {
                // Bitmaps over 32768 bytes are written out; for example a 100x100 ARGB_8888 bitmap
                // is 40000 bytes and qualifies, while a failed save leaves the image unchanged.
                File outputFile = BitmapUtils.saveToDir( image.getBitmap(), ShareImageCompressor.getShareCacheDir() );
                if ( outputFile != null && outputFile.exists() )
                {
                    image.setLocalFile( outputFile );
                }
            }
        }
        else if ( image.isResImage() )
        {
            // The resource is decoded on every call just to measure its size.
            Bitmap b = BitmapFactory.decodeResource( MyApplication.getAppResources(), image.getResId() );
            if ( b != null && b.getByteCount() > 32768 && checkStorage() )
            {
                File outputFile = BitmapUtils.saveToDir( b, ShareImageCompressor.getShareCacheDir() );
                if ( outputFile != null && outputFile.exists() )
                {
                    image.setLocalFile( outputFile );
                    // The decoded bitmap is recycled only after a successful save; when it is
                    // small or the save fails it is simply dropped.
                    b.recycle();
                }
            }
        }
        return image;
    }

    /**
     * 如果图片是File, 就将图片拷贝到分享缓存目录
     */
    public void copyToCacheIfNeeded( ShareParam param )
    {
        copyToCacheIfNeeded( toShareImage( param ) );
    }

    private void copyToCacheIfNeeded(ShareImage image)
    {
        if ( image == null )
        {
            IKLog.i( "ShareImageHelper.copyImageToCacheFileDirIfNeed() image==null,return" );
            return;
        }
        File localFile = image.getLocalFile();
        // Only images that already have an existing local file are copied; any other kind returns
        // here unchanged.
        if ( localFile == null || !localFile.exists() )
        {
            IKLog.i( "ShareImageHelper.copyImageToCacheFileDirIfNeed() localFile == null || !localFile.exists()" );
            return;
        }

        if ( !checkStorage() )
        {
            IKLog.i( "ShareImageHelper.copyImageToCacheFileDirIfNeed() checkImageCachePath() return false" );
            return;
        }

        //1、如果图片已经在缓存目录,就不用拷贝了
        String filePathWoUri = localFile.getAbsolutePath();
        // Copying is skipped only when the path is under the share cache dir and not under the
        // parent of the app's internal cache dir; any file inside the app's own data dir is
        // copied.
        if ( !filePathWoUri.startsWith( MyApplication.getAppContext().getCacheDir().getParentFile().getAbsolutePath() ) && filePathWoUri.startsWith( ShareImageCompressor.getShareCacheDir() ) )
            return;

        //2、copy图片到公共分享缓存目录
        File newLocalFile = copyToDir( localFile, ShareImageCompressor.getShareCacheDir() );
        // The image is repointed only when the copy really exists, otherwise it keeps its original
        // file.
        if ( newLocalFile != null && newLocalFile.exists() )
        {
            image.setLocalFile( newLocalFile );
        }
    }

    private File copyToDir( File src, String cacheDirPath )
    {
        if ( src == null || !src.exists() )
        {
            return null;
        }
        File destDir = new File( cacheDirPath );
        // The copy keeps the source file name inside cacheDirPath.
        File dest = new File( destDir, src.getName() );
        if ( !destDir.exists() )
        {
            // If the directory cannot be created there is nowhere to copy, so null is returned.
            if ( !destDir.mkdirs() )
                return null;
        }
        try
        {
            FileHelper.copyFile( src, dest );
            return dest;
        }
        catch ( IOException e )
        {
            // A failed copy is only printed; the caller sees null and keeps the original file.
            e.printStackTrace();
        }
        return null;
    }

    public byte[] toThumbnailBytes(ShareImage image)
    {
        // Thumbnails are capped at 30720 bytes and fit within 150x150 with aspect ratio kept.
        return toBytes(image, 30720, 150, 150, false);
    }

    public byte[] toBytes(ShareImage image, int thumbMaxBytes, int thumbMaxWidth, int thumbMaxHeight, boolean sqrImage)
    {
        if ( image == null )
            return new byte[0];

        // Bitmaps decoded here are owned by this method and may be recycled; a bitmap supplied
        // inside the ShareImage is the caller's and is not.
        boolean hasRecycleMark = true;
        Bitmap thumbBitmap = null;
        if ( image.isLocalImage() )
        {
            if ( listener != null )
                listener.showProgress( com.quavatro.cyvozo.common.R.string.share_sdk_progress_compress_image );
            thumbBitmap = BitmapUtils.decodeLocal( image.getLocalSource() );
        }
        else if ( image.isRemoteImage() )
        {
            // Remote images are decoded at a fixed 150x150 whatever the requested limits are.
            thumbBitmap = BitmapUtils.decodeScaled( image.getRemoteSource(), 150F, 150F );
        }
        else if ( image.isResImage() )
        {
            thumbBitmap = BitmapFactory.decodeResource( MyApplication.getAppResources(), image.getResId() );
        }
        else if ( image.isBitmapImage() )
        {
            if ( listener != null )
                listener.showProgress( com.quavatro.cyvozo.common.R.string.share_sdk_progress_compress_image );
            thumbBitmap = image.getBitmap();
            hasRecycleMark = false;
        }
        // Every failure path returns an empty array, never null.
        if ( thumbBitmap == null || thumbBitmap.isRecycled() )
            return new byte[0];

        Bitmap thumbBitmapScaled;
        if ( !sqrImage )
        {
            final int widthSrc = thumbBitmap.getWidth();
            final int heightSrc = thumbBitmap.getHeight();
            // The bounds are replaced by the source size divided by the scale; for example a scale
            // of 2 turns a 300x200 source into 150x100, while sqrImage keeps the bounds and
            // stretches to them.
            final double scale = BitmapUtils.calculateScale( thumbMaxWidth, thumbMaxHeight, widthSrc, heightSrc );
            thumbMaxHeight = (int) ( heightSrc / scale );
            thumbMaxWidth = (int) ( widthSrc / scale );
        }

        /*
         *  Creating a scaled bitmap with smooth scaling will produce a better-quality image
         *  at a slight cost in performance.
         */
        thumbBitmapScaled = Bitmap.createScaledBitmap(thumbBitmap, thumbMaxWidth, thumbMaxHeight, true);
        // createScaledBitmap can return the source itself when the size is unchanged, and
        // recycling it then would break the compression below.
        if ( hasRecycleMark && thumbBitmapScaled != thumbBitmap )
            thumbBitmap.recycle();
        byte[] bytes = BitmapUtils.compressToBytes( thumbBitmapScaled, thumbMaxBytes, true );
        return bytes == null ? new byte[0] : bytes;
    }

    public void compressThen( ShareParam param, final Runnable onDone ) throws ShareException
    {
        compressThen( toShareImage( param ), onDone );
    }

    public void compressThen( ShareImage image, final Runnable onDone ) throws ShareException
    {
        // Nothing to compress for missing or non-local images, so onDone runs at once.
        if ( image == null || !image.isLocalImage() )
        {
            onDone.run();
            return;
        }

        // Without storage the progress is hidden and onDone is not run.
        if ( !checkStorage() )
        {
            if ( listener != null )
                listener.hideProgress();
            return;
        }
        final ShareImage finalImage = image;
        // The outcome arrives through the callback; onDone is run only from onSuccess.
        ShareImageCompressor.getInstance().compress( image.getLocalSource(), ShareImageCompressor.getShareCacheDir(), new ImageCompressTask.Callback()
        {
            @Override
            public void onStart()
            {
                if ( listener != null )
                    listener.showProgress( com.quavatro.cyvozo.common.R.string.share_sdk_progress_compress_image );
            }

            @Override
            public void onSuccess( String outputFilePath )
            {
                File newLocalFile = new File( outputFilePath );
                // The compressed output becomes the image's file and is then copied into the share
                // cache dir if it lies outside it.
                finalImage.setLocalFile( newLocalFile );
                copyToCacheIfNeeded( finalImage );
                onDone.run();
            }

            @Override
            public void onFailure( String msg )
            {
                if ( listener != null )
                {
                    // The failure text is shown and then hidden straight away; onDone is not run.
                    listener.showProgress( com.quavatro.cyvozo.common.R.string.share_sdk_compress_image_failed );
                    listener.hideProgress();
                }
            }
        } );

    }

    private boolean checkStorage()
    {
        // A null or empty cache dir path counts as unavailable storage and shows a toast.
        if(TextUtils.isEmpty( ShareImageCompressor.getShareCacheDir()))
        {
            ToastHelper.show( "存储设备不可用" );
            return false;
        }
        return true;
    }

    private ShareImage toShareImage( ShareParam param )
    {
        // Text shares carry no image.
        if ( param == null || param instanceof ShareParamText )
            return null;
        if ( param instanceof ShareParamImage )
            return ( (ShareParamImage) param ).getImage();
        else if ( param instanceof ShareParamWebPage )
            return ( (ShareParamWebPage) param ).getThumb();
        else if ( param instanceof ShareParamAudio )
            return ( (ShareParamAudio) param ).getThumb();
        else if (param instanceof ShareParamVideo)
            return ( (ShareParamVideo) param ).getThumb();
        // Any other ShareParam type has no image to prepare.
        return null;
    }

    public interface ProgressListener
    {
        /**
         * msgId is a string resource id, such as the compression messages used above.
         */
        void showProgress( int msgId );

        void hideProgress();
    }
}
