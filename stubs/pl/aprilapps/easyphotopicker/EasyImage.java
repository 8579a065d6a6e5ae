// Stand-in for the EasyImage library (JitPack only, not served here): opens the system gallery (ACTION_PICK/GET_CONTENT) or camera (ACTION_IMAGE_CAPTURE into a FileProvider file) and hands back the picked files as local copies.
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class EasyImage {

    private static final int RC_GALLERY = 34961;
    private static final int RC_CAMERA_IMAGE = 34962;
    private static final String PREFS = "easyimage_standin";
    private static final String KEY_CAMERA_FILE = "camera_file";

    public interface Callbacks {
        void onImagePickerError(Throwable error, MediaSource source);

        void onMediaFilesPicked(MediaFile[] imageFiles, MediaSource source);

        default void onCanceled(MediaSource source) {
        }
    }

    private final Context context;
    private final ChooserType chooserType;
    private final boolean allowMultiple;
    private final String folderName;

    private EasyImage(Builder builder) {
        this.context = builder.context;
        this.chooserType = builder.chooserType;
        this.allowMultiple = builder.allowMultiple;
        this.folderName = builder.folderName;
    }

    public void openGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple);
        }
        activity.startActivityForResult(intent, RC_GALLERY);
    }

    public void openCameraForImage(Activity activity) {
        File file = newCameraFile(activity);
        Uri uri = fileUri(activity, file);
        prefs(activity).edit().putString(KEY_CAMERA_FILE, file.getAbsolutePath()).apply();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, RC_CAMERA_IMAGE);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity,
                                     Callbacks callbacks) {
        if (requestCode == RC_GALLERY) {
            if (resultCode != Activity.RESULT_OK) {
                callbacks.onCanceled(MediaSource.GALLERY);
                return;
            }
            try {
                List<Uri> uris = new ArrayList<>();
                ClipData clip = data != null ? data.getClipData() : null;
                if (clip != null) {
                    for (int i = 0; i < clip.getItemCount(); i++) {
                        uris.add(clip.getItemAt(i).getUri());
                    }
                } else if (data != null && data.getData() != null) {
                    uris.add(data.getData());
                }
                if (uris.isEmpty()) {
                    callbacks.onImagePickerError(new IllegalStateException("没有选择图片"), MediaSource.GALLERY);
                    return;
                }
                MediaFile[] files = new MediaFile[uris.size()];
                for (int i = 0; i < uris.size(); i++) {
                    files[i] = new MediaFile(uris.get(i), copyToCache(activity, uris.get(i)));
                }
                callbacks.onMediaFilesPicked(files, MediaSource.GALLERY);
            } catch (Exception e) {
                callbacks.onImagePickerError(e, MediaSource.GALLERY);
            }
        } else if (requestCode == RC_CAMERA_IMAGE) {
            String path = prefs(activity).getString(KEY_CAMERA_FILE, null);
            prefs(activity).edit().remove(KEY_CAMERA_FILE).apply();
            File file = path != null ? new File(path) : null;
            if (resultCode != Activity.RESULT_OK) {
                if (file != null && file.exists() && file.length() == 0) {
                    //noinspection ResultOfMethodCallIgnored
                    file.delete();
                }
                callbacks.onCanceled(MediaSource.CAMERA_IMAGE);
                return;
            }
            if (file == null || !file.exists() || file.length() == 0) {
                callbacks.onImagePickerError(new IllegalStateException("拍照文件不存在"), MediaSource.CAMERA_IMAGE);
                return;
            }
            callbacks.onMediaFilesPicked(new MediaFile[]{new MediaFile(Uri.fromFile(file), file)},
                    MediaSource.CAMERA_IMAGE);
        }
    }

    private File newCameraFile(Context context) {
        File dir = new File(context.getCacheDir(), folderName);
        //noinspection ResultOfMethodCallIgnored
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    /** The library's own provider authority first, the app's "<package>.provider" otherwise. */
    private static Uri fileUri(Context context, File file) {
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".easyphotopicker.fileprovider", file);
        } catch (IllegalArgumentException e) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        }
    }

    private File copyToCache(Context context, Uri uri) throws IOException {
        File dir = new File(context.getCacheDir(), folderName);
        //noinspection ResultOfMethodCallIgnored
        dir.mkdirs();
        File target = new File(dir, "PICK_" + System.nanoTime() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                throw new IOException("无法读取图片：" + uri);
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        return target;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static class Builder {
        private final Context context;
        private ChooserType chooserType = ChooserType.CAMERA_AND_DOCUMENTS;
        private boolean allowMultiple = false;
        private String folderName = "EasyImage";

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setChooserType(ChooserType chooserType) {
            this.chooserType = chooserType;
            return this;
        }

        public Builder allowMultiple(boolean allowMultiple) {
            this.allowMultiple = allowMultiple;
            return this;
        }

        public EasyImage build() {
            return new EasyImage(this);
        }
    }
}
