// Small working replacement for the multi-image-selector library's picker: lists the image files
// on external storage (newest first) with a check box each, starting from the paths in the String
// ArrayList extra "default_list". Picks at most the int extra "max_select_count" (default 9), or
// one when the int extra "select_count_mode" is 0: then a tap returns at once. Otherwise "完成"
// returns the picks. They come back as the String ArrayList extra "select_result" with RESULT_OK;
// Back returns RESULT_CANCELED. "show_camera" and "need_crop" are ignored (no camera, no crop).
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class MultiImageSelectorActivity extends Activity {
    private final ArrayList<String> paths = new ArrayList<>();
    private ListView listView;
    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        final boolean single = intent.getIntExtra("select_count_mode", 1) == 0;
        maxCount = single ? 1 : intent.getIntExtra("max_select_count", 9);
        ArrayList<String> defaults = intent.getStringArrayListExtra("default_list");
        if (defaults == null)
            defaults = new ArrayList<>();

        // Walks the external storage tree itself, on the main thread, where the library queries
        // MediaStore in the background; files missing from the media index are listed too, while
        // hidden files and anything in hidden folders are not.
        findImages(Environment.getExternalStorageDirectory());
        Collections.sort(paths, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return Long.compare(new File(b).lastModified(), new File(a).lastModified());
            }
        });
        // Picks made earlier stay on the list even when the scan did not find them.
        for (int i = defaults.size() - 1; i >= 0; i--) {
            if (!paths.contains(defaults.get(i)))
                paths.add(0, defaults.get(i));
        }
        List<String> names = new ArrayList<>();
        for (String path : paths) {
            names.add(new File(path).getName());
        }

        // A flat list of file names with no thumbnails or folder filter, unlike the library's
        // image grid.
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_multiple_choice, names));
        for (String path : defaults) {
            if (listView.getCheckedItemCount() < maxCount)
                listView.setItemChecked(paths.indexOf(path), true);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (single) {
                    ArrayList<String> result = new ArrayList<>();
                    result.add(paths.get(position));
                    finishWith(result);
                } else if (listView.getCheckedItemCount() > maxCount) {
                    listView.setItemChecked(position, false);
                    Toast.makeText(MultiImageSelectorActivity.this,
                            "最多选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
                }
            }
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(listView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        // In single mode a tap returns, so there is no button to return nothing with.
        if (!single) {
            Button done = new Button(this);
            done.setText("完成");
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> result = new ArrayList<>();
                    SparseBooleanArray checked = listView.getCheckedItemPositions();
                    for (int i = 0; i < paths.size(); i++) {
                        if (checked.get(i))
                            result.add(paths.get(i));
                    }
                    finishWith(result);
                }
            });
            root.addView(done, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        setTitle("选择图片");
        setContentView(root);
    }

    private void findImages(File dir) {
        File[] files = dir != null ? dir.listFiles() : null;
        if (files == null)
            return;
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            if (name.startsWith("."))
                continue;
            if (file.isDirectory())
                findImages(file);
            else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".gif"))
                paths.add(file.getAbsolutePath());
        }
    }

    private void finishWith(ArrayList<String> result) {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", result));
        finish();
    }
}
