/*
 * Builds random paths for the app's media files, deletes files and folder trees, and turns a
 * picture path into a scaled-down JPEG copy, optionally rotated and watermarked. Random paths join
 * a directory held by the DApplication instance with a dashless UUID name; audio and video go
 * under a per-user folder when a signed-in user id exists. The image chain runs getSmallBitmap,
 * which decodes bounds first to choose a sample size and then decodes the pixels, into
 * compressImageToFile2, which rotates and writes to the public album directory;
 * compressImageToFile3 then redraws that same file with text watermarks.
 */
package com.bellalia.patientcircle.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.text.TextUtils;

import com.bellalia.common.utils.BitmapUtils;
import com.bellalia.imsdk.entity.PhotosParams.WaterMarkParams;
import com.bellalia.patient.login.db.PatientUser;
import com.bellalia.patient.login.db.UserSp;
import com.bellalia.patientcircle.DApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

public class FileUtil {

    /**
     * These codes pick the directory and extension in the two path builders; any other value makes
     * them return null.
     */
    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_ADUIO = 2;
    private static final int TYPE_VIDEO = 3;




    /**
     * Builds dir/<name>.ext, the name being a UUID with its four dashes removed, so 36 characters
     * become 32. Returns null for an unknown type, an unset directory or a failed mkdirs. Only the
     * directory is created, never the file.
     */
    private static String getPublicFilePath(int type) {
        String dir = null;
        String fileExt = null;
        switch (type) {
            case TYPE_IMAGE:
                dir = DApplication.getUniqueInstance().mPicturesDir;
                fileExt = ".jpg";
                break;
            case TYPE_ADUIO:
                dir = DApplication.getUniqueInstance().mVoicesDir;
                fileExt = ".mp3";
                break;
            case TYPE_VIDEO:
                dir = DApplication.getUniqueInstance().mVideosDir;
                fileExt = ".mp4";
                break;
            default:
                break;
        }
        if(dir == null) {
            return null;
        }
        File f = new File(dir);
        if(!f.exists()) {
            if(!f.mkdirs()) {
                return null;
            }
        }
        return dir + File.separator + UUID.randomUUID().toString().replaceAll("-", "") + fileExt;
    }

    /**
     * Per-user variant: mAppDir/userId/Music for audio or mAppDir/userId/Movies for video.
     * TYPE_IMAGE falls to the default branch and yields null. Naming and null rules match
     * getPublicFilePath.
     */
    private static String getPrivateFilePath(int type, String userId) {
        String dir = null;
        String fileExt = null;
        switch (type) {
            case TYPE_ADUIO:
                dir = DApplication.getUniqueInstance().mAppDir + File.separator + userId
                        + File.separator + Environment.DIRECTORY_MUSIC;
                fileExt = ".mp3";
                break;
            case TYPE_VIDEO:
                dir = DApplication.getUniqueInstance().mAppDir + File.separator + userId
                        + File.separator + Environment.DIRECTORY_MOVIES;
                fileExt = ".mp4";
                break;
            default:
                break;
        }
        if(dir == null) {
            return null;
        }
        File f = new File(dir);
        if(!f.exists()) {
            if(!f.mkdirs()) {
                return null;
            }
        }
        return dir + File.separator + UUID.randomUUID().toString().replaceAll("-", "") + fileExt;
    }

    public static String getRandomImageFilePath() {
        return getPublicFilePath(TYPE_IMAGE);
    }

    public static String getRandomAudioFilePath() {
        PatientUser user = UserSp.getPatientUser();
        // A signed-in user with a non-empty id gets a private path; otherwise the shared voices
        // directory is used.
        if(user != null && !TextUtils.isEmpty(user.getUserId())) {
            return getPrivateFilePath(TYPE_ADUIO, user.getUserId());
        } else {
            return getPublicFilePath(TYPE_ADUIO);
        }
    }

    public static String getRandomAudioAmrFilePath() {
        PatientUser user = UserSp.getPatientUser();
        String filePath = null;
        if(user != null && !TextUtils.isEmpty(user.getUserId())) {
            filePath = getPrivateFilePath(TYPE_ADUIO, user.getUserId());
        } else {
            filePath = getPublicFilePath(TYPE_ADUIO);
        }

        // Reuses the mp3 path and swaps the extension, so .../ab12.mp3 becomes .../ab12.amr; null
        // when no path could be built.
        if(!TextUtils.isEmpty(filePath)) {
            return filePath.replace(".mp3", ".amr");
        }else{
            return null;
        }
    }

    public static String getRandomVideoFilePath() {
        PatientUser user = UserSp.getPatientUser();
        if(user != null && !TextUtils.isEmpty(user.getUserId())) {
            return getPrivateFilePath(TYPE_VIDEO, user.getUserId());
        } else {
            return getPublicFilePath(TYPE_VIDEO);
        }
    }


    /**
     *  创建文件目录
     **/
    public static void createFileDir(String dirpath){
        // mkdirs also creates missing parents; its result is ignored, so a failure is silent.
        File dir = new File(dirpath);
        if(!dir.exists()){
            dir.mkdirs();
        }
    }

    /**
     *  删除文件
     **/
    public static void delFile (String filePath){
        // Only regular files are removed; a missing path or a directory is left alone, and
        // delete's result is not checked.
        File file = new File(filePath);
        if (file.exists()) {
            if (file.isFile()) {
                try {
                    file.delete();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     *  删除文件夹下边的所有文件
     **/
    public static void delAllFile(String path) {
        // Empties a directory tree but keeps the directory itself; a missing path or a plain file
        // returns at once. Each subfolder is emptied and then removed through delFolder.
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        if (!file.isDirectory()) {
            return;
        }
        String[] tempList = file.list();
        File temp = null;
        for (int i = 0; i < tempList.length; i++) {

            System.out.println(path+tempList[i]);
            // Avoids a doubled separator: "/a/" + "b" and "/a" + "/" + "b" both give "/a/b".
            if (path.endsWith(File.separator)) {
                temp = new File(path + tempList[i]);
            } else {
                temp = new File(path + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                temp.delete();
            }
            if (temp.isDirectory()) {
                delAllFile(path + "/" + tempList[i]);// 先删除文件夹里面的文件
                delFolder(path + "/" + tempList[i]);// 再删除空文件夹
            }
        }
    }

    /**
     *  删除指定的文件夹
     **/
    public static void delFolder(String folderPath) {
        try {
            // File.delete only removes an empty directory, so the contents are cleared first; a
            // failed delete just returns false and throws nothing.
            delAllFile(folderPath); // 删除完里面所有内容
            String filePath = folderPath.toString();
            File myFilePath = new File(filePath);
            myFilePath.delete(); // 删除空文件夹
        } catch (Exception e) {
            System.out.println("删除文件夹操作出错");
            e.printStackTrace();
        }
    }
    /**
     *
     * @param options  图片参数
     * @param reqWidth 目标宽
     * @param reqHeight 目标高
     * @return int
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                            int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;


        // The result is the smaller of the two rounded ratios between actual and requested size,
        // so neither side drops far below the target. For 3000x4000 against 480x800, the width
        // ratio is round(6.25)=6 and the height ratio is 5, giving 5. A picture within both limits
        // keeps 1.
        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽高和目标宽高的比率
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // 选择宽和高中  最小的比率作为 新图的压缩比率
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     *  根据路径获得图片并压缩
     **/
    public static Bitmap getSmallBitmap(String filePath) {
        // The first decode, with inJustDecodeBounds set, only fills outWidth and outHeight; the
        // flag must be reset before the second decode returns scaled pixels. Returns null when the
        // file can't be decoded.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, 480, 800);   //设置生成的最小的宽、高
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }






    /**
     * Absolute path of the copy made by compressImageToFile2, or an empty string when that copy
     * wasn't made.
     */
    public static String compressImage(String sourcePath, int percent) throws FileNotFoundException {
        File file2= compressImageToFile2(sourcePath,percent);
        if (file2!=null&&file2.exists()){
            return file2.getAbsolutePath();
        }
        return "";

    }



    /**
     * Like compressImageToFile2 but without the rotation step: the scaled bitmap is JPEG-encoded
     * at percent into the album directory, or null is returned on any failure.
     */
    public static File compressImageToFile(String sourcePath, int percent) throws FileNotFoundException{

        Bitmap mBitmap = getSmallBitmap(sourcePath);
        if(mBitmap!=null) {
            if (null == mBitmap) {
                return null;
            }

            SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
            String filename = timeStampFormat.format(new Date());
            File file = new File(getAlbumDir(), filename);

            try {
                if (!file.exists()) {
                    file.createNewFile();
                }

                FileOutputStream fos = new FileOutputStream(file);
                try {
                    if (mBitmap.compress(Bitmap.CompressFormat.JPEG, percent, fos)) {
                        fos.flush();
                        fos.close();

                        return new File(file.getPath());
                    }
                } finally {
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    public static File compressImageToFile2(String sourcePath, int percent) throws FileNotFoundException{
        // The angle is read from the source file before decoding, then applied to the already
        // scaled bitmap.
        int angle = BitmapUtils.readPictureDegree(sourcePath);
        Bitmap mBitmap = getSmallBitmap(sourcePath);
        if(mBitmap!=null&&!TextUtils.isEmpty(sourcePath)) {
            if (angle != 0) {
                mBitmap = BitmapUtils.rotaingImageView(angle, mBitmap);
            }

            // The name is a millisecond timestamp with no extension, so two calls within the same
            // millisecond write to the same file, and an existing file is overwritten.
            SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
            String filename = timeStampFormat.format(new Date());
            File file = new File(getAlbumDir(), filename);

            try {
                if (!file.exists()) {
                    file.createNewFile();
                }

                FileOutputStream fos = new FileOutputStream(file);
                try {
                    if (mBitmap.compress(Bitmap.CompressFormat.JPEG, percent, fos)) {
                        fos.flush();
                        fos.close();

                        return new File(file.getPath());
                    }
                } finally {
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * 创建图片路径
     *
     * @return
     */
    public static File getAlbumDir() {
        // Public Pictures/patient directory, created on demand; a failed mkdirs isn't checked, so
        // the returned directory may not exist.
        File dir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), getAlbumName());


        if (!dir.exists()) {
            dir.mkdirs();
        }


          return dir;

    }

    public static String getAlbumName() {
        return "patient";
    }


    /**
     * 保存方法
     */
    public static String saveFile(Bitmap bm) {
        // Writes bm as a quality-90 JPEG named IMG_<yyyyMMdd_HHmmss>.jpg under public
        // Pictures/Night and returns its absolute path. The folder is made even when bm is null;
        // "" comes back for a null bitmap or an IOException. Saves within the same second
        // overwrite each other.
        File kk = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);//保存到系统相册目录
        File dirFile = new File(kk, "Night");
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        if (bm == null) {
            return "";
        }
        OutputStream outStream = null;

        try {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                    .format(new Date());
            File file = new File(dirFile.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");
            outStream = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.JPEG, 90, outStream);
            outStream.flush();
            return file.getAbsolutePath();
        } catch (IOException iox) {
            iox.printStackTrace();
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return "";
    }

    /**
     * Same as compressImageToFile2, with each watermark's text drawn on the picture at its
     * position (top/bottom, left/right, else centred), in its colour, alpha (0 to 1) and size (sp).
     */
    public static File compressImageToFile3(Activity activity, String sourcePath, int percent,
                                            ArrayList<WaterMarkParams> waterMarks) throws FileNotFoundException {
        // A percent of zero or less means 100, both here and for the second encode below, so a
        // watermarked picture is JPEG-encoded twice.
        File file = compressImageToFile2(sourcePath, percent > 0 ? percent : 100);
        if (file == null || waterMarks == null || waterMarks.isEmpty()) {
            return file;
        }
        // decodeFile gives an immutable bitmap; the Canvas draws on this mutable ARGB_8888 copy.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath()).copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        // scaledDensity turns sp into pixels: at scaledDensity 3, the default size 14 gives 42 px
        // text and the margin is 30 px.
        float density = activity.getResources().getDisplayMetrics().scaledDensity;
        for (WaterMarkParams mark : waterMarks) {
            if (TextUtils.isEmpty(mark.content)) {
                continue;
            }
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            try {
                // An unparseable colour makes parseColor throw, and the catch falls back to white,
                // as for an empty colour.
                paint.setColor(TextUtils.isEmpty(mark.fontColor) ? Color.WHITE : Color.parseColor(mark.fontColor));
            } catch (IllegalArgumentException e) {
                paint.setColor(Color.WHITE);
            }
            if (!TextUtils.isEmpty(mark.alpha)) {
                // Alpha runs from 0 to 1 and is scaled to 0-255 with truncation, so "0.5" gives
                // 127.
                paint.setAlpha((int) (Float.parseFloat(mark.alpha) * 255));
            }
            paint.setTextSize((TextUtils.isEmpty(mark.fontSize) ? 14 : Float.parseFloat(mark.fontSize)) * density);
            float textWidth = paint.measureText(mark.content);
            float margin = 10 * density;
            // Position is matched by lower-cased substrings, with left checked before right and
            // top before bottom, so "TopRight" lands top-right and a missing word centres that
            // axis. With width 1080, text 200 px and margin 30, right gives x 850 and centre gives
            // 440.
            String position = mark.position == null ? "" : mark.position.toLowerCase();
            float x = position.contains("left") ? margin
                    : position.contains("right") ? bitmap.getWidth() - textWidth - margin
                    : (bitmap.getWidth() - textWidth) / 2;
            // y is the text baseline. Ascent is negative, so margin - ascent puts the glyph tops
            // at the margin; subtracting descent keeps descenders above the bottom margin; the
            // centre case puts the baseline at mid height.
            float y = position.contains("top") ? margin - paint.ascent()
                    : position.contains("bottom") ? bitmap.getHeight() - margin - paint.descent()
                    : bitmap.getHeight() / 2f;
            canvas.drawText(mark.content, x, y, paint);
        }
        try {
            // The watermarked image overwrites the file compressImageToFile2 wrote; an IOException
            // returns null instead.
            FileOutputStream fos = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, percent > 0 ? percent : 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    /**
     * The file's bytes, or null when it can't be read.
     */
    public static byte[] getFileByteCode(File file) {
        // Reads the whole file into memory in 8192-byte chunks; returns null for a null or missing
        // file or a read error.
        if (file == null || !file.exists()) {
            return null;
        }
        try {
            FileInputStream in = new FileInputStream(file);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The package name plus ".fileprovider", so package a.b gives a.b.fileprovider.
     */
    public static final String getFileProviderName(Context context) {
        return context.getPackageName() + ".fileprovider";
    }
}
