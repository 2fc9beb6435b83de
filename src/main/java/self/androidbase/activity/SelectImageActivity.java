/*
 * Lists the media store's images, newest first, in a three-column grid and lets the user toggle up
 * to count of them. Paths live in images and the chosen subset in selected. Each tap updates
 * selected, then refreshes that cell and the "完成(n/count)" label. On Android M and later, loading
 * waits for the storage read permission. confirm returns the selection either as an activity
 * result or as a local broadcast, depending on how the screen was started.
 */
package self.androidbase.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import self.androidbase.R;

/**
 * 从相册（媒体库）多选图片，最多 extra "count" 张。点"完成"：
 * 以 startActivityForResult 打开时 setResult(RESULT_OK) 带 "paths"（String[]，"file://" 开头）；
 * 否则发送本应用内广播 "getImgs"，带 "paths" 和原样带回的 "position"。
 */
public class SelectImageActivity extends Activity {

    private final List<String> images = new ArrayList<>();
    /**
     * Chosen paths in tap order. There are never more than count and never duplicates, because
     * toggle removes a path that is already present.
     */
    private final List<String> selected = new ArrayList<>();
    private int count;
    private TextView tvConfirm;
    private RecyclerView.Adapter<ImageHolder> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.android_base_select_image);
        // Defaults to one image when the caller sets no limit.
        count = getIntent().getIntExtra("count", 1);
        tvConfirm = (TextView) findViewById(R.id.android_base_tvConfirm);
        findViewById(R.id.android_base_sllCloseBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        // One third of the screen width, so three square cells fill one row of the three-column
        // grid.
        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        adapter = new RecyclerView.Adapter<ImageHolder>() {
            @Override
            public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ImageView imageView = new ImageView(SelectImageActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
                imageView.setPadding(2, 2, 2, 2);
                return new ImageHolder(imageView);
            }

            @Override
            public void onBindViewHolder(final ImageHolder holder, int position) {
                final String path = images.get(position);
                ImageLoader.getInstance().displayImage(path, holder.imageView);
                // 选中的图片加绿色边框并盖一层半透明绿色
                holder.imageView.setBackgroundColor(selected.contains(path) ? Color.parseColor("#4CAF50") : Color.WHITE);
                // The filter is set or cleared on every bind because holders are recycled and
                // would otherwise keep another image's overlay.
                if (selected.contains(path)) {
                    holder.imageView.setColorFilter(Color.parseColor("#664CAF50"));
                } else {
                    holder.imageView.clearColorFilter();
                }
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggle(path);
                        // getAdapterPosition is read at click time because the cell's position may
                        // have changed since it was bound.
                        notifyItemChanged(holder.getAdapterPosition());
                    }
                });
            }

            @Override
            public int getItemCount() {
                return images.size();
            }
        };
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.android_base_recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
        // Shows "完成(0/count)" before any image has loaded.
        showCount();
        // On Android M and later, storage access must be granted at run time, and
        // onRequestPermissionsResult loads the images after a grant. On older versions they load
        // straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        } else {
            loadImages();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked because only one permission is requested.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            Toast.makeText(this, "请打开相册权限", Toast.LENGTH_SHORT).show();
        }
    }

    /** 媒体库中的图片，新的在前 */
    private void loadImages() {
        images.clear();
        Cursor cursor = null;
        try {
            // Reads only the file path column. DATE_ADDED DESC puts the newest image first.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String data = cursor.getString(0);
                // Rows without a path are skipped, so every entry in images is a usable path.
                if (data != null) {
                    images.add("file://" + data);
                }
            }
        } catch (Exception e) {
            Toast.makeText(this, "请打开相册权限", Toast.LENGTH_SHORT).show();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Runs after a failure too, so the grid always matches the list.
        adapter.notifyDataSetChanged();
    }

    /**
     * Removes a chosen path, adds a new one while under count, or refuses with a toast. For
     * example, with count 3 and 3 chosen, a fourth tap only shows "最多选择3张图片".
     */
    private void toggle(String path) {
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() < count) {
            selected.add(path);
        } else {
            Toast.makeText(this, "最多选择" + count + "张图片", Toast.LENGTH_SHORT).show();
        }
        showCount();
    }

    private void showCount() {
        tvConfirm.setText("完成(" + selected.size() + "/" + count + ")");
    }

    private void confirm() {
        String[] paths = selected.toArray(new String[selected.size()]);
        // getCallingActivity is non-null only when this screen was started for a result.
        if (getCallingActivity() != null) {
            setResult(RESULT_OK, new Intent().putExtra("paths", paths));
        } else {
            // Echoes the caller's "position" extra, default 0, so the receiver of "getImgs" gets
            // back the value it sent.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("getImgs").putExtra("position", getIntent().getIntExtra("position", 0)).putExtra("paths", paths));
        }
        finish();
    }

    /**
     * Holds the single ImageView that makes up the whole cell.
     */
    static class ImageHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        ImageHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
